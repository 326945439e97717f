/*
 * Runs the screen where an agent starts a mobile connection order. The agent picks prepaid or
 * postpaid and a subscriber type, and the server returns the CAF types; choosing one reveals a
 * section for porting, prepaid/postpaid conversion, SIM replacement or a plain connection. Each
 * request method builds a JSON body from SettingsStore values and form fields and passes it to
 * startRequest, and onTaskComplete switches on the finished task's code to update fields,
 * preferences or dialogs. Handlers share many mutable fields, such as showFields, caseCode,
 * connectionOption and the code maps built in onCreate, so onCreate must run before any of them.
 * Forward paths start SimSelection, SimAllotment_latest, CustomerForm1_KYC or AuthenticateKYC1 for
 * result, passing those fields as extras.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import aadhaar.MediaDirFinder;
import aadhaar.UrlMapper;
import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import java.io.FileOutputStream;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import aadhaar.BackgroundTask;
import org.json.JSONArray;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import java.util.Arrays;
import aadhaar.FormConfigLoader;
import aadhaar.NetworkChecker;
import android.content.DialogInterface;
import android.view.WindowManager;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;

/**
 * Screen for entering new-connection details. Every server call goes through startRequest with a
 * String array of request code, URL and JSON body. The request codes used here are 9, 23, 39 and
 * 69, which tell the calls apart.
 *
 * Screen for new connection, SIM replacement and conversion flows. onTaskResult turns each server
 * response into dialogs, field state, preferences or the next screen.
 *
 * Screen where the agent picks prepaid or postpaid, subscriber type and CAF type, then fills the
 * extra fields each CAF type needs: porting details, prepaid/postpaid conversion or SIM
 * replacement. It then hands off to SimSelection or SimAllotment_latest. Sections are shown and
 * hidden by the chosen CAF type, and many choices are also written to SettingsStore for later
 * screens.
 */
@SuppressWarnings({ "UnusedReturnValue", "DataFlowIssue", "deprecation" })
public class New_Connection_Latest extends Activity implements TaskCallback {

    // Static handle to this activity, set in onCreate. Nothing in this class clears it, so it
    // keeps pointing at the most recently created instance, even after that instance finishes,
    // until another onCreate overwrites it.
    public static New_Connection_Latest activeInstance;

    // remarksMap maps each CAF display value to its DD_CODE. It is rebuilt whenever CAF_LIST is
    // parsed and goes to the next screen as the "remarks" extra. lookupCache maps each swap reason
    // label to its code with any "~price" suffix removed. The code "1" marks the reason that needs
    // the FIR section.
    HashMap<String, String> remarksMap, lookupCache;
    RadioButton existingSimRadio;
    List<String> circleList;
    RadioButton otpSimRadio;
    // Raw dropdown-code map from FormConfigLoader.getDropdownCodes. onCreate reads its
    // "donar_circle_id" and "donar_optr_id" strings, each a list of "left-right" entries separated
    // by "#", to build donorCodeMap and operatorCodeMap.
    LinkedHashMap circleMap;
    AutoCompleteTextView autoCompleteAddress;
    // Left halves of the "donar_optr_id" entries in source order, shown in the previous-operator
    // dropdown autoCompletePin.
    List<String> connectionList = new ArrayList<>();
    // operatorCodeMap and donorCodeMap are filled in both directions from "left-right" pairs, so
    // get works with either half: for an entry "NameA-K", both NameA to K and K to NameA are
    // stored. accountMap holds only right-to-left pairs from the dropdown list's circle entries.
    // circleNameMap maps the displayed right half of a circle entry to its left half, which is
    // sent as CIRCLE.
    LinkedHashMap<String, String> operatorCodeMap, donorCodeMap, accountMap, circleNameMap;
    // Existing connection type of the number being ported, offered as Prepaid or Postpaid. Picking
    // one stores MNP_EXIST_CONN_TYPE as "1" or "2", and checkCircleMatch refuses to continue while
    // this field is empty.
    AutoCompleteTextView autoCompleteSector;
    AutoCompleteTextView subscriberTypeInput;
    // itemList is the CAF type list behind cafTypeInput. It is cleared and refilled in place from
    // CAF_LIST, so the adapter built on it sees the new items. bundleOptions feeds the bundle plan
    // dropdown, and customerTypes holds the subscriber types read from the form config.
    List<String> itemList, bundleOptions, customerTypes;
    // Previous-operator field of the porting section. The UPC watcher fills it from
    // operatorCodeMap, and next_button1 passes its text to isPortingInvalid and checkCircleMatch.
    AutoCompleteTextView autoCompletePin;
    EditText gsmNumberInput;
    // Migration plan field for the postpaid conversion. The plans reply fills it and then disables
    // it, so only the plan whose code matches the account's PLAN_CODE ends up chosen.
    AutoCompleteTextView migPlanInput;
    // SIM issued state dropdown for SIM replacement, filled by the states reply. Its text is the
    // key into requestParams and responseParams.
    AutoCompleteTextView autoCompleteDistrict;
    // Takes the last four Aadhaar digits for an Aadhaar-based SIM replacement. setupSubmitButton
    // requires exactly four characters, and validateCustomerDetails compares them with the end of
    // the record's UID_NO.
    EditText aadhaarField;
    AutoCompleteTextView autoCompleteOperatorName;
    // Circle dropdown; picking a circle sets circleName through circleNameMap.
    AutoCompleteTextView autoCompleteName;
    EditText customerNameField;
    AutoCompleteTextView addressModeView;
    EditText addressField;
    EditText addressField2;
    EditText landmarkField;
    // Billing name typed for an Aadhaar-based SIM replacement. It must have at least two
    // characters and is matched as a prefix of the record's first name, last name and middle
    // initial.
    EditText billNameField;
    HashMap<String, ArrayList<String>> pendingMap;
    // Shared text fields. mobileInput is the conversion number. dateInput is the date of loss, and
    // dateField the optional request date. dobAltField is the FIR number; detailInput and
    // addressInput are the police station place and address. connectionNumberInput, confirmInput
    // and agentNameField are the top-up number, MPIN and agent name for SIM replacement.
    // billNameField2 is the name checked for a conversion, emailField2 is reset with the details
    // section, and upcCodeInput is the UPC code of a conversion that is also a port.
    EditText mobileInput, addressInput, dateInput,
            detailInput, confirmInput, connectionNumberInput, agentNameField, billNameField2,
            dobAltField, dateField, emailField2, upcCodeInput;
    // Existing SIM number typed for a conversion on the existing SIM. It must be 19 characters
    // unless the UPC check applies, and it is compared with the record's SIMNO.
    EditText existingSimField;
    // OTP typed for the OTP-based existing SIM option. It must be six characters and is compared
    // with generatedOtp before sendKycJob runs.
    EditText otpField;
    RadioGroup simOptionGroup;
    // Button shown once SIM replacement details are displayed. It checks consent and the top-up
    // fields, then starts SimSelection with the lookup data.
    RippleView proceedButton;
    LinearLayout formLayout, cityLayout, detailsLayout, formLayout2, contentLayout, simReplacementLayout,
            simReplaceLayout, dobLayout, addressLayout, emailLayout, bundleLayout, aadhaarLayout, dialogLayout,
            customerDetailsLayout, accountDetailsLayout, customerNameLayout;
    // Shows the price returned by PIN validation in the reserve dialog.
    TextView amountView;
    // Holds the UPC entry. It is shown only for zone WZ when the account record has MNP set to
    // yes.
    LinearLayout mnpLayout;
    LinearLayout mnpNameLayout;
    // CAF type dropdown. Its item listener decides which section is visible, and its text travels
    // as the CAF_TYPE extra and request field.
    AutoCompleteTextView cafTypeInput;
    LinearLayout billNameLayout;
    // GSM_INFO JSON text from the SIM replacement lookup, forwarded as the GSM_Info extra.
    // showAccountDetails blanks its CCMS_DATA IMAGE_DATA after decoding, so the extra carries no
    // base64 photo.
    String billingData;
    RadioButton fancyNumberRadio;
    EditText alternateField;
    // Holds the chosen CAF type label, or TRANS_TYPE from reserve data. The CAF listener compares
    // it, ignoring case, to pick the section.
    String emailField;
    EditText mobileNumberField;
    EditText fatherNameField;
    Typeface boldTypeface;
    Typeface bodyTypeface;
    RadioGroup connectionTypeGroup;
    RadioButton prepaidRadio;
    RadioButton postpaidRadio;
    Dialog selectionDialog;
    RadioButton firstRadio;
    RippleView dialogButton;
    // Newest KycTask built by startRequest.
    KycTask helper;
    EditText serialInput;
    TextView bundlePlanLabel;
    // Runs KycTask instances and hands finished ones to onTaskComplete.
    // onRetainNonConfigurationInstance releases its task and onCreate attaches it again, so a
    // request survives a configuration change.
    private TaskProgressHandler presenter;
    RippleView backButton;
    AutoCompleteTextView swapReasonInput;
    SettingsStore preferences;
    // Maps each state label from the states reply to its DD_CODE. The SIM replacement lookup
    // button stores the chosen state's code as SIM_ISSUED_CIRCLE.
    HashMap<String, String> requestParams = new HashMap<>();
    List<String> swapReasonList;
    DialogHelper alertHelper;
    List connectionTypes;
    ArrayAdapter swapReasonAdapter;
    ArrayAdapter bundleAdapter;
    // Set to 1 when the camera returns a picture.
    int resultFlag;
    EditText alternateNumberField;
    ImageView photoView;
    int selectedDay;
    private int pickerYear;
    // MediaStore row created before the camera is launched. The camera writes into it, and
    // resizeAndShowPhoto reads it back through getFilePathFromUri.
    Uri photoUri;
    private int pickerMonth;
    // FIR copy scaled by showScaledPhoto to fit 300 by 150 pixels. The SIM replacement lookup
    // refuses reason code "1" while it is null, and the proceed button sends it as the FIR_image
    // extra.
    Bitmap firImage;
    Context appContext;
    private int pickerDay;
    String photoName;
    // Lookup maps by role. "connection_type" maps PREPAID or POSTPAID to the code sent as
    // TYPE_Code. "sim_type" maps SIM type labels to codes. "MIG_PLANS" maps a migration plan name
    // to that plan's JSON text.
    LinkedHashMap<String, HashMap<String, String>> connectionTypeMap;
    AutoCompleteTextView cityInput;
    LinkedHashMap operatorMap;
    // Maps each state label to its ZONE_CODE; the chosen state's zone is stored as
    // SIM_ISSUED_ZONE_CODE.
    HashMap<String, String> responseParams = new HashMap<>();
    Calendar calendar;
    // Maps each swap reason label to its SWAP_FLAG. The flag is stored in preferences when the
    // reason is picked and then sent by fetchSimSwapInfo.
    HashMap cacheMap;
    TextView dateTitle;
    // Holds the From extra read in onCreate.
    int attempts = 0;

    // Flow code from the CASE extra, -1 until onCreate parses it. It selects JOB_TYPE values, the
    // form template and the CAF sequence prefix. For example, requestReceiptNumber sends EKYC for
    // 0, KYC for 1 and 4, DKYC for 3, and EVISA for anything else.
    int caseCode = -1;
    // PREPAID or POSTPAID, set together with connectionTypeCode by the connection type radio
    // group. It is the key into the "connection_type" map for TYPE_Code.
    String connectionType = "PREPAID";
    // Mode string that most routing reads with contains. It is PREPAID or POSTPAID for a plain
    // connection, PREPAID_TO or POSTPAID_TO for a conversion, SIM REPLACEMENT, or the connection
    // type plus "_MNP" for porting. Because the checks are substring tests, "PREPAID_MNP" counts
    // as MNP, while "POSTPAID_TO" does not match PREPAID_TO.
    String showFields = "";
    // PROC_RES object from the conversion lookup, kept as JSON text. sendKycJob parses it back, so
    // it must hold a JSON object by then.
    String lastValue = "";
    // Answer from the radioGroup2 question, "YES" or "NO". Case 4 checks that it is not empty
    // before continuing.
    String mnpAnswer = "NO";
    // Server base URL, read from OnboardURL in onCreate and again in onResume. Every request URL
    // is built on it.
    String baseUrl = "";
    // SIM_NO from the conversion lookup, forwarded as SimNo only when non-empty.
    String billingNo = "";
    String dbLink = "";
    String boDbLink = "";
    // Value the verify OTP button compares the entered OTP with, ignoring case.
    String generatedOtp = "";
    // DATE_TIME from the CAF types reply. The date checks use it as the reference day only when it
    // contains a space; otherwise they fall back to the device's current time.
    String serverTime = "";
    // Left half of the chosen circle entry, sent as CIRCLE.
    String circleName = "";
    // Forwarded as Receipt_No.
    String receiptNo = "";
    // Number being ported. next_button1 reads it from mobileNumberField and checkCircleMatch sends
    // it to validateMnp.
    String mobileNo = "";
    List<String> circleNames = new ArrayList<>();
    String customerId = "";
    String serialNumber = "";
    List<String> donorCircleNames = new ArrayList<>();
    List<String> mnpTypes = new ArrayList<String>();
    List fileList = new ArrayList();
    // OTP transaction id from the conversion lookup, echoed back by sendKycJob.
    String otpTxnId = "";
    boolean isMnp = false;
    // prevOperator is derived from the UPC code in upcCodeInput's watcher and cleared on each CAF
    // choice. prevOperator and newOperator are both passed to validateUpc, prevOperator as its
    // third argument.
    String prevOperator = "";
    String newOperator = "";
    // PLAN_CODE from the conversion lookup. The plans reply selects the migration plan whose
    // PLAN_CODE equals it.
    String operatorCode = "";
    // Connection code, "1" for prepaid and "2" for postpaid, sent as CONNECTION_TYPE and
    // connection_type.
    String connectionTypeCode = "1";
    // Address, name and last name from the conversion lookup. Each is forwarded to the next screen
    // only when it is not empty.
    String address = "";
    String customerFullName = "";
    String lastName = "";
    // CYMN type text, sent as CYMN_Type. Each CAF choice resets it, then sets it from the
    // preselected radio when CYMN search is on, or to a fixed string resource otherwise. The
    // screens block while the CYMN group is visible and this is empty.
    String cymnType = "";
    boolean isSubmitted = false;
    int defaultMonth = 1;

    // SIM option for the conversion: 0 none chosen, 1 new SIM, 2 existing SIM, 3 existing SIM with
    // OTP. It sets isNewSim and IS_OTP_BASED in the request and decides which controls
    // showCustomerDetails shows.
    int connectionOption = 0;
    // Set when a postpaid conversion on the existing SIM has matched and plans were requested. The
    // next tap of the details proceed button then requires a plan and opens the customer form.
    boolean awaitingPlanSelection = false;
    // Maps a swap reason label to the price carried after "~" in its code. The price is stored as
    // SIM_REPL_PRICE when that reason is picked.
    HashMap pendingValues = new HashMap();
    HashMap extraValues = new HashMap();
    String agentType = "";
    // Dealer values from DEALER_DATA in the conversion lookup, forwarded by openCustomerForm.
    private String cafInput = "";
    private String dealerDisplayValue = "";
    private String dealerCode = "";
    private String ctopNo = "";
    private String dealerName = "";
    boolean isLoading = false;
    // Temporary FIR photo file from getPhotoTempFile. It is deleted when the FIR section opens,
    // when a new SIM lookup reply arrives, and after the photo is sent.
    File photoFile = null;
    String photoMode = "2";
    int photoCount = 0;
    // Tells dateSetListener which field receives the date: true writes dateInput, false writes
    // dateField.
    boolean isDobMode = false;
    // Name prefix of the temporary photo file. With the default value the file is
    // FIR_PHOTO_temp.jpeg.
    String firPhotoKey = "FIR_PHOTO";
    final int retryLimit = 10;
    // Swap reason label last picked. Its lookupCache code decides whether the FIR fields are
    // required.
    String selectedSwapReason = "";
    // Sent as TYPE_OF_CAF when plans are fetched for a postpaid conversion.
    String selectionKey = "";
    // CAF sequence number with a two-letter prefix chosen by caseCode, forwarded as
    // CAF_Seqence_No.
    String cafSequenceNo = "";
    String altCustomerId = "";
    String lastRequestId = "";
    // IS_RESERVED extra. "1" means a reserved number flow, which locks the CAF type to the
    // reserved one and sends the next button to SimSelection with the reserve data.
    String cafFlagEnabled = "0";
    JSONObject responseJson = null;
    String operatorName = "";
    // True when the circle code occurs as a substring of BP_ALLOWED_CIRCLES. It gates the Krishi
    // bundle option and the bundle section in the reserved flow.
    boolean bpAllowed;
    // State of the fancy number toggle, 0 or 1. When it is 1 and its layout is visible, the next
    // button opens the reserve dialog instead of moving on.
    int fancyChecked = 0;
    // Amount for a reserved number. It comes from the reserve data's PRICE for FANCY or from the
    // PIN validation AMOUNT, and is forwarded as GSM_Amount.
    String gsmAmount = "0";
    // MOBILE_NO from PIN validation, sent as USER_MOB_NO in the reserve data.
    String serialNo = "";
    // Set from DISCOUNT_COUNT in the conversion lookup and forwarded as Discount_Avl.
    boolean discountAvailable = false;

    // Listener for the DatePickerDialog built in onCreateDialog.
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // The picker's month is zero-based, and only the month is zero-padded. Day 5 of month
            // index 2 therefore becomes "5-03-" followed by the year.
            int i = month + 1;
            String sb = "" + i;
            if (i < 10) {
                sb = "0" + sb;
            }
            if (New_Connection_Latest.this.isDobMode){
                New_Connection_Latest.this.dateInput.setText(day + "-" + sb + "-" + year);
            }else {
                New_Connection_Latest.this.dateField.setText(day + "-" + sb + "-" + year);
            }
        }
    };

    // Picks the largest power-of-two sample factor that still leaves both halved dimensions at or
    // above the requested size. For a 4000 by 3000 image and a 500 by 500 request, the halves are
    // 2000 and 1500. Factors 1 and 2 pass, so it doubles to 4. At 4 the halves give 500 and 375,
    // 375 is below 500, and the loop stops. The result is 4, and the decode comes out at 1000 by
    // 750.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in both dimensions keeps factor 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // Compares the entered Aadhaar digits and customer name (billing mode) or the P2P name with the fetched record
    private boolean validateCustomerDetails(boolean isBilling, JSONObject fetchedRecord) {
        // Starts as a pass and is lowered only in branches that find nothing to compare.
        boolean matched = true;
        if (isBilling) {
            boolean uidChecked;
            if (fetchedRecord.has("UID_NO")) {
                String uid = fetchedRecord.optString("UID_NO");
                String entered = aadhaarField.getText().toString();
                // A UID shorter than four characters is compared whole against the typed digits.
                String lastFour = uid.length() >= 4 ? uid.substring(uid.length() - 4) : uid;
                if (!lastFour.equalsIgnoreCase(entered)) {
                    aadhaarField.setText("");
                    alertHelper.showInfoDialog("Error", "Aadhaar number should be match with Billing UID number");
                    return false;
                }
                uidChecked = true;
            } else {
                uidChecked = false;
            }
            if (fetchedRecord.has("BILL_FNAME")) {
                String billName = fetchedRecord.optString("BILL_FNAME");
                String entered = billNameField.getText().toString();
                // The middle initial goes after the last name, so the record's name reads first,
                // last, initial, joined by spaces.
                if (!fetchedRecord.optString("BILL_LNAME").isEmpty()) {
                    billName = billName + " " + fetchedRecord.optString("BILL_LNAME");
                }
                if (!fetchedRecord.optString("BILL_MINIT").isEmpty()) {
                    billName = billName + " " + fetchedRecord.optString("BILL_MINIT");
                }
                System.out.println("strResult :" + billName + "   " + entered);
                // Prefix match: the record name is cut to the typed length before comparing. For a
                // record "AB CD", typing "ab" passes. Typing more than the record holds fails
                // unless the texts are equal.
                if (billName.length() > entered.length()) {
                    billName = billName.substring(0, entered.length());
                }
                System.out.println("strResult :" + billName + "   " + entered);
                if (!billName.equalsIgnoreCase(entered)) {
                    billNameField.setText("");
                    alertHelper.showInfoDialog("Error", "Customer name should be match with Billing firstname");
                    return false;
                }
            } else {
                // No billing name on the record: the result is whether the UID was checked. A
                // record with neither UID_NO nor BILL_FNAME therefore fails without a dialog.
                matched = uidChecked;
            }
        } else if (preferences.getString("IS_P2P_NAME_COMP_ALLOW").equalsIgnoreCase("true") && fetchedRecord.has("CUST_NAME")) {
            String custName = fetchedRecord.optString("CUST_NAME");
            String entered = billNameField2.getText().toString();
            System.out.println("strResult :" + custName + "  : " + entered);
            // Same prefix rule as the billing name, applied to CUST_NAME and the conversion name
            // field, with its own failure dialog labelled by P2P_BILL_NAME_LBL.
            if (custName.length() > entered.length()) {
                custName = custName.substring(0, entered.length());
            }
            System.out.println("strResult :" + custName + "  : " + entered);
            if (!custName.equalsIgnoreCase(entered)) {
                billNameField2.setText("");
                alertHelper.showStatusDialog(getString(R.string.failure_alert_title), "Please enter Valid " + preferences.getString("P2P_BILL_NAME_LBL"), "3");
                return false;
            }
        } else {
            // With the P2P name comparison turned off there is no name to compare, and the record
            // passes.
            matched = !preferences.getString("IS_P2P_NAME_COMP_ALLOW").equalsIgnoreCase("true");
        }
        return matched;
    }

    // Decodes in two passes. The first pass, with inJustDecodeBounds, only reads the size into
    // options. The second decodes with the sample factor from calculateInSampleSize, so a large
    // photo is loaded at a fraction of its size.
    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    // Turns the camera result into the FIR photo. It finds the file behind photoUri, reads its
    // EXIF orientation and decodes it reduced to around 500 pixels. rotateAndSaveImage then
    // rotates it, saves it to photoFile and shows it, and the gallery entry is removed. Any
    // exception goes to the audit log with the line number of its top stack frame.
    private void resizeAndShowPhoto(){

        try {
            // Step 1: Get the image path from URI
            String imagePath = getFilePathFromUri(photoUri.toString());

            // Step 2: Read the EXIF orientation of the image
            int orientation = readImageOrientation(imagePath);

            // Step 3: Wrap the image path in a File
            File originalImageFile = new File(imagePath);

            // Step 4: Decode a downsampled bitmap
            Bitmap originalBitmap = decodeSampledBitmap(originalImageFile, 500, 500);

            // Step 5: Hand the bitmap over with its orientation
            rotateAndSaveImage(originalBitmap, orientation);
            // Runs after the save, so the processed copy is already in photoFile before the
            // gallery row is removed.
            deleteGalleryImage();

        } catch (Exception e) {
            AuditLogger.writeLog(preferences.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: "+ e.toString());
            AuditLogger.writeLog(preferences.getString("userName"), "delFromGallery", "Line Number :", "" + e.getStackTrace()[0].getLineNumber());
            e.printStackTrace();
        }
    }

    // Shows the SIM replacement account as label and value rows under the kept heading, then locks
    // the subscriber and CAF type and shows the proceed button. Rows follow the map's iteration
    // order, which a HashMap does not fix, and empty values are skipped. If billingData carries a
    // CCMS photo, it is decoded and shown with the consent checkbox.
    private void showAccountDetails(HashMap accountDetails) {
        LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View header = accountDetailsLayout.getChildAt(0);
        // Removing every view and adding back child 0 keeps the heading while dropping rows left
        // from an earlier lookup.
        accountDetailsLayout.removeAllViews();
        accountDetailsLayout.addView(header);
        accountDetailsLayout.setVisibility(View.VISIBLE);
        // Users with UserFlag "3" never get the email section.
        if (!preferences.getString("UserFlag").equalsIgnoreCase("3")) {
            emailLayout.setVisibility(View.VISIBLE);
        }
        for (String label : (Set<String>) accountDetails.keySet()) {
            System.out.println(label);
            View row = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView labelView = (TextView) row.findViewById(R.id.textView1);
            labelView.setTypeface(bodyTypeface);
            TextView valueView = (TextView) row.findViewById(R.id.textView2);
            valueView.setTypeface(bodyTypeface);
            if (!accountDetails.get(label).toString().equalsIgnoreCase("")) {
                labelView.setText(label);
                valueView.setText(accountDetails.get(label).toString());
                accountDetailsLayout.addView(row);
            }
        }
        TextView titleView = (TextView) findViewById(R.id.billing_account_info_title);
        if (connectionTypeCode.equalsIgnoreCase("1")) {
            titleView.setText("Prepaid Account Information as per Sancharsoft");
        } else {
            titleView.setText("Postpaid Account Information as per Sancharsoft");
        }
        detailsLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.VISIBLE);
        subscriberTypeInput.setEnabled(false);
        cafTypeInput.setEnabled(false);
        findViewById(R.id.details_hidden_view).setVisibility(View.GONE);
        // billingData is set by the SIM replacement lookup reply before this method runs.
        if (billingData != null) {
            try {
                JSONObject billing = new JSONObject(billingData);
                if (billing.has("CCMS_DATA")) {
                    JSONObject ccmsData = billing.getJSONObject("CCMS_DATA");
                    // Reset first, so a missing or undecodable photo leaves the consent check off.
                    // It becomes "true" only when the bitmap decodes.
                    preferences.putString("IMAGE_DATA", "");
                    if (ccmsData.has("IMAGE_DATA")) {
                        String imageData = ccmsData.optString("IMAGE_DATA");
                        if (imageData.isEmpty()) {
                            // An empty image string ends the method here, after the rows, title
                            // and proceed button are already in place.
                            return;
                        }
                        byte[] imageBytes = Base64.decode(imageData, Base64.DEFAULT);
                        try {
                            AuditLogger.writeLog("newConnection", "SIMReplacement", "IMAGEdata", "Doing Empty for SIM Replacement back issue");
                            // Blanking the image in billingData keeps the base64 text out of the
                            // GSM_Info extra that the proceed button sends.
                            ccmsData.put("IMAGE_DATA", "");
                            billing.put("CCMS_DATA", ccmsData);
                            billingData = billing.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AuditLogger.writeLog("newConnection", "SIMReplacement", "Exception", e.toString());
                        }
                        final Bitmap photo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        if (photo != null) {
                            // Both proceed buttons read this flag and then require the consent
                            // checkbox to be ticked.
                            preferences.putString("IMAGE_DATA", "true");
                            final CircleImageView circleImageView = (CircleImageView) findViewById(R.id.ccms_customer_photo);
                            circleImageView.setImageBitmap(photo);
                            circleImageView.setVisibility(View.VISIBLE);
                            CheckBox checkBox = (CheckBox) findViewById(R.id.consent_checkbox);
                            checkBox.setVisibility(View.VISIBLE);
                            circleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    New_Connection_Latest.this.showImageDialog(photo);
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Shows the account found by the conversion or SIM replacement lookup and wires its buttons.
    // Option 2 shows customerNameLayout and masks the stored SIM number; option 3 shows
    // simReplaceLayout and hides the proceed button. Proceed checks consent and then the UPC or
    // SIM number before opening the customer form or the next screen. The verify button checks the
    // OTP and calls sendKycJob.
    private void showCustomerDetails(final JSONObject customer) {
        LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View header = customerDetailsLayout.getChildAt(0);
        customerDetailsLayout.removeAllViews();
        customerDetailsLayout.addView(header);
        if (connectionOption == 2) {
            customerNameLayout.setVisibility(View.VISIBLE);
        } else if (connectionOption == 3) {
            simReplaceLayout.setVisibility(View.VISIBLE);
        }
        preferences.getString("CircleZoneCode");
        // Zone WZ with MNP "yes" on the record makes the UPC entry visible and adds the UPC check
        // to both buttons.
        if (preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ") && customer.optString("MNP").equalsIgnoreCase("yes")) {
            mnpLayout.setVisibility(View.VISIBLE);
        }
        customerDetailsLayout.setVisibility(View.VISIBLE);
        bundleLayout.setVisibility(View.GONE);
        cafTypeInput.setEnabled(false);
        findViewById(R.id.details_hidden_view).setVisibility(View.GONE);
        try {
            // The GSM number row always appears, because this key is put in before the rows are
            // built. A JSONException here is only printed.
            customer.put("GSM number", mobileNumberField.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (customer.has("CUST_NAME")) {
            View nameRow = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView nameLabel = (TextView) nameRow.findViewById(R.id.textView1);
            nameLabel.setTypeface(bodyTypeface);
            TextView nameValue = (TextView) nameRow.findViewById(R.id.textView2);
            nameValue.setTypeface(bodyTypeface);
            nameLabel.setText(" Name");
            nameValue.setText(customer.optString("BILL_FNAME"));
            // The second setText wins, so the name row shows CUST_NAME.
            nameValue.setText(customer.optString("CUST_NAME"));
            customerDetailsLayout.addView(nameRow);
        }
        if (customer.has("ADDRESS1")) {
            View addressRow = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView addressLabel = (TextView) addressRow.findViewById(R.id.textView1);
            addressLabel.setTypeface(bodyTypeface);
            TextView addressValue = (TextView) addressRow.findViewById(R.id.textView2);
            addressValue.setTypeface(bodyTypeface);
            addressLabel.setText("Address");
            String address = customer.optString("ADDRESS1");
            if (!customer.optString("ADDRESS2").isEmpty()) {
                address = address + "," + customer.optString("ADDRESS2");
            }
            addressValue.setText(address);
            customerDetailsLayout.addView(addressRow);
        }
        if (customer.has("SIMNO")) {
            View simRow = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView simLabel = (TextView) simRow.findViewById(R.id.textView1);
            simLabel.setTypeface(bodyTypeface);
            TextView simValue = (TextView) simRow.findViewById(R.id.textView2);
            simValue.setTypeface(bodyTypeface);
            simLabel.setText("SIM number");
            simValue.setText(customer.optString("SIMNO"));
            // With option 2 the agent must type the SIM number, so the stored one is hidden as 19
            // X characters, the same length the entry check demands.
            if (connectionOption == 2) {
                simValue.setText("XXXXXXXXXXXXXXXXXXX");
            }
            customerDetailsLayout.addView(simRow);
        }
        if (customer.has("GSM number")) {
            View gsmRow = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView gsmLabel = (TextView) gsmRow.findViewById(R.id.textView1);
            gsmLabel.setTypeface(bodyTypeface);
            TextView gsmValue = (TextView) gsmRow.findViewById(R.id.textView2);
            gsmValue.setTypeface(bodyTypeface);
            gsmLabel.setText("GSM number");
            gsmValue.setText(customer.optString("GSM number"));
            customerDetailsLayout.addView(gsmRow);
        }
        if (customer.has("ACNT_NO")) {
            View accountRow = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView accountLabel = (TextView) accountRow.findViewById(R.id.textView1);
            accountLabel.setTypeface(bodyTypeface);
            TextView accountValue = (TextView) accountRow.findViewById(R.id.textView2);
            accountValue.setTypeface(bodyTypeface);
            accountLabel.setText("Account Number");
            accountValue.setText(customer.optString("ACNT_NO"));
            customerDetailsLayout.addView(accountRow);
        }
        TextView titleView = (TextView) findViewById(R.id.customer_account_info_title);
        // The title is chosen from connectionTypeCode; here "1" gives the postpaid heading.
        if (!connectionTypeCode.equalsIgnoreCase("1")) {
            titleView.setText("Prepaid Account Information as per Sancharsoft");
        } else {
            titleView.setText("Postpaid Account Information as per Sancharsoft");
        }
        findViewById(R.id.customer_details_hidden_view).setVisibility(View.GONE);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.customer_details_consent_checkbox);
        RippleView rippleView = (RippleView) findViewById(R.id.customer_details_proceed_button);
        rippleView.setVisibility(View.VISIBLE);
        // With the OTP option, the verify OTP button is the way forward.
        if (connectionOption == 3) {
            rippleView.setVisibility(View.GONE);
        }
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is required only when a customer photo was shown.
                if (New_Connection_Latest.this.preferences.getString("IMAGE_DATA").equalsIgnoreCase("true") && !checkBox.isChecked()) {
                    New_Connection_Latest.this.alertHelper.showInfoDialog("Error", "Please tick \"" + checkBox.getText().toString() + "\"");
                    return;
                }
                String upcCode = New_Connection_Latest.this.upcCodeInput.getText().toString();
                if (connectionOption == 2) {
                    String existingSimNumber = New_Connection_Latest.this.existingSimField.getText().toString();
                    // Second tap after the plans reply: a plan must be chosen before the customer
                    // form opens.
                    if (awaitingPlanSelection) {
                        if (migPlanInput.getText().toString().isEmpty()){
                            migPlanInput.setError(Html.fromHtml("<font color='black'><big>Please Select plans</big></font>"));
                            return;
                        }
                        New_Connection_Latest.this.openCustomerForm(customer);
                        return;
                    }
                    // For a ported number the UPC check takes the place of the 19-digit SIM length
                    // check.
                    if (preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ") && customer.optString("MNP").equalsIgnoreCase("yes")) {
                        if (!New_Connection_Latest.this.validateUpc(upcCode, newOperator, prevOperator)) {
                            return;
                        }
                    } else if (existingSimNumber.length() != 19) {
                        existingSimField.setError(Html.fromHtml("<font color='black'><big>" + "Enter 19 digits existing SIM No" + "</big></font>"));
                        return;
                    }
                    // Matching SIM: a postpaid conversion fetches plans and waits for a second
                    // tap, while a prepaid conversion opens the customer form directly.
                    if (existingSimNumber.equalsIgnoreCase(customer.optString("SIMNO"))) {
                        if (showFields.contains("POSTPAID_TO")) {
                            awaitingPlanSelection = true;
                            // isBusy makes the plans reply fill migPlanInput instead of the SIM
                            // type list.
                            isBusy = true;
                            New_Connection_Latest.this.fetchPlans(selectionKey);
                            return;
                        } else if (showFields.contains("PREPAID_TO")) {
                            New_Connection_Latest.this.openCustomerForm(customer);
                            return;
                        }
                    } else if (customer.optString("STATUS").equalsIgnoreCase("SIM-MATCH") || customer.optString("STATUS").equalsIgnoreCase("SIM-MATCHING")) {
                        New_Connection_Latest.this.showResultDialog(New_Connection_Latest.this.getResources().getString(R.string.x_status_failed_msg), "SIM Number not matched", "3");
                        return;
                    }
                }
                // A ported number must pass the UPC check again before the next screen opens.
                if (preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ") && customer.optString("MNP").equalsIgnoreCase("yes")) {
                    if (!New_Connection_Latest.this.validateUpc(upcCode, newOperator, prevOperator)) {
                        return;
                    }
                }
                New_Connection_Latest.this.openNextScreen(customer);
            }
        });
        try {

            // The photo is read from the record's IMAGE_DATA. Decoding errors are printed and
            // leave the photo hidden.
            final CircleImageView circleImageView2 = (CircleImageView) findViewById(R.id.img_profile);
            circleImageView2.setVisibility(View.GONE);
            if (customer.has("IMAGE_DATA")) {
                String imageData = customer.optString("IMAGE_DATA");
                if (!imageData.isEmpty()) {
                    byte[] imageBytes = Base64.decode(imageData, Base64.DEFAULT);
                    final Bitmap photo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (photo != null) {
                        preferences.putString("IMAGE_DATA", "true");
                        circleImageView2.setImageBitmap(photo);
                        circleImageView2.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.VISIBLE);
                        circleImageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                New_Connection_Latest.this.showImageDialog(photo);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((RippleView) findViewById(R.id.verify_otp_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (New_Connection_Latest.this.preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ") && customer.optString("MNP").equalsIgnoreCase("yes")) {
                    String upcCode = New_Connection_Latest.this.upcCodeInput.getText().toString();
                    if (!New_Connection_Latest.this.validateUpc(upcCode, newOperator, prevOperator)) {
                        return;
                    }
                }
                String enteredOtp = New_Connection_Latest.this.otpField.getText().toString();
                if (enteredOtp.isEmpty() || enteredOtp.length() != 6) {
                    New_Connection_Latest.this.alertHelper.showStatusDialog(New_Connection_Latest.this.getString(R.string.input_error_alert_title), "Please enter 6 digits OTP", "1");
                } else {
                    if (!New_Connection_Latest.this.generatedOtp.equalsIgnoreCase(enteredOtp)) {
                        New_Connection_Latest.this.alertHelper.showInfoDialog(New_Connection_Latest.this.getString(R.string.input_error_alert_title), "Invalid OTP");
                        New_Connection_Latest.this.otpField.setText("");
                    } else {
                        New_Connection_Latest.this.sendKycJob(customer, enteredOtp);
                    }
                }
            }
        });
    }
	// Radio group holding the new SIM, existing SIM and OTP-based options; its listener in
	// onCreate sets connectionOption.
	RadioGroup connectionTypeGroup2;
    /**
     * Holds the zero-based month of the date being picked. selectedDay holds the day and
     * selectedYear the year. Both pickers write these three fields, and the done handlers read them.
     */
	private int selectedMonth;
	ArrayAdapter cafAdapter;
	// Donor circle name derived from the UPC code, or empty when no key matches.
	String donorCircle = "";
	String otpSentTime = "";
	// Empty until the SIM replacement lookup reports isNonAadhaar, then "true" or "false"; the
	// Aadhaar mode dropdown can set it too. "false" makes the submit button compare the Aadhaar
	// digits and the billing name.
	String nonAadhaarFlag = "";
	// Holds UID_NO from the lookups, or empty when absent, and is forwarded as SIM_SWAP_AADHAR.
	private String simNumberPrefix = "";
	// Request date choice: "1" when the request date is needed, "2" when not. It is forwarded with
	// the FIR extras and read by the SIM replacement lookup check.
	String defaultSelection = "2";

	public New_Connection_Latest() {
		attempts = 0;
		caseCode = -1;
		connectionType = "PREPAID";
		showFields = "";
		baseUrl = "";
		billingNo = "";
		address = "";
		customerFullName = "";
		lastName = "";
		prevOperator = "";
		donorCircle = "";
		otpSentTime = "";
		circleName = "";
		receiptNo = "";
		serverTime = "";
		cafSequenceNo = "";
		nonAadhaarFlag = "";
		simNumberPrefix = "";
		dealerDisplayValue = "";
		dealerCode = "";
		ctopNo = "";
		dealerName = "";
		discountAvailable = false;
		defaultSelection = "2";
		firPhotoKey = "FIR_PHOTO";
	}

	// Returns -1 if the package info cannot be read.
	private int getVersionCode() {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			versionCode = packageInfo.versionCode;
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return versionCode;
		}
	}

	// Returns the EXIF orientation tag. It gives ORIENTATION_NORMAL when the tag is absent and 0
	// when the file cannot be read; both fall through to no rotation in rotateAndSaveImage.
	private int readImageOrientation(String imagePath) {
		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("image Orientaion", "got orientation " + orientation);
		return orientation;
	}

	// Returns the highest gallery image _ID by sorting descending and reading the first row, or 0
	// for an empty gallery. managedQuery leaves the cursor to the activity to manage.
	private int getLastImageId() {
		int imageID = 0;
		final String[] imageColumns = {MediaStore.Images.Media._ID};
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
		Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
		if (imageCursor.moveToFirst()) {
			imageID = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
		}
		return imageID;
	}


	// Resolves a content URI to a file path. With no cursor, the URI's own path is returned;
	// otherwise it returns the DATA column of the first row.
	private String getFilePathFromUri(String imagePath) {
		Uri uri = Uri.parse(imagePath);
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor == null)
			return uri.getPath();
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		return cursor.getString(idx);
	}

	// Routes to the next screen after the account details proceed. A postpaid conversion with a
	// positive BALANCE_DUE stops with a dialog instead: "150.50" blocks, while a missing or empty
	// value counts as 0 and passes. Plain connections go to SimAllotment_latest, conversions to
	// SimSelection with the porting extras, and MNP or SIM replacement to SimSelection.
	private void openNextScreen(JSONObject data) {
		try {
			Intent intent;
			if (showFields.contains("POSTPAID_TO")) {
				String balanceDue = data.has("BALANCE_DUE") ? data.getString("BALANCE_DUE") : "0";
				double balanceAmount = !balanceDue.equalsIgnoreCase("") ? Double.parseDouble(balanceDue) : 0.0;
				if (balanceAmount > 0.0) {
					String template = getResources().getString(R.string.balance_amount_due);
					String due_amount = String.format(template, balanceDue);
					this.showResultDialog(getResources().getString(R.string.status_alert_title), due_amount, "3");
					return;
				}
			}
			new Intent(this, CustomerForm1_KYC.class);
			// MNP and SIM REPLACEMENT take priority: either one sends the flow to SimSelection,
			// whatever else showFields holds.
			if (!showFields.contains("MNP") && !showFields.contains("SIM REPLACEMENT")) {
				if (!showFields.contains("PREPAID_TO") && !showFields.contains("POSTPAID_TO")) {
					intent = new Intent(this, SimAllotment_latest.class);
					if (caseCode == 0) {
						intent.putExtra("EKYC_CASE", getResources().getString(R.string.case_0));
						intent.putExtra("TemplateKey", "M_EKYC");
					} else {
						intent.putExtra("TemplateKey", "M_KYC");
					}
				} else {
					intent = new Intent(getApplicationContext(), SimSelection.class);
					intent.putExtra("P2P_ACC", data.toString());
					intent.putExtra("prev_optr", prevOperator);
					intent.putExtra("donor_circle", donorCircle);
					intent.putExtra("upc_code", upcCodeInput.getText().toString());
					// Operator and donor codes are looked up by name in the two-way maps. An
					// unknown name gives null, which is put as a null extra.
					String operatorCode = operatorCodeMap.get(prevOperator);
					String donar_code = donorCodeMap.get(donorCircle);
					intent.putExtra("Operator_code", operatorCode);
					intent.putExtra("Donar_code", donar_code);
				}
			} else {
				intent = new Intent(getApplicationContext(), SimSelection.class);
			}
			// This overwrites any TemplateKey set above, so the final template depends only on
			// caseCode: M_EKYC for 0, M_KYC otherwise.
			if (caseCode == 0) {
				intent.putExtra("TemplateKey", "M_EKYC");
			} else {
				intent.putExtra("TemplateKey", "M_KYC");
			}
			intent.putExtra("From", 1);
			intent.putExtra("CASE", caseCode + "");
			intent.putExtra("ShowFields", showFields);
			intent.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());
			if (!address.equalsIgnoreCase("")) intent.putExtra("Address", address);
			if (!billingNo.equalsIgnoreCase("")) intent.putExtra("SimNo", billingNo);
			if (!customerFullName.equalsIgnoreCase("")) intent.putExtra("Name", customerFullName);
			if (!lastName.equalsIgnoreCase("")) intent.putExtra("Last_Name", lastName);
			intent.putExtra("Receipt_No", receiptNo);
			intent.putExtra("CAF_Seqence_No", cafSequenceNo);
			intent.putExtra("Server_Time", serverTime);
			// Forwards the CAF label-to-code map so the next screen can find the chosen type's
			// code.
			intent.putExtra("remarks", remarksMap);
			intent.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
			intent.putExtra("Mobile_No", mobileInput.getText().toString());
			intent.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
			intent.putExtra("TYPE", connectionType);
			// Postpaid migrations do not send the empty SIM type and DSA extras
			if (!showFields.contains("POSTPAID_TO")) {
				intent.putExtra("Sim_Type_Code", "");
				intent.putExtra("Sim_Type", "");
				intent.putExtra("DSA", "");
			}
			intent.putExtra("CYMN_Type", cymnType);
			if (simNumberPrefix != null) intent.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
			// Request code 0. onActivityResult then finishes this screen on RESULT_CANCELED, 1 or
			// 4, and keeps it open on 2.
			this.startActivityForResult(intent, 0);
			this.overridePendingTransition(2130772001, 2130772002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Builds the temporary FIR photo file under KYC_Onboard/images in the app's external media
	// directory, creating the folders as needed. Returns null if the folders cannot be made or
	// anything throws.
	private File getPhotoTempFile(Context context) {
		File file;
		try {
			file = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/");
			if (!file.exists())
				if (!file.mkdirs()) {
					Log.e("MyCameraApp", "failed to create directory");
					return null;
				}
			return new File(file, "" + firPhotoKey + "_temp.jpeg");
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			e.printStackTrace();
			return null;
		}
	}

	// Checks a UPC code before a ported conversion continues, showing a dialog and returning false
	// at the first failure. The failures are, in order: empty, not exactly 8 characters, either
	// operator argument empty, or isCircleBlocked false. When all pass it runs validateMnpCircle
	// and returns true; that method may still show a mismatch dialog, but the return value stays
	// true.
	private boolean validateUpc(String upcCode, String subscriberNo, String transactionId) {
		if (upcCode.length() > 0) {
			if (upcCode.length() == 8) {
				if (subscriberNo.length() > 0 && transactionId.length() > 0) {
					if (isCircleBlocked()) {
						validateMnpCircle(upcCode, subscriberNo, transactionId);
						return true;
					} else {
						// The message's AAA placeholder is replaced by the third argument, which
						// is the previous operator at the call sites.
						String message = getResources().getString(R.string.mnp_not_allowed_in_circle).replace("AAA", transactionId);
						this.alertHelper.showStatusDialog(getResources().getString(R.string.status_alert_title), message, "3");
					}
				} else {
					this.alertHelper.showStatusDialog(getResources().getString(R.string.status_alert_title), getResources().getString(R.string.enter_subscriber_and_transaction), "3");
				}
			} else {
				this.alertHelper.showStatusDialog(getResources().getString(R.string.status_alert_title), getResources().getString(R.string.invalid_upc_code), "3");
			}
		} else {
			this.alertHelper.showStatusDialog(getString(R.string.input_error_alert_title), "Please enter UPC Code", "1");
		}
		return false;
	}

	// Uses Double.parseDouble, so besides plain digits it accepts signs, decimal points, exponents
	// such as "1e3" and surrounding spaces. A null argument is not caught and throws
	// NullPointerException. The date pickers use it to guard Integer.parseInt on each date part.
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// Opens the customer form for a conversion, with the same positive-balance stop as
	// openNextScreen. caseCode 0 swaps the target to AuthenticateKYC1, which discards the extras
	// put on the first intent, so P2P_ACC and TemplateKey are put again after the swap. Plan data
	// comes from the chosen migration plan for a postpaid conversion and from the account record
	// for a prepaid one.
	private void openCustomerForm(JSONObject accountData) {
		try {
			if (showFields.contains("POSTPAID_TO")) {
				String balanceDueStr = "0";
				if (accountData.has("BALANCE_DUE")) {
					balanceDueStr = accountData.getString("BALANCE_DUE");
				}
				double balanceDue = !balanceDueStr.equalsIgnoreCase("") ? Double.parseDouble(balanceDueStr) : 0.0;
				if (balanceDue > 0.0) {
					String errorMessage = String.format(getResources().getString(R.string.balance_amount_due), balanceDueStr);
					this.showResultDialog(getResources().getString(R.string.status_alert_title), errorMessage, "3");
					return;
				}
			}
			Intent intent = new Intent(this, CustomerForm1_KYC.class);
			intent.putExtra("P2P_ACC", accountData.toString());
			intent.putExtra("TemplateKey", "M_EKYC");
			System.out.println("Case : " + caseCode);
			if (caseCode == 0) {
				// A new Intent replaces the first one here, so only extras put after this line
				// reach the screen.
				intent = new Intent(getApplicationContext(), AuthenticateKYC1.class);
				intent.putExtra("TemplateKey", "M_EKYC");
				intent.putExtra("EKYC_CASE", getResources().getString(R.string.case_0));
			}
			intent.putExtra("P2P_ACC", accountData.toString());
			intent.putExtra("prev_optr", prevOperator);
			intent.putExtra("donor_circle", donorCircle);
			intent.putExtra("upc_code", upcCodeInput.getText().toString());
			String operatorCode = operatorCodeMap.get(prevOperator);
			String donor_code = donorCodeMap.get(donorCircle);
			intent.putExtra("Operator_code", operatorCode);
			intent.putExtra("Donar_code", donor_code);
			intent.putExtra("From", 1);
			intent.putExtra("CASE", caseCode + "");
			intent.putExtra("ShowFields", showFields);
			intent.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());
			if (!address.equalsIgnoreCase("")) intent.putExtra("Address", address);
			if (!billingNo.equalsIgnoreCase("")) intent.putExtra("SimNo", billingNo);
			// A SIMNO on the record overrides the SIM_NO kept in billingNo.
			if (!accountData.optString("SIMNO").isEmpty()) {
				intent.putExtra("SimNo", accountData.optString("SIMNO"));
			}
			if (!customerFullName.equalsIgnoreCase("")) intent.putExtra("Name", customerFullName);
			if (!lastName.equalsIgnoreCase("")) intent.putExtra("Last_Name", lastName);
			intent.putExtra("Receipt_No", receiptNo);
			intent.putExtra("CAF_Seqence_No", cafSequenceNo);
			intent.putExtra("Server_Time", serverTime);
			intent.putExtra("remarks", remarksMap);
			intent.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
			intent.putExtra("Mobile_No", mobileInput.getText().toString());
			intent.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
			intent.putExtra("TYPE", connectionType);
			intent.putExtra("CYMN_Type", cymnType);
			if (simNumberPrefix != null) intent.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
			intent.putExtra("SimNumber", accountData.optString("SIMNO"));
			intent.putExtra("Amount", accountData.optString("TOTALVALUE"));
			intent.putExtra("Paired", "MNP");
			intent.putExtra("IMSI", accountData.optString("IMSI"));
			if (showFields.contains("POSTPAID_TO")) {
				// Looks up the plan JSON stored by the plans reply under the chosen plan name,
				// then parses it for PRODUCT_NAME and PLAN_NAME.
				String selectedPlan = (String) ((LinkedHashMap) connectionTypeMap.get("MIG_PLANS")).get(migPlanInput.getText().toString());
				JSONObject planData = new JSONObject(selectedPlan);
				intent.putExtra("Sim_Type", planData.optString("PRODUCT_NAME"));
				intent.putExtra("Plan_Name", planData.optString("PLAN_NAME"));
			} else if (showFields.contains("PREPAID_TO")) {
				intent.putExtra("Sim_Type", accountData.optString("PRODUCT_NAME"));
				intent.putExtra("Plan_Name", accountData.optString("PLAN_NAME"));
			}
			intent.putExtra("SERVICETAX", accountData.optString("SERVICETAX"));
			intent.putExtra("ADVANCERENT", accountData.optString("ADVANCERENT"));
			intent.putExtra("RetailerName", dealerDisplayValue);
			intent.putExtra("RetailerCode", dealerCode);
			intent.putExtra("CTOPNO", ctopNo);
			intent.putExtra("DEALER_NAME", dealerName);
			intent.putExtra("Discount_Avl", discountAvailable);
			this.startActivityForResult(intent, 0);
			this.overridePendingTransition(2130772001, 2130772002);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Wires the submit button of the Aadhaar-based SIM replacement. A tap needs exactly four
	// Aadhaar digits and a billing name of at least two characters. When nonAadhaarFlag is
	// "false", it also runs validateCustomerDetails on the GSM record, and only then shows the
	// account rows. The subscriber and CAF type are locked as soon as this method runs.
	private void setupSubmitButton(HashMap accountData, JSONObject billingData) {
		detailsLayout.setVisibility(View.GONE);
		subscriberTypeInput.setEnabled(false);
		cafTypeInput.setEnabled(false);
		findViewById(R.id.imageView4).setVisibility(View.GONE);
		RippleView submitButton = (RippleView) findViewById(R.id.final_submitbtn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String aadhaarInput = aadhaarField.getText().toString();
				String billingNameInput = billNameField.getText().toString();
				if (aadhaarInput.length() != 4) {
					alertHelper.showStatusDialog(getResources().getString(R.string.error_dialog_title), getResources().getString(R.string.invalid_aadhaar_last_digits), "1");
				} else if (billingNameInput.length() < 2) {
					alertHelper.showStatusDialog(getResources().getString(R.string.error_dialog_title), getResources().getString(R.string.invalid_billing_name), "1");
				} else {
					if (nonAadhaarFlag.equalsIgnoreCase("false"))
						if (!validateCustomerDetails(true, billingData)) return;
					findViewById(R.id.header_line).setVisibility(View.GONE);
					showAccountDetails(accountData);
				}
			}
		});
	}

	// Builds the scrolling header from the agent label and user name, an optional suffix, the
	// zone, the circle short code and a server marker, joined by slashes. The marker is "(P)" when
	// UrlMapper knows the stored base URL and "(S)" otherwise. Nothing is shown unless
	// Username_on_screen is "true".
	private void setupHeaderText(Context context) {
		RippleView headerText = (RippleView) findViewById(R.id.header_Txt);
		headerText.setTypeface(boldTypeface);
		headerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		headerText.setSelected(true);
		headerText.setSingleLine(true);
		SettingsStore settingsStore = new SettingsStore(context);
		String loginFlag = settingsStore.getString("AadharLoginFlag");
		if (loginFlag.isEmpty()) loginFlag = "0";
		String user = settingsStore.getString("userName1");
		String userDisplay;
		// With AadharLoginFlag "1", the user name is followed by its own last four characters, so
		// "agent1234" appears as "agent1234-1234". The name must then have at least four
		// characters, or substring throws.
		userDisplay = loginFlag.equalsIgnoreCase("1") ? getResources().getString(R.string.agent_label) + " " + settingsStore.getString("userName1") + "-" + user.substring(user.length() - 4, user.length()) : getResources().getString(R.string.agent_label) + " " + settingsStore.getString("userName1");
		UrlMapper urlMapper = UrlMapper.getInstance2(this);
		String baseUrl = settingsStore.getString("OnboardURL");
		String replacement = !urlMapper.containsBaseUrl(baseUrl) ? "(S)" : "(P)";
		String headerContent = userDisplay + "/" + settingsStore.getString("CircleZoneCode") + "/" + settingsStore.getString("CircleShortCode") + "/" + replacement;
		String showUserName = settingsStore.getString("Username_on_screen");
		if (showUserName.equalsIgnoreCase("true")) {
			headerText.setText(headerContent);
			headerText.setVisibility(View.VISIBLE);
		} else {
			headerText.setVisibility(View.GONE);
		}

	}

	// Number to prefill in the reserve dialog. CSCA and OCSC dealers and INDIRECT agents get the
	// parent top-up number. Everyone else gets the activation number, which is replaced by an
	// empty string unless it is all digits.
	private String getActivationMobile() {
		String number = preferences.getString("Activation_MobileNo");
		if (preferences.getString("Deler_Type").equalsIgnoreCase("CSCA") || preferences.getString("Deler_Type").equalsIgnoreCase("OCSC"))
			number = preferences.getString("ParentCTOPUPNO");
		else {
			if (preferences.getString("AgentIdentificationType").equalsIgnoreCase("INDIRECT")) {
				number = preferences.getString("ParentCTOPUPNO");
			} else {
				if (!TextUtils.isDigitsOnly(number))
					number = "";
			}
		}
		return number;
	}

	// Shows a bitmap in a dialog that closes only through its OK button; the crop button is
	// hidden. A null bitmap shows a toast instead.
	private void showImageDialog(final Bitmap bitmap) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_preview_dialog);
		dialog.setCancelable(false);
		LinearLayout imageLayout = new LinearLayout(this);
		imageLayout.setOrientation(LinearLayout.VERTICAL);
		imageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Button closeButton = (Button) dialog.findViewById(R.id.crop_btn);
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap.recycle();
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView imageView = (ImageView) dialog.findViewById(R.id.image_show);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
		} else {
			this.alertHelper.showToast("Image loading Failed");
		}
	}

    RippleView nextButton;

    // Copy of showFields taken when a conversion type is chosen. sendKycJob reads it to send
    // CONNECTION_TYPE "1" for PREPAID_TO and "2" otherwise.
    String connectionLabel = "";

    // OTP_BASED_P2P_FLAG from the CAF types reply for case 4. It shows the OTP-based existing SIM
    // option and changes the prompt shown when no option is chosen.
    boolean existingSimOtpAllowed = false;


    // Sets up the FIR section for the swap reason whose code is "1": loss date, optional request
    // date, FIR number, police station place and address, and the FIR photo. Each call resets the
    // texts, registers the listeners again and deletes any earlier temporary photo, so choosing
    // the reason again starts fresh. It also wires the top-up number, agent and MPIN fields.
    private void initViews() {
        dateInput = (EditText) findViewById(R.id.loss_date_input);
        // TYPE_NULL keeps the keyboard away; the date comes only from the picker.
        dateInput.setInputType(InputType.TYPE_NULL);
        dateInput.setText("DD-MM-YYYY");

        dateField = (EditText) findViewById(R.id.request_date_input);
        dateField.setInputType(InputType.TYPE_NULL);
        dateField.setText("");
        dateField.setVisibility(View.GONE);


        dobAltField = (EditText) findViewById(R.id.fir_number_input);
        dobAltField.setText("");


        detailInput = (EditText) findViewById(R.id.police_station_place_input);
        // Letters, digits and whitespace only. buildPatternFilter tests the current text with the
        // new character appended.
        detailInput.setFilters(buildPatternFilter("^[a-zA-Z0-9\\s]*$"));
        detailInput.setText("");

        addressInput = (EditText) findViewById(R.id.police_station_address_input);
        // Letters, digits and the characters , . / & space # - only, tested the same appended way.
        addressInput.setFilters(buildPatternFilter("^[a-zA-Z0-9,.\\/& #-]+$"));
        addressInput.setText("");

        dateTitle = (TextView) findViewById(R.id.request_date_title);
        dateTitle.setVisibility(View.GONE);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.request_date_choice);
        RadioButton rb1 = (RadioButton) findViewById(R.id.request_date_needed);
        RadioButton rb2 = (RadioButton) findViewById(R.id.request_date_not_needed);


        // Defaults to "not needed", matching the initial defaultSelection of "2".
        rb1.setChecked(false);
        rb2.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.request_date_needed) {

                    defaultSelection = "1";
                    dateField.setVisibility(View.VISIBLE);
                    dateField.setText("DD-MM-YYYY");
                    dateTitle.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.request_date_not_needed) {
                    defaultSelection = "2";
                    dateField.setVisibility(View.GONE);
                    dateTitle.setVisibility(View.GONE);
                    dateField.setText("");
                }
            }
        });
        photoView = (ImageView) findViewById(R.id.fir_copy_photo);
        photoView.setImageDrawable(ContextCompat.getDrawable(New_Connection_Latest.this, R.drawable.fir_photo_placeholder));


        // Removes a photo left from an earlier attempt, so the FIR image must be taken again.
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }

        // Camera flow: getPhotoTempFile picks where the processed copy goes, a new MediaStore row
        // gives the camera a place to write, and request code 10 brings the result to
        // onActivityResult.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoFile = getPhotoTempFile(getApplicationContext());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 10);
            }
        });

        calendar = Calendar.getInstance();

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling the field blocks a second picker until the picker's dismiss listener
                // enables it again.
                isDobMode = true;
                dateInput.setEnabled(false);
                showDateFieldPicker(1);
            }
        });

        dateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dateInput.requestFocus();
                return false;
            }
        });

        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isDobMode = false;
                dateField.setEnabled(false);

                // The request date picker opens only when the loss date field has text, since
                // validateDate mode 2 bounds the request date by the loss date.
                String getDob = dateInput.getText().toString().trim();

                if (getDob != null && !getDob.equalsIgnoreCase("")) {
                    showDateFieldPicker(2);
                } else {
                    dateInput.setError(getResources().getString(R.string.blank_entry));
                }
            }
        });

        dateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dateField.requestFocus();
                return false;
            }
        });


        connectionNumberInput = (EditText) findViewById(R.id.cnumber);
        connectionNumberInput.setTypeface(bodyTypeface);
        // First digit 6 to 9, then up to nine more digits, 10 in all. A rejected key also puts an
        // error on the field.
        connectionNumberInput.setFilters(buildPatternFilterWithError("(^[6-9]{1})([0-9]{0,9})$", 10, connectionNumberInput));

        // CSCA and OCSC dealers, and INDIRECT agents, use the parent top-up number, so it is
        // filled in and locked when known.
        if (preferences.getString("Deler_Type").equalsIgnoreCase("CSCA") || preferences.getString("Deler_Type").equalsIgnoreCase("OCSC")) {
            if (!preferences.getString("ParentCTOPUPNO").isEmpty()) {
                connectionNumberInput.setText(preferences.getString("ParentCTOPUPNO"));
                connectionNumberInput.setEnabled(false);
            }
        } else if (preferences.getString("AgentIdentificationType").equalsIgnoreCase("INDIRECT")) {
            if (!preferences.getString("ParentCTOPUPNO").isEmpty()) {
                connectionNumberInput.setText(preferences.getString("ParentCTOPUPNO"));
                connectionNumberInput.setEnabled(false);
            }
        }

        agentNameField = (EditText) findViewById(R.id.agentnumber);
        agentNameField.setTypeface(bodyTypeface);

        confirmInput = (EditText) findViewById(R.id.confirmcnumber);
        confirmInput.setTypeface(bodyTypeface);


    }

    // Submits the OTP-based existing SIM request with code "69", which onTaskComplete handles as
    // SERVER_TASK_CSR_PROCESS. On success that case shows the dialog that finishes this screen
    // with RESULT_OK. The body echoes the OTP transaction values and PROC_RES from the conversion
    // lookup, and adds the porting fields for zone WZ when the record has MNP set to yes.
    private void sendKycJob(JSONObject p2pResponse, String otp) {
        try {
            JSONObject postData = new JSONObject();
            postData.put("JOB_SOURCE", "M");
            // caseCode 3 submits DKYC; every other case submits KYC.
            if (caseCode == 3) {
                postData.put("JOB_TYPE", "DKYC");
            } else {
                postData.put("JOB_TYPE", "KYC");
            }
            postData.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            postData.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            postData.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));
            postData.put("JOB_USER", preferences.getString("UserFlag"));
            postData.put("USER_ID", preferences.getString("UserId"));
            postData.put("LOGIN_ID", preferences.getString("userName1"));

            postData.put("SS_CODE", preferences.getString("UserCode"));
            postData.put("SSA_CODE", preferences.getString("SSACode"));
            postData.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));
            postData.put("MOBILE_NO", mobileInput.getText().toString());
            postData.put("OTP", otp);
            postData.put("OTP_SENT_TIME", otpSentTime);
            postData.put("OTP_TXN_ID", otpTxnId);

            // lastValue must hold a JSON object. If it is empty this throws, the outer catch
            // prints it, and no request is sent.
            postData.put("PROC_RES", new JSONObject(lastValue));
            postData.put("SIMNO", p2pResponse.optString("SIMNO"));
            postData.put("CUST_NAME", p2pResponse.optString("CUST_NAME"));
            if (connectionLabel.contains("PREPAID_TO")) {
                postData.put("CONNECTION_TYPE", "1");
            } else {
                postData.put("CONNECTION_TYPE", "2");
            }
            postData.put("USER_FLAG", preferences.getString("UserFlag"));
            try {
                if (preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ")) {
                    if (p2pResponse.optString("MNP").equalsIgnoreCase("yes")) {
                        postData.put("prev_optr", prevOperator);
                        postData.put("donor_circle", donorCircle);
                        postData.put("upc_code", upcCodeInput.getText().toString());

                        // Operator and donor codes come from the two-way maps, keyed by the names
                        // derived from the UPC code.
                        String Opr = operatorCodeMap.get(prevOperator);
                        String DonorCode = donorCodeMap.get(donorCircle);
                        postData.put("Operator_code", Opr);
                        postData.put("Donar_code", DonorCode);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strUrl = baseUrl + "/bsnl/DKYCService/validateP2POTP";
            AuditLogger.writeLog((preferences.getString("userName")), "SimAllotment", "ValidateMobileNo", "URL : " + strUrl);

            String[] params = new String[]{"69", strUrl, postData.toString()};
            startRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Checks a reserved number and its PIN with code "9", handled as SERVER_TASK_OTP_VALIDATE. A
    // "Pin Validated successfully" reply reveals the payment part of the reserve dialog, locks the
    // number and PIN, and sets the amount. JOB_TYPE is sent only for cases 0 and 1.
    public void validatePin(String mobileNo, String pin) {
        try {

            JSONObject params = new JSONObject();
            params.put("PIN", pin);
            params.put("MOBILE_NO", mobileNo);
            params.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            params.put("DB_LINK", preferences.getString("DBLink"));
            params.put("BO_DBLink", preferences.getString("BODbLink"));
            params.put("SOURCE", "M");
            params.put("CAF_TYPE", cafTypeInput.getText().toString());

            if (caseCode == 0) {
                params.put("JOB_TYPE", "EKYC");
            } else if (caseCode == 1) {
                params.put("JOB_TYPE", "KYC");
            }

            params.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            params.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));
            params.put("MAPPING_CODE", preferences.getString("MappingCode"));
            params.put("SSA_CODE", preferences.getString("SSACode"));
            params.put("SALES_CHANNEL_ID", preferences.getString("SalesChannelID"));
            params.put("SSA_NAME", preferences.getString("SSAName"));
            params.put("USER_ID", preferences.getString("UserId"));
            params.put("USER_FLAG", preferences.getString("UserFlag"));
            params.put("REMARKS", cafTypeInput.getText().toString());

            params.put("JOB_SOURCE", "M");
            params.put("JOB_USER", preferences.getString("UserFlag"));
            params.put("SS_CODE", preferences.getString("UserCode"));
            params.put("LOGIN_ID", preferences.getString("userName1"));
            params.put("CTOPNO", preferences.getString("Activation_MobileNo"));

            String strUrl = baseUrl + "/bsnl/OnboardIntegrationService/validatePin";
            AuditLogger.writeLog((preferences.getString("userName")), "SimAllotment", "ValidateMobileNo", "URL : " + strUrl);

            String[] taskParams = new String[]{"9", strUrl, params.toString()};
            startRequest(taskParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Checks that the UPC code's operator and circle keys match the chosen previous operator and
    // donor circle. It then requires a CYMN type when that group shows and an existing connection
    // type, before calling validateMnp with mobileNo. connNo needs at least three characters;
    // next_button1 calls it only with 8.
    protected void checkCircleMatch(String connNo, String userCircle, String userOperator) {
        String getFirstDigit = connNo.substring(0, 1);
        String getSecondDigit = connNo.substring(1, 2);

        String mCircleCode = operatorCodeMap.get(userOperator);
        String mCircleName = donorCodeMap.get(userCircle);

        // If the first character is a digit, or else the third is a letter, the operator check is
        // skipped by using the expected code itself, and the circle key is the third character.
        // Otherwise the first and second characters are the operator and circle keys. For
        // "AB123456" the keys are "A" and "B"; for "1B234567" only the circle key "2" is really
        // compared.
        if (Character.isDigit(connNo.charAt(0))) {
            getFirstDigit = mCircleCode;
            getSecondDigit = connNo.substring(2, 3);
        } else if (Character.isLetter(connNo.charAt(2))) {
            getFirstDigit = mCircleCode;
            getSecondDigit = connNo.substring(2, 3);
        }


        // A null key here means the operator name was not found in operatorCodeMap.
        if (getFirstDigit != null && getSecondDigit != null) {
            if (getFirstDigit.equalsIgnoreCase(mCircleCode) && getSecondDigit.equalsIgnoreCase(mCircleName)) {
                if (findViewById(R.id.cymn_type_group).getVisibility() == View.VISIBLE) {
                    if (cymnType.length() == 0) {
                        alertHelper.showToast("Please choose CYMN type");
                        return;
                    }
                }

                if (autoCompleteSector.getText().toString().length() == 0) {
                    autoCompleteSector.setError(Html.fromHtml("<font  color='black'><big> Please select Existing connection type </big></font>"));
                    return;
                }
                validateMnp(mobileNo);
            } else {
                // The message ends with the expected operator and circle codes in quotes.
                alertHelper.showStatusDialog(getResources().getString(R.string.error), getResources().getString(R.string.mnp_circle) + "'" + mCircleCode + mCircleName + "'", "3");
            }
        } else {
            alertHelper.showStatusDialog(getResources().getString(R.string.error), getResources().getString(R.string.error_no_pattern_match), "3");
        }
    }

    // Validates the number being ported with code "23", handled as
    // SERVER_TASK_FILL_SUBSCRIBER_TYPES. That case's success reply starts the next screen with the
    // porting fields. JOB_TYPE is eKYC for case 0, eVisa for 1, DKYC for 3 and kyc otherwise.
    public void validateMnp(String msisdnToValidate) {
        try {

            JSONObject params = new JSONObject();
            params.put("CONNECTION_TYPE", connectionTypeCode);
            params.put("CONN_TYPE", connectionTypeCode);
            params.put("GSM_NUMBER", msisdnToValidate);
            params.put("DB_LINK", preferences.getString("DBLink"));
            params.put("BO_DBLink", preferences.getString("BO_DBLink"));
            params.put("SOURCE", "M");
            params.put("JOB_SOURCE", "M");
            params.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            params.put("CIRCLE", circleName);
            params.put("SS_CODE", preferences.getString("UserCode"));
            if (caseCode == 0) {
                params.put("JOB_TYPE", "eKYC");
            } else if (caseCode == 1) {
                params.put("JOB_TYPE", "eVisa");
            } else if (caseCode == 3) {
                params.put("JOB_TYPE", "DKYC");
            } else {
                params.put("JOB_TYPE", "kyc");
            }
            params.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));
            params.put("CIRCLE_SH_CODE", preferences.getString("CircleShortCode"));

            params.put("MAPPING_CODE", preferences.getString("MappingCode"));

            params.put("SSA_CODE", preferences.getString("SSACode"));
            params.put("SALES_CHANNEL_ID", preferences.getString("SalesChannelID"));
            params.put("SSA_NAME", preferences.getString("SSAName"));
            params.put("USER_ID", preferences.getString("UserId"));
            params.put("USER_FLAG", preferences.getString("UserFlag"));
            params.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            params.put("USER_CODE", preferences.getString("UserCode"));
            params.put("LOGIN_ID", preferences.getString("userName"));
            params.put("JOB_USER", preferences.getString("UserFlag"));

            String strUrl = baseUrl + "/bsnl/DKYCService/validateMNP";
            AuditLogger.writeLog((preferences.getString("userName")), "New Connection Latest", "ValidateMobileNo", "URL : " + strUrl);

            String[] taskParams = new String[]{"23", strUrl, params.toString()};
            startRequest(taskParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Looks up the number for SIM replacement with code "39", which equals
    // SERVER_TASK_VALIDATE_CSR_CONNECTION (0x27). It sends the swap flag and the SIM issued circle
    // and zone that the reason and state choices stored in preferences just before.
    public void fetchSimSwapInfo(String msisdnToValidate) {
        try {

            JSONObject params = new JSONObject();
            params.put("CONNECTION_TYPE", connectionTypeCode);
            params.put("GSM_NUMBER", msisdnToValidate);
            params.put("DB_LINK", preferences.getString("DBLink"));
            params.put("BO_DBLink", preferences.getString("BO_DBLink"));
            params.put("SOURCE", "M");
            params.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            params.put("CIRCLE", circleName);
            if (caseCode == 0) {
                params.put("JOB_TYPE", "eKYC");
            } else if (caseCode == 1) {
                params.put("JOB_TYPE", "eVisa");
            } else if (caseCode == 3) {
                params.put("JOB_TYPE", "DKYC");
            } else {
                params.put("JOB_TYPE", "kyc");
            }
            params.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));

            params.put("MAPPING_CODE", preferences.getString("MappingCode"));

            params.put("SSA_CODE", preferences.getString("SSACode"));
            params.put("SALES_CHANNEL_ID", preferences.getString("SalesChannelID"));
            params.put("SSA_NAME", preferences.getString("SSAName"));
            params.put("USER_ID", preferences.getString("UserId"));
            params.put("USER_FLAG", preferences.getString("UserFlag"));
            params.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            params.put("USER_CODE", preferences.getString("UserCode"));
            params.put("LOGIN_ID", preferences.getString("userName"));
            params.put("JOB_USER", preferences.getString("UserFlag"));

            params.put("SWAP_FLAG", preferences.getString("SWAP_FLAG"));
            params.put("SIM_ISSUED_CIRCLE", preferences.getString("SIM_ISSUED_CIRCLE"));
            params.put("SIM_ISSUED_ZONE_CODE", preferences.getString("SIM_ISSUED_ZONE_CODE"));


            String strUrl = baseUrl + "/bsnl/SIMSwapService/fetchGSMInfo";
            AuditLogger.writeLog((preferences.getString("userName")), "SimAllotment", "ValidateMobileNo", "URL : " + strUrl);
            System.out.println("strResult :" + params.toString());
            String[] taskParams = new String[]{"39", strUrl, params.toString()};
            startRequest(taskParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rotates the decoded photo by 90, 180 or 270 degrees as the EXIF tag says and leaves any
    // other value unrotated. It writes the result to photoFile as JPEG at quality 75, then passes
    // it on to showScaledPhoto. Exceptions are logged, and Errors such as running out of memory
    // are logged with a toast.
    public void rotateAndSaveImage(Bitmap rotatedBitmap, int orientation) {
        try {
            Matrix matrix = new Matrix();
            int Width = rotatedBitmap.getWidth();
            int Height = rotatedBitmap.getHeight();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    // createBitmap with the rotation matrix returns a new bitmap; for 90 and 270
                    // degrees its width and height are swapped.
                    rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, Width, Height, matrix,
                            true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, Width, Height, matrix,
                            true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, Width, Height, matrix,
                            true);

                    break;
                default:
                    break;
            }
            // photoFile must have been set by the camera tap. If getPhotoTempFile returned null,
            // this throws and is logged.
            FileOutputStream out = new FileOutputStream(photoFile.getAbsoluteFile());
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            out.close();

            showScaledPhoto(rotatedBitmap);
        } catch (Exception e) {
            AuditLogger.writeLog((preferences.getString("userName")), "", "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error error) {
            AuditLogger.writeLog((preferences.getString("userName")), "", "Exception occurred while Changing Orinentation of image", "Exception: " + error.toString());
            Log.e("ERROR", error.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
            error.printStackTrace();
        }
    }

    // Requests the camera permission at screen start, with request code 1001, when the check does
    // not report it granted.
    public void requestCameraPermission() {
        int v = this.checkSelfPermission("Manifest.permission.CAMERA");
        if (v != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 1001);
        }
    }
    // Code 19 comes from sendConnectionTypeRequest; its reply is the conversion or existing SIM
    // account lookup.
    private static final int SERVER_TASK_CSR_BILLING = 19;
    // Code 69 comes from sendKycJob, the OTP-based submission.
    private static final int SERVER_TASK_CSR_PROCESS = 69;
    // Code 91 replies carry SKIP_FLAG and POS_ADDR_ID for the address prompt.
    private static final int SERVER_TASK_CUTOFF_CHECK = 91;
    // Code 22 comes from requestReceiptNumber; the reply returns the CAF types, swap reasons,
    // sequence number and server time.
    private static final int SERVER_TASK_FETCH_CAF_TYPES = 22;
    // Code 26 comes from requestStateList.
    private static final int SERVER_TASK_FILL_STATES = 26;
    // Code 23 comes from validateMnp.
    private static final int SERVER_TASK_FILL_SUBSCRIBER_TYPES = 23;
    // Code 12 comes from fetchPlans.
    private static final int SERVER_TASK_LOAD_CONNECTION_PLANS = 12;
    // Code 9 comes from validatePin.
    private static final int SERVER_TASK_OTP_VALIDATE = 9;
    // Code 64 comes from submitPayment.
    private static final int SERVER_TASK_SEND_OTP = 64;
    // 0x27 is 39, the code fetchSimSwapInfo sends.
    private static final int SERVER_TASK_VALIDATE_CSR_CONNECTION = 0x27;
    // Swap reason dropdown for SIM replacement. The CAF types reply fills it, and a pick sets the
    // swap preferences and requests the state list.
    AutoCompleteTextView autoCompleteCity;
    // SIM type dropdown, filled from SIM_TYPES when the plans reply is not for a migration.
    AutoCompleteTextView autoCompletePlan;
    // Shows Aadhaar-based or non-Aadhaar mode. The SIM replacement lookup sets it and then
    // disables it.
    AutoCompleteTextView aadhaarModeView;
    LinearLayout aadhaarTypeLayout;
    // Reserve number dialog from showReserveDialog, dismissed once payment succeeds.
    Dialog pinDialog;
    EditText entryInput;
    EditText valueInput;
    private int selectedPosition;
    Context context;
    AutoCompleteTextView optionInput;
    String otpValue = "";
    // Full CAF types reply text, kept so that a subscriber type change can rebuild the CAF list
    // without a new request.
    String cafListJson = "";
    // Set before fetchPlans for a migration and cleared by each CAF choice. It tells the plans
    // reply to fill the migration plans.
    boolean isBusy = false;
    // Reserved CAF type from TRANS_TYPE. The CAF types reply replaces it with the list's own
    // spelling when they match ignoring case.
    String selectedCafType;
    String csrCenter;
    String subscriberType = "";
    // Reserve data, either from the RESERVE_DATA extra or built from the reserve dialog after
    // payment, sent on as RESERVE_DATA.
    JSONObject reserveData;
    // Bundle code stored as BUNDLE_PLAN: "false" for NONE, or a code set by the bundle picker.
    String bundlePlan;

    // Handles a finished request. A cancelled task only shows a toast. Otherwise the result is
    // read as a String, and the task's code picks the case. Most cases treat null, "Server
    // Problem" or an empty result as no response, then read STATUS: "0" is success, "1" shows a
    // verification failure in info style, and any other value shows an error. Exceptions that
    // escape a case are printed.
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.process_aborted, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The task has already finished, so get returns at once.
            Object result = task.get();
            String strResult = result instanceof String ? (String) result : null;
            System.out.println("strResult : " + ((KycTask) task).requestCode);
            // Dispatch uses the finished task's code, as helper is null when a previous instance
            // started the task.
            switch (((KycTask) task).requestCode) {
                // Conversion or existing SIM lookup reply.
                case SERVER_TASK_CSR_BILLING:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    }
                    JSONObject billingResponse = new JSONObject(strResult);
                    String billingStatus = billingResponse.getString("STATUS");
                    if (billingStatus.equalsIgnoreCase("0")) {
                        JSONObject accountDetails = billingResponse.getJSONObject("ACCOUNT_DETAILS");
                        // Each value is copied only when present, so a missing key keeps the value
                        // from an earlier lookup.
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
                        if (accountDetails.has("UID_NO")) {
                            // UID_NO, or empty when absent, later forwarded as SIM_SWAP_AADHAR.
                            simNumberPrefix = accountDetails.getString("UID_NO");
                        } else {
                            simNumberPrefix = "";
                        }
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

                        // A DISCOUNT_COUNT above 0 turns the discount on. With no such key the
                        // earlier value stays.
                        if (billingResponse.has("DISCOUNT_COUNT")) {
                            if (billingResponse.getInt("DISCOUNT_COUNT") > 0) {
                                discountAvailable = true;
                            } else {
                                discountAvailable = false;
                            }
                        }
                        otpValue = billingResponse.optString("OTP");
                        otpTxnId = billingResponse.optString("OTP_TXN_ID");
                        otpSentTime = billingResponse.optString("OTP_SENT_TIME");
                        try {
                            // A missing PROC_RES makes toString throw; lastValue is then left
                            // empty.
                            lastValue = billingResponse.optJSONObject("PROC_RES").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            lastValue = "";
                        }
                        // SIM replacement and conversions both show the account only if the name
                        // check passes. A conversion whose status is SIM-MISMATCH first shows the
                        // server message, and that dialog's close button then shows the account.
                        if (showFields.contains("SIM REPLACEMENT")) {
                            if (validateCustomerDetails(false, accountDetails))
                                showCustomerDetails(accountDetails);
                            return;
                        } else if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")) {
                            if (accountDetails.has("CUST_NAME")) {
                                customerFullName = accountDetails.getString("CUST_NAME");
                            }
                            if (validateCustomerDetails(false, accountDetails))
                                if (accountDetails.optString("STATUS").equalsIgnoreCase("SIM-MISMATCH") || accountDetails.optString("STATUS").equalsIgnoreCase("SIM-MISMATCHING")) {
                                    showCustomerConfirmDialog(getResources().getString(R.string.alert), billingResponse.optString("MESSAGE"), accountDetails);
                                } else {
                                    showCustomerDetails(accountDetails);
                                }
                            return;
                        }

                    } else {
                        AuditLogger.writeLog(preferences.getString("userName"), "New_Connection_Latest", "OnTask", "Result : " + strResult);
                        String msgResult = billingResponse.getString("MESSAGE");
                        if (billingStatus.equalsIgnoreCase("1")) {
                            alertHelper.showStatusDialog(getResources().getString(R.string.verification_failed),
                                    msgResult, "3");
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                    msgResult, "1");
                        }

                    }
                    // After a success, other modes take no further step.
                    return;
                // OTP submission reply.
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
                                // A failure message that mentions expiry, in any letter case, goes
                                // through showResultDialog, whose close also resets the account
                                // section so the agent can start over.
                                if (msg.toLowerCase().contains("expire")) {
                                    showResultDialog(getResources().getString(R.string.error), msg, "1");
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
                // Address prompt check reply.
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
                        isLoading = true;
                        if (status.equalsIgnoreCase("0")) {
                            if (jResLogin.has("SKIP_FLAG")) {
                                AuditLogger.writeLog("", "New Connection latest", "Inside AsyncTask", "Got SKIP Flag " + jResLogin.getString("SKIP_FLAG"));
                                preferences.putString("SKIP_FLAG", jResLogin.getString("SKIP_FLAG"));
                            }
                            preferences.putString("POS_ADDR_ID", jResLogin.optString("POS_ADDR_ID"));
                            String skipFlagStr = jResLogin.getString("SKIP_FLAG");
                            // An empty SKIP_FLAG counts as 0. A missing one throws in getString
                            // above and is printed by the inner catch.
                            int skipFlag = (!skipFlagStr.equalsIgnoreCase("")) ? Integer.parseInt(skipFlagStr) : 0;
                            String agentType = preferences.getString("AgentIdentificationType");
                            // Only SKIP_FLAG 2 prompts. Direct or unset agent types get the dialog
                            // that leads to the address update screen with no skip choice; others
                            // get a message with no buttons.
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
                // CAF types reply. It sets the server time, the retailer swap flag and, for case
                // 4, the OTP option, then rebuilds the CAF list and the swap reasons.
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
                                    if (caseCode == 4 && jResLogin.has("OTP_BASED_P2P_FLAG")) {
                                        existingSimOtpAllowed = jResLogin.optBoolean("OTP_BASED_P2P_FLAG", false);
                                        // The group is laid out vertically when three options show
                                        // and horizontally for two.
                                        connectionTypeGroup2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        if (existingSimOtpAllowed) {
                                            otpSimRadio.setVisibility(View.VISIBLE);
                                            connectionTypeGroup2.setOrientation(LinearLayout.VERTICAL);
                                        } else {
                                            otpSimRadio.setVisibility(View.GONE);
                                            connectionTypeGroup2.setOrientation(LinearLayout.HORIZONTAL);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cafListJson = jResLogin.toString();
                                if (jResLogin.has("CAF_LIST")) {
                                    JSONArray jCaflist = jResLogin.getJSONArray("CAF_LIST");
                                    Integer caflstsize = jCaflist.length();
                                    // Cleared in place because the adapter built below wraps this
                                    // same list.
                                    itemList.clear();
                                    remarksMap = new HashMap();
                                    for (int i = 0; i < caflstsize; i++) {
                                        JSONObject cafEntry = jCaflist.getJSONObject(i);
                                        String code = cafEntry.getString("DD_CODE");
                                        String value = cafEntry.getString("DD_VALUE");
                                        itemList.add(value);
                                        remarksMap.put(value, code);
                                    }
                                    // With FANCY_ENABLE set to "FALSE", both spellings of Fancy
                                    // are removed.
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
                                    // Reserved flow: shows the reserved CAF type and locks it.
                                    if (cafFlagEnabled.equalsIgnoreCase("1")) {
                                        for (String CafList : itemList) {
                                            if (CafList.equalsIgnoreCase(selectedCafType)) {
                                                selectedCafType = CafList;
                                            }
                                        }
                                        cafTypeInput.setText(selectedCafType);
                                        cafTypeInput.setEnabled(false);
                                        // Assigns showFields before comparing, so this branch
                                        // always leaves showFields equal to connectionType. The
                                        // bundle section shows only for prepaid, a type other than
                                        // SIM REPLACEMENT, and an allowed circle.
                                        if ((showFields = connectionType).equalsIgnoreCase("PREPAID") && !selectedCafType.equalsIgnoreCase("SIM REPLACEMENT") && bpAllowed) {
                                            bundleLayout.setVisibility(View.VISIBLE);
                                            bundlePlan = "";
                                        } else {
                                            bundlePlan = "";
                                            bundleLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // Prefix by case: 0 gives BE, 1 or 4 BK, 3 BD, anything else
                                    // BV. For example, sequence 1234 in case 3 becomes BD1234.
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
                                if (jResLogin.has("SWAP_REASONS")) {
                                    JSONArray jCaflist1 = jResLogin.getJSONArray("SWAP_REASONS");
                                    Integer caflstsize1 = jCaflist1.length();
                                    System.out.println("jCaflist : " + jCaflist1);
                                    swapReasonList.clear();
                                    lookupCache = new HashMap();
                                    pendingValues = new HashMap();
                                    cacheMap = new HashMap();
                                    // Each reason fills maps keyed by its label: its code, its
                                    // swap flag and, when the code holds one, its price.
                                    for (int i = 0; i < caflstsize1; i++) {
                                        JSONObject object = jCaflist1.getJSONObject(i);
                                        String code = object.getString("DD_CODE");
                                        String value = object.getString("DD_VALUE");
                                        String swapFlag = object.getString("SWAP_FLAG");
                                        swapReasonList.add(value);
                                        // A code of the form "code~price" also carries the replacement price
                                        String[] items = code.contains("~") ? code.split("~") : null;
                                        // For a code "5~250", the code becomes "5" and the price
                                        // "250". A code without "~" keeps its text and has no
                                        // price entry.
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
                                            selectedSwapReason = swapReasonList.get(position).toString();
                                            // A new reason clears the SIM issued values and the
                                            // chosen state, so they must be picked again for this
                                            // reason.
                                            preferences.putString("SIM_ISSUED_CIRCLE", "");
                                            preferences.putString("SIM_ISSUED_ZONE_CODE", "");
                                            preferences.putString("isUSIM", "");
                                            preferences.putString("SIM_ISSUED_SSA_CODE", "");
                                            autoCompleteDistrict.setText("");
                                            preferences.putString("SWAP_FLAG", (String) cacheMap.get(selectedSwapReason));
                                            // For a reason without a price, this passes on the
                                            // null the map returns.
                                            preferences.putString("SIM_REPL_PRICE", (String) pendingValues.get(selectedSwapReason));
                                            // Reason code "1" opens formLayout2 through
                                            // initViews. Any other code hides it and wires the
                                            // connection number fields instead. Every listed
                                            // reason has a code entry, so the lookup is not null.
                                            if (lookupCache.get(selectedSwapReason).equalsIgnoreCase("1")) {
                                                formLayout2.setVisibility(View.VISIBLE);
                                                initViews();
                                            } else {
                                                formLayout2.setVisibility(View.GONE);
                                                connectionNumberInput = findViewById(R.id.cnumber);
                                                connectionNumberInput.setTypeface(bodyTypeface);
                                                connectionNumberInput.setFilters(buildPatternFilterWithError("(^[6-9]{1})([0-9]{0,9})$", 10, connectionNumberInput));
                                                if ((preferences.getString("Deler_Type").equalsIgnoreCase("CSCA") || preferences.getString("Deler_Type").equalsIgnoreCase("OCSC")) && !preferences.getString("ParentCTOPUPNO").isEmpty()) {
                                                    connectionNumberInput.setText(preferences.getString("ParentCTOPUPNO"));
                                                    connectionNumberInput.setEnabled(false);
                                                }
                                                agentNameField = findViewById(R.id.agentnumber);
                                                agentNameField.setTypeface(bodyTypeface);
                                                confirmInput = findViewById(R.id.confirmcnumber);
                                                confirmInput.setTypeface(bodyTypeface);

                                            }
                                            // The state list is fetched again on every reason
                                            // pick.
                                            requestStateList();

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
                // Reserve PIN validation reply.
                case SERVER_TASK_OTP_VALIDATE:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    } else {
                        JSONObject jResLogin = new JSONObject(strResult);
                        String status = jResLogin.getString("STATUS");
                        if (status.equalsIgnoreCase("0")) {
                            String msg = null;
                            if (jResLogin.has("MESSAGE")) {
                                msg = jResLogin.getString("MESSAGE");
                                // Only this exact message, ignoring case, counts as success; any
                                // other message with STATUS "0" is shown as an error.
                                if (msg.equalsIgnoreCase("Pin Validated successfully")) {
                                    dialogLayout.setVisibility(View.VISIBLE);
                                    addressField2.setEnabled(false);
                                    landmarkField.setEnabled(false);
                                    backButton.setVisibility(View.GONE);
                                    // An empty AMOUNT keeps the earlier gsmAmount, which is still
                                    // shown and used as the price.
                                    if (jResLogin.has("AMOUNT")) {
                                        if (!jResLogin.getString("AMOUNT").equalsIgnoreCase("")) {
                                            gsmAmount = jResLogin.getString("AMOUNT");
                                        }
                                        amountView.setText(gsmAmount);
                                        price = gsmAmount;
                                    }
                                    if (jResLogin.has("MOBILE_NO")) {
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
                            // A failed validation clears the number and the PIN.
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
                // States reply. The result is parsed without the empty check, so a null or
                // non-JSON result throws into the outer catch and is printed.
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

                                // The label keys both maps, so the chosen state's code and zone
                                // are read back by its text.
                                requestParams.put(value, code);
                                responseParams.put(value, zoneStr);
                            }
                        }
                        ArrayAdapter statesAdpter = new ArrayAdapter(this.getApplicationContext(), R.layout.auto_list, stateList);
                        // Threshold 100 keeps typed text from opening suggestions; the click
                        // listener opens the list instead.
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
                // Porting number check reply: success starts the next screen.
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
                                new Intent(this, CustomerForm1_KYC.class);
                                Intent simAlmntIntnt = null;
                                // Routing follows the next button's rules: MNP, SIM replacement
                                // and conversions go to SimSelection, plain connections to
                                // SimAllotment_latest.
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
                                if (caseCode == 0) {
                                    simAlmntIntnt.putExtra("TemplateKey", "M_EKYC");
                                } else if (caseCode == 3 || caseCode == 4) {
                                    simAlmntIntnt.putExtra("TemplateKey", "M_EKYC");
                                } else {
                                    simAlmntIntnt.putExtra("TemplateKey", "M_KYC");
                                }
                                simAlmntIntnt.putExtra("From", 1);
                                simAlmntIntnt.putExtra("CASE", "" + caseCode);
                                simAlmntIntnt.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
                                simAlmntIntnt.putExtra("TYPE", connectionType);
                                simAlmntIntnt.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());
                                // Porting values are read from the porting section's fields: UPC
                                // code, donor circle, previous operator and UPC date.
                                String upcCode = this.fatherNameField.getText().toString();
                                String donor_crcl = this.autoCompleteAddress.getText().toString();
                                String prev_optr = this.autoCompletePin.getText().toString();
                                String opCode = this.operatorCodeMap.get(prev_optr);
                                String dnr_code = this.donorCodeMap.get(donor_crcl);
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
                // Reserve payment reply.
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
                                // Marks the number as coming from the reserve flow.
                                preferences.putString("CYMN_SOURCE", "1");
                                alertHelper.showToast(jResLogin1.getString("MESSAGE"));
                                Intent intent = new Intent(this, SimSelection.class);
                                // Reserve data is built from the dialog fields and the validated
                                // MOBILE_NO, and forwarded as RESERVE_DATA.
                                reserveData = new JSONObject();
                                reserveData.put("PIN_NO", landmarkField.getText().toString().trim());
                                reserveData.put("GSMNO", addressField2.getText().toString().trim());
                                reserveData.put("USER_MOB_NO", serialNo);
                                if (pinDialog != null)
                                    pinDialog.dismiss();
                                intent.putExtra("IS_RESERVED", 1);
                                intent.putExtra("RESERVE_DATA", reserveData.toString());
                                intent.putExtra("GSM_Amount", gsmAmount);
                                // A visible bundle section with no plan stops the flow here, after
                                // the reserve dialog is already dismissed.
                                if (bundleLayout.getVisibility() == View.VISIBLE) {

                                    if (bundlePlan.isEmpty()) {
                                        autoCompleteOperatorName.setError(Html.fromHtml("<font  color='black'><big> Please select bundle plan </big></font>"));
                                        return;
                                    }
                                }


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
                // Plans reply. A migration fills migPlanInput from PLANS; anything else fills the
                // SIM type list from SIM_TYPES.
                case SERVER_TASK_LOAD_CONNECTION_PLANS:
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getResources().getString(R.string.no_server_response), "1");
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
                                if (isBusy) {
                                    addressLayout.setVisibility(View.VISIBLE);
                                    List<String> plansList = new ArrayList<String>();
                                    // plansMap keeps each plan's JSON for openCustomerForm;
                                    // plancodeMap maps PLAN_CODE to plan name for preselection.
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
                                    // The account's PLAN_CODE picks the plan. Without a match an
                                    // alert shows and the field stays empty, which the details
                                    // proceed button then refuses.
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
                // SIM replacement lookup reply. It builds the rows to show and, depending on
                // isNonAadhaar, either the Aadhaar submit step or the rows directly.
                case SERVER_TASK_VALIDATE_CSR_CONNECTION: {
                    if (strResult == null || strResult.equalsIgnoreCase("Server Problem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getString(R.string.response_not_received), "1");
                        return;
                    }
                    JSONObject gsmResponse = new JSONObject(strResult);
                    String status = gsmResponse.getString("STATUS");
                    String msg = gsmResponse.getString("MESSAGE");
                    View currentFocus = getWindow().getCurrentFocus();
                    // Hides the keyboard of whichever field has focus before any dialog appears.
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
                    if (!gsmResponse.has("GSM_INFO")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error),
                                getResources().getString(R.string.gsm_details_not_found), "1");
                        return;
                    }
                    JSONObject gsmInfo = gsmResponse.getJSONObject("GSM_INFO");
                    billingData = gsmInfo.toString();
                    HashMap<String, String> csrData = new HashMap<>();
                    if (gsmInfo.has("GSM_NUMBER")) {
                        csrData.put("GSM Number", gsmInfo.getString("GSM_NUMBER"));
                    } else {
                        csrData.put("GSM Number", "");
                    }
                    // The typed GSM number replaces the server's value whenever the field exists.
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
                    preferences.putString("AMOUNT_REQ", gsmInfo.optString("AMOUNT_REQ"));
                    preferences.putString("isUSIM", gsmInfo.optString("isUSIM"));
                    preferences.putString("SIM_ISSUED_SSA_CODE", gsmInfo.optString("SSA_CODE"));
                    // A USIM forces the subscriber type to Local.
                    if (gsmInfo.optString("isUSIM").equalsIgnoreCase("true")) {
                        subscriberTypeInput.setText("Local");
                        subscriberType = "Local";
                    }
                    if (photoFile != null && photoFile.exists()) {
                        photoFile.delete();
                    }
                    // Stores the flag first. An empty flag ends here with no rows shown.
                    if ((nonAadhaarFlag = gsmInfo.optString("isNonAadhaar")).isEmpty()) {
                        return;
                    }
                    preferences.putString("isNonAadhaar", nonAadhaarFlag);
                    aadhaarTypeLayout.setVisibility(View.VISIBLE);
                    aadhaarModeView.setEnabled(false);
                    // Aadhaar-based: the rows wait for the submit button's checks.
                    if (nonAadhaarFlag.equalsIgnoreCase("false")) {
                        findViewById(R.id.aadhaar_based_section).setVisibility(View.VISIBLE);
                        aadhaarModeView.setText("Aadhaar Based");
                        setupSubmitButton(csrData, gsmInfo);
                        return;
                    }
                    if (nonAadhaarFlag.equalsIgnoreCase("true")) {
                        findViewById(R.id.aadhaar_based_section).setVisibility(View.GONE);
                        aadhaarModeView.setText("Non-Aadhaar Based");
                        try {
                            // Joins the non-empty billing address parts with commas
                            String billAddress;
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
                            if (!billAddress.isEmpty()) {
                                csrData.put("Address", billAddress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Non-Aadhaar, and any other non-empty flag value, show the rows at once.
                    showAccountDetails(csrData);
                    return;
                }
                // Unknown codes are ignored.
                default:
                    return;
            }


        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    LinearLayout otherPlanLayout;
    int currentYear;
    NetworkChecker netState;
    LinearLayout deviceLayout;
    RadioButton secondRadio;

    // Deletes the newest gallery image whose id is above the last known one
    public void deleteGalleryImage() {
        // Queries rows whose _ID is above getLastImageId's value, newest first, deletes the first
        // one by id, and writes an audit entry.
        String[] l = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE, MediaStore.Files.FileColumns._ID};
        String[] k = {Integer.toString(getLastImageId())};
        Uri p = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = managedQuery(p, l, MediaStore.Files.FileColumns._ID + ">?", k, MediaStore.Files.FileColumns._ID + " DESC");

        if (c.getCount() >= 1 && c.moveToNext()) {
            int id = c.getInt(c
                    .getColumnIndex(MediaStore.Files.FileColumns._ID));
            this.getContentResolver().delete(p,
                    MediaStore.Files.FileColumns._ID + "=?",
                    new String[]{Long.toString(id)}
            );
            AuditLogger.writeLog(preferences.getString("userName"), "", "Gallery image deleted", "Deleted Image FIR Photo from gallery");
        }
    }

    @SuppressWarnings("deprecation")
    public void showConfirmationDialog(String title, String message, final String status) {
        final Dialog dialog = new Dialog(appContext, R.style.NoTitleDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.status_header_dialog, null, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(R.color.dialog_window_background));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.LeftLayout1);
        TextView headingText = (TextView) dialog.findViewById(R.id.HeaderHeadingText);
        headingText.setText(title);
        headingText.setTypeface(boldTypeface);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.infoImage);
        imageView.setBackgroundResource(R.drawable.status_info_icon);
        shape.setColor(Color.parseColor("#3034ed"));
        layout.setBackgroundDrawable(shape);
        TextView DialogText = (TextView) dialog.findViewById(R.id.dialogMessageContent);
        DialogText.setText(message);
        DialogText.setTypeface(bodyTypeface);
        DialogText.setTextColor(appContext.getResources().getColor(R.color.active_text));
        RippleView closeButton = (RippleView) dialog.findViewById(R.id.dialogCloseButton);

        closeButton.setTypeface(bodyTypeface);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (status.equalsIgnoreCase("0")) {
                    if (findViewById(R.id.cymnLayout).getVisibility()==View.VISIBLE && cymnType.length()==0){
                        alertHelper.showToast("Please choose CYMN type");
                        return;
                    }
                    Intent previewPage = new Intent(New_Connection_Latest.this, CustomerForm1_KYC.class);
                    if (showFields.contains("MNP") || showFields.contains("SIM REPLACEMENT")) {
                        previewPage = new Intent(getApplicationContext(), SimSelection.class);
                    } else {
                        if (showFields.contains("PREPAID_TO") || showFields.contains("POSTPAID_TO")) {
                            previewPage = new Intent(getApplicationContext(), SimSelection.class);
                        } else {
                            switch (caseCode) {
                                case 0:
                                    previewPage = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                    previewPage.putExtra("EKYC_CASE", getResources().getString(R.string.case_0));
                                    previewPage.putExtra("TemplateKey", "M_EKYC");
                                    break;
                                case 3:
                                case 4:
                                    previewPage = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                    previewPage.putExtra("TemplateKey", "M_EKYC");
                                    break;
                                case 1:
                                case 2:
                                default:
                                    previewPage = new Intent(New_Connection_Latest.this, SimAllotment_latest.class);
                                    previewPage.putExtra("TemplateKey", "M_KYC");
                                    break;
                            }
                        }
                    }
                    // TemplateKey set again here overrides the one above: M_EKYC for cases 0, 3
                    // and 4, M_KYC otherwise.
                    switch (caseCode) {
                        case 0:
                        case 3:
                        case 4:
                            previewPage.putExtra("TemplateKey", "M_EKYC");
                            break;

                        case 1:
                        case 2:
                        default:
                            previewPage.putExtra("TemplateKey", "M_KYC");
                            break;
                    }
                    previewPage.putExtra("From", 1);
                    previewPage.putExtra("CASE", "" + caseCode);
                    previewPage.putExtra("ShowFields", showFields);
                    if (!address.equalsIgnoreCase("")) {
                        previewPage.putExtra("Address", address);
                    }
                    if (!billingNo.equalsIgnoreCase("")) {
                        previewPage.putExtra("SimNo", billingNo);
                    }
                    if (!customerFullName.equalsIgnoreCase("")) {
                        previewPage.putExtra("Name", customerFullName);
                    }
                    previewPage.putExtra("Receipt_No", receiptNo);
                    previewPage.putExtra("CAF_Seqence_No", cafSequenceNo);
                    previewPage.putExtra("Server_Time", serverTime);
                    previewPage.putExtra("remarks", remarksMap);
                    previewPage.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
                    previewPage.putExtra("Mobile_No", mobileInput.getText().toString());
                    previewPage.putExtra("TYPE_Code", (String) ((HashMap) connectionTypeMap.get("connection_type")).get(connectionType));
                    previewPage.putExtra("TYPE", connectionType);
                    previewPage.putExtra("TYPE_of_Subscriber", subscriberTypeInput.getText().toString().trim());

                    previewPage.putExtra("CYMN_Type", cymnType);
                    if (simNumberPrefix != null) {
                        previewPage.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
                    }
                    startActivityForResult(previewPage, 0);
                    overridePendingTransition(2130772001, 2130772002);
                }
            }
        });
        dialog.show();
    }

    // Writes the full stack trace to the audit log under the AuthenticateKYC tag.
    public void logException(Exception e) {
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        String cause = "Reason : " + errors;
        AuditLogger.writeLog(preferences.getString("userName"), ":AuthenticateKYC - ", ":Exception", cause);
    }

    // Requests plans for the given CAF type with code "12". UserFlag "6" sends MappingCode as
    // CSC_CODE; other flags send UserCode.
    public void fetchPlans(String type) {
        String[] params = new String[3];
        params[0] = "12";
        try {
            // ################## CAF TYPE Payload #####################

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("connection_type", connectionTypeCode);
            jsonRequest.put("CIRCLE_CODE", preferences.getString("CircleCode"));

            jsonRequest.put("TYPE_OF_CAF", type);
            jsonRequest.put("DB_LINK", preferences.getString("DBLink"));
            jsonRequest.put("BO_DBLink", preferences.getString("BODbLink"));
            jsonRequest.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));
            jsonRequest.put("MAPPING_CODE", preferences.getString("MappingCode"));
            jsonRequest.put("SSA_CODE", preferences.getString("SSACode"));
            jsonRequest.put("SALES_CHANNEL_ID", preferences.getString("SalesChannelID"));
            jsonRequest.put("SSA_NAME", preferences.getString("SSAName"));
            jsonRequest.put("USER_ID", preferences.getString("UserId"));
            jsonRequest.put("USER_FLAG", preferences.getString("UserFlag"));
            jsonRequest.put("ZONE_CODE", preferences.getString("CircleZoneCode"));

            jsonRequest.put("SOURCE", "M");
            if (preferences.getString("UserFlag").equalsIgnoreCase("6")) {
                jsonRequest.put("CSC_CODE", preferences.getString("MappingCode"));
            } else {
                jsonRequest.put("CSC_CODE", preferences.getString("UserCode"));
            }

            String URL = baseUrl + "/bsnl/OnboardIntegrationService/getPlans";
            params[1] = URL;
            params[2] = jsonRequest.toString();
            AuditLogger.writeLog(preferences.getString("userName"), "GetPlans", "GetPendingCAFS", "URL : " + URL);
            startRequest(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Requests the CAF types, swap reasons, sequence number and server time with code "22". It
    // runs at start, on connection type changes and for case 2, and the reply rebuilds the CAF
    // list for the current connectionTypeCode.
    public void requestReceiptNumber() {
        String[] params = new String[3];
        params[0] = "22";
        try {
            // ################## Submit Detail Payload #####################

            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("USER_ID", preferences.getString("UserId"));
            jsonRequest.put("USER_TYPE", preferences.getString("UserFlag"));
            jsonRequest.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            jsonRequest.put("USER_FLAG", preferences.getString("UserFlag"));
            jsonRequest.put("CONNECTION_TYPE", connectionTypeCode);

            jsonRequest.put("DB_LINK", preferences.getString("DBLink"));
            jsonRequest.put("BO_DBLink", preferences.getString("BODbLink"));
            jsonRequest.put("SOURCE", "M");
            if (caseCode == 0) {
                jsonRequest.put("JOB_TYPE", "EKYC");
            } else if (caseCode == 1 || caseCode == 4) {
                jsonRequest.put("JOB_TYPE", "KYC");
            } else if (caseCode == 3) {
                jsonRequest.put("JOB_TYPE", "DKYC");
            } else {
                jsonRequest.put("JOB_TYPE", "EVISA");
            }
            jsonRequest.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));
            jsonRequest.put("MAPPING_CODE", preferences.getString("MappingCode"));
            jsonRequest.put("MappingCode", preferences.getString("MappingCode"));
            jsonRequest.put("SSA_CODE", preferences.getString("SSACode"));
            jsonRequest.put("SALES_CHANNEL_ID", preferences.getString("SalesChannelID"));
            jsonRequest.put("SSA_NAME", preferences.getString("SSAName"));

            jsonRequest.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            jsonRequest.put("JOB_SOURCE", "M");
            jsonRequest.put("SS_CODE", preferences.getString("UserCode"));
            jsonRequest.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));

            jsonRequest.put("DEALER_TYPE", preferences.getString("Deler_Type"));
            try {
                jsonRequest.put("APP_VERSION", getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
                jsonRequest.put("VERSION_CODE", "" + getVersionCode());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            String URL = baseUrl + "/bsnl/OnboardIntegrationService/getReceiptSeqNumber";
            params[1] = URL;
            params[2] = jsonRequest.toString();
            AuditLogger.writeLog(preferences.getString("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + URL);
            AuditLogger.writeLog(preferences.getString("userName"), "Get Receipt NO", "GetPendingCAFS", "request : " + params[2]);
            startRequest(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Builds three filters that run in array order: a length cap, upper-casing, then a regex check
    // on the result. One typed character is tested in place within the current text. A longer
    // insertion, such as a paste, is tested on its own without the existing text. Returning ""
    // drops the insertion; null keeps it.
    public InputFilter[] buildPatternFilters(final String regex, int maxLength) {
        InputFilter[] filters = new InputFilter[3];
        // You can add multiple filters, as we did for maxLength
        filters[0] = new InputFilter.LengthFilter(maxLength);
        filters[1] = new InputFilter.AllCaps();
        // Create a regex pattern filter
        filters[2] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Single character typed: check it where it is typed in the current text
                if (source.length() <= 1) {
                    // We need to check every character of source
                    for (int i = start; i < end; i++) {
                        // We create a temp string so we can check regex match for each character
                        //   and instead check with the previous inputed character on textView + 1 character

                        String destOne = dest.toString();
                        // The candidate is the whole current text with the typed character
                        // put at the edit position (dstart to dend). The regex must accept every prefix of a valid
                        // value, because it is checked on each keystroke. For example,
                        // "[A-Z]{0,4}" accepts "", "A", "AB" and so on.
                        String tempString = destOne.substring(0, dstart) + String.valueOf(source.charAt(i)) + destOne.substring(dend);
                        // Create pattern matcher
                        Pattern p = Pattern.compile(regex);
                        // With the UPC pattern, "AB1" followed by digits is accepted up to 8
                        // characters, but a letter in the fourth place fails, because only the
                        // first three may be letters.
                        Matcher m = p.matcher(tempString);
                        // If this temp string matched with the regex then it is a valid character
                        if (!m.matches()) {
                            // Return empty string for invalid character
                            return "";
                        }
                    }
                }
                // Longer input: check it on its own
                else {
                    String destTwo = String.valueOf(source);
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(destTwo);
                    if (!m.matches()) {
                        return "";
                    }
                }
                // Return null allows the inputed character to actually be inputed.
                return null;
            }
        };
        return filters;
    }

    // Sets the default locale and this context's resources from a language code. Only the language
    // is applied, and an empty code gives the root locale.
    public void setLocale(String lang, String country) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    // Same single-character and paste rules as buildPatternFilters, without upper-casing. A
    // rejected insertion also sets a field_required error on the given field when it is not null.
    public InputFilter[] buildPatternFilterWithError(final String regex, int maxLength, final EditText field) {
        InputFilter[] filters = new InputFilter[2];
        // You can add multiple filters, as we did for maxLength
        filters[0] = new InputFilter.LengthFilter(maxLength);
        // Create a regex pattern filter
        filters[1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Single character typed: check it where it is typed in the current text
                if (source.length() <= 1) {
                    // We need to check every character of source
                    for (int i = start; i < end; i++) {
                        // We create a temp string so we can check regex match for each character
                        //   and instead check with the previous inputed character on textView + 1 character

                        String destOne = dest.toString();
                        String tempString = destOne.substring(0, dstart) + String.valueOf(source.charAt(i)) + destOne.substring(dend);
                        // Create pattern matcher
                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(tempString);
                        // If this temp string matched with the regex then it is a valid character
                        if (!m.matches()) {
                            // Return empty string for invalid character
                            try {
                                if (field != null) {
                                    field.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.field_required) + "</big></font>"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return "";
                        }
                    }
                }
                // Longer input: check it on its own
                else {
                    String destTwo = String.valueOf(source);
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(destTwo);
                    if (!m.matches()) {
                        try {
                            if (field != null) {
                                field.setError(Html.fromHtml("<font  color='black'><big>" + getString(R.string.field_required) + "</big></font>"));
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
                }
                // Return null allows the inputed character to actually be inputed.
                return null;
            }
        };
        return filters;
    }

    // Trims the number and tests it with String.matches, which must match the whole text.
    // next_button1 calls it only after requiring exactly 10 characters.
    public boolean isValidMobileNumber(String enteredMobileNumber) {
        String regex = "(^[6-9]{1})([0-9]{0,9})$*";

        String number = enteredMobileNumber.trim();
        if (number.matches(regex))
            return true;
        else
            return false;
    }

    // Single regex filter without a length cap. A typed character is tested as if appended to the
    // end, whatever the cursor position; longer insertions are tested alone.
    public InputFilter[] buildPatternFilter(final String regex) {
        InputFilter[] filters = new InputFilter[1];
        // Create a regex pattern filter
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Single character typed: check it appended to the current text
                if (source.length() <= 1) {
                    // We need to check every character of source
                    for (int i = start; i < end; i++) {
                        // We create a temp string so we can check regex match for each character
                        //   and instead check with the previous inputed character on textView + 1 character

                        String destOne = dest.toString();
                        String tempString = destOne + String.valueOf(source.charAt(i));
                        // Create pattern matcher
                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(tempString);
                        // If this temp string matched with the regex then it is a valid character
                        if (!m.matches()) {
                            // Return empty string for invalid character
                            return "";
                        }
                    }
                }
                // Longer input: check it on its own
                else {
                    String destTwo = String.valueOf(source);
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(destTwo);
                    if (!m.matches()) {
                        return "";
                    }
                }
                // Return null allows the inputed character to actually be inputed.
                return null;
            }
        };
        return filters;
    }

    // Requests the SIM issued state list with code "26". The reply fills autoCompleteDistrict and
    // the two state maps.
    public void requestStateList() {
        String[] params = new String[3];
        params[0] = "26";
        try {
            // ################## get State Detail Payload #####################

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("JOB_SOURCE", "M");
            jsonRequest.put("JOB_TYPE", "DKYC");
            jsonRequest.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            jsonRequest.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            jsonRequest.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));
            jsonRequest.put("JOB_USER", preferences.getString("UserFlag"));
            jsonRequest.put("USER_ID", preferences.getString("UserId"));
            jsonRequest.put("LOGIN_ID", preferences.getString("userName"));
            jsonRequest.put("SS_CODE", preferences.getString("UserCode"));
            jsonRequest.put("SSA_CODE", preferences.getString("SSACode"));
            jsonRequest.put("USER_AGENT_TYPE", preferences.getString("AgentUserType"));

            jsonRequest.put("AGENT_IDENT_TYPE", preferences.getString("AgentIdentificationType"));

            try {
                jsonRequest.put("APP_VERSION", getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
                jsonRequest.put("VERSION_CODE", "" + getVersionCode());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String URL = baseUrl + "/bsnl/ReVerification/getStates";
            params[1] = URL;
            params[2] = jsonRequest.toString();
            AuditLogger.writeLog(preferences.getString("userName"), "Get Receipt NO", "GetPendingCAFS", "URL : " + URL);
            AuditLogger.writeLog(preferences.getString("userName"), "Get Receipt NO", "GetPendingCAFS", "request : " + params[2]);
            startRequest(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Info-styled dialog whose close button shows the account details. Dismissing it by touching
    // outside skips that step.
    @SuppressWarnings("deprecation")
    public void showCustomerConfirmDialog(String title, String message, final JSONObject details) {
        final Dialog dialog = new Dialog(appContext, R.style.NoTitleDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.status_header_dialog, null, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(R.color.dialog_window_background));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.LeftLayout1);
        TextView headingText = (TextView) dialog.findViewById(R.id.HeaderHeadingText);
        headingText.setText(title);
        headingText.setTypeface(boldTypeface);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.infoImage);
        imageView.setBackgroundResource(R.drawable.status_info_icon);
        shape.setColor(Color.parseColor("#3034ed"));
        layout.setBackgroundDrawable(shape);
        TextView DialogText = (TextView) dialog.findViewById(R.id.dialogMessageContent);
        DialogText.setText(message);
        DialogText.setTypeface(bodyTypeface);
        DialogText.setTextColor(appContext.getResources().getColor(R.color.active_text));
        RippleView closeButton = (RippleView) dialog.findViewById(R.id.dialogCloseButton);

        closeButton.setTypeface(bodyTypeface);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                showCustomerDetails(details);
            }
        });
        dialog.show();
    }

    // Status dialog coloured by flag: "0" success, "1" error, "2" warning, anything else info.
    // Closing it returns to the CAF choice: the details sections are hidden and emptied down to
    // their heading, the CAF type is enabled again, and the bundle section is shown.
    @SuppressWarnings("deprecation")
    public void showResultDialog(String title, String message, final String flag) {
        final Dialog dialog = new Dialog(this, R.style.NoTitleDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.status_header_dialog, null, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(R.color.dialog_window_background));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.LeftLayout1);
        TextView headingText = (TextView) dialog.findViewById(R.id.HeaderHeadingText);
        headingText.setText(title);
        headingText.setTypeface(boldTypeface);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.infoImage);
        if (flag.equalsIgnoreCase("0")) {
            imageView.setBackgroundResource(R.drawable.status_success_icon);
            shape.setColor(Color.parseColor("#9dd31d"));
        } else if (flag.equalsIgnoreCase("1")) {
            imageView.setBackgroundResource(R.drawable.status_error_icon);
            shape.setColor(Color.parseColor("#e93852"));
        } else if (flag.equalsIgnoreCase("2")) {
            imageView.setBackgroundResource(R.drawable.status_warning_icon);
            shape.setColor(Color.parseColor("#ffb81e"));
        } else {
            imageView.setBackgroundResource(R.drawable.status_info_icon);
            shape.setColor(Color.parseColor("#3034ed"));
        }
        layout.setBackgroundDrawable(shape);
        TextView DialogText = (TextView) dialog.findViewById(R.id.dialogMessageContent);
        DialogText.setText(message);
        DialogText.setTypeface(bodyTypeface);
        DialogText.setTextColor(getResources().getColor(R.color.active_text));
        RippleView closeButton = (RippleView) dialog.findViewById(R.id.dialogCloseButton);

        closeButton.setTypeface(bodyTypeface);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                simReplaceLayout.setVisibility(View.GONE);
                customerDetailsLayout.setVisibility(View.GONE);
                bundleLayout.setVisibility(View.VISIBLE);
                cafTypeInput.setEnabled(true);
                findViewById(R.id.caf_type_sub_heading).setVisibility(View.VISIBLE);
                findViewById(R.id.caf_type_layout).setVisibility(View.VISIBLE);
                emailField2.setText("");
                // Keep only the heading row of the customer details
                View headingTextLayout = customerDetailsLayout.getChildAt(0);
                customerDetailsLayout.removeAllViews();
                customerDetailsLayout.addView(headingTextLayout);
            }
        });
        dialog.show();
    }

    // True when any character is not a digit; empty text gives false.
    public boolean hasNonDigit(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }
    int currentDay;
    String selectedValue = "";
    RadioButton fancyCheckBox;
    AutoCompleteTextView simTypeInput;

    // Returns false only when the donor circle maps through accountMap to this login's CircleCode
    // and the previous operator equals the fixed label it is compared with. Any missing or
    // different value gives true, which validateUpc needs in order to continue.
    public boolean isCircleBlocked() {
        String stateCode = accountMap.get(donorCircle);
        if (stateCode == null || !preferences.getString("CircleCode").equalsIgnoreCase(stateCode) || !prevOperator.equalsIgnoreCase("BSNL(B)")) {
            return true;
        }
        return false;
    }

    // True at the first digit; empty text gives false. Together with hasNonDigit it makes the
    // reserve PIN need both kinds, so "ab12" passes and "1234" fails.
    public boolean containsDigit(String s) {
        boolean containsDigit = false;

        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return containsDigit;
    }

    // Same key rules as checkCircleMatch. The expected operator code is looked up from the third
    // argument in operatorCodeMap, and the circle code from the second argument in donorCodeMap. A
    // match only writes an audit entry; a missing key or a mismatch shows a dialog.
    protected void validateMnpCircle(String code, String autoCompleteName, String autoCompleteAddress) {
        String operatorKey = code.substring(0, 1);
        String circleKey = code.substring(1, 2);

        String pin = operatorCodeMap.get(autoCompleteAddress);
        String address = donorCodeMap.get(autoCompleteName);

        if (Character.isDigit(code.charAt(0)) || Character.isLetter(code.charAt(2))) {
            operatorKey = pin;
            circleKey = code.substring(2, 3);

        }
        if (operatorKey == null || circleKey == null) {
            alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                    getResources().getString(R.string.error_msg_10), "3");
            return;
        }
        if (operatorKey.equalsIgnoreCase(pin) && circleKey.equalsIgnoreCase(address)) {
            AuditLogger.writeLog("newconnectionlatest", "p2p_mnp", "opr circle", "success");
        } else {
            alertHelper.showStatusDialog(getResources().getString(R.string.dialog_info),
                    getResources().getString(R.string.inco_msg_cir_pref) + "'" + pin + address + "'", "3");
            return;
        }
    }


    // Maps the stored language name to a code: French fr, Swahili sw, Hindi hi. Anything else
    // gives an empty code, which means the root locale.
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

    // Request 10 is the camera, and only RESULT_OK processes the photo. For the other screens this
    // one starts, RESULT_CANCELED, 1 or 4 finishes this screen too, 2 keeps it open, and other
    // codes do nothing.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        applyLanguage();

        AuditLogger.writeLog("NewConnection", "onActivityResult", "reqCode" + requestCode, "resCode" + resultCode);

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

    // Builds the screen: resets the per-flow preferences, reattaches any retained task, reads the
    // extras, then wires every section. If the form config for the case is missing, it sets result
    // 111 and finishes before the later sections and the first CAF request are set up.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_connection_latest);
        requestCameraPermission();
        appContext = this;
        activeInstance = this;
        preferences = new SettingsStore(this);
        alertHelper = new DialogHelper(this);
        // Clears values a previous flow left in preferences, so later screens start empty.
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

        presenter = new TaskProgressHandler(this, this);
        // Attaches a task handed over by onRetainNonConfigurationInstance, so a request running
        // during a configuration change still reports to this instance.
        presenter.attachTask(getLastNonConfigurationInstance());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            attempts = bundle.getInt("From");
        if (bundle != null) {
            if (bundle.containsKey("IS_RESERVED")) {
                // IS_RESERVED is read as a String; "1" turns on the reserved flow.
                cafFlagEnabled = bundle.getString("IS_RESERVED", "0");
            }
            if (bundle.containsKey("RESERVE_DATA")) {
                String reserveJson = bundle.getString("RESERVE_DATA");
                if (reserveJson != null && !reserveJson.isEmpty()) {
                    try {

                        reserveData = new JSONObject(reserveJson);
                        if (reserveData.has("TRANS_TYPE")) {
                            emailField = reserveData.getString("TRANS_TYPE");
                            selectedCafType = emailField;
                        }
                        // Only a FANCY transaction carries a price into gsmAmount.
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
        // A substring test, so a list such as "AB,CD" allows circle code "CD".
        if (bpAllowedCircles.contains(currentCircle)) {
            bpAllowed = true;
        }
        baseUrl = preferences.getString("OnboardURL");
        // BUNDLE_PLAN starts as "false", the value for NONE.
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
        // The month is one-based here, for the pickers' default text.
        defaultMonth = now.get(Calendar.MONTH) + 1;
        currentDay = now.get(Calendar.DAY_OF_MONTH);
        // Month names used when a date has a named month: index plus one gives the month number.
        fileList = Arrays.asList(getResources().getStringArray(R.array.default_as));
        firstRadio = (RadioButton) findViewById(R.id.new_sim_radio);
        existingSimRadio = (RadioButton) findViewById(R.id.existing_sim_radio);
        otpSimRadio = (RadioButton) findViewById(R.id.existing_sim_radio_otp_based);
        connectionTypeGroup2 = (RadioGroup) findViewById(R.id.sim_option_group);
        connectionTypeGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // 1 is new SIM, 2 existing SIM, 3 existing SIM with OTP.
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
        // The CASE extra must be a decimal string whenever any extras are passed, since parseInt
        // is not guarded here.
        if (b != null)
            caseCode = Integer.parseInt(b.getString("CASE"));

        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        nextButton = (RippleView) findViewById(R.id.next_button);
        // Next button for plain connections and the reserved flow. Case 4 needs the MNP answer
        // first. Then it needs a connection type, CAF type and subscriber type, a CYMN type when
        // that group shows, and a bundle plan when that section shows. A checked fancy option
        // opens the reserve dialog instead. The target follows showFields and caseCode, and the
        // reserved flow always goes to SimSelection.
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
                if (!(prepaidRadio.isChecked() || postpaidRadio.isChecked()) || cafType.length() <= 0 || type.length() <= 0) {
                    cafTypeInput.setError(Html.fromHtml("<font  color='black'><big> Please select Type of CAF </big></font>"));
                } else {
                    if (findViewById(R.id.cymn_type_group).getVisibility() == View.VISIBLE) {
                        if (cymnType.length() == 0) {
                            alertHelper.showToast("Please choose CYMN type");
                            return;
                        }
                    }
                    Intent intent = new Intent(New_Connection_Latest.this, CustomerForm1_KYC.class);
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
                    // The reserved flow replaces whatever target was chosen above with a fresh
                    // SimSelection intent, so TemplateKey is set again below.
                    if (cafFlagEnabled.equalsIgnoreCase("1")) {
                        intent = new Intent(getApplicationContext(), SimSelection.class);
                        if (reserveData != null) {
                            intent.putExtra("IS_RESERVED", cafFlagEnabled);
                            intent.putExtra("RESERVE_DATA", reserveData.toString());
                            intent.putExtra("GSM_Amount", gsmAmount);
                        }
                    }
                    if ((bundleLayout.getVisibility() == View.VISIBLE)) {
                        if (bundlePlan.isEmpty()) {
                            autoCompleteOperatorName.setError(Html.fromHtml("<font  color='black'><big> Please select bundle plan </big></font>"));
                            return;
                        }
                    }
                    preferences.putString("BUNDLE_PLAN", bundlePlan);
                    // The bundle choice is saved before the fancy check, so it is stored even when
                    // the reserve dialog opens instead.
                    if ((aadhaarLayout.getVisibility() == View.VISIBLE && fancyChecked == 1)) {
                        showReserveDialog();
                        return;
                    }
                    if (caseCode == 0) {
                        intent.putExtra("TemplateKey", "M_EKYC");

                    } else if (caseCode == 3 || caseCode == 4) {
                        intent.putExtra("TemplateKey", "M_EKYC");

                    } else {
                        intent.putExtra("TemplateKey", "M_KYC");
                    }

                    intent.putExtra("From", 1);
                    intent.putExtra("CASE", caseCode + "");
                    // TYPE_Code is the connection_type code from the form config for PREPAID or
                    // POSTPAID.
                    intent.putExtra("TYPE_Code", connectionTypeMap.get("connection_type").get(connectionType));
                    intent.putExtra("TYPE", connectionType);
                    intent.putExtra("ShowFields", showFields);
                    intent.putExtra("Receipt_No", receiptNo);
                    intent.putExtra("CAF_Seqence_No", cafSequenceNo);
                    intent.putExtra("Server_Time", serverTime);
                    intent.putExtra("remarks", remarksMap);
                    intent.putExtra("CAF_TYPE", cafTypeInput.getText().toString());
                    intent.putExtra("TYPE_of_Subscriber", type);
                    intent.putExtra("Sim_Type_Code", "");
                    intent.putExtra("Sim_Type", "");
                    intent.putExtra("DSA", "");
                    intent.putExtra("CYMN_Type", cymnType);
                    if (simNumberPrefix != null)
                        intent.putExtra("SIM_SWAP_AADHAR", simNumberPrefix);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }
            }
        });

        // CAF type dropdown. TYPE_NULL and the touch listener keep the keyboard hidden and open
        // the list. The initial empty adapter is replaced when the CAF types reply arrives.
        cafTypeInput = (AutoCompleteTextView) findViewById(R.id.auto_complete_caf_type);
        cafTypeInput.setTypeface(bodyTypeface);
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
        cafTypeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cafTypeInput.showDropDown();
                inputMethodManager.hideSoftInputFromWindow(cafTypeInput.getWindowToken(), 0);
                return false;
            }
        });
        // A CAF choice first resets every section, field and swap preference, then shows one
        // section. The three MNP types get the porting section, and the two conversions get the
        // SIM options and number entry. SIM replacement gets the lookup section, and any other
        // type just the next button. The choice also sets showFields, the CYMN type, the bundle
        // option and the fancy option.
        cafTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String type = subscriberTypeInput.getText().toString().trim().trim();
                // A subscriber type must be chosen first; otherwise the CAF choice is cleared.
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
                upcCodeInput.setText("");
                migPlanInput.setText("");
                aadhaarField.setText("");
                billNameField.setText("");
                findViewById(R.id.non_aadhaar_uploading).setVisibility(View.GONE);
                nonAadhaarFlag = "";
                preferences.putString("isNonAadhaar", nonAadhaarFlag);
                // Clearing the UPC-derived operator and circle keeps a previous choice from
                // reaching validateUpc.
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
                // MNP, MNP Dealer CAF and CDMA MNP all use the porting section, compared ignoring
                // case.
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
                        // The conversion name field shows only when the name comparison is on,
                        // labelled with P2P_BILL_NAME_LBL.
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
                        // connectionLabel keeps the conversion type for sendKycJob.
                        connectionLabel = showFields;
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
                        // Case 4 warns about retailer SIM swap when isRetailerSIMSwap is "true",
                        // but the section still opens.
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
                        // Plain connection: showFields is just PREPAID or POSTPAID.
                        showFields = connectionType;
                    }
                } else {

                    simReplacementLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    autoCompleteSector.setText("");
                    autoCompleteAddress.setText("");
                    autoCompletePin.setText("");

                    fatherNameField.setText("");
                    // The UPC date shows the placeholder, which next_button1 treats as not
                    // entered.
                    alternateField.setText("DD-MM-YYYY");
                    // For example, prepaid gives "PREPAID_MNP".
                    showFields = connectionType + "_MNP";

                }

                cymnType = "";
                // Only the CYMN type offers the CYMN group, and only when CYMN_SEARCH_ENABLE is
                // "TRUE". The first option is then preselected.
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

                // Resets the bundle to NONE, so a plan from an earlier choice is not sent.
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
                // Only the Fancy type shows the fancy option; other types clear it.
                if (emailField.equalsIgnoreCase("Fancy")) {
                    aadhaarLayout.setVisibility(View.VISIBLE);
                } else {
                    aadhaarLayout.setVisibility(View.GONE);
                    fancyCheckBox.setChecked(false);
                    fancyChecked = 0;
                }


            }
        });

        autoCompleteOperatorName = (AutoCompleteTextView) findViewById(R.id.auto_complete_bundle_plan);
        autoCompleteOperatorName.setTypeface(bodyTypeface);
        autoCompleteOperatorName.setInputType(InputType.TYPE_NULL);
        bundleOptions = new ArrayList<String>();
        bundleOptions.add("NONE");
        // Options depend on settings. Krishi needs an allowed circle, KRISHI_PLAN and case 3. BB
        // COMBO and POSHAN need case 4 and UserFlag "3".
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
                // Maps the label to the stored code. Any label not matched above gives "BB COMBO
                // 1199".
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
        prepaidRadio.setChecked(true);
        connectionTypeCode = "1";
        connectionType = "PREPAID";
        postpaidRadio.setChecked(false);
        // On a change, the bundle section follows prepaid. When online, the CAF type, sections and
        // MNP number are reset, and requestReceiptNumber fetches the list for the new type.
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

                    requestReceiptNumber();
                } else {
                    alertHelper.showToast(getResources().getString(R.string.error_msg_27));
                }
            }
        });


        TextView pre = (TextView) findViewById(R.id.preText);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this changes the checked button, the group listener above also runs and
                // requests the CAF list. This handler then requests it again, and startRequest
                // clears the earlier task first.
                prepaidRadio.setChecked(true);
                postpaidRadio.setChecked(false);
                if (NetworkChecker.isConnected()) {
                    cafTypeInput.setText("");
                    simReplacementLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    requestReceiptNumber();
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
                    requestReceiptNumber();
                } else {
                    alertHelper.showToast(getResources().getString(R.string.error_msg_27));
                }
            }
        });

        TextView text = (TextView) findViewById(R.id.detailsCityLabel);
        text.setTypeface(bodyTypeface);
        text.setText(getString(R.string.city_) + " *");
        // Swap reason dropdown. swapReasonList starts empty and the CAF types reply fills it.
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
        // The Aadhaar-type row that the SIM replacement lookup shows is the one holding this field.
        aadhaarTypeLayout = (LinearLayout) aadhaarModeView.getParent();
        aadhaarModeView.setInputType(InputType.TYPE_NULL);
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
        // Position 0 (Aadhaar Based) shows non_aadhaar_uploading and sets the flag to "false".
        // Position 1 hides it and sets "true". Both store isNonAadhaar.
        aadhaarModeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = (String) parent.getItemAtPosition(position);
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
        // SIM issued state dropdown; its list comes from the states reply.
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
        // Case 0 reads the M_EKYC form config; all other cases read M_KYC.
        FormConfigLoader.FormConfig config;
        if (caseCode == 0) {
            config = FormConfigLoader.getFormConfig("M_EKYC");
        } else {
            config = FormConfigLoader.getFormConfig("M_KYC");
        }

        // Without a config the screen returns result 111 and finishes, and the views assigned
        // below stay null.
        if (config == null || config.fields == null) {
            setResult(111);
            finish();
        } else {
            final LinkedHashMap fieldInfos = config.fields;
            FormConfigLoader.FieldInfo field = (FormConfigLoader.FieldInfo) fieldInfos.get("customer_type");

            customerTypes = new ArrayList<String>();

            String comboField = field.comboValues;
            String listField = field.comboValueFields;

            // Labels and codes are paired by position after splitting on "~", so both lists must
            // have the same count. For example, "Local~Foreign" with "1~2" maps Local to 1 and
            // Foreign to 2.
            String comboValues[] = comboField.split("~");
            String comboValues1[] = listField.split("~");

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            for (int i = 0; i < comboValues.length; i++) {
                customerTypes.add(comboValues[i]);
                map.put(comboValues[i], comboValues1[i]);
                // Case 0 drops Foreign from the list, though its code stays in the map.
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
            // Ignored in the reserved flow. A different type clears the CAF choice and rebuilds
            // the list from cafListJson with the reply handler's filters, except the
            // Foreign-specific SIM REPLACEMENT removal.
            subscriberTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String str = (String) parent.getItemAtPosition(position);
                    if (!cafFlagEnabled.equalsIgnoreCase("1")) {

                        // Picking the same type again changes nothing.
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
                                    for (int i = 0; i < k; i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String key = object.getString("DD_CODE");
                                        String value = object.getString("DD_VALUE");
                                        itemList.add(value);
                                        remarksMap.put(value, key);
                                    }
                                    if (preferences.getString("FANCY_ENABLE").equalsIgnoreCase("FALSE")) {
                                        if (itemList.contains("Fancy")) {
                                            itemList.remove("Fancy");
                                        }
                                        if (itemList.contains("FANCY")) {
                                            itemList.remove("FANCY");
                                        }
                                    }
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
            // The SIM type field lives in this hidden layout.
            findViewById(R.id.father_name_layout).setVisibility(View.GONE);
            simTypeInput = (AutoCompleteTextView) findViewById(R.id.auto_complete_father_name);
            simTypeInput.setTypeface(bodyTypeface);
            simTypeInput.setInputType(InputType.TYPE_NULL);
            FormConfigLoader.FieldInfo simField = (FormConfigLoader.FieldInfo) fieldInfos.get("sim_type");

            circleList = new ArrayList<String>();
            comboField = simField.comboValues;
            String comboField1 = simField.comboValueFields;
            comboValues = comboField.split("~");
            comboValues1 = comboField1.split("~");

            map = new LinkedHashMap<String, String>();
            for (int i = 0; i < comboValues.length; i++) {
                circleList.add(comboValues[i]);
                map.put(comboValues[i], comboValues1[i]);
            }
            // The sim_type map from the form config; a later SIM_TYPES reply replaces it.
            connectionTypeMap.put("sim_type", map);
            field = (FormConfigLoader.FieldInfo) fieldInfos.get("connection_type");
            comboField = field.comboValues;
            listField = field.comboValueFields;
            comboValues = comboField.split("~");
            comboValues1 = listField.split("~");

            map = new LinkedHashMap<String, String>();
            for (int i = 0; i < comboValues.length; i++) {
                list.add(comboValues[i]);
                map.put(comboValues[i], comboValues1[i]);
            }
            // The TYPE_Code extras look up this map.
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
            // The first subscriber type is the default; OUT_STATION_ENABLE "FALSE" also locks it.
            if (customerTypes != null && customerTypes.size() > 0)
                subscriberTypeInput.setText(customerTypes.get(0));
            String str = preferences.getString("OUT_STATION_ENABLE");
            if (!str.equalsIgnoreCase("")) {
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
            // SIM replacement lookup button. Case 4 needs the MNP answer. Then it needs a reason,
            // a SIM issued state, whose code and zone are stored, and a 10-character number.
            // Reason code "1" also needs the loss date, the request date when chosen, the FIR
            // number, the station place and address, and the photo. When online, fetchSimSwapInfo
            // sends the request.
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
                        // The state's code and zone are stored now, so fetchSimSwapInfo can send
                        // them.
                        preferences.putString("SIM_ISSUED_CIRCLE", requestParams.get(autoCompleteDistrict.getText().toString()));
                        preferences.putString("SIM_ISSUED_ZONE_CODE", responseParams.get(autoCompleteDistrict.getText().toString()));

                        if (size == 10) {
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
            // SIM replacement proceed. It requires consent when a photo shows and a CYMN type when
            // its group shows, then starts SimSelection with the lookup data. Reason code "1" adds
            // the FIR values and photo. Users other than UserFlag "3" must also give a 10-digit
            // top-up number and an MPIN.
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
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
                        Intent intent = new Intent(New_Connection_Latest.this, CustomerForm1_KYC.class);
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
                            // The FIR bitmap travels as a Parcelable extra; showScaledPhoto keeps
                            // it within 300 by 150 pixels.
                            intent.putExtra("FIR_image", images);
                            intent.putExtra("INF_BSNL", defaultSelection);
                            // The file is no longer needed once the bitmap is in the extras.
                            if (photoFile != null && photoFile.exists())
                                photoFile.delete();

                        }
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

            // Case 2 is fixed to prepaid with the CAF Entry Mobile type and fetches the CAF data
            // at once.
            if (caseCode == 2) {
                prepaidRadio.setChecked(true);
                postpaidRadio.setEnabled(false);
                cafTypeInput.setText("CAF Entry Mobile");
                cafTypeInput.setEnabled(false);

                showFields = "PREPAID";
                if (NetworkChecker.isConnected()) {
                    requestReceiptNumber();
                } else {
                    alertHelper.showToast(getResources().getString(R.string.error_msg_27));
                }
            }
            // Fonts loaded from the app's assets; the dialogs and rows built later use these two
            // faces.
            boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
            bodyTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
            setupHeaderText(this);
            mobileInput = (EditText) findViewById(R.id.mobile_number_edittext);

            RippleView proceed = (RippleView) findViewById(R.id.proceed_button_prepaid);
            // Proceed button for the prepaid/postpaid conversion. Checks run in this order: MNP
            // answer for case 4, bundle plan, 10-character number, network, SIM option chosen, and
            // a bill name of at least 2 characters when the name comparison (and so its field) is
            // on. Then sendConnectionTypeRequest is called.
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
                                if (caseCode == 4 && existingSimOtpAllowed) {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.dialog_alert),
                                            "Please select New SIM/Existing SIM or Existing SIM OTP based", "3");
                                } else {
                                    alertHelper.showStatusDialog(getResources().getString(R.string.dialog_alert),
                                            "Please select New SIM or Existing SIM", "3");

                                }
                                return;
                            }


                            // The name must have at least two characters only when the comparison
                            // is on; otherwise the field is hidden and ignored.
                            if (preferences.getString("IS_P2P_NAME_COMP_ALLOW").equalsIgnoreCase("true") && bill.length() < 2) {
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
                    finish();
                    overridePendingTransition(R.anim.enter_from_left,
                            R.anim.exit_to_right);
                }
            });

            // Header Setup
            RippleView textView = (RippleView) findViewById(R.id.heading);
            textView.setText(getString(R.string.connection_details));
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
            // Dropdown lists from the form config. Its "circles" string holds "left-right" entries
            // separated by "#".
            operatorMap = FormConfigLoader.getDropdownList();
            try {

                circleNameMap = new LinkedHashMap<String, String>();
                String circles = (String) operatorMap.get("circles");
                String plans[] = circles.split("#");
                // Only entries that split into exactly two parts are kept. For "c1-NameA", the
                // list shows NameA and the map gives c1.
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
                // The position indexes circleNames, the list behind this adapter, to find the
                // label and then its code.
                autoCompleteName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
            try
            {
                // The porting section's donor circle and previous operator are picked from lists
                // or filled from the UPC code, never typed.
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
                // UPC code field of the porting section: up to 8 characters, upper-cased, the
                // first three letters or digits and the rest digits.
                fatherNameField = (EditText) findViewById(R.id.father_name_edittext);
                fatherNameField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                fatherNameField.setFilters(buildPatternFilters("(^[a-zA-Z0-9]{1})([a-zA-Z0-9]{0,1})([a-zA-Z0-9]{0,1})([0-9]{0,5})$", 8));

                // Leaving the field with other than 8 characters shows a toast but keeps the text.
                fatherNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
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
                        if (upc != null && !upc.isEmpty() && upc.length() == 8) {

                            // A digit first or a letter third marks the three-character form: the
                            // previous operator is a stored fixed value and the circle comes from
                            // the third character. Otherwise the first character gives the
                            // operator and the second the circle; for "AB123456" that is "A" and
                            // "B". Unknown keys clear and unlock the field for a manual choice.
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
                // Number to port: 10 digits, starting 6 to 9.
                mobileNumberField = (EditText) findViewById(R.id.mobile_no_edittext);
                mobileNumberField.setFilters(buildPatternFilterWithError("(^[6-9]{1})([0-9]{0,9})$", 10, mobileNumberField));
                mobileNumberField.setTypeface(bodyTypeface);

                // UPC date, picked through showDatePicker and checked by isWithinValidity.
                alternateField = (EditText) findViewById(R.id.edittext3);
                alternateField.setFocusableInTouchMode(true);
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
                String codes = (String) circleMap.get("donar_circle_id");
                String codeEntries[] = codes.split("#");
                // Stored both ways, so lookups work by name or by code: for "NameA-K", both NameA
                // to K and K to NameA go in. The list shows the left halves.
                for (String p : codeEntries) {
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
                codes = (String) circleMap.get("donar_optr_id");
                codeEntries = codes.split("#");
                // Same two-way fill for operators; the previous-operator list shows the left
                // halves.
                for (String p : codeEntries) {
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
                // Porting next button. Checks run in order: case 4 MNP answer, bundle plan, a
                // 10-character number accepted by isValidMobileNumber, UPC code present and 8
                // long, UPC date chosen, donor circle and operator chosen, and isPortingInvalid
                // true. Then checkCircleMatch runs, and it calls validateMnp.
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mobileNo = mobileNumberField.getText().toString();
                        String portingCode = fatherNameField.getText().toString();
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
                        else if (!isValidMobileNumber(mobileNo)) {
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
                                            // When isPortingInvalid returns false, meaning the
                                            // circle matches and the operator is the fixed label,
                                            // the flow stops with error_msg_81, its AAA replaced
                                            // by the operator name.
                                            if (isPortingInvalid()) {
                                                checkCircleMatch( portingCode, autoCompleteName, autoCompleteAddress);
                                            } else {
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
                // accountMap maps right halves to left halves of the dropdown list's
                // "donar_circle_id". isCircleBlocked and isPortingInvalid compare its values with
                // CircleCode.
                accountMap = new LinkedHashMap<String, String>();
                codes = (String) operatorMap.get("donar_circle_id");
                codeEntries = codes.split("#");
                for (String p : codeEntries) {
                    String[] arr = p.split("-");
                    if (arr.length == 2) {
                        accountMap.put(arr[1], arr[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // CYMN type radios; the checked button's text becomes cymnType.
            connectionTypeGroup = (RadioGroup) findViewById(R.id.cymn_type_group);
            connectionTypeGroup.setVisibility(View.GONE);
            connectionTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            // The bundle section shows at start and then follows the connection and CAF type.
            bundleLayout.setVisibility(View.VISIBLE);
            aadhaarLayout = (LinearLayout) findViewById(R.id.check_box_layout);
            aadhaarLayout.setVisibility(View.GONE);
            fancyCheckBox = (RadioButton) findViewById(R.id.aadhaar_checkbox);
            // A RadioButton cannot be unchecked by tapping, so this tap handler toggles
            // fancyChecked and the checked state by hand.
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

            // UPC code of a conversion that is also a port, with the same 8-character rule as the
            // porting UPC.
            upcCodeInput = (EditText) findViewById(R.id.auto_complete_upc_code);
            upcCodeInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            upcCodeInput.setFilters(buildPatternFilters("(^[a-zA-Z0-9]{1})([a-zA-Z0-9]{0,1})([a-zA-Z0-9]{0,1})([0-9]{0,5})$", 8));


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
                    // Sets only prevOperator and donorCircle, using the same two forms as the
                    // porting UPC field.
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

            // Fetches the CAF types for the default prepaid type at start.
            if (NetworkChecker.isConnected()) {
                requestReceiptNumber();
            } else {
                alertHelper.showToast(getResources().getString(R.string.error_msg_27));
            }

            View face_auth_layout=(LinearLayout)findViewById(R.id.face_auth_layout);
            face_auth_layout.setVisibility(View.GONE);
            // Cases 0 and 4 show the face authentication question, reset PWD_CHECK and hide the
            // OTP-based SIM option.
            if (caseCode == 0 || caseCode == 4){
                face_auth_layout.setVisibility(View.VISIBLE);
                preferences.putString("PWD_CHECK","false");
                findViewById(R.id.existing_sim_radio_otp_based).setVisibility(View.GONE);
            }
            RadioGroup radioGroup2 =(RadioGroup) findViewById(R.id.radioGender);
            if (caseCode == 0) {
                RadioButton samePareNo = (RadioButton) findViewById(R.id.button2);
                RadioButton diffPareNo = (RadioButton) findViewById(R.id.button1);
                samePareNo.setEnabled(false);
                diffPareNo.setEnabled(false);
                radioGroup2.setEnabled(false);
            }
            // button2 answers YES, sets PWD_CHECK to "true" and shows an info message; any other
            // choice answers NO. In case 0 the buttons are disabled.
            radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            // IS_BLIND defaults to "false"; radioB3 sets it to "true".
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
    private int selectedYear;
    EditText confirmField;
    String statusCode = "", statusMessage = "", transactionId = "";
    String price;

    // Builds the DatePickerDialog that reports to dateSetListener, starting at today and capped at
    // today. For id 1 the minimum is the date in dateInput, parsed as day/month/year; text that
    // does not parse leaves no minimum. Closing the dialog enables both date fields again.
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this.dateSetListener, year, month, day);


        if (id == 1) {


            String strdate = dateInput.getText().toString().trim().replace("-", "/");

            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            try {
                //Parsing the entered date
                long strDate = formatter.parse(strdate).getTime();

                //Setting Minimum date to the calender
                datePickerDialog.getDatePicker().setMinDate(strDate);

            } catch (Exception e) {
                System.out.println(e);
            }
        }

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dateInput.setEnabled(true);
                dateField.setEnabled(true);
            }
        });

        return datePickerDialog;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the base URL, header and locale on each resume, so values saved while another
        // screen was open take effect.
        baseUrl = preferences.getString("OnboardURL");
        setupHeaderText(this);
        applyLanguage();
    }


    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the next instance; onCreate attaches it again.
        return presenter.releaseTask();
    }


    // Pays for a reserved fancy number with code "64", handled as SERVER_TASK_SEND_OTP, whose
    // success starts SimSelection with the reserve data. The body carries the top-up number, MPIN,
    // reserve number, PIN and price, plus the stored UNIPACK_RES JSON when present.
    public void submitPayment(String cMobile, String cMpin) {
        try {
            JSONObject payload = new JSONObject();

            payload.put("LOGIN_ID", preferences.getString("userName1"));
            payload.put("JOB_USER", preferences.getString("UserFlag"));
            payload.put("USER_ID", preferences.getString("UserId"));
            payload.put("SSA_CODE", preferences.getString("SSACode"));
            payload.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            payload.put("SOURCE", "M");
            payload.put("SS_CODE", preferences.getString("UserCode"));
            String cRes = preferences.getString("UNIPACK_RES");
            // UNIPACK_DATA is a JSON object when the preference has text, and an empty string
            // otherwise.
            if (!cRes.equalsIgnoreCase("")) {
                payload.put("UNIPACK_DATA", new JSONObject(cRes));
            } else {
                payload.put("UNIPACK_DATA", "");
            }
            payload.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            payload.put("USER_FLAG", preferences.getString("UserFlag"));
            payload.put("CTOPUP", cMobile);
            payload.put("MPIN", cMpin);
            payload.put("PIN", landmarkField.getText().toString());
            payload.put("GSMNO", addressField2.getText().toString().trim());
            payload.put("PRICE", price);
            payload.put("TXN_ID", "");
            payload.put("TXN_TYPE", "Fancy");
            payload.put("CYMN_SOURCE", "1");
            payload.put("IS_EXTERNAL", "true");
            payload.put("state", preferences.getString("CircleCode"));
            payload.put("DB_LINK", preferences.getString("DBLink"));
            payload.put("BO_DBLink", preferences.getString("BODbLink"));
            payload.put("zone", preferences.getString("CircleZoneCode"));
            payload.put("SSA_NAME", preferences.getString("SSAName"));
            payload.put("USER_FLAG", preferences.getString("UserFlag"));
            payload.put("SS_CODE", preferences.getString("UserCode"));
            payload.put("AGENT_TYPE", preferences.getString("AgentUserType"));

            AuditLogger.writeLog(preferences.getString("userName"), "ReservedNumber", "payAmount", "URL : " + baseUrl + "/bsnl/CYMNService/payAmount");

            startRequest(new String[]{"64", baseUrl + "/bsnl/CYMNService/payAmount", payload.toString()});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Non-cancellable alert for the SKIP_FLAG prompt. OK opens POS_Addr_Update and finishes this
    // screen, and Skip just closes. fromScreen 2 hides Skip, so OK is the only way out.
    public void showAlertWithNavigation(final String message, int fromScreen) {
        final Dialog toDialog = new Dialog(this);
        toDialog.setCancelable(false);
        toDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.alert_dialog, null);


        toDialog.setCanceledOnTouchOutside(false);
        toDialog.setContentView(convertView);
        toDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.dialog_window_background));

        TextView header = (TextView) toDialog.findViewById(R.id.alertTitle);
        header.setText("Alert");
        header.setTypeface(this.boldTypeface);
        ImageView warningImage = (ImageView) toDialog.findViewById(R.id.warningImage);
        warningImage.setVisibility(View.INVISIBLE);

        TextView alertMessage = (TextView) toDialog.findViewById(R.id.alertMessage);
        alertMessage.setText(message);
        alertMessage.setTypeface(this.bodyTypeface);

        final RippleView yesButton = (RippleView) toDialog.findViewById(R.id.messageOk);
        yesButton.setTypeface(this.bodyTypeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDialog.dismiss();


                startActivity(new Intent(New_Connection_Latest.this, POS_Addr_Update.class));
                finish();

            }
        });
        RippleView skipButton = (RippleView) toDialog.findViewById(R.id.messageCancel);
        skipButton.setTypeface(this.bodyTypeface);
        skipButton.setText("Skip");
        if (fromScreen == 2) {
            skipButton.setVisibility(View.GONE);
        }

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDialog.dismiss();

            }
        });


        toDialog.show();
    }

    // Non-cancellable alert with both buttons hidden. Outside touches are off as well, so nothing
    // in the dialog closes it.
    public void showAlertDialog(final String message, int fromScreen) {
        final Dialog toDialog = new Dialog(this);
        toDialog.setCancelable(false);
        toDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.alert_dialog, null);

        toDialog.setCanceledOnTouchOutside(false);
        toDialog.setContentView(convertView);
        toDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.dialog_window_background));

        TextView header = toDialog.findViewById(R.id.alertTitle);
        header.setText("Alert");
        header.setTypeface(this.boldTypeface);
        ImageView warningImage = toDialog.findViewById(R.id.warningImage);
        warningImage.setVisibility(View.INVISIBLE);

        TextView alertMessage = toDialog.findViewById(R.id.alertMessage);
        alertMessage.setText(message);
        alertMessage.setTypeface(this.bodyTypeface);

        final RippleView yesButton = (RippleView) toDialog.findViewById(R.id.messageOk);
        yesButton.setTypeface(this.bodyTypeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDialog.dismiss();
            }
        });
        RippleView skipButton = (RippleView) toDialog.findViewById(R.id.messageCancel);
        skipButton.setTypeface(this.bodyTypeface);
        skipButton.setText("Skip");
        skipButton.setVisibility(View.GONE);
        yesButton.setVisibility(View.GONE);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDialog.dismiss();

            }
        });

        toDialog.show();
    }

    // Checks a one-based "d-m-y" date against a window that starts at a reference day. The
    // reference is serverDate when it contains a space, parsed as dd-MM-yyyy from its start;
    // otherwise it is the current time. The window ends at the reference day plus
    // MNP_VALIDITY_DAYS plus one, with 5 stored as the default. With 5 days and reference day R,
    // R+1 to R+5 pass, and R itself passes only with a server date.
    public boolean isWithinValidity(String enteredDate, String serverDate) {
        try {
            int day1 = 0;
            int month1 = 0;
            int year1 = 0;
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            if (enteredDate.contains("-")) {
                String[] separated1 = enteredDate.split("-");
                day1 = Integer.parseInt(separated1[0]);
                month1 = Integer.parseInt(separated1[1]) - 1;
                year1 = Integer.parseInt(separated1[2]);
            }


            // GregorianCalendar takes a zero-based month, hence the minus one above.
            GregorianCalendar gc1 = new GregorianCalendar(year1, month1, day1);
            Calendar cal = Calendar.getInstance();

            if (serverDate.equalsIgnoreCase("") || !serverDate.contains(" ")) {
                serverDate = formatter.format(cal.getTime());
            } else {
                cal.setTime(formatter.parse(serverDate));
            }

            Calendar beforeDate = Calendar.getInstance();
            beforeDate.setTime(formatter.parse(serverDate));
            // An empty setting is stored as "5" before use, so parseInt below always gets a value
            // from this method on.
            if (preferences.getString("MNP_VALIDITY_DAYS").isEmpty()) {
                preferences.putString("MNP_VALIDITY_DAYS", "5");
            }
            beforeDate.add(Calendar.DATE, Integer.parseInt(preferences.getString("MNP_VALIDITY_DAYS")) + 1);

            // Valid from the reference date up to the configured number of validity days
            if (gc1.after(cal) && gc1.before(beforeDate) || gc1.equals(cal)) {
                if (gc1.before(beforeDate)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    // Scales the saved photo to fit 300 by 150, keeping its aspect by using the smaller factor,
    // and shows it. A 1000 by 750 image gives factors 0.2 and 0.3, so it becomes 200 by 150.
    // Smaller images are enlarged the same way: 100 by 50 becomes 300 by 150. The source bitmap is
    // recycled once the copy exists.
    public void showScaledPhoto(Bitmap bitmap){
        try {
            float scaleFactorY = (float) 150 / bitmap.getHeight();
            float scaleFactorX = (float) 300 / bitmap.getWidth();

            float scaleFactor = (scaleFactorY <= scaleFactorX) ? scaleFactorY
                    : scaleFactorX;
            firImage = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * scaleFactor),
                    (int) (bitmap.getHeight() * scaleFactor), false);



            bitmap.recycle();
            photoView.setAdjustViewBounds(true);
            photoView.setBackgroundDrawable(null);

            photoView.setImageBitmap(firImage);

            photoView.setMaxHeight(150);
            photoView.setMaxWidth(300);
            photoView.refreshDrawableState();
            photoView.refreshDrawableState();


        } catch (Exception e) {

            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error ex) {
            Log.e("ERROR", ex.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }


    // Checks a one-based "d-m-y" date by mode, against the same reference day as isWithinValidity.
    // Mode 0 needs the date after the reference and after the reference plus 15 days. Mode 1 needs
    // it on or before the reference. Mode 2 needs it on or after the date in dateInput and on or
    // before the reference. Input that does not parse returns false.
    public boolean validateDate(String enteredDate, String serverDate, int dateOption) {

        try {

            int day = 0;
            int month = 0;
            int year = 0;
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            if (enteredDate.contains("-")) {
                String[] separated = enteredDate.split("-");
                day = Integer.parseInt(separated[0]);
                month = Integer.parseInt(separated[1]) - 1;
                year = Integer.parseInt(separated[2]);
            }


            GregorianCalendar gc = new GregorianCalendar(year, month, day);
            Calendar cal = Calendar.getInstance();

            if (serverDate.equalsIgnoreCase("") || !serverDate.contains(" ")) {
                serverDate = formatter.format(cal.getTime());
            } else {
                cal.setTime(formatter.parse(serverDate));
            }

            if (dateOption == 0) {
                Calendar beforeDate = Calendar.getInstance();
                beforeDate.setTime(formatter.parse(serverDate));
                beforeDate.add(Calendar.DATE, 15);

                if (gc.after(cal) && gc.after(beforeDate)) {
                    return true;
                }

            } else if (dateOption == 1) {
                if (gc.before(cal) || gc.equals(cal)) {
                    return true;
                }
            } else if (dateOption == 2) {
                // Mode 2 bounds the request date by the loss date; text that is not a dd-MM-yyyy
                // date throws and the method returns false.
                String deathOfDate = dateInput.getText().toString().trim();
                if (deathOfDate != null && !deathOfDate.equalsIgnoreCase("")) {
                    Calendar beforeDate = Calendar.getInstance();

                    if (!deathOfDate.equalsIgnoreCase("")) {
                        beforeDate.setTime(formatter.parse(deathOfDate));
                    } else {
                        formatter.format(beforeDate.getTime());
                    }


                    if (gc.before(cal) || gc.equals(cal)) {
                        if (gc.after(beforeDate) || gc.equals(beforeDate)) {
                            return true;
                        } else {
                            return false;
                        }

                    } else {
                        return false;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;

    }


    // Clears the presenter's previous task before running the new one, so one request is tracked
    // at a time and its reply reaches onTaskComplete.
    public void startRequest(String[] userInputData) {
        presenter.clearTask();
        helper = new KycTask(getResources(), userInputData);
        presenter.runTask(helper);
    }

    // Non-cancellable success dialog. OK sets RESULT_OK and finishes, and the calling screen
    // receives that result.
    public void showSuccessDialog(String header, String message) {
        final Dialog confirmDialog = new Dialog(this, R.style.NoTitleDialogTheme);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.preview_view, null);
        confirmDialog.setContentView(convertView);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(R.color.dialog_window_background));

        confirmDialog.setCancelable(false);
        TextView headerView = (TextView) confirmDialog.findViewById(R.id.alertTitle);
        headerView.setText(header);
        headerView.setTypeface(this.bodyTypeface);
        ImageView warningImage = (ImageView) confirmDialog.findViewById(R.id.warningImage);
        warningImage.setBackgroundResource(R.drawable.ic_success);
        TextView alertMessage = (TextView) confirmDialog.findViewById(R.id.alertMessage);
        alertMessage.setText(message);

        alertMessage.setTypeface(this.bodyTypeface);

        alertMessage.setTextColor(getResources().getColor(R.color.green));
        RippleView okButton = (RippleView) confirmDialog.findViewById(R.id.messageOk);
        okButton.setTypeface(this.bodyTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_up,
                        R.anim.slide_down);
            }
        });

        confirmDialog.show();


    }


    // Opens the reserve number dialog, replacing any earlier one. Validate needs a 10-digit
    // reserve number and a PIN of at least 4 characters with both letters and digits, then calls
    // validatePin. Confirm needs a 10-character top-up number, an MPIN and a connection, then
    // calls submitPayment.
    public void showReserveDialog() {

        if (pinDialog != null) {
            pinDialog.dismiss();
        }


        pinDialog = new Dialog(New_Connection_Latest.this);

        pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pinDialog.setContentView(R.layout.reserve_dialog);
        pinDialog.setCancelable(false);
        dialogLayout = (LinearLayout) pinDialog.findViewById(R.id.reserve_dialog);
        // These replace the class fields on every call, so the PIN and payment replies always read
        // the current dialog's views.
        addressField2 = pinDialog.findViewById(R.id.addressField2);
        addressField2.setInputType(InputType.TYPE_CLASS_NUMBER);

        landmarkField = pinDialog.findViewById(R.id.landmarkField);
        addressField2.setFilters(this.buildPatternFilterWithError("(^[6-9]{1})([0-9]{0,9})$", 10, this.addressField2));
        amountView = pinDialog.findViewById(R.id.amountView);
        alternateNumberField = pinDialog.findViewById(R.id.alternateNumberField);
        preferences.getString("UserFlag");
        preferences.getString("AgentUserType");
        // The top-up number is prefilled and locked when getActivationMobile gives one.
        String fixMob = getActivationMobile();
        if (!fixMob.equalsIgnoreCase("")) {
            alternateNumberField.setText(fixMob);
            alternateNumberField.setEnabled(false);
        } else {
            alternateNumberField.setEnabled(true);
        }
        confirmField = pinDialog.findViewById(R.id.confirmField);
        ImageView alertSkip = pinDialog.findViewById(R.id.skipButton);

        alertSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinDialog.dismiss();
            }
        });

        backButton = (RippleView) pinDialog.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reserve = addressField2.getText().toString();
                String land = landmarkField.getText().toString();

                if (reserve.length() == 10) {
                    if (land.length() >= 4) {

                        if (containsDigit(land) && hasNonDigit(land)) {

                            validatePin(reserve, land);

                        } else {
                            alertHelper.showInfoDialog(getString(R.string.input_error_alert_title), "PIN should contain both alphabets and numbers");
                        }
                    } else {
                        landmarkField.setError(Html.fromHtml("<font  color='black'><big> PIN must be at least 4 digits long </big></font>"));
                    }
                } else {
                    addressField2.setError(Html.fromHtml("<font  color='black'><big> Reserve number must be 10 digits long </big></font>"));
                }
            }
        });

        RippleView confirmButton = (RippleView) pinDialog.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String mobile = alternateNumberField.getText().toString();
                    String mPin = confirmField.getText().toString();

                    if (mobile.trim().length() == 10) {
                        if (mPin.trim().length() >= 1) {
                            if (NetworkChecker.isConnected()) {
                                submitPayment(mobile, mPin);
                            } else {
                                alertHelper.showToast(getResources().getString(R.string.noInternet));
                            }
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.app_name),
                                    getResources().getString(R.string.pinNumEnter), "3");
                        }
                    } else {
                        alertHelper.showStatusDialog(getResources().getString(R.string.app_name),
                                getResources().getString(R.string.alternateNumberError), "3");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logException(e);
                }
            }
        });
        // Keeps the keyboard hidden when the dialog opens.
        pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        pinDialog.show();

    }
    EditText mobileNoEditText;

    LinearLayout townLayout;
    AutoCompleteTextView circleAutoComplete;

    // Date picker for the UPC date. The start date is the field's text, or today for the
    // placeholder; parsing accepts "d-m-y", or "d/m/y" with a numeric or named month. Done accepts
    // only a date inside isWithinValidity's window and writes it zero-padded; otherwise a toast
    // shows the validity days.
    void showDatePicker() {
        try {
            Dialog dialog = new Dialog(New_Connection_Latest.this, R.style.ThemeDialogCustom);
            dialog.setCancelable(true);
            // It must be requested before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View viewDialog = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.date_picker, null, false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(viewDialog);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            String value = alternateField.getText().toString().trim();
            // No date entered yet: start from the default date
            if (value.equalsIgnoreCase("DD-MM-YYYY") || value.equalsIgnoreCase("01-01-1900")) {
                // Built one-based and unpadded: day 7 of month 3 gives "7-3-" followed by the
                // year.
                value = Integer.toString(currentDay) + "-" + Integer.toString(defaultMonth) + "-" + Integer.toString(currentYear);
            }

            int year = 0;
            int month = 0;
            int date = 0;
            if (value.contains("-")) {
                String[] val = value.split("-");
                if (isNumeric(val[0]) && isNumeric(val[1]) && isNumeric(val[2])) {
                    date = Integer.parseInt(val[0]);
                    month = Integer.parseInt(val[1]);
                    year = Integer.parseInt(val[2]);
                }
            } else if (value.contains("/")) {
                String[] val = value.split("/");
                if (val[0] != null) {
                    if (isNumeric(val[0]) && isNumeric(val[1]) && isNumeric(val[2])) {
                        date = Integer.parseInt(val[0]);
                        // Month may be given by name
                        if (val[1].length() > 2) {
                            // A named month not found in fileList gives 0 here, which becomes -1
                            // after the subtraction below.
                            month = fileList.indexOf(val[1]) + 1;
                        } else {
                            month = Integer.parseInt(val[1]);
                        }
                        year = Integer.parseInt(val[2]);
                    }
                }
            }

            // The picker takes a zero-based month, so one is subtracted here. Text that does not
            // parse leaves day, month and year at 0, which makes selectedMonth -1 before setDate.
            selectedMonth = month - 1;
            selectedDay = date;
            selectedYear = year;
            MyDatePicker dp = (MyDatePicker) dialog.findViewById(R.id.dp);
            // It keeps the picker's child views from taking focus.
            dp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            try {
                dp.setStartYear(1900);
                dp.setEndYear(2500);
                // Arguments are year, zero-based month, day. If this throws, logException runs
                // and the dialog still opens with the picker's own date.
                dp.setDate(selectedYear, selectedMonth, selectedDay);
            } catch (Exception e) {
                logException(e);
            }
            dp.setDateChangedListener(new MyDatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(Calendar calendar) {
                    try {
                        Log.e("", calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.YEAR));
                        // MONTH is zero-based.
                        selectedMonth = calendar.get(Calendar.MONTH);
                        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                        selectedYear = calendar.get(Calendar.YEAR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((RippleView) dialog.findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Calendar today = Calendar.getInstance();
                        int day = selectedDay;
                        int month = selectedMonth;
                        int year = selectedYear;
                        today.get(Calendar.DAY_OF_MONTH);
                        today.get(Calendar.MONTH);
                        today.get(Calendar.YEAR);
                        GregorianCalendar calendar = new GregorianCalendar(selectedYear, month, day);
                        Calendar c = Calendar.getInstance();
                        // isWithinValidity reads the month one-based, as the field shows it, and
                        // unpadded. For example, day 7 of the third month gives "7-3-" followed by the year.
                        String serverTimeString = selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear;

                        if (isWithinValidity(serverTimeString, serverTime)) {
                            alternateField.setError(null);
                            // The picker's month is zero-based
                            selectedMonth += 1;
                            // Day and month are zero-padded to two digits. For example,
                            // selectedDay 7 and selectedMonth 2 (3 after the increment) give
                            // "07-03-" followed by the year.
                            alternateField.setText((selectedDay < 10 ? "0" + selectedDay : selectedDay) + "-" + (selectedMonth < 10 ? "0" + selectedMonth : selectedMonth) + "-" + selectedYear);
                        } else {
                            String message = getResources().getString(R.string.new_date_selection);

                            // The message's "15" is replaced with the configured number of
                            // validity days.
                            message = message.replace("15", preferences.getString("MNP_VALIDITY_DAYS"));
                            Toast.makeText(getApplicationContext(), message,
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any failure is dropped, and the dialog still closes.
                        e.getMessage();
                    }
                    dialog.dismiss();
                }
            });
            ((RippleView) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Date picker for the loss date (fieldId 1) or the request date (fieldId 2). The start date is
    // that field's text, or today for the placeholder. Done checks the choice with validateDate
    // mode 1 or 2 and writes the zero-padded date, or shows a toast. Closing by any path enables
    // both fields again.
    void showDateFieldPicker(int fieldId) {

        Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View viewDialog = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.date_picker, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(viewDialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        String value = "";
        if (fieldId == 1) {
            value = dateInput.getText().toString().trim();
        } else
            value = dateField.getText().toString().trim();

        // No date entered yet: start from the default date
        if (value.equalsIgnoreCase("DD-MM-YYYY") || value.equalsIgnoreCase("01-01-1900")) {
            value = Integer.toString(currentDay) + "-" + Integer.toString(defaultMonth) + "-" + Integer.toString(currentYear);
        }

        int year = 0;
        int month = 0;
        int date = 0;
        // The date fields were disabled by their click handlers; this makes them usable again
        // however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                dateInput.setEnabled(true);
                dateField.setEnabled(true);
            }
        });
        if (value.contains("-")) {

            String[] val = value.split("-");
            if (isNumeric(val[0]) && isNumeric(val[1]) && isNumeric(val[2])) {
                date = Integer.parseInt(val[0]);
                month = Integer.parseInt(val[1]);
                year = Integer.parseInt(val[2]);
            }
        } else if (value.contains("/")) {
            String[] val = value.split("/");
            if (isNumeric(val[0]) && isNumeric(val[1]) && isNumeric(val[2])) {
                {
                    date = Integer.parseInt(val[0]);
                    // Month may be given by name
                    if (val[1].length() > 2) {
                        month = fileList.indexOf(val[1]) + 1;
                    } else {
                        month = Integer.parseInt(val[1]);
                    }
                    year = Integer.parseInt(val[2]);
                }
            }
        }

        selectedMonth = month - 1;
        selectedDay = date;
        selectedYear = year;
        MyDatePicker dp = (MyDatePicker) dialog.findViewById(R.id.dp);
        dp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        try {
            dp.setStartYear(1900);
            dp.setEndYear(2500);
            dp.setDate(selectedYear, selectedMonth, selectedDay);
        } catch (Exception e) {
            logException(e);
        }
        dp.setDateChangedListener(new MyDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(Calendar calendar) {
                Log.e("", calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.YEAR));
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                selectedYear = calendar.get(Calendar.YEAR);
            }
        });
        ((RippleView) dialog.findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Calendar today = Calendar.getInstance();
                    int day = selectedDay;
                    int month = selectedMonth;
                    int year = selectedYear;
                    today.get(Calendar.DAY_OF_MONTH);
                    today.get(Calendar.MONTH);
                    today.get(Calendar.YEAR);
                    GregorianCalendar calendar = new GregorianCalendar(selectedYear, month, day);
                    Calendar c = Calendar.getInstance();

                    if (fieldId == 1) {
                        // Mode 1: the loss date may not be after the reference day.
                        if (validateDate(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear, serverTime, fieldId)) {
                            dateInput.setError(null);
                            // The picker's month is zero-based
                            selectedMonth += 1;
                            dateInput.setText((selectedDay < 10 ? "0" + selectedDay : selectedDay) + "-" + (selectedMonth < 10 ? "0" + selectedMonth : selectedMonth) + "-" + selectedYear);
                        } else
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.date_selection_min_18years), Toast.LENGTH_LONG).show();
                    } else {
                        if (fieldId == 2) {
                            // validateDate reads the month one-based, as the field shows it.
                            if (validateDate(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear, serverTime, fieldId)) {
                                dateField.setError(null);
                                selectedMonth += 1;
                                dateField.setText((selectedDay < 10 ? "0" + selectedDay : selectedDay) + "-" + (selectedMonth < 10 ? "0" + selectedMonth : selectedMonth) + "-" + selectedYear);
                            } else
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.date_selection_max), Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                dialog.dismiss();
            }
        });
        ((RippleView) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    // Same rule as isCircleBlocked, but read from the donor circle and previous operator fields.
    // It returns true unless the circle maps through accountMap to this login's CircleCode and the
    // operator text equals the fixed label.
    public boolean isPortingInvalid() {
        String signal = autoCompleteAddress.getText().toString();
        String operatorCircleName1 = accountMap.get(signal);

        if ((operatorCircleName1 == null) || !(preferences.getString("CircleCode").equalsIgnoreCase(operatorCircleName1))
                || !((autoCompletePin.getText().toString()).equalsIgnoreCase("BSNL(B)"))) {

            return true;
        } else
            return false;
    }

    // Looks up the number for a conversion with code "19", handled as SERVER_TASK_CSR_BILLING.
    // CONNECTION_TYPE is "1" for PREPAID_TO and "2" otherwise. connectionOption 1 sends isNewSim
    // "true" and IS_OTP_BASED "false"; 2 sends "false" and "false"; 3 sends "true" and "true".
    public void sendConnectionTypeRequest(String mobileNo) {
        try {

            JSONObject conversionConnectionTypeRequestJson = new JSONObject();
            if (showFields.contains("PREPAID_TO"))
                conversionConnectionTypeRequestJson.put("CONNECTION_TYPE", "1");
            else
                conversionConnectionTypeRequestJson.put("CONNECTION_TYPE", "2");
            conversionConnectionTypeRequestJson.put("MOBILE_NO", mobileNo);
            conversionConnectionTypeRequestJson.put("DB_LINK", preferences.getString("DBLink"));
            conversionConnectionTypeRequestJson.put("BO_DBLink", preferences.getString("BO_DBLink"));
            conversionConnectionTypeRequestJson.put("SOURCE", "M");

            conversionConnectionTypeRequestJson.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            conversionConnectionTypeRequestJson.put("CIRCLE", circleName);

            if (caseCode == 0) {
                conversionConnectionTypeRequestJson.put("JOB_TYPE", "eKYC");
            } else if (caseCode == 1) {
                conversionConnectionTypeRequestJson.put("JOB_TYPE", "eVisa");
            } else if (caseCode == 3) {
                conversionConnectionTypeRequestJson.put("JOB_TYPE", "DKYC");
            } else {
                conversionConnectionTypeRequestJson.put("JOB_TYPE", "kyc");
            }
            conversionConnectionTypeRequestJson.put("CIRCLE_SHORT_CODE", preferences.getString("CircleShortCode"));
            conversionConnectionTypeRequestJson.put("MAPPING_CODE", preferences.getString("MappingCode"));
            conversionConnectionTypeRequestJson.put("SSA_CODE", preferences.getString("SSACode"));
            conversionConnectionTypeRequestJson.put("SALES_CHANNEL_ID", preferences.getString("SalesChannelID"));
            conversionConnectionTypeRequestJson.put("SSA_NAME", preferences.getString("SSAName"));
            conversionConnectionTypeRequestJson.put("USER_ID", preferences.getString("UserId"));
            conversionConnectionTypeRequestJson.put("USER_FLAG", preferences.getString("UserFlag"));
            conversionConnectionTypeRequestJson.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            conversionConnectionTypeRequestJson.put("LOCATION", preferences.getString("UserCode"));
            conversionConnectionTypeRequestJson.put("PRILOCATION", preferences.getString("UserCode"));
            conversionConnectionTypeRequestJson.put("SS_CODE", preferences.getString("UserCode"));
            conversionConnectionTypeRequestJson.put("isNewSim", "true");
            conversionConnectionTypeRequestJson.put("IS_OTP_BASED", "false");
            if (connectionOption == 2)
                conversionConnectionTypeRequestJson.put("isNewSim", "false");
            if (connectionOption == 3)
                conversionConnectionTypeRequestJson.put("IS_OTP_BASED", "true");
            AuditLogger.writeLog(preferences.getString("userName"), "SimAllotment", "ValidateMobileNo", "URL : " + baseUrl + "/bsnl/OnboardIntegrationService/convertConnectionType");

            startRequest(new String[]{"19", baseUrl + "/bsnl/OnboardIntegrationService/convertConnectionType", conversionConnectionTypeRequestJson.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

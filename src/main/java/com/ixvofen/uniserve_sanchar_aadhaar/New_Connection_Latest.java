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

public class New_Connection_Latest extends Activity implements TaskCallback {

    public static New_Connection_Latest activeInstance;

    HashMap lookupCache;
    RadioButton existingSimRadio;
    List circleList;
    RadioButton otpSimRadio;
    LinkedHashMap circleMap;
    AutoCompleteTextView autoCompleteAddress;
    List connectionList;
    LinkedHashMap circleNameMap;
    AutoCompleteTextView autoCompleteSector;
    AutoCompleteTextView subscriberTypeInput;
    List bundleOptions;
    AutoCompleteTextView autoCompletePin;
    EditText gsmNumberInput;
    AutoCompleteTextView migPlanInput;
    AutoCompleteTextView autoCompleteDistrict;
    EditText aadhaarField;
    AutoCompleteTextView autoCompleteOperatorName;
    AutoCompleteTextView autoCompleteName;
    EditText customerNameField;
    AutoCompleteTextView addressModeView;
    EditText addressField;
    EditText addressField2;
    EditText landmarkField;
    EditText billNameField;
    HashMap pendingMap;
    EditText agentNameField;
    EditText existingSimField;
    LinkedHashMap operatorCodeMap;
    EditText otpField;
    RadioGroup simOptionGroup;
    RippleView proceedButton;
    EditText upcCodeInput;
    LinearLayout accountDetailsLayout;
    LinearLayout customerDetailsLayout;
    LinearLayout customerNameLayout;
    TextView amountView;
    LinearLayout simReplaceLayout;
    LinearLayout bundleLayout;
    LinkedHashMap accountMap;
    LinearLayout mnpLayout;
    LinkedHashMap donorCodeMap;
    LinearLayout mnpNameLayout;
    AutoCompleteTextView cafTypeInput;
    LinearLayout emailLayout;
    LinearLayout billNameLayout;
    String billingData;
    RadioButton fancyNumberRadio;
    EditText alternateField;
    EditText emailField;
    EditText mobileNumberField;
    EditText fatherNameField;
    Typeface boldTypeface;
    LinearLayout aadhaarLayout;
    EditText detailInput;
    Typeface bodyTypeface;
    LinearLayout cityLayout;
    RadioGroup connectionTypeGroup;
    LinearLayout addressLayout;
    RadioButton prepaidRadio;
    LinearLayout dobLayout;
    LinearLayout dialogLayout;
    RadioButton postpaidRadio;
    EditText dateInput;
    Dialog selectionDialog;
    RadioButton firstRadio;
    EditText dateField;
    RippleView dialogButton;
    KycTask helper;
    EditText serialInput;
    TextView bundlePlanLabel;
    private TaskProgressHandler presenter;
    RippleView backButton;
    EditText dobAltField;
    AutoCompleteTextView swapReasonInput;
    SettingsStore preferences;
    HashMap requestParams;
    EditText addressInput;
    List swapReasonList;
    DialogHelper alertHelper;
    List connectionTypes;
    EditText connectionNumberInput;
    ArrayAdapter swapReasonAdapter;
    ArrayAdapter bundleAdapter;
    EditText confirmInput;
    int resultFlag;
    EditText alternateNumberField;
    ImageView photoView;
    int attemptCount;
    private int pickerYear;
    Uri photoUri;
    private int pickerMonth;
    Bitmap firImage;
    Context appContext;
    private int pickerDay;
    String photoName;
    List customerTypes;
    LinkedHashMap connectionTypeMap;
    LinearLayout contentLayout;
    AutoCompleteTextView cityInput;
    LinearLayout detailsLayout;
    LinkedHashMap operatorMap;
    HashMap responseParams;
    Calendar calendar;
    HashMap cacheMap;
    TextView dateTitle;
    int attempts = 0;
    int caseCode = -1;
    String connectionType = "PREPAID";
    String showFields = "";
    String lastValue = "";
    String mnpAnswer = "NO";
    String baseUrl = "";
    String billingNo = "";
    String dbLink = "";
    String boDbLink = "";
    String generatedOtp = "";
    String serverTime = "";
    String circleName = "";
    String receiptNo = "";
    String mobileNo = "";
    List circleNames = new ArrayList();
    String customerId = "";
    String serialNumber = "";
    List donorCircleNames = new ArrayList();
    List mnpTypes = new ArrayList();
    List fileList = new ArrayList();
    String otpTxnId = "";
    boolean isMnp = false;
    String prevOperator = "";
    String newOperator = "";
    String operatorCode = "";
    String connectionTypeCode = "1";
    String address = "";
    String customerFullName = "";
    String lastName = "";
    String cymnType = "";
    boolean isSubmitted = false;
    int defaultMonth = 1;
    int connectionOption = 0;
    boolean awaitingPlanSelection = false;
    HashMap pendingValues = new HashMap();
    HashMap extraValues = new HashMap();
    String agentType = "";
    private String cafInput = "";
    private String dealerDisplayValue = "";
    private String dealerCode = "";
    private String ctopNo = "";
    private String dealerName = "";
    boolean isLoading = false;
    File photoFile = null;
    String photoMode = "2";
    int photoCount = 0;
    boolean isDobMode = false;
    String firPhotoKey = "FIR_PHOTO";
    final int retryLimit = 10;
    String selectedSwapReason = "";
    String selectionKey = "";
    String cafSequenceNo = "";
    String altCustomerId = "";
    String lastRequestId = "";
    String cafFlagEnabled = "0";
    JSONObject responseJson = null;
    String operatorName = "";
    boolean bpAllowed = false;
    int fancyChecked = 0;
    String gsmAmount = "0";
    String serialNo = "";
    boolean discountAvailable = false;

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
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

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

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
    private boolean validateCustomerDetails(boolean isBilling, JSONObject jSONObject) {
        boolean matched = true;
        if (isBilling) {
            boolean uidChecked;
            if (jSONObject.has("UID_NO")) {
                String uid = jSONObject.optString("UID_NO");
                String entered = aadhaarField.getText().toString();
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
            if (jSONObject.has("BILL_FNAME")) {
                String billName = jSONObject.optString("BILL_FNAME");
                String entered = customerNameField.getText().toString();
                if (!jSONObject.optString("BILL_LNAME").isEmpty()) {
                    billName = billName + " " + jSONObject.optString("BILL_LNAME");
                }
                if (!jSONObject.optString("BILL_MINIT").isEmpty()) {
                    billName = billName + " " + jSONObject.optString("BILL_MINIT");
                }
                System.out.println("strResult :" + billName + "   " + entered);
                if (billName.length() > entered.length()) {
                    billName = billName.substring(0, entered.length());
                }
                System.out.println("strResult :" + billName + "   " + entered);
                if (!billName.equalsIgnoreCase(entered)) {
                    customerNameField.setText("");
                    alertHelper.showInfoDialog("Error", "Customer name should be match with Billing firstname");
                    return false;
                }
            } else {
                matched = uidChecked;
            }
        } else if (preferences.getString("IS_P2P_NAME_COMP_ALLOW").equalsIgnoreCase("true") && jSONObject.has("CUST_NAME")) {
            String custName = jSONObject.optString("CUST_NAME");
            String entered = billNameField.getText().toString();
            System.out.println("strResult :" + custName + "  : " + entered);
            if (custName.length() > entered.length()) {
                custName = custName.substring(0, entered.length());
            }
            System.out.println("strResult :" + custName + "  : " + entered);
            if (!custName.equalsIgnoreCase(entered)) {
                billNameField.setText("");
                alertHelper.showStatusDialog(getString(2131821341), "Please enter Valid " + preferences.getString("P2P_BILL_NAME_LBL"), "3");
                return false;
            }
        } else {
            matched = false;
        }
        return matched;
    }

    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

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
            refreshPhotoView();

        } catch (Exception e) {
            AuditLogger.writeLog(preferences.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: "+ e.toString());
            AuditLogger.writeLog(preferences.getString("userName"), "delFromGallery", "Line Number :", "" + e.getStackTrace()[0].getLineNumber());
            e.printStackTrace();
        }
    }

    private void showAccountDetails(HashMap hashMap) {
        LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View childAt = accountDetailsLayout.getChildAt(0);
        accountDetailsLayout.removeAllViews();
        accountDetailsLayout.addView(childAt);
        accountDetailsLayout.setVisibility(View.VISIBLE);
        if (!preferences.getString("UserFlag").equalsIgnoreCase("3")) {
            emailLayout.setVisibility(View.VISIBLE);
        }
        for (String str : (Set<String>) hashMap.keySet()) {
            System.out.println(str);
            View inflate = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView textView = (TextView) inflate.findViewById(R.id.textView1);
            textView.setTypeface(bodyTypeface);
            TextView textView2 = (TextView) inflate.findViewById(R.id.textView2);
            textView2.setTypeface(bodyTypeface);
            if (!hashMap.get(str).toString().equalsIgnoreCase("")) {
                textView.setText(str);
                textView2.setText(hashMap.get(str).toString());
                accountDetailsLayout.addView(inflate);
            }
        }
        TextView titleView = (TextView) findViewById(2131363497);
        if (connectionTypeCode.equalsIgnoreCase("1")) {
            titleView.setText("Prepaid Account Information as per Sancharsoft");
        } else {
            titleView.setText("Postpaid Account Information as per Sancharsoft");
        }
        detailsLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.VISIBLE);
        subscriberTypeInput.setEnabled(false);
        cafTypeInput.setEnabled(false);
        findViewById(2131363053).setVisibility(View.GONE);
        if (billingData != null) {
            try {
                JSONObject jSONObject = new JSONObject(billingData);
                if (jSONObject.has("CCMS_DATA")) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("CCMS_DATA");
                    preferences.putString("IMAGE_DATA", "");
                    if (jSONObject2.has("IMAGE_DATA")) {
                        String optString = jSONObject2.optString("IMAGE_DATA");
                        if (optString.isEmpty()) {
                            return;
                        }
                        byte[] decode = Base64.decode(optString, 0);
                        try {
                            AuditLogger.writeLog("newConnection", "SIMReplacement", "IMAGEdata", "Doing Empty for SIM Replacement back issue");
                            jSONObject2.put("IMAGE_DATA", "");
                            jSONObject.put("CCMS_DATA", jSONObject2);
                            billingData = jSONObject.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AuditLogger.writeLog("newConnection", "SIMReplacement", "Exception", e.toString());
                        }
                        final Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        if (decodeByteArray != null) {
                            preferences.putString("IMAGE_DATA", "true");
                            final CircleImageView circleImageView = (CircleImageView) findViewById(2131362499);
                            circleImageView.setImageBitmap(decodeByteArray);
                            circleImageView.setVisibility(View.VISIBLE);
                            CheckBox checkBox = (CheckBox) findViewById(2131362123);
                            checkBox.setVisibility(View.VISIBLE);
                            circleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    New_Connection_Latest.this.showImageDialog(decodeByteArray);
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    private void showCustomerDetails(final JSONObject jSONObject) {
        LayoutInflater layoutInflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View childAt = customerDetailsLayout.getChildAt(0);
        customerDetailsLayout.removeAllViews();
        customerDetailsLayout.addView(childAt);
        if (connectionOption == 2) {
            customerNameLayout.setVisibility(View.VISIBLE);
        } else if (connectionOption == 3) {
            simReplaceLayout.setVisibility(View.VISIBLE);
        }
        preferences.getString("CircleZoneCode");
        if (preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ") && jSONObject.optString("MNP").equalsIgnoreCase("yes")) {
            mnpLayout.setVisibility(View.VISIBLE);
        }
        customerDetailsLayout.setVisibility(View.VISIBLE);
        bundleLayout.setVisibility(View.GONE);
        cafTypeInput.setEnabled(false);
        findViewById(2131363053).setVisibility(View.GONE);
        try {
            jSONObject.put("GSM number", mobileNumberField.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jSONObject.has("CUST_NAME")) {
            View inflate = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView textView = (TextView) inflate.findViewById(R.id.textView1);
            textView.setTypeface(bodyTypeface);
            TextView textView2 = (TextView) inflate.findViewById(R.id.textView2);
            textView2.setTypeface(bodyTypeface);
            textView.setText(" Name");
            textView2.setText(jSONObject.optString("BILL_FNAME"));
            textView2.setText(jSONObject.optString("CUST_NAME"));
            customerDetailsLayout.addView(inflate);
        }
        if (jSONObject.has("ADDRESS1")) {
            View inflate2 = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView textView3 = (TextView) inflate2.findViewById(R.id.textView1);
            textView3.setTypeface(bodyTypeface);
            TextView textView4 = (TextView) inflate2.findViewById(R.id.textView2);
            textView4.setTypeface(bodyTypeface);
            textView3.setText("Address");
            String optString = jSONObject.optString("ADDRESS1");
            if (!jSONObject.optString("ADDRESS2").isEmpty()) {
                optString = optString + "," + jSONObject.optString("ADDRESS2");
            }
            textView4.setText(optString);
            customerDetailsLayout.addView(inflate2);
        }
        if (jSONObject.has("SIMNO")) {
            View inflate3 = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView textView5 = (TextView) inflate3.findViewById(R.id.textView1);
            textView5.setTypeface(bodyTypeface);
            TextView textView6 = (TextView) inflate3.findViewById(R.id.textView2);
            textView6.setTypeface(bodyTypeface);
            textView5.setText("SIM number");
            textView6.setText(jSONObject.optString("SIMNO"));
            if (connectionOption == 2) {
                textView6.setText("XXXXXXXXXXXXXXXXXXX");
            }
            customerDetailsLayout.addView(inflate3);
        }
        if (jSONObject.has("GSM number")) {
            View inflate4 = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView textView7 = (TextView) inflate4.findViewById(R.id.textView1);
            textView7.setTypeface(bodyTypeface);
            TextView textView8 = (TextView) inflate4.findViewById(R.id.textView2);
            textView8.setTypeface(bodyTypeface);
            textView7.setText("GSM number");
            textView8.setText(jSONObject.optString("GSM number"));
            customerDetailsLayout.addView(inflate4);
        }
        if (jSONObject.has("ACNT_NO")) {
            View inflate5 = layoutInflater.inflate(R.layout.customer_info, null, true);
            TextView textView9 = (TextView) inflate5.findViewById(R.id.textView1);
            textView9.setTypeface(bodyTypeface);
            TextView textView10 = (TextView) inflate5.findViewById(R.id.textView2);
            textView10.setTypeface(bodyTypeface);
            textView9.setText("Account Number");
            textView10.setText(jSONObject.optString("ACNT_NO"));
            customerDetailsLayout.addView(inflate5);
        }
        TextView titleView = (TextView) findViewById(2131363580);
        if (!connectionTypeCode.equalsIgnoreCase("1")) {
            titleView.setText("Prepaid Account Information as per Sancharsoft");
        } else {
            titleView.setText("Postpaid Account Information as per Sancharsoft");
        }
        findViewById(2131362792).setVisibility(View.GONE);
        final CheckBox checkBox = (CheckBox) findViewById(2131362121);
        RippleView rippleView = (RippleView) findViewById(2131362035);
        rippleView.setVisibility(View.VISIBLE);
        if (connectionOption == 3) {
            rippleView.setVisibility(View.GONE);
        }
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (New_Connection_Latest.this.preferences.getString("IMAGE_DATA").equalsIgnoreCase("true") && !checkBox.isChecked()) {
                    New_Connection_Latest.this.alertHelper.showInfoDialog("Error", "Please tick \"" + checkBox.getText().toString() + "\"");
                    return;
                }
                String trim = New_Connection_Latest.this.upcCodeInput.getText().toString();
                if (connectionOption == 2) {
                    String trim2 = New_Connection_Latest.this.existingSimField.getText().toString();
                    if (awaitingPlanSelection) {
                        if (migPlanInput.getText().toString().isEmpty()){
                            migPlanInput.setError(Html.fromHtml("<font color='black'><big>Please Select plans</big></font>"));
                            return;
                        }
                        New_Connection_Latest.this.openCustomerForm(jSONObject);
                        return;
                    }
                    if (preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ") && jSONObject.optString("MNP").equalsIgnoreCase("yes")) {
                        if (!New_Connection_Latest.this.validateUpc(trim, newOperator, prevOperator)) {
                            return;
                        }
                    } else if (trim2.length() != 19) {
                        existingSimField.setError(Html.fromHtml("<font color='black'><big>" + "Enter 19 digits existing SIM No" + "</big></font>"));
                        return;
                    }
                    if (trim2.equalsIgnoreCase(jSONObject.optString("SIMNO"))) {
                        if (showFields.contains("POSTPAID_TO")) {
                            awaitingPlanSelection = true;
                            New_Connection_Latest.this.handleSelection(selectionKey);
                            return;
                        } else if (showFields.contains("PREPAID_TO")) {
                            New_Connection_Latest.this.openCustomerForm(jSONObject);
                            return;
                        }
                    } else if (jSONObject.optString("STATUS").equalsIgnoreCase("SIM-MATCH") || jSONObject.optString("STATUS").equalsIgnoreCase("SIM-MATCHING")) {
                        New_Connection_Latest.this.showStatusAlert(New_Connection_Latest.this.getResources().getString(R.string.x_status_failed_msg), "SIM Number not matched", "3");
                        return;
                    }
                }
                if (preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ") && jSONObject.optString("MNP").equalsIgnoreCase("yes")) {
                    if (!New_Connection_Latest.this.validateUpc(trim, newOperator, prevOperator)) {
                        return;
                    }
                }
                New_Connection_Latest.this.openNextScreen(jSONObject);
            }
        });
        try {

            final CircleImageView circleImageView2 = (CircleImageView) findViewById(R.id.img_profile);
            circleImageView2.setVisibility(View.GONE);
            if (jSONObject.has("IMAGE_DATA")) {
                String optString = jSONObject.optString("IMAGE_DATA");
                if (!optString.isEmpty()) {
                    byte[] decode = Base64.decode(optString, 0);
                    final Bitmap decodeByteArray2 = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    if (decodeByteArray2 != null) {
                        preferences.putString("IMAGE_DATA", "true");
                        circleImageView2.setImageBitmap(decodeByteArray2);
                        circleImageView2.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.VISIBLE);
                        circleImageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                New_Connection_Latest.this.showImageDialog(decodeByteArray2);
                            }
                        });
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        ((RippleView) findViewById(2131362045)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (New_Connection_Latest.this.preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ") && jSONObject.optString("MNP").equalsIgnoreCase("yes")) {
                    String trim = New_Connection_Latest.this.upcCodeInput.getText().toString();
                    if (!New_Connection_Latest.this.validateUpc(trim, newOperator, prevOperator)) {
                        return;
                    }
                }
                String trim2 = New_Connection_Latest.this.otpField.getText().toString();
                if (trim2.isEmpty() || trim2.length() != 6) {
                    New_Connection_Latest.this.alertHelper.showStatusDialog(New_Connection_Latest.this.getString(2131820710), "Please enter 6 digits OTP", "1");
                } else {
                    if (!New_Connection_Latest.this.generatedOtp.equalsIgnoreCase(trim2)) {
                        New_Connection_Latest.this.alertHelper.showInfoDialog(New_Connection_Latest.this.getString(2131820710), "Invalid OTP");
                        New_Connection_Latest.this.otpField.setText("");
                    } else {
                        New_Connection_Latest.this.sendKycJob(jSONObject, trim2);
                    }
                }
            }
        });
    }

}

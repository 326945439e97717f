package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen for entering new-connection details. Every server call goes through startRequest with a
 * String array of request code, URL and JSON body. The request codes used here are 9, 23, 39 and
 * 69, which tell the calls apart.
 */
public class New_Connection_Latest extends Activity implements TaskCallback {

    SettingsStore preferences;
    String baseUrl = "";
    String otpTxnId = "";
    String otpSentTime = "";
    String lastValue = "";

    TextView dateTitle;


    int caseCode = -1;

    ImageView photoView;
    LinearLayout detailsLayout, contentLayout;
    LinearLayout cityLayout;

    EditText dateInput, dobAltField, dateField, detailInput;

    EditText addressInput;
    EditText mobileInput;
    EditText agentNameField;
    EditText connectionNumberInput;
    EditText confirmInput;
    EditText upcCodeInput;

    AutoCompleteTextView autoCompleteName;
    AutoCompleteTextView autoCompleteSector;
    AutoCompleteTextView cafTypeInput;

    List fileList, itemList;

    RippleView nextButton;

    DialogHelper alertHelper;
    Typeface bodyTypeface;
    String connectionType = "PREPAID";

    String connectionLabel = "", circleName = "", dbLink = "", boDbLink = "";
    String mobileNo = "";
    String prevOperator = "", donorCircle = "", connectionTypeCode = "1";
    String serverTime = "";

    boolean existingSimOtpAllowed = false;
    int connectionOption = 0;

    File photoFile = null;
    Uri photoUri;

    String defaultSelection = "2";

    Calendar calendar;

    boolean isDobMode = false;

    LinkedHashMap circleMap;
    LinkedHashMap operatorMap;
    LinkedHashMap donorCodeMap, operatorCodeMap;

    String cymnType;


    private void initViews() {
        // Input type 0 keeps the soft keyboard from opening, so the date can only come from the
        // picker. The "DD-MM-YYYY" text is real field content, not a hint, so getText returns it
        // until a date is picked.
        dateInput = (EditText) findViewById(2131362293);
        dateInput.setInputType(0);
        dateInput.setText("DD-MM-YYYY");

        dateField = (EditText) findViewById(2131362292);
        dateField.setInputType(0);
        dateField.setText("");
        dateField.setVisibility(View.GONE);


        dobAltField = (EditText) findViewById(2131362302);
        dobAltField.setText("");


        detailInput = (EditText) findViewById(2131362329);
        detailInput.setFilters(patternFilters("^[a-zA-Z0-9\\s]*$"));
        detailInput.setText("");

        addressInput = (EditText) findViewById(2131362366);
        addressInput.setFilters(patternFilters("^[a-zA-Z0-9,.\\/& #-]+$"));
        addressInput.setText("");

        dateTitle = (TextView) findViewById(2131363553);
        dateTitle.setVisibility(View.GONE);
        RadioGroup radioGroup = (RadioGroup) findViewById(2131363052);
        RadioButton rb1 = (RadioButton) findViewById(2131363091);
        RadioButton rb2 = (RadioButton) findViewById(2131363078);


        // Starts on the second option, which matches the initial defaultSelection of "2" and the
        // hidden dateField.
        rb1.setChecked(false);
        rb2.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Option "1" shows the second date field with its placeholder text. Option "2"
                // hides it and clears it, so no stale date stays in the field.
                if (checkedId == 2131363091) {

                    defaultSelection = "1";
                    dateField.setVisibility(View.VISIBLE);
                    dateField.setText("DD-MM-YYYY");
                    dateTitle.setVisibility(View.VISIBLE);
                } else if (checkedId == 2131363078) {
                    defaultSelection = "2";
                    dateField.setVisibility(View.GONE);
                    dateTitle.setVisibility(View.GONE);
                    dateField.setText("");
                }
            }
        });
        photoView = (ImageView) findViewById(2131362543);
        photoView.setImageDrawable(ContextCompat.getDrawable(New_Connection_Latest.this, 2131231045));


        // Only acts when a photo file from an earlier capture is still on disk.
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap makes a new temp file and a new MediaStore entry. The camera writes its
                // image to photoUri, and the result comes back under request code 10.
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

                // isDobMode tells the shared picker that this field is the target (mode 1). The
                // field is disabled so repeat taps cannot open a second picker.
                isDobMode = true;
                dateInput.setEnabled(false);
                showDateFieldPicker(1);
            }
        });

        dateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dateInput.requestFocus();
                // Returning false lets the touch go on to the click listener after the field takes
                // focus.
                return false;
            }
        });

        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mode 2 picker for the second date. It opens only when dateInput is non-empty
                // after trimming; otherwise the error is shown on dateInput.
                isDobMode = false;
                dateField.setEnabled(false);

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


        connectionNumberInput = (EditText) findViewById(2131362285);
        connectionNumberInput.setTypeface(bodyTypeface);
        // Allows at most 10 digits, and the first must be 6-9. For example, "9876543210" is
        // accepted, but a number starting with 5 is not.
        connectionNumberInput.setFilters(restrictInput("(^[6-9]{1})([0-9]{0,9})$", 10, connectionNumberInput));

        // CSCA and OCSC dealers, and INDIRECT agents, get the parent top-up number filled in and
        // locked. If ParentCTOPUPNO is empty, the field stays editable.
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

        agentNameField = (EditText) findViewById(2131362270);
        agentNameField.setTypeface(bodyTypeface);

        confirmInput = (EditText) findViewById(2131362345);
        confirmInput.setTypeface(bodyTypeface);


    }

    private void sendKycJob(JSONObject p2pResponse, String otp) {
        try {
            JSONObject postData = new JSONObject();
            postData.put("JOB_SOURCE", "M");
            // caseCode 3 sends DKYC; every other value sends KYC.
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

            // new JSONObject throws on a string that is not a JSON object, including the initial
            // empty lastValue. The outer catch then skips the request completely.
            postData.put("PROC_RES", new JSONObject(lastValue));
            postData.put("SIMNO", p2pResponse.optString("SIMNO"));
            postData.put("CUST_NAME", p2pResponse.optString("CUST_NAME"));
            // "1" when connectionLabel contains PREPAID_TO, otherwise "2".
            if (connectionLabel.contains("PREPAID_TO")) {
                postData.put("CONNECTION_TYPE", "1");
            } else {
                postData.put("CONNECTION_TYPE", "2");
            }
            postData.put("USER_FLAG", preferences.getString("UserFlag"));
            // This block has its own try so a failure while adding the MNP fields still lets the
            // request go out. Fields put before the failure stay in the body.
            try {
                // Porting fields are added only in zone WZ and only when the response has MNP set
                // to "yes" (case ignored).
                if (preferences.getString("CircleZoneCode").equalsIgnoreCase("WZ")) {
                    if (p2pResponse.optString("MNP").equalsIgnoreCase("yes")) {
                        postData.put("prev_optr", prevOperator);
                        postData.put("donor_circle", donorCircle);
                        postData.put("upc_code", upcCodeInput.getText().toString());

                        // A name missing from either map gives null. org.json's put with a null
                        // value leaves that key out of the body.
                        String Opr = (String) operatorCodeMap.get(prevOperator);
                        String DonorCode = (String) donorCodeMap.get(donorCircle);
                        postData.put("Operator_code", Opr);
                        postData.put("Donar_code", DonorCode);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strUrl = baseUrl + "/bsnl/DKYCService/validateP2POTP";
            AuditLogger.writeLog((preferences.getString("userName")), "SimAllotment", "ValidateMobileNo", "URL : " + strUrl);

            // Request code 69 identifies the P2P OTP validation among the calls made through
            // startRequest.
            String[] params = new String[]{"69", strUrl, postData.toString()};
            startRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

            // Only caseCode 0 (EKYC) and 1 (KYC) set JOB_TYPE. Any other value sends the body
            // without it.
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
            // REMARKS carries the same CAF type text as CAF_TYPE.
            params.put("REMARKS", cafTypeInput.getText().toString());

            params.put("JOB_SOURCE", "M");
            params.put("JOB_USER", preferences.getString("UserFlag"));
            params.put("SS_CODE", preferences.getString("UserCode"));
            params.put("LOGIN_ID", preferences.getString("userName1"));
            params.put("CTOPNO", preferences.getString("Activation_MobileNo"));

            String strUrl = baseUrl + "/bsnl/OnboardIntegrationService/validatePin";
            AuditLogger.writeLog((preferences.getString("userName")), "SimAllotment", "ValidateMobileNo", "URL : " + strUrl);

            // Request code 9 identifies PIN validation.
            String[] params2 = new String[]{"9", strUrl, params.toString()};
            startRequest(params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that connNo belongs to the selected operator and circle before running the MNP check.
     * connNo needs at least three characters, or the substring calls throw. Normally the first
     * character is compared with the operator code and the second with the circle code. If the
     * first character is a digit, or the third is a letter, the operator part is set to the mapped
     * code itself, so it always matches. Then only the third character is compared with the circle
     * code. For example, "12K..." compares just "K".
     */
    protected void checkCircleMatch(String connNo, String userCircle, String userOperator) {
        String getFirstDigit = connNo.substring(0, 1);
        String getSecondDigit = connNo.substring(1, 2);

        String mCircleCode = (String) operatorCodeMap.get(userOperator);
        String mCircleName = (String) donorCodeMap.get(userCircle);

        if (Character.isDigit(connNo.charAt(0))) {
            getFirstDigit = mCircleCode;
            getSecondDigit = connNo.substring(2, 3);
        } else if (Character.isLetter(connNo.charAt(2))) {
            getFirstDigit = mCircleCode;
            getSecondDigit = connNo.substring(2, 3);
        }


        // Only null when an override branch took a null operator code from the map. The substrings
        // themselves are never null.
        if (getFirstDigit != null && getSecondDigit != null) {
            if (getFirstDigit.equalsIgnoreCase(mCircleCode) && getSecondDigit.equalsIgnoreCase(mCircleName)) {
                // CYMN type is required only while that section is on screen.
                if (findViewById(2131363050).getVisibility() == View.VISIBLE) {
                    if (cymnType.length() == 0) {
                        alertHelper.showToast("Please choose CYMN type");
                        return;
                    }
                }

                if (autoCompleteSector.getText().toString().length() == 0) {
                    autoCompleteSector.setError(Html.fromHtml("<font  color='black'><big> Please select Existing connection type </big></font>"));
                    return;
                }
                // Sends the mobileNo field to the check, not connNo.
                validateMnp(mobileNo);
            } else {
                // The message shows the two expected codes joined together inside quotes.
                alertHelper.showStatusDialog(getResources().getString(R.string.error), getResources().getString(R.string.mnp_circle) + "'" + mCircleCode + mCircleName + "'", "3");
            }
        } else {
            alertHelper.showStatusDialog(getResources().getString(R.string.error), getResources().getString(R.string.error_no_pattern_match), "3");
        }
    }

    public void validateMnp(String msisdnToValidate) {
        try {

            JSONObject params = new JSONObject();
            // The same value goes out under both CONNECTION_TYPE and CONN_TYPE, and the circle
            // short code under both CIRCLE_SHORT_CODE and CIRCLE_SH_CODE.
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
            // Here caseCode 1 maps to eVisa and unmatched values to lowercase "kyc". validatePin
            // uses different strings for the same codes.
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

            // Request code 23 identifies MNP validation.
            String[] params2 = new String[]{"23", strUrl, params.toString()};
            startRequest(params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

            // The swap flag and SIM issue circle and zone are taken from stored preferences, not
            // from this screen.
            params.put("SWAP_FLAG", preferences.getString("SWAP_FLAG"));
            params.put("SIM_ISSUED_CIRCLE", preferences.getString("SIM_ISSUED_CIRCLE"));
            params.put("SIM_ISSUED_ZONE_CODE", preferences.getString("SIM_ISSUED_ZONE_CODE"));


            String strUrl = baseUrl + "/bsnl/SIMSwapService/fetchGSMInfo";
            AuditLogger.writeLog((preferences.getString("userName")), "SimAllotment", "ValidateMobileNo", "URL : " + strUrl);
            System.out.println("strResult :" + params.toString());
            // Request code 39 identifies the SIM swap GSM info fetch.
            String[] params2 = new String[]{"39", strUrl, params.toString()};
            startRequest(params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates the captured bitmap to match its EXIF orientation. It then overwrites photoFile with
     * a JPEG at quality 75 and shows the result. Orientations other than 90, 180 and 270,
     * including mirrored ones, are saved unrotated.
     */
    public void rotateAndSaveImage(Bitmap rotatedBitmap, int orientation) {
        try {
            Matrix matrix = new Matrix();
            int Width = rotatedBitmap.getWidth();
            int Height = rotatedBitmap.getHeight();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    // Rotating the full source region by 90 or 270 swaps the output dimensions.
                    // For example, a 4000x3000 source becomes 3000x4000.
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

    public void requestCameraPermission() {
        int v = this.checkSelfPermission("Manifest.permission.CAMERA");
        if (v != PackageManager.PERMISSION_GRANTED) {
            // Request code 1001 identifies this request when the permission result comes back.
            this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 1001);
        }
    }
}

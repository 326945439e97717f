package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Activity that starts fingerprint or face capture through the configured RD service package and
 * sends the eKYC, dedupe and low-level user requests built from stored settings.
 */
public class AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {

    /**
     * Static, so one value is shared by every instance and survives recreation of the activity;
     * the Startek branch builds its PID XML from it.
     */
    private static int captureIndex = 1;
    SettingsStore prefs;
    AutoCompleteTextView deviceSelector;
    String baseUrl;
    LinearLayout contentLayout;
    ArrayList agentList;
    Typeface boldFont;
    Typeface typeface;
    RippleView primaryButton;
    RippleView captureButton;
    AutoCompleteTextView aadhaarField;
    byte[] fingerprintTemplate;
    EditText nameEditText;
    private int[] fingerIndices;
    String agentResCode;
    String cafType;
    String subscriberResCode;
    DialogHelper dialogHelper;
    boolean autoRetry;
    int caseType;
    String subscriberTimeStamp;
    String prevOperator;
    String realCaptureCode;
    String showFields;
    String customerId;
    String proofAToken1;
    String proofBToken1;
    String proofBToken2;
    String proofBToken3;
    byte[] imageBytes;
    String errorCode;
    String captureResult;
    private byte[] emptyBuffer;
    String errorMessage;
    String dedupeCode;
    String dedupeMessage;
    String childName;
    boolean newDemoCapture;
    String districtCode;
    String sequenceNo;
    List choices;
    String deviceType;
    Bitmap photo;
    String deviceSerialNo;
    String ekycTimestamp;
    String rdServicePackage;
    String accountNumber;
    String deviceCode;
    String districtName;
    String cityName;
    String deviceProviderId;
    String sessionKey;
    String hmac;
    String encryptedData;
    String rdServiceId;
    String rdServiceVersion;
    String certificateIdentifier;

    public void playSound() {
        MediaPlayer mp = MediaPlayer.create(this, 2131755010);
        mp.start();
    }


    public void showLoginRedirectDialog(String heading, String message) {
        final Dialog dialog = new Dialog(this, 2131886371);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The later false wins, so the back key cannot close this dialog and only the OK button
        // does.
        dialog.setCancelable(false);
        LayoutInflater ll = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = ll.inflate(2131558443, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(2131100331));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout infollayout = (LinearLayout) dialog.findViewById(R.id.infoll);
        TextView headerMessage = (TextView) dialog.findViewById(R.id.header);
        headerMessage.setText(heading);
        headerMessage.setTypeface(boldFont);
        ImageView headDrawable = (ImageView) dialog.findViewById(R.id.infoiv);
        headDrawable.setBackgroundResource(2131230982);
        shape.setColor(Color.parseColor("#3034ed"));
        infollayout.setBackgroundDrawable(shape);
        TextView alertmsg = (TextView) dialog.findViewById(R.id.message);
        alertmsg.setText(message);
        alertmsg.setTypeface(typeface);
        alertmsg.setTextColor(getApplicationContext().getResources().getColor(2131100332));
        RippleView okbut = (RippleView) dialog.findViewById(R.id.okbtn);
        okbut.setTypeface(typeface);
        okbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AuthenticateKYC1.this.finish();
                System.gc();
                Intent intent = new Intent(AuthenticateKYC1.this, Login.class);
                // CLEAR_TOP removes every activity above an existing Login in the task, so the
                // user lands on a fresh login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    public void showStatusDialog(String heading, String message, String type) {
        final Dialog dialog = new Dialog(this, 2131886371);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater ll = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = ll.inflate(2131558443, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(2131100331));
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        LinearLayout infollayout = (LinearLayout) dialog.findViewById(R.id.infoll);
        TextView headerMessage = (TextView) dialog.findViewById(R.id.header);
        headerMessage.setText(heading);
        headerMessage.setTypeface(boldFont);
        ImageView headDrawable = (ImageView) dialog.findViewById(R.id.infoiv);

        // The type must not be null. "0", "1" and "2" pick their own icon and colour, and any
        // other value falls back to the default blue style.
        if (type.equalsIgnoreCase("0")) {
            headDrawable.setBackgroundResource(2131231137);
            shape.setColor(Color.parseColor("#9dd31d"));

        } else if (type.equalsIgnoreCase("1")) {
            headDrawable.setBackgroundResource(2131230907);
            shape.setColor(Color.parseColor("#e93852"));
        } else if (type.equalsIgnoreCase("2")) {
            headDrawable.setBackgroundResource(2131231187);
            shape.setColor(Color.parseColor("#ffb81e"));

        } else {
            headDrawable.setBackgroundResource(2131230982);
            shape.setColor(Color.parseColor("#3034ed"));

        }

        infollayout.setBackgroundDrawable(shape);
        TextView alertmsg = (TextView) dialog.findViewById(R.id.message);
        alertmsg.setText(message);
        alertmsg.setTypeface(typeface);
        alertmsg.setTextColor(getApplicationContext().getResources().getColor(2131100332));
        RippleView okbut = (RippleView) dialog.findViewById(R.id.okbtn);
        okbut.setTypeface(typeface);
        okbut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuthenticateKYC1.this.finish();
                AuthenticateKYC1.this.overridePendingTransition(2130772001, 2130772002);
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    public String buildAuthRequest(String aadharNumber, byte[] fingerData) {
        try {
            String data = readAssetFile("authrequest.xml");
            // String.replace throws on a null replacement, so every field and setting used below
            // must be set. Otherwise the catch logs the error and "" is returned.
            data = data.replace("$$DC$$", deviceCode);
            data = data.replace("$$DPID$$", deviceProviderId);
            data = data.replace("$$MC$$", districtName);
            data = data.replace("$$MI$$", cityName);
            data = data.replace("$$RDSID$$", rdServiceId);
            data = data.replace("$$RDSVER$$", rdServiceVersion);

            data = data.replace("$$UDC$$", captureResult);
            data = data.replace("$$CI$$", certificateIdentifier);
            data = data.replace("$$SKEY$$", sessionKey);
            data = data.replace("$$HMAC$$", hmac);


            data = data.replace("$$DATA$$", encryptedData);

            prefs.getString("LKEY");
            data = data.replace("$$LK$$", prefs.getString("LKEY"));
            data = data.replace("$$UID$$", aadharNumber);
            data = data.replace("$$AC$$", prefs.getString("AADHAR_AC"));
            data = data.replace("$$SA$$", prefs.getString("AADHAR_SA"));
            // For example, time 1234567890123 and UserId "7" give "UKC:000096000012345678901237".
            String txn =
                    "UKC:0000960000" + (new Date().getTime()) + prefs.getString("UserId");
            // This is a side effect that callers rely on: getAadhaarDetails reads customerId as
            // UIDAI_TXN_ID after this call. If a failure happens before this line, the old value
            // is kept.
            customerId = txn;
            data = data.replace("$$TXN$$", txn);
            // The regex removes every CR and LF so the XML is sent as a single line.
            data = data.replaceAll("\n|\r", "");
            return data;
        } catch (Exception e) {
            logException(e);
        }
        return "";
    }

    /**
     * Returns the whole years since date, or 0 if parsing fails. The date must not be null,
     * because contains runs outside the try.
     */
    public int calculateAge(String date) {
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Accepts dd-MM-yyyy or dd/MM/yyyy. The lenient default parse rolls out-of-range fields
        // over instead of failing.
        if (date.contains("/")) {
            df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        }
        int age = 0;
        try {
            Calendar today = Calendar.getInstance();


            Date birthDate = df.parse(date);

// Calendar 1: Today
            Calendar cal1 = new GregorianCalendar();
            cal1.setTime(today.getTime());

// Calendar 2: Date of birth
            Calendar cal2 = new GregorianCalendar();
            cal2.setTime(birthDate);


// Determine difference between cal2 and cal1
            int month1 = cal1.get(Calendar.MONTH);
            int month2 = cal2.get(Calendar.MONTH);
            // Adding one to both months does not change the comparison below.
            month1 = month1 + 1;
            month2 = month2 + 1;
            int day1 = cal1.get(Calendar.DAY_OF_MONTH);
            int day2 = cal2.get(Calendar.DAY_OF_MONTH);
            age = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);

            // The birthday has not come yet this year. For example, birth month 8 day 15 checked
            // on month 8 day 14 takes one year off the difference.
            if (month1 < month2 || (month1 == month2 && day2 > day1)) {
                age = age - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return age;

    }

    public void logException(Exception e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        // The full stack trace goes to the audit log under the stored userName.
        AuditLogger.writeLog(prefs.getString("userName"), ":AuthenticateKYC - ", ":Exception", "Reason : " + result);
    }

    public void checkDedupeStatus() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("JOB_SOURCE", "M");
            obj.put("JOB_USER", prefs.getString("UserFlag"));
            obj.put("USER_ID", prefs.getString("UserId"));
            obj.put("JOB_TYPE", "EKYC");
            obj.put("SSA_CODE", prefs.getString("SSACode"));
            obj.put("ZONE_CODE", prefs.getString("CircleZoneCode"));
            obj.put("SS_CODE", prefs.getString("UserCode"));
            obj.put("SSA_NAME", prefs.getString("SSA_NAME"));
            obj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            obj.put("LOGIN_ID", prefs.getString("userName1"));
            obj.put("CTOPNO", prefs.getString("Activation_MobileNo"));
            obj.put("VERSION_CODE", "" + getAppVersionCode());
            obj.put("CUST_UID_VID", nameEditText.getText().toString().trim());
            // A value starting with XX is not sent as it is. For SIM replacement of an Aadhaar
            // customer, the stored SIM_SWAP_TOKEN is sent instead. A null showFields throws, and
            // the catch below handles it.
            if ((showFields.contains("SIM REPLACEMENT")) && prefs.getString("isNonAadhaar").equalsIgnoreCase("false") && nameEditText.getText().toString().trim().startsWith("XX")) {
                obj.put("CUST_UID_VID", prefs.getString("SIM_SWAP_TOKEN"));
            }
            // The elements are request code, URL, JSON body and an empty fourth slot.
            String[] data = new String[]{
                    "36", baseUrl + "/bsnl/DedupeService/getDedupeStatusInSA", obj.toString(), ""};
            AuditLogger.writeLog(prefs.getString("userName"), "Dedupe Check", "CusotmerForm", "URL : " + data[1]);

            startRequest(data);

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    public void checkLowLevelEkycUser(JSONObject dataToSend) {
        try {
            if (dataToSend != null) {
                if (dataToSend.has("Pht")) {
                    // This changes the caller's object, so Pht stays blank there after the call.
                    dataToSend.put("Pht", "");
                }
            }


            // Unlike the other requests, this array has only three elements.
            String[] data = new String[]{
                    "5", "", ""};
            JSONObject send = new JSONObject();
            send.put("SSA_CODE", prefs.getString("SSACode"));
            send.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            // On a null dataToSend, org.json drops the key instead of sending null.
            send.put("AADHAAR_DATA", dataToSend);
            send.put("SOURCE", "M");
            data[1] = baseUrl + "/bsnl/EKYCService/checkLowlevelEkycUser";
            data[2] = send.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateEKYC1", "CheckOutStationCustomer", "URL : " + data[1]);
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateEKYC1", "CheckOutStationCustomer", "URL : " + data[2]);
            startRequest(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showExitDialog(String heading) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(2131558652, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        ImageView headImg = (ImageView) dialog.findViewById(R.id.dialog_header_image);
        headImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView head256 = (TextView) dialog.findViewById(R.id.tv_dialogheader);
        head256.setText("Exit");
        head256.setTypeface(boldFont);
        TextView msg = (TextView) dialog.findViewById(R.id.tv_alertMessage);
        msg.setText(heading);
        msg.setTypeface(typeface);
        RippleView btnYes = (RippleView) dialog.findViewById(R.id.dialog_yes_button);
        btnYes.setTypeface(typeface);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Result code 2 tells the calling activity that the user chose to exit.
                AuthenticateKYC1.this.setResult(2);
                AuthenticateKYC1.this.finish();
                AuthenticateKYC1.this.overridePendingTransition(2130772001, 2130772002);
            }
        });
        RippleView btnNo = (RippleView) dialog.findViewById(R.id.dialog_no_button);
        btnNo.setTypeface(typeface);
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void startFingerCapture() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        // timeout is in milliseconds, 20000 ms being 20 seconds. wadh comes from the stored
        // AADHAR_WADH setting.
        intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"2\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh= \"" + prefs.getString("AADHAR_WADH") + "\"  posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> </CustOpts></PidOptions>");
        // Restricting the intent to rdServicePackage sends it only to the chosen RD service app.
        intent.setPackage(rdServicePackage);
        // The capture result returns through onActivityResult with request code 102.
        startActivityForResult(intent, 102);
        this.overridePendingTransition(2130772001, 2130772002);
    }

    public void showFinalExitDialog(String heading) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(2131558652, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        ImageView headImg = (ImageView) dialog.findViewById(R.id.dialog_header_image);
        headImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView head = (TextView) dialog.findViewById(R.id.tv_dialogheader);
        head.setText("Exit");
        head.setTypeface(boldFont);
        TextView msg = (TextView) dialog.findViewById(R.id.tv_alertMessage);
        msg.setText(heading);
        msg.setTypeface(typeface);
        RippleView btnYes = (RippleView) dialog.findViewById(R.id.dialog_yes_button);
        btnYes.setTypeface(typeface);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(2);
                AuthenticateKYC1.this.finish();
                AuthenticateKYC1.this.overridePendingTransition(2130772001, 2130772002);
                dialog.dismiss();
            }
        });
        RippleView btnNo = (RippleView) dialog.findViewById(R.id.dialog_no_button);
        // With No hidden, Yes is the only button that exits. Tapping the header image still just
        // closes the dialog.
        btnNo.setVisibility(View.GONE);
        btnNo.setTypeface(typeface);
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    public void startBiometricCapture() {


        AuditLogger.writeLog("AuthenticateKYC1", "m_RippleAuthCapture-FingerPrintCaptureDevice", deviceType, rdServicePackage);
        // The deviceType must not be null. Each branch clears accountNumber before starting its
        // own capture, and exceptions are logged, not rethrown.
        if (deviceType.equalsIgnoreCase("Morpho") || deviceType.equalsIgnoreCase("Morpho L1") || deviceType.equalsIgnoreCase("Datamini")) {
            try {

                accountNumber = "";

                startBioCapture2();

            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("SecuGen")) {
            try {
                accountNumber = "";

                startBioCapture4();
            } catch (Exception e) {
                logException(e);
            }

        } else if (deviceType.equalsIgnoreCase("Startek") || deviceType.equalsIgnoreCase("Startek L1")) {

            try {
                accountNumber = "";

                String reqXml = buildPidXml(captureIndex);

                startStartekCapture(reqXml);

            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("Evolute")) {


        } else if (deviceType.equalsIgnoreCase("Mantra") || deviceType.equalsIgnoreCase("Mantra L1")) {
            try {
                accountNumber = "";
                startWadhFlow();

            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("Precision")) {
            try {
                accountNumber = "";
                startBioCapture5();
            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("ARATEK")) {
            try {
                accountNumber = "";
                startBioCapture6();
            } catch (Exception e) {
                logException(e);
            }
        } else if (deviceType.equalsIgnoreCase("Facial")) {
            try {
                accountNumber = "";
                startBioCapture7();
            } catch (Exception e) {
                logException(e);
            }
        } else {
            // Any device type not listed above only shows a toast and starts no capture.
            dialogHelper.showToast(getResources().getString(2131821318));
        }
    }

    /**
     * The value is a random number from 0 to 9999 plus a 13–14 character time stamp, since s is
     * not zero-padded. That gives 14–18 characters before the value is padded to at least m or cut
     * to n.
     */
    public String generateRandomId(int m, int n) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);
        String customerRandId = sdf.format(calendar.getTime());

        int randomId = new Random().nextInt(10000);
        String finalValue = String.valueOf(randomId) + customerRandId;
        int valLength = finalValue.length();
        // For example, 57 plus a 13-character stamp gives 15 characters. With m=16, one random
        // digit is added. With n=12, it is cut to the first 12. A length between m and n is left
        // as it is.
        if (valLength < m) {
            int neededDigits = m - valLength;
            String addDigits = String.valueOf(generateRandomDigits(neededDigits));
            finalValue = finalValue + addDigits;
        } else if (valLength > n) {

            finalValue = finalValue.substring(0, n);
        }
        return finalValue;
    }

    public void getAadhaarDetails(String aadhaarNum) {
        try {
            // A number starting with XX is replaced by the stored SIM_SWAP_TOKEN, both here and in
            // the request XML built below.
            if (aadhaarNum.startsWith("XX")) {
                aadhaarNum = prefs.getString("SIM_SWAP_TOKEN");
            }


            JSONObject object = new JSONObject();
            // JSONObject.put replaces an existing key, so the later USER_ID put with the stored
            // UserId is the value sent.
            object.put("USER_ID", "1234");
            object.put("SOURCE", "Android");
            object.put("AADHAR_NO", aadhaarNum);
            object.put("DB_LINK", prefs.getString("DBLink"));
            object.put("BO_DBLink", prefs.getString("BODbLink"));
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            sdf.format(calendar.getTime());
            object.put("REQ_TIME_CLIENT", System.currentTimeMillis());
            object.put("USER_FLAG", prefs.getString("UserFlag"));
            object.put("CIRCLE_SHORT_CODE", prefs.getString("CircleShortCode"));
            object.put("MAPPING_CODE", prefs.getString("MappingCode"));
            object.put("SSA_CODE", prefs.getString("SSACode"));
            object.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            object.put("SSA_NAME", prefs.getString("SSAName"));
            object.put("USER_ID", prefs.getString("UserId"));
            object.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            object.put("USER_CODE", prefs.getString("UserCode"));
            object.put("FLOW_TYPE", "EKYC");
            object.put("remarks", cafType);
            object.put("ADHAR_API_VERSION", prefs.getString("ADHAR_API_VERSION"));
            object.put("BIODEVICE_SLNO", deviceSerialNo);
            if (prefs.getString("IS_SINGLE_AUTH_ENABLED").equalsIgnoreCase("true")) {
                object.put("IS_SIGLE_SIGNON", "true");

            }
            object.put("DEVICE_TYPE", deviceType);
            // This branches on the selector text, not on deviceType. Morpho encodes imageBytes,
            // Evolute encodes fingerprintTemplate, and other types reuse districtCode if it
            // already holds an encoded value. Base64 flag 0 is DEFAULT, which adds line breaks.
            String tempDeviceType = deviceSelector.getText().toString();
            if (tempDeviceType.equalsIgnoreCase("Morpho") || tempDeviceType.equalsIgnoreCase("Morpho L1")) {
                if (imageBytes != null) {
                    districtCode = Base64.encodeToString(imageBytes, 0, imageBytes.length, 0);
                    object.put("FMR", districtCode);
                }
            } else if (tempDeviceType.equalsIgnoreCase("Evolute")) {
                if (fingerprintTemplate != null) {
                    districtCode = Base64.encodeToString(fingerprintTemplate, 0, fingerprintTemplate.length, 0);
                    object.put("FMR", districtCode);
                }
            } else {
                if (districtCode != null && !districtCode.equalsIgnoreCase("")) {

                    object.put("FMR", districtCode);
                }
            }

            object.put("FMR", "");
            String[] data = new String[]{"204", baseUrl + "/bsnl/EKYCService/getAadharDetails", object.toString(), ""};
            // Auto retry sends request code 203 with AUTH_TYPE AA. Otherwise the code is 204 with
            // AUTH_TYPE SA and the sequence id, and the entered number is saved under
            // CUST_UID_VID.
            if (autoRetry) {
                data[0] = "203";
                object.put("AUTH_TYPE", "AA");
            } else {
                data[0] = "204";
                object.put("AUTH_TYPE", "SA");
                object.put("AADHAR_SEQ_ID", sequenceNo);
                prefs.putString("CUST_UID_VID", nameEditText.getText().toString());
            }

            object.put("VERSION_CODE", "" + getAppVersionCode());

            // This must run before UIDAI_TXN_ID and data[3] are set, because it assigns
            // customerId.
            String request = buildAuthRequest(aadhaarNum, imageBytes);
            request = request.replace("$$UID$$", aadhaarNum);
            // The same timestamp is sent and kept in ekycTimestamp.
            object.put("EKYC_TS", ekycTimestamp = getCurrentTimestamp());
            object.put("REQUEST_XML", request);
            object.put("UIDAI_TXN_ID", customerId);
            data[1] = "" + baseUrl + "/bsnl/EKYCService/getAadharDetails";
            data[2] = object.toString();
            data[3] = this.customerId;
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "Get_EKYC_Details", "URL : " + data[1]);
            // the request XML carries the license key, so it is left out of the log
            JSONObject logObject = new JSONObject(data[2]);
            logObject.remove("REQUEST_XML");
            AuditLogger.writeLog(prefs.getString("userName"), "AuthenticateKYC", "Get_EKYC_Details", "Request : " + logObject);

            startRequest(data);

        } catch (Exception e)

        {
            logException(e);
        }

    }

    /**
     * This returns a random version-4 UUID in the usual 36-character form.
     */
    String generateUuid() {
        return UUID.randomUUID().toString();
    }
}

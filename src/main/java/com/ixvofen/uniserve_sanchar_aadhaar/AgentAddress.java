/*
 * Runs a screen that creates or edits an agent: name, contact, address, a proof type with front
 * and back photos, and, when the stored CircleCode is "65", letter details with two more photos.
 * Camera photos are downsampled, rotated by EXIF and saved as one JPEG per document key, then read
 * back as Base64 into request JSON. Every server call goes through executeRequest, and
 * onTaskComplete routes replies by tag: 77 loads an agent for editing, 49 sends or resends an OTP,
 * 79 carries a create or update. A create needs an on-device OTP match first; an edit updates
 * directly. The attachedDocs list of missing photos links capture, dropdown and submit checks.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.MyDatePicker;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.HexTextCodec;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.ResourceHolder;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TaskCallback so the TaskProgressHandler hands finished tasks back to onTaskComplete;
 * the activity ends with RESULT_OK and AGENT_DATA after a successful save, or with result code 2
 * when the user confirms leaving.
 */
public class AgentAddress extends Activity implements TaskCallback {
    /**
     * Yellow " *" span appended to the captions of required photos; onCreate builds it before any
     * addDocumentField call, because every caption built there may append it.
     */
    SpannableString requiredMarker;
    EditText agentName, houseNo, streetAddress, locality, city, state, pinCode, agentMobile, agentEmail;
    EditText letterNumber, letterDate, issuePsName, district;
    AutoCompleteTextView poiTypeInput;
    List poiTypes;
    /**
     * The image view that the next captured photo previews into; each photo box's click handler
     * points it at itself, so setPreviewBitmap updates the box that was tapped.
     */
    ImageView currentImageView;
    Typeface labelTypefaceBold;
    /**
     * attachedDocs holds document keys still waiting for a photo: letter keys are added when their
     * boxes are built, POI keys when a proof type is chosen or loaded, and rotateAndSave removes a
     * key once its photo is saved, so a non-empty list means missing images. savedLetterDocs
     * collects keys photographed during an edit, and updateAgentUser sends a letter image only
     * when its key is in it.
     */
    List attachedDocs, savedLetterDocs;
    Typeface labelTypefaceLight;
    DialogHelper dialogHelper;
    SettingsStore prefs;
    RippleView resendButton;
    CountDownTimer countDownTimer;
    /**
     * Today's year and day of month, set in onCreate; together with the 1-based currentMonth they
     * seed the date picker when the letter date is empty.
     */
    int currentYear, currentDay;
    /**
     * Parts of the letter date. While the picker is open dateMonth is 0-based like Calendar.MONTH;
     * the done button adds 1, both cancel paths restore the 1-based entered month, and the edit
     * loader stores it 1-based, so the submit code reads monthNames at dateMonth - 1.
     */
    private int dateYear, dateMonth, dateDay;
    List monthNames;
    /**
     * Last task started by executeRequest; onTaskComplete reads its requestCode to choose a reply
     * handler, so it must still refer to the task whose reply is being handled. executeRequest
     * clears the previous task before replacing it.
     */
    KycTask request;
    private TaskProgressHandler taskRunner;
    int currentMonth = 1;
    String todayDate = "";
    String baseUrl = "";
    /**
     * Request code given to startActivityForResult for camera captures and matched in
     * onActivityResult.
     */
    final int captureRequestCode = 1;
    /**
     * imageFile is the JPEG in the app media folder that the processed photo is written to;
     * imageUri is the MediaStore entry handed to the camera as EXTRA_OUTPUT, whose file is read
     * back after capture.
     */
    File imageFile = null;
    Uri imageUri;
    LinearLayout poiLayout, poiBackLayout, letterFrontLayout, letterBackLayout, letterLayout;
    /**
     * Highest MediaStore image ID recorded just before the camera launches; deleteFromGallery
     * removes the newest image whose ID is above it.
     */
    int lastImageId;
    /**
     * transactionId and userId come from a successful OTP reply and go back in the resend and
     * create requests; otpValue holds the decoded KEY_VALUE that the OTP dialog compares with the
     * typed code.
     */
    String transactionId = "", userId = "", otpValue = "";
    /**
     * True while the OTP request in flight is a resend, so its reply restarts the countdown
     * instead of opening a second dialog.
     */
    boolean resendFlag = false;
    /**
     * Countdown length in seconds for the resend button; each successful OTP reply parses retTime
     * into it, and retTime keeps its last value when RET_TIME is absent.
     */
    int otpTimeoutSeconds = 180;
    String retTime = "30";
    /**
     * Filled by loadPoiTypes with DD_VALUE to DD_OPTION pairs from stored settings plus one fixed
     * entry; keys keep insertion order.
     */
    LinkedHashMap poiTypeMap = new LinkedHashMap();

    /**
     * Document key of the photo being captured, such as POI or LetterBack; it names the saved file
     * and decides which pending entry rotateAndSave clears.
     */
    String currentImageKey = "";
    Bitmap capturedBitmap = null;
    /**
     * selectedPoiType is the proof type currently chosen; originalPoiType is the type loaded for
     * an edit, and comparing the two decides whether new proof photos are required.
     */
    String selectedPoiType = "", originalPoiType = "";
    /**
     * isEdit comes from the ISEdit intent extra and switches between create-with-OTP and direct
     * update; poiChanged is set when an edit picks a proof type different from the loaded one,
     * which makes the pending-photo check apply.
     */
    boolean isEdit = false, poiChanged = false;
    /**
     * Agent ID from the Agent_User_ID extra in edit mode; after a create it is taken from the
     * server reply before being returned to the caller.
     */
    String agentUserId = "";

    /**
     * Rebuilds the caption of a proof photo, found by the "label"+key tag that addDocumentField
     * sets, as white text with the yellow marker only when requireMarker is true; POIBack gets the
     * back caption, any other key the front caption.
     */
    private void applyLabelStyle(final String typeKey, LinearLayout container, boolean requireMarker) {
        TextView label = (TextView) container.findViewWithTag("label" + typeKey);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = typeKey.equalsIgnoreCase("POIBack") ? "ID/Address proof Back" : "ID/Address proof Front";

        SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableText.length(), 0);

        builder.append(spannableText);
        if (requireMarker) builder.append(requiredMarker);

        label.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Turns JSON whose nested objects and arrays arrived as quoted strings into plain JSON by
     * deleting every backslash and the quotes next to braces and brackets. For example the text
     * {\"k\":1} wrapped in quotes first loses its backslashes, giving {"k":1} wrapped in quotes;
     * the leading quote-brace and trailing brace-quote are then replaced, leaving {"k":1}.
     */
    public static String cleanJsonString(String jsonStr) {
        jsonStr = jsonStr.replace("\\", "");
        jsonStr = jsonStr.replace("\"{", "{");
        jsonStr = jsonStr.replace("}\",", "},");
        jsonStr = jsonStr.replace("}\"", "}");
        jsonStr = jsonStr.replace("\"[", "[");
        jsonStr = jsonStr.replace("]\"", "]");
        return jsonStr;
    }

    /**
     * Creates the caption and the tappable photo box for one document key and places them in that
     * key's container: POIBack, LetterFront and LetterBack have their own layouts and any other
     * key goes to poiLayout. The caption is tagged "label"+key and the image the key itself, which
     * applyLabelStyle and the dropdown handlers use to find them. Letter keys become pending here,
     * while POI keys become pending only when a proof type is chosen or loaded.
     */
    private void addDocumentField(final String docType) {
        TextView labelView = new TextView(this);
        labelView.setGravity(Gravity.LEFT);

        styleLabel(labelView);

        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        labelView.setLayoutParams(layoutParams);
        labelView.setTag("label" + docType);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableText = docType.equalsIgnoreCase("POI") ? new SpannableString("ID/Address proof Front") : new SpannableString(docType);

        spannableText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableText.length(), 0);
        builder.append(spannableText);

        // In edit mode a stored photo may already exist, so the required marker is left off.
        if (!isEdit) builder.append(requiredMarker);

        labelView.setText(builder, TextView.BufferType.SPANNABLE);

        currentImageView = new ImageView(this);
        currentImageView.setImageResource(R.drawable.blank_black100x100);
        currentImageView.setTag(docType);
        currentImageView.setBackgroundResource(R.drawable.img_box_bg);

        // Held in a final local so each click handler can point currentImageView back at its own
        // box; the field itself is reassigned by every later call.
        final ImageView imageView = currentImageView;
        if (docType.equalsIgnoreCase("POIBack")) {
            // setLabelText replaces the caption built above for the three named keys, adding the
            // marker under the same isEdit rule.
            setLabelText(labelView, "ID/Address proof Back", "*");
            poiBackLayout.addView(labelView);
            poiBackLayout.addView(currentImageView);
        } else if (docType.equalsIgnoreCase("LetterFront")) {
            setLabelText(labelView, "Letter Front", "*");
            letterFrontLayout.addView(labelView);
            letterFrontLayout.addView(currentImageView);
            attachedDocs.add(docType);
        } else if (docType.equalsIgnoreCase("LetterBack")) {
            setLabelText(labelView, "Letter Back", "*");
            letterBackLayout.addView(labelView);
            letterBackLayout.addView(currentImageView);
            attachedDocs.add(docType);
        } else {
            poiLayout.addView(labelView);
            poiLayout.addView(currentImageView);
        }
        currentImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    currentImageView = imageView;
                    // Order matters: the key is set before createImageFile so the file is named
                    // after it, and the last media ID is read before the MediaStore insert so both
                    // the inserted entry and the camera output sort above it for
                    // deleteFromGallery.
                    currentImageKey = docType;
                    lastImageId = getLastImageId();
                    imageFile = createImageFile(AgentAddress.this);
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.Images.Media.TITLE, "New Picture");
                    cv.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    // The new MediaStore row receives the camera output; its file path is resolved
                    // after capture by getRealPathFromUri.
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                    Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(callCameraApplicationIntent, captureRequestCode);
                } catch (Exception e) {
                    // A failure here only logs, so no camera opens and the key stays pending.
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds only fills the dimensions in
     * options, calculateInSampleSize turns them into a power-of-two step, and the second pass
     * decodes at that reduced size, so a large camera photo is never loaded at full resolution.
     */
    public static Bitmap decodeSampledBitmap(File src, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, dstWidth, dstHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(src.getAbsolutePath(), options);
    }

    /**
     * Runs after a successful capture: finds the file behind imageUri, reads its EXIF orientation,
     * decodes it with both sides kept at 500 pixels or more when the source is larger, then
     * rotates and writes it to imageFile before deleting the gallery entry, so the source is read
     * before anything is removed.
     */
    private void processCapturedImage() {
        try {
            String filePath = getRealPathFromUri(imageUri.toString());
            int orientation = getExifOrientation(filePath);
            Bitmap resizedBitmap = decodeSampledBitmap(new File(filePath), 500, 500);
            String tempKey = currentImageKey.toLowerCase();
            rotateAndSave(resizedBitmap, orientation);
            deleteFromGallery();
        } catch (Exception e) {
            // Failures anywhere in the chain are written to the audit log with the exception and
            // its first stack frame; the key then stays pending.
            AuditLogger.writeLog(prefs.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + e.toString());
            AuditLogger.writeLog(prefs.getString("userName"), "delFromGallery", "Line Number :", e.getStackTrace()[0].getLineNumber() + "");
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved JPEG for a document key from the folder createImageFile writes to and
     * returns it as Base64 with the default flags, which insert line breaks. It returns null only
     * when the folder cannot be created; a missing file has length 0, so the result is then the
     * encoding of an empty array.
     */
    private String readImageBase64(String bitmapName) {
        String picphoto = null;
        File picurl = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/Manangeagents");
        if (!picurl.exists() && !picurl.mkdirs()) {
            Log.e("MyCameraApp", "failed to create directory");
            return null;
        }

        File file = new File(picurl, bitmapName + ".jpeg");
        // The whole file is read by a single read call into a buffer sized from file.length() cast
        // to int.
        int size = (int) file.length();
        byte[] bytes = new byte[size];

        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        picphoto = Base64.encodeToString(bytes, Base64.DEFAULT);
        return picphoto;

    }

    /**
     * Compares today with dateYear, dateMonth and dateDay field by field, year first, then month,
     * then day, and returns true only when the picked date is later than today. It relies on
     * dateMonth being 0-based at this point, as it is while the picker is open, to match
     * Calendar.MONTH.
     */
    private boolean isFutureDate() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        if (year != dateYear)
            return year < dateYear;
        else if (month != dateMonth)
            return month < dateMonth;
        else
            return day < dateDay;
    }

    /**
     * Builds and sends the OTP request tagged 49. The device identifier is chosen in stages: the
     * telephony device ID, then the Wi-Fi MAC address, then the Secure ANDROID_ID, then a fixed
     * fallback, each stage running only when the value so far is null, empty, a single space or
     * the text "null". A "resend" also carries TRANS_ID from the previous reply; userId stays
     * empty until a reply sets it.
     */
    private void requestOtp(String otpType) {
        baseUrl = prefs.getString("SettingURL");
        String deviceID = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reading a device ID can throw, for example a SecurityException without the phone
        // permission, so each source has its own try block and a failure just moves on to the next
        // source.
        try {
            if ((deviceID == null) || (deviceID.equalsIgnoreCase("")) || (deviceID.equalsIgnoreCase(" ")) || (deviceID.equalsIgnoreCase("null"))) {
                WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                deviceID = wifiInf.getMacAddress();
                AuditLogger.writeLog(prefs.getString("userName"), "", "Wifi Mac Address:", deviceID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AuditLogger.writeLog(prefs.getString("userName"), "", "Wifi Mac Address:", e.toString());
        }
        if (deviceID == null || deviceID.equalsIgnoreCase("") || deviceID.equalsIgnoreCase(" ") || deviceID.equalsIgnoreCase("null")) {
            deviceID = Settings.Secure.getString(ResourceHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            AuditLogger.writeLog(prefs.getString("userName"), "", "deviceID:", deviceID);
        }
        if (deviceID == null || deviceID.isEmpty()) deviceID = "123456789";

        String reqData = null;
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("LOGIN_ID", prefs.getString("userName1"));

            jObj.put("DEVICE_IMEI", deviceID);
            jObj.put("CHANNEL", "M");
            jObj.put("OTPType", otpType);
            jObj.put("USER_ID", userId);
            if (otpType.equalsIgnoreCase("resend")) jObj.put("TRANS_ID", transactionId);

            reqData = jObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply reaches the requestCode 49 branch of onTaskComplete, which opens the OTP
        // dialog or restarts the countdown.
        String req_string = baseUrl + "/webresources/UserServices/sendOTP";
        String[] request = {"49", req_string, reqData};
        AuditLogger.writeLog(prefs.getString("userName"), "Login", "generate_OTP", "URL : " + request[1]);
        executeRequest(request);
    }

    /**
     * Returns the EXIF orientation tag, ORIENTATION_NORMAL when the tag is absent, or 0 when the
     * file cannot be read; rotateAndSave treats both of the latter as no rotation.
     */
    private int getExifOrientation(String path) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("image Orientaion", "got orientation " + orientation);
        return orientation;
    }

    /**
     * Queries MediaStore images sorted by _ID descending and returns the first, largest ID, or 0
     * when there are none, so every image added afterwards has a larger ID.
     */
    private int getLastImageId() {
        String[] imageColumns = {MediaStore.Images.Media._ID};
        Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, MediaStore.Images.Media._ID + " DESC");
        if (imageCursor.moveToFirst()) {
            return imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
        } else {
            return 0;
        }
    }

    /**
     * Resolves a content URI to a file path through the DATA column; if the resolver returns no
     * cursor, the URI's own path is used instead. The cursor is closed in finally.
     */
    private String getRealPathFromUri(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return uri.getPath();
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the target JPEG for currentImageKey in the app media folder, creating the folder if
     * needed, or null if it cannot be made. One file per key means a recapture overwrites the
     * earlier photo, and readImageBase64 finds it by the same name.
     */
    private File createImageFile(Context ctx) {
        try {
            File picurl = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/Manangeagents");
            if (!picurl.exists() && !picurl.mkdirs()) {
                Log.e("MyCameraApp", "failed to create directory");
                return null;
            }
            return new File(picurl, currentImageKey + ".jpeg");

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks address fields in a fixed order and toasts only the first failure: house number,
     * locality, city and state need at least two characters and the pincode exactly six, so a
     * five-character pincode stops here.
     */
    private boolean validateAddress() {

        String houseStr = houseNo.getText().toString();

        String localityStr = locality.getText().toString();

        String streetStr = streetAddress.getText().toString();

        String cityStr = city.getText().toString();

        String stateStr = state.getText().toString();

        String pincodeStr = pinCode.getText().toString();

        // Lengths are of the raw text, so spaces count toward each minimum.
        if (houseStr.length() < 2) {
            dialogHelper.showToast("Minimum length for House number/Flat No is 2");
            return false;
        } else if (localityStr.length() < 2) {
            dialogHelper.showToast("Minimum length for  Locality/Tehsil  is 2");
            return false;
        } else if (cityStr.length() < 2) {
            dialogHelper.showToast("Minimum length for City/District  is 2");
            return false;
        } else if (stateStr.length() < 2) {
            dialogHelper.showToast("Minimum length for  State/UT  is 2");
            return false;
        } else if (pincodeStr.length() != 6) {
            dialogHelper.showToast("Minimum length for Pincode  is 6");
            return false;
        }

        return true;
    }

    /**
     * Same pattern for the letter fields, each needing at least two characters; it is called only
     * when the stored CircleCode is "65".
     */
    private boolean validateLetter() {
        String letterNo = letterNumber.getText().toString();
        String letterdate = letterDate.getText().toString();
        String ispsName = issuePsName.getText().toString();
        String districtName = district.getText().toString();

        if (letterNo.length() < 2) {
            dialogHelper.showToast("Minimum length for Letter number is 2");
            return false;
        } else if (letterdate.length() < 2) {
            dialogHelper.showToast("Minimum length for Letter date is 2");
            return false;
        } else if (ispsName.length() < 2) {
            dialogHelper.showToast("Minimum length for Issue Ps name is 2");
            return false;
        } else if (districtName.length() < 2) {
            dialogHelper.showToast("Minimum length for District is 2");
            return false;
        }
        return true;
    }

    /**
     * Starts a countdown one second longer than otpTimeoutSeconds that keeps the resend button
     * visible but disabled and shows the remaining time as mm:ss, re-enabling it at the end. With
     * the default 180 seconds it runs 181000 ms, and a tick with 125000 ms left shows 02:05.
     * Nothing starts until resendButton exists, and only showOtpDialog sets it.
     */
    private void startResendTimer() {
        if (resendButton != null) {
            countDownTimer = new CountDownTimer(otpTimeoutSeconds * 1000 + 1000, 1000) {

                public void onTick(long millisUntilFinished) {

                    resendButton.setVisibility(View.VISIBLE);
                    resendButton.setEnabled(false);
                    long secondsRemaining = millisUntilFinished / 1000;
                    int minutes = (int) (secondsRemaining / 60);
                    int seconds = (int) (secondsRemaining % 60);
                    resendButton.setText(getResources().getString(R.string.resend) + ": " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                }

                public void onFinish() {
                    resendButton.setText(getString(R.string.otpResend));
                    resendButton.setEnabled(true);
                }
            }.start();
        }
    }

    /**
     * Builds the scrolling header from settings: the login label and userName1, plus a dash and
     * the last four characters of userName1 when the stored login flag is "1" (an empty flag
     * counts as "0"), then the zone and short codes and "(P)" or "(S)" depending on whether
     * UrlMapper contains the current baseUrl. It reads from a new SettingsStore for the given
     * context and shows the header only when Username_on_screen is "true".
     */
    private void updateUserNameLabel(Context context) {
        RippleView headerPanel = (RippleView) findViewById(R.id.headerPanel);
        headerPanel.setTypeface(labelTypefaceBold);
        headerPanel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        headerPanel.setSelected(true);
        headerPanel.setSingleLine(true);
        SettingsStore prefs = new SettingsStore(context);
        String storedFlag = prefs.getString("AadharLoginFlag");
        String loginFlag = (storedFlag.isEmpty()) ? "0" : storedFlag;
        String channelLoginId = prefs.getString("userName1");
        String sHeaderStr = (loginFlag.equalsIgnoreCase("1")) ? (getResources().getString(R.string.loginName) + " " + prefs.getString("userName1") + "-"
                + channelLoginId.substring(channelLoginId.length() - 4, channelLoginId.length())) : (getResources().getString(R.string.loginName) + " " + prefs.getString("userName1"));

        // Depends on baseUrl, which onCreate and onResume load before calling this method.
        String urlType = UrlMapper.getInstance2(this).containsBaseUrl(baseUrl) ? "(P)" : "(S)";
        sHeaderStr = sHeaderStr + "/" + prefs.getString("CircleZoneCode") + "/" + prefs.getString("CircleShortCode") + "/" + urlType;
        if (prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
            headerPanel.setText(sHeaderStr);
            headerPanel.setVisibility(View.VISIBLE);
        } else
            headerPanel.setVisibility(View.GONE);
    }

    /**
     * Applies no styling, so captions keep their default look; addDocumentField calls it on each
     * caption it creates.
     */
    public void styleLabel(TextView labelView) {
    }

    /**
     * Replaces a caption's text with the given words in white, appending the required marker only
     * when isRequiredStr is non-empty and the screen is not in edit mode.
     */
    private void setLabelText(TextView labelView, String text, String isRequiredStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableText.length(), 0);

        builder.append(spannableText);
        if (!isRequiredStr.isEmpty() && !isEdit) builder.append(requiredMarker);

        try {
            if (labelView instanceof TextView) labelView.setText(builder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request tagged 77 with the agent ID and circle code; its reply fills the form in
     * the requestCode 77 branch of onTaskComplete. onCreate calls it only in edit mode and only
     * after the dropdown and photo boxes exist, since that branch looks them up.
     */
    private void fetchAgentUser() {
        String[] request = new String[3];
        request[0] = "77";
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("Agent_User_ID", agentUserId);
            jObj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            String req_string = baseUrl + "/webresources/UserServices/AgentUserView";
            request[1] = req_string;
            request[2] = jObj.toString();
            AuditLogger.writeLog(prefs.getString("userName"), "Login", "generate_OTP", "URL : " + request[1]);
            executeRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the non-cancelable OTP dialog. The typed code is compared on the device with otpValue
     * from the last OTP reply, ignoring case, and only a match calls submitAgentUser. The resend
     * link reuses requestOtp with resendFlag set, and close and cancel stop the countdown before
     * dismissing.
     */
    private void showOtpDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_login);
        dialog.setCancelable(false);
        final EditText otpInput = (EditText) dialog.findViewById(R.id.inputOtp);
        RippleView verifyButton = (RippleView) dialog.findViewById(R.id.btnSubmit);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otpVal = otpInput.getText().toString();
                // An empty entry gets a toast and a mismatch shows the invalid-OTP dialog; in both
                // cases the OTP dialog stays open.
                if (!otpVal.isEmpty()) {
                    if (otpVal.equalsIgnoreCase(otpValue)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
                        submitAgentUser(otpVal);
                        dialog.dismiss();
                    } else
                        dialogHelper.showStatusDialog(getResources().getString(R.string.error), getResources().getString(R.string.invalidOTP), "1");
                } else
                    dialogHelper.showToast(getResources().getString(R.string.emptyOTP));
            }
        });
        // Kept in the field so startResendTimer and later resend replies update this dialog's
        // button.
        resendButton = (RippleView) dialog.findViewById(R.id.tvResend);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendFlag = true;
                requestOtp("resend");
            }
        });
        startResendTimer();
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.clCrossButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) countDownTimer.cancel();
                dialog.dismiss();
            }
        });

        RippleView cancelButton = (RippleView) dialog.findViewById(R.id.btnCancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) countDownTimer.cancel();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the create request tagged 79 from settings, form fields, both proof photos as Base64,
     * the nested Agent_Address object, the OTP transaction ID and the entered OTP. PC_MAC is the
     * telephony device ID or, failing that, the Wi-Fi MAC, without the ANDROID_ID stage that
     * requestOtp adds. For the stored CircleCode "65" the letter fields and both letter photos are
     * added. A JSONException from any put ends the method without sending.
     */
    private void submitAgentUser(String otpVal) {
        try {

            JSONObject jObj = new JSONObject();
            jObj.put("CTOPUPNumber", prefs.getString("Activation_MobileNo"));
            jObj.put("Login_User_ID", prefs.getString("UID"));
            jObj.put("Login_User_Flag", prefs.getString("UserFlag"));
            jObj.put("SS_CODE", prefs.getString("UserCode"));
            jObj.put("CIRCLE_CODE", prefs.getString("CircleCode"));
            jObj.put("short_code", prefs.getString("CircleShortCode"));
            jObj.put("MAPPING_CODE", prefs.getString("MappingCode"));
            jObj.put("SSA_CODE", prefs.getString("SSACode"));
            jObj.put("SALES_CHANNEL_ID", prefs.getString("SalesChannelID"));
            jObj.put("zone_id", prefs.getString("ZoneID"));
            jObj.put("Agent_User_Type", prefs.getString("AgentUserType"));
            jObj.put("Agent_User_Type", prefs.getString("AgentUserType"));
            jObj.put("USER_NAME", prefs.getString("userName"));
            jObj.put("Agent_Name", agentName.getText().toString());
            jObj.put("Agent_Mobile_No", agentMobile.getText().toString());
            jObj.put("Agent_Email_ID", agentEmail.getText().toString());
            jObj.put("POI_Type", poiTypeInput.getText().toString());
            System.out.println("Jobj : " + jObj);
            String stringImageBase64 = null;

            stringImageBase64 = readImageBase64("POI");
            jObj.put("POI_Front_Img", stringImageBase64);
            jObj.put("POI_Front_Img_Ext", "jpeg");

            // The empty back-image values are overwritten just below, so the back photo is sent
            // with Is_POI_Back "1".
            jObj.put("POI_Back_Img", "");
            jObj.put("POI_Back_Img_Ext", "");
            jObj.put("Is_POI_Back", "1");
            stringImageBase64 = readImageBase64("POIBack");
            jObj.put("POI_Back_Img", stringImageBase64);
            jObj.put("POI_Back_Img_Ext", "jpeg");

            JSONObject addressJson = new JSONObject();
            addressJson.put("House_No", houseNo.getText().toString());
            addressJson.put("Street_Address", streetAddress.getText().toString());
            addressJson.put("Locality", locality.getText().toString());
            addressJson.put("City", city.getText().toString());
            addressJson.put("State", state.getText().toString());
            addressJson.put("PinCode", pinCode.getText().toString());
            jObj.put("Agent_Address", addressJson);
            jObj.put("TRANS_ID", transactionId);
            jObj.put("INPUT_OTP_VALUE", otpVal);

            String reqData = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                reqData = telephonyManager.getDeviceId();
                AuditLogger.writeLog(prefs.getString("userName"), "", "IMEI:", reqData);
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                try {
                    if ((reqData == null) || (reqData.equalsIgnoreCase("")) || (reqData.equalsIgnoreCase(" ")) || (reqData.equalsIgnoreCase("null"))) {
                        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInf = wifiMan.getConnectionInfo();
                        reqData = wifiInf.getMacAddress();
                        AuditLogger.writeLog(prefs.getString("userName"), "", "Wifi Mac Address:", reqData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jObj.put("PC_MAC", reqData);
                jObj.put("PC_MAKE", getDeviceMake());
                jObj.put("PC_IP", getIpAddress());

                System.out.println("reqData :" + reqData);
                System.out.println("reqData :" + getDeviceMake());
                System.out.println("reqData :" + getIpAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The letter block applies only to the stored CircleCode "65", matching the letter
            // boxes built in onCreate.
            if (prefs.getString("CircleCode").equalsIgnoreCase("65")) {
                jObj.put("PV_LETTER_NO", letterNumber.getText().toString());
                jObj.put("ISSUE_PS_NAME", issuePsName.getText().toString());
                jObj.put("DISTRICT", district.getText().toString());
                // Reformats a DD-MM-YYYY letter date as DD-<month name>-YY. The month name comes
                // from monthNames at dateMonth - 1, so the month part of the text is not used and
                // dateMonth must be 1-based here; month 3 picks the third monthList entry. A
                // four-digit year keeps its last two digits, while a two-digit year is kept as is.
                String lDate = letterDate.getText().toString();
                if (lDate.contains("-")) {
                    String strArray[] = lDate.split("-");
                    String monthName = (String) monthNames.get(dateMonth - 1);
                    String last2 = strArray[2];
                    if (last2.length() == 4)
                        last2 = strArray[2].substring(strArray[2].length() - 2);
                    lDate = strArray[0] + "-" + monthName + "-" + last2;
                }
                jObj.put("PV_LETTER_DATE", lDate);
                jObj.put("Is_PVL_Front", "1");
                stringImageBase64 = readImageBase64("LetterFront");
                jObj.put("PVL_Front_Img", stringImageBase64);
                jObj.put("PVL_Front_Img_Ext", "jpeg");
                jObj.put("Is_PVL_Back", "1");
                stringImageBase64 = readImageBase64("LetterBack");
                jObj.put("PVL_Back_Img", stringImageBase64);
                jObj.put("PVL_Back_Img_Ext", "jpeg");
            }

            // Sent through executeRequest; a success is handled in the requestCode 79 branch,
            // which returns the agent data to the caller.
            String reqString = baseUrl + "/webresources/UserServices/CreateAgentUser";

            String[] request = {"79", reqString, jObj.toString()};

            AuditLogger.writeLog(prefs.getString("userName"), "ManageAccounts", "Delete Aadhar Number", "URL : " + request[1]);
            executeRequest(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes stored proof images: for "poi_type" both the final and _temp JPEGs of POI and
     * POIBack, for "poa_type" only the POA and POABack _temp files. It runs when a proof type is
     * chosen or loaded, so photos saved for an earlier type are removed.
     */
    private void deleteImagesForType(String deleteType) {
        try {

            File picurl = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/Manangeagents");
            if (!picurl.exists() && !picurl.mkdirs()) Log.e("MyCameraApp", "failed to create directory");
            if (deleteType.equalsIgnoreCase("poi_type")) {
                File tempFile = new File(picurl, "POI" + "_temp.jpeg");
                File tempFile2 = new File(picurl, "POIBack" + "_temp.jpeg");
                if (tempFile.exists()) tempFile.delete();
                if (tempFile2.exists()) tempFile2.delete();

                File imgFile = new File(picurl, "POI" + ".jpeg");
                File imgFile2 = new File(picurl, "POIBack" + ".jpeg");
                if (imgFile.exists()) imgFile.delete();
                if (imgFile2.exists()) imgFile2.delete();
            } else if (deleteType.equalsIgnoreCase("poa_type")) {
                File tempFile = new File(picurl, "POA" + "_temp.jpeg");
                File tempFile2 = new File(picurl, "POABack" + "_temp.jpeg");
                if (tempFile.exists()) tempFile.delete();
                if (tempFile2.exists()) tempFile2.delete();
            }

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Sets up the proof-type dropdown with one fixed entry and stores that list in poiTypes for
     * the edit loader; threshold 1 and these listeners replace those set in onCreate. In edit mode
     * each choice is compared with originalPoiType: a change adds required markers to both proof
     * captions and sets poiChanged, and returning to the loaded type removes them and clears the
     * flag.
     */
    private void setupPoiDropdown() {
        List array = new ArrayList();
        try {
            array.add("Unique Identification Authority of India");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List adapterArray = new ArrayList();
        poiTypes = array;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item_lang_dd, array);
        poiTypeInput.setText("");
        poiTypeInput.setThreshold(1);
        poiTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poiTypeInput.showDropDown();
            }
        });
        poiTypeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                poiTypeInput.showDropDown();
                return false;
            }

        });
        poiTypeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = (String) parent.getItemAtPosition(position);
                // Reselecting the current value, ignoring case, keeps the existing photos; any
                // other value clears both proof boxes, deletes their stored files, shows both
                // containers and marks POI and POIBack pending.
                if (!selectedPoiType.equalsIgnoreCase(value)) {
                    poiLayout.setVisibility(View.VISIBLE);
                    if (selectedPoiType.equalsIgnoreCase("") || (!selectedPoiType.equalsIgnoreCase(value))) {
                        if (!attachedDocs.contains("POI")) attachedDocs.add("POI");
                        selectedPoiType = value;
                        final ImageView poiImage = (ImageView) poiLayout.findViewWithTag("POI");
                        poiImage.setImageResource(R.drawable.blank_black100x100);
                        poiImage.setBackgroundResource(R.drawable.img_box_bg);
                        final ImageView poiImage2 = (ImageView) poiBackLayout.findViewWithTag("POIBack");
                        poiImage2.setImageResource(R.drawable.blank_black100x100);
                        poiImage2.setBackgroundResource(R.drawable.img_box_bg);
                        deleteImagesForType("poi_type");

                        poiBackLayout.setVisibility(View.VISIBLE);
                        if (!attachedDocs.contains("POIBack")) attachedDocs.add("POIBack");

                    }
                }
                if (isEdit) {
                    if (!originalPoiType.equalsIgnoreCase(selectedPoiType)) {
                        applyLabelStyle("POI", poiLayout, true);
                        applyLabelStyle("POIBack", poiBackLayout, true);
                        poiChanged = true;
                    } else {
                        applyLabelStyle("POI", poiLayout, false);
                        applyLabelStyle("POIBack", poiBackLayout, false);
                        poiChanged = false;
                    }
                }
            }
        });
        poiTypeInput.setAdapter(adapter);
    }

    /**
     * Builds the update request, also tagged 79, without OTP fields. Each image field starts empty
     * with its flag 0 and is filled only for a photo taken on this screen: proof images when the
     * key is no longer pending in attachedDocs, letter images when the key is in savedLetterDocs.
     * The letter block, as in submitAgentUser, is added only for the stored CircleCode "65".
     */
    private void updateAgentUser() {

        try {
            JSONObject jObj = new JSONObject();
            jObj.put("Agent_User_Type", prefs.getString("AgentUserType"));
            jObj.put("Agent_User_ID", agentUserId);
            jObj.put("Agent_Name", agentName.getText().toString());
            jObj.put("Agent_Mobile_No", agentMobile.getText().toString());
            jObj.put("Agent_Email_ID", agentEmail.getText().toString());
            jObj.put("POI_Type", poiTypeInput.getText().toString());

            String stringImageBase64 = "";
            jObj.put("POI_Front_Img", "");
            jObj.put("POI_Front_Img_Ext", "");
            jObj.put("Is_POI_Front", 0);
            if (!attachedDocs.contains("POI")) {
                stringImageBase64 = readImageBase64("POI");
                jObj.put("POI_Front_Img", stringImageBase64);
                jObj.put("POI_Front_Img_Ext", "jpeg");
                jObj.put("Is_POI_Front", 1);
            }

            jObj.put("POI_Back_Img", "");
            jObj.put("POI_Back_Img_Ext", "");
            jObj.put("Is_POI_Back", 0);
            if (!attachedDocs.contains("POIBack")) {
                jObj.put("Is_POI_Back", "1");
                stringImageBase64 = readImageBase64("POIBack");
                jObj.put("POI_Back_Img", stringImageBase64);
                jObj.put("POI_Back_Img_Ext", "jpeg");
            }

            JSONObject addressJson = new JSONObject();
            addressJson.put("House_No", houseNo.getText().toString());
            addressJson.put("Street_Address", streetAddress.getText().toString());
            addressJson.put("Locality", locality.getText().toString());
            addressJson.put("City", city.getText().toString());
            addressJson.put("State", state.getText().toString());
            addressJson.put("PinCode", pinCode.getText().toString());
            jObj.put("Agent_Address", addressJson);
            if (prefs.getString("CircleCode").equalsIgnoreCase("65")) {
                jObj.put("PV_LETTER_NO", letterNumber.getText().toString());
                jObj.put("ISSUE_PS_NAME", issuePsName.getText().toString());
                jObj.put("DISTRICT", district.getText().toString());
                String lDate = letterDate.getText().toString();
                if (lDate.contains("-")) {
                    String strArray[] = lDate.split("-");
                    String monthName = (String) monthNames.get(dateMonth - 1);
                    String last2 = strArray[2];
                    if (last2.length() == 4)
                        last2 = strArray[2].substring(strArray[2].length() - 2);
                    lDate = strArray[0] + "-" + monthName + "-" + last2;
                }
                jObj.put("PV_LETTER_DATE", lDate);
                jObj.put("Is_PVL_Front", "0");
                jObj.put("PVL_Front_Img", "");
                jObj.put("PVL_Front_Img_Ext", "");
                jObj.put("Is_PVL_Back", "0");
                jObj.put("PVL_Back_Img", "");
                jObj.put("PVL_Back_Img_Ext", "");
                if (savedLetterDocs.contains("LetterFront")) {
                    jObj.put("Is_PVL_Front", "1");
                    stringImageBase64 = readImageBase64("LetterFront");
                    jObj.put("PVL_Front_Img", stringImageBase64);
                    jObj.put("PVL_Front_Img_Ext", "jpeg");
                }
                if (savedLetterDocs.contains("LetterBack")) {
                    jObj.put("Is_PVL_Back", "1");
                    stringImageBase64 = readImageBase64("LetterBack");
                    jObj.put("PVL_Back_Img", stringImageBase64);
                    jObj.put("PVL_Back_Img_Ext", "jpeg");
                }
            }
            String reqString = baseUrl + "/webresources/UserServices/UpdateAgentUser";

            String[] request = {"79", reqString, jObj.toString()};

            AuditLogger.writeLog(prefs.getString("userName"), "ManageAccounts", "Delete Aadhar Number", "URL : " + request[1]);
            executeRequest(request);

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Returns the power-of-two sample step for BitmapFactory: it keeps doubling while half of each
     * side divided by the step still reaches the requested size, so the decoded image stays at
     * least as large as requested. For 4000 by 3000 with 500 by 500 the halves are 2000 and 1500;
     * steps 1 and 2 pass, at 4 they give 500 and 375, which fails, so the result is 4 and the
     * decode is about 1000 by 750. Images already within the request return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
// Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if ((height > reqHeight) || (width > reqWidth)) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
// Calculate the largest inSampleSize value that is a power of 2 and keeps both
// height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) >= reqHeight) && ((halfWidth / inSampleSize) >= reqWidth)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Upper-cases only the first character, returning "" for null or empty text and the text
     * unchanged when it already starts upper-case; "maker" becomes "Maker".
     */
    private String capitalizeFirst(String text) {
        if (text == null || text.length() == 0) return "";
        char first = text.charAt(0);
        if (Character.isUpperCase(first)) {
            return text;
        } else {
            return Character.toUpperCase(first) + text.substring(1);
        }
    }

    /**
     * Removes the gallery copy of the last capture: it queries images whose _ID is greater than
     * lastImageId, newest first, and deletes only the first row, because the loop breaks after one
     * delete. It runs after rotateAndSave has written the app copy, since the deleted row can be
     * the entry the photo was read from.
     */
    public void deleteFromGallery() {
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID,
        };
        String[] selectionArgs = {
                Integer.toString(lastImageId)
        };
// content:// style URI for the "primary" external storage volume
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = managedQuery(images, projection, MediaStore.Images.Media._ID + ">?", selectionArgs, "_id DESC");
        if (cursor.getCount() >= 1) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                ContentResolver cr = getContentResolver();
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs1 = {
                        Long.toString(id)
                };
                cr.delete(images, selection, selectionArgs1);
                AuditLogger.writeLog(prefs.getString("userName"), "", "Gallery image deleted", "Deleted Image " + currentImageKey + " from gallery");
                break;
            }
        }
    }

    public boolean isValidEmail(String email) {
        String REGEX = "^[a-zA-Z0-9_.]+[a-zA-Z0-9]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$";
        Pattern PATTERN = Pattern.compile(REGEX);
        Matcher matcher = PATTERN.matcher(email);
        return matcher.matches();
    }

    /**
     * Returns the model alone, first letter capitalized, when the model already starts with the
     * manufacturer name (case-sensitive), otherwise the capitalized manufacturer, a space and the
     * model; manufacturer "maker" with model "m1" gives "Maker m1". It returns "" only if reading
     * the build fields throws.
     */
    public String getDeviceMake() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                return capitalizeFirst(model);
            } else {
                return capitalizeFirst(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getIpAddress() {
        String ipaddress = "";
        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ipaddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            if (ipaddress != null && !ipaddress.contains("0.0.0.0")) return ipaddress;
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ipaddress = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return ipaddress;
    }

    /**
     * Returns a length cap plus a regex filter for an EditText. Multi-character input such as a
     * paste is checked alone against the pattern; single characters are appended to the field's
     * current text, as if typed at the end whatever the cursor position, and the result is
     * checked. A mismatch sets the warning on the field and returns "", rejecting the change; null
     * keeps it, and deletions, having an empty source, always pass.
     */
    public InputFilter[] createInputFilters(final String regexPattern, int maxLength, final EditText edt) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                                               Spanned dest, int destStart, int destEnd) {
                        if (source.length() > 1) {
                            CharSequence inputString = source;
                            if (inputString != null) {
                                if (!Pattern.compile(regexPattern).matcher(inputString).matches()) {
                                    try {
                                        if (edt != null) {
                                            String warning = getString(R.string.alphaNumericOnlyMsg);
                                            edt.setError(Html.fromHtml("<font  color='black'><big>" + warning + "</big></font>"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return "";
                                }
                            }
                        } else {
                            String segmentString = dest.toString();
                            for (int i = sourceStart; i < sourceEnd; i++) {
                                segmentString += String.valueOf(source.charAt(i));
                                if (!Pattern.compile(regexPattern).matcher(segmentString).matches()) {
                                    try {
                                        if (edt != null) {
                                            String warning = getString(R.string.alphaNumericOnlyMsg);
                                            edt.setError(Html.fromHtml("<font  color='black'><big>" + warning + "</big></font>"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return "";
                                }
                            }
                        }
                        return null;
                    }
                }
        };
    }

    /**
     * Parses the Local_poi_type setting, after cleanJsonString, into poiTypeMap, mapping each
     * DD_VALUE to its trimmed DD_OPTION or "" when the option is absent, then adds one fixed
     * entry. An empty setting returns before anything, the fixed entry included, is added, and a
     * parse error stops the loop with earlier entries kept.
     */
    public void loadPoiTypes() {
        try {
            String dataStr = prefs.getString("Local_poi_type");
            JSONArray poiArray = null;
            if (dataStr != null && !dataStr.isEmpty()) poiArray = new JSONArray(cleanJsonString(dataStr));

            if (poiArray == null) return;
            List adapterArray = new ArrayList();

            for (int index = 0; index < poiArray.length(); index++) {
                JSONObject jsonObject = poiArray.getJSONObject(index);
                String poiKey = jsonObject.getString("DD_VALUE");
                String poiValue = jsonObject.has("DD_OPTION") ? jsonObject.getString("DD_OPTION").trim() : "";
                poiTypeMap.put(poiKey, poiValue);
            }
            poiTypeMap.put("Aadhaar-UIDAI", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the bitmap into a 300 by 150 box with one factor, the smaller of the height and width
     * ratios, recycles the source and shows the preview in currentImageView. For 1000 by 750 the
     * ratios are 0.2 and 0.3, so the preview is 200 by 150. The source must not be used after this
     * call; out-of-memory errors are caught and reported with a toast.
     */
    public void setPreviewBitmap(Bitmap bitmap) {
        try {
            final float previewMaxHeight = 150;
            final float previewMaxWidth = 300;
            float scale = previewMaxHeight / bitmap.getHeight();
            float widthScale = previewMaxWidth / bitmap.getWidth();

            if (scale > widthScale) scale = widthScale;

            final Bitmap preview = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false);
            bitmap.recycle();
            currentImageView.setAdjustViewBounds(true);
            currentImageView.setBackgroundDrawable(null);
            currentImageView.setImageBitmap(preview);
            currentImageView.setMaxHeight((int) previewMaxHeight);
            currentImageView.setMaxWidth((int) previewMaxWidth);

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error e) {
            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Every server call goes through here: the previous task is cleared, a KycTask is built from
     * the tag, URL and body array, stored in request for onTaskComplete, and handed to the runner.
     */
    public void executeRequest(String[] args) {
        taskRunner.clearTask();
        request = new KycTask(getResources(), args);
        taskRunner.runTask(request);
    }

    /**
     * Handles the reply of the task in request, branching on its requestCode. A cancelled task
     * only shows a toast, and a result that is not a String is treated as an empty reply. The
     * branches read differently cased keys: STATUS and MESSAGE for 49, status and message for 79,
     * Status and Message for 77. Any exception, such as bad JSON or a non-numeric RET_TIME, ends
     * in the generic try-again dialog.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) dialogHelper.showToast(getString(R.string.taskCancelled));
        else {
            try {
                String respData = null;
                Object requestData = task.get();

                if (requestData instanceof String) respData = (String) requestData;

                // OTP reply: a success stores the transaction ID, user ID, decoded KEY_VALUE and
                // RET_TIME, then opens the OTP dialog for a first send or restarts the countdown
                // for a resend. The running timer is cancelled first so two countdowns do not
                // overlap.
                if (request.requestCode == 49) {

                    if (countDownTimer != null) countDownTimer.cancel();
                    if (respData != null && !respData.equalsIgnoreCase("")) {
                        JSONObject responseJson = new JSONObject(respData);
                        if (responseJson.has("STATUS")) {
                            String status = responseJson.getString("STATUS");
                            String strMessage = "";
                            if (responseJson.has("MESSAGE")) strMessage = responseJson.getString("MESSAGE");
                            if (status != null && status.equalsIgnoreCase("success")) {
                                String phoneNo = "";
                                if (responseJson.has("MOBILE_NO")) phoneNo = responseJson.getString("MOBILE_NO");
                                if (responseJson.has("TRANS_ID")) transactionId = responseJson.getString("TRANS_ID");
                                if (responseJson.has("USER_ID")) userId = responseJson.getString("USER_ID");

                                // KEY_VALUE is decoded with HexTextCodec before being stored for
                                // the dialog's comparison.
                                if (responseJson.has("KEY_VALUE")) {
                                    otpValue = responseJson.getString("KEY_VALUE");
                                    HexTextCodec hex = new HexTextCodec();
                                    otpValue = hex.decodeText(otpValue);
                                }
                                if (responseJson.has("RET_TIME")) retTime = responseJson.getString("RET_TIME");
                                // RET_TIME keeps its previous value when absent, so the countdown
                                // length carries over between replies.
                                otpTimeoutSeconds = Integer.parseInt(retTime);
                                if (!resendFlag) showOtpDialog();
                                if (resendFlag) startResendTimer();
                                dialogHelper.showToast(strMessage);
                            } else
                                dialogHelper.showStatusDialog("Message", strMessage, "3");
                        } else
                            dialogHelper.showStatusDialog(getResources().getString(R.string.error), respData, "1");
                    } else
                        dialogHelper.showStatusDialog(getResources().getString(R.string.error), getString(R.string.txtTryAgain), "1");
                } else if (request.requestCode == 79) {
                    // Create or update reply: a success returns AGENT_DATA with name, ID, email
                    // and mobile, plus the ISEdit flag, as RESULT_OK and closes the screen. A
                    // create first replaces agentUserId with the ID from the reply, since it was
                    // empty before.
                    if (countDownTimer != null) countDownTimer.cancel();

                    if (respData != null && !respData.equalsIgnoreCase("")) {
                        JSONObject responseJson = new JSONObject(respData);
                        if (responseJson.has("status")) {
                            String status = responseJson.getString("status");
                            String strMessage = "";
                            if (responseJson.has("message")) strMessage = responseJson.getString("message");
                            if (status != null && status.equalsIgnoreCase("success")) {
                                dialogHelper.showToast(strMessage);
                                JSONObject jObj = new JSONObject();
                                jObj.put("Agent_User_Name", agentName.getText().toString());
                                jObj.put("Agent_User_ID", agentUserId);
                                jObj.put("Agent_Email_ID", agentEmail.getText().toString());
                                jObj.put("Agent_Mobile_No", agentMobile.getText().toString());

                                if (!isEdit) {
                                    if (responseJson.has("Agent_User_ID")) agentUserId = responseJson.getString("Agent_User_ID");
                                    jObj.put("Agent_User_ID", agentUserId);
                                }
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("AGENT_DATA", jObj.toString());
                                resultIntent.putExtra("ISEdit", isEdit);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            } else
                                dialogHelper.showStatusDialog("Message", strMessage, "3");
                        } else
                            dialogHelper.showStatusDialog("Error", respData, "1");
                    } else
                        dialogHelper.showStatusDialog("Error", getString(R.string.txtTryAgain), "1");
                } else if (request.requestCode == 77) {
                    // Edit loader reply: copies the agent's fields into the form, locks the mobile
                    // number, and for the stored CircleCode "65" also fills the letter fields. A
                    // reply without a Status key shows the raw text, while an empty reply shows
                    // nothing.
                    if (respData != null && !respData.equalsIgnoreCase("")) {
                        JSONObject responseJson = new JSONObject(respData);
                        if (responseJson.has("Status")) {
                            String status = responseJson.getString("Status");
                            String strMessage = "";
                            if (responseJson.has("Message")) strMessage = responseJson.getString("Message");
                            if (status != null && status.equalsIgnoreCase("success")) {
                                if (responseJson.has("Data")) {
                                    JSONObject dataJson = responseJson.getJSONObject("Data");
                                    if (dataJson.has("Agent_Mobile_No")) {
                                        agentMobile.setText(dataJson.optString("Agent_Mobile_No"));
                                        agentMobile.setEnabled(false);
                                    }
                                    agentName.setText(dataJson.optString("Agent_Name"));
                                    agentEmail.setText(dataJson.optString("Agent_Email_ID"));
                                    if (dataJson.has("Agent_Address")) {
                                        JSONObject addressJson = dataJson.getJSONObject("Agent_Address");
                                        houseNo.setText(addressJson.optString("House_No"));
                                        locality.setText(addressJson.optString("Locality"));
                                        streetAddress.setText(addressJson.optString("Street_Address"));
                                        city.setText(addressJson.optString("City"));
                                        state.setText(addressJson.optString("State"));
                                        pinCode.setText(addressJson.optString("PinCode"));
                                    }
                                    if (prefs.getString("CircleCode").equalsIgnoreCase("65")) {
                                        letterNumber.setText(dataJson.optString("PV_LETTER_NO"));
                                        issuePsName.setText(dataJson.optString("ISSUE_PS_NAME"));
                                        district.setText(dataJson.optString("DISTRICT"));
                                        try {
                                            // Converts a stored "YYYY-MM-DD time" value to
                                            // DD-MM-YYYY for display and sets dateDay, dateMonth
                                            // (1-based) and dateYear from it; any other shape is
                                            // shown unchanged and leaves the date fields as they
                                            // were.
                                            String dateStr = dataJson.optString("PV_LETTER_DATE");
                                            if (!dateStr.isEmpty()) {
                                                String dateTimeParts[] = dateStr.split(" ");
                                                if (dateTimeParts.length == 2 && dateTimeParts[0].contains("-")) {
                                                    String strArray[] = dateTimeParts[0].split("-");
                                                    if (strArray.length == 3) {
                                                        dateDay = Integer.valueOf(strArray[2]);
                                                        dateMonth = Integer.valueOf(strArray[1]);
                                                        dateYear = Integer.valueOf(strArray[0]);
                                                        dateStr = strArray[2] + "-" + strArray[1] + "-" + strArray[0];
                                                    }
                                                }
                                            }

                                            letterDate.setText(dateStr);
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                            letterDate.setText(dataJson.optString("PV_LETTER_DATE"));
                                        }
                                    }
                                    // A loaded proof type becomes both selected and original, so
                                    // poiChanged stays false until the user picks another. The
                                    // boxes are cleared, stored proof files deleted and POI and
                                    // POIBack marked pending, but with the type unchanged the edit
                                    // submit skips the pending check.
                                    if (dataJson.has("POI_Type")) {
                                        String poiType = dataJson.optString("POI_Type");
                                        selectedPoiType = poiType;
                                        originalPoiType = poiType;
                                        poiTypeInput.setText(poiType);
                                        if (poiTypes != null && poiTypes.size() > 0) {
                                            int position = poiTypes.indexOf(selectedPoiType);
                                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item_lang_dd, poiTypes);
                                            poiTypeInput.setAdapter(adapter);
                                        }
                                        poiLayout.setVisibility(View.VISIBLE);
                                        if (!selectedPoiType.equalsIgnoreCase("")) {
                                            if (!attachedDocs.contains("POI"))
                                                attachedDocs.add("POI");
                                            final ImageView poiImage = (ImageView) poiLayout.findViewWithTag("POI");
                                            poiImage.setImageResource(R.drawable.blank_black100x100);
                                            poiImage.setBackgroundResource(R.drawable.img_box_bg);
                                            final ImageView poiImage2 = (ImageView) poiBackLayout.findViewWithTag("POIBack");
                                            poiImage2.setImageResource(R.drawable.blank_black100x100);
                                            poiImage2.setBackgroundResource(R.drawable.img_box_bg);
                                            deleteImagesForType("poi_type");

                                            poiBackLayout.setVisibility(View.VISIBLE);
                                            if (!attachedDocs.contains("POIBack"))
                                                attachedDocs.add("POIBack");
                                        }
                                    }
                                }
                            } else {
                                dialogHelper.showStatusDialog("Message", strMessage, "3");
                            }
                        } else
                            dialogHelper.showStatusDialog("Error", respData, "1");
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                dialogHelper.showStatusDialog(getResources().getString(R.string.error), getString(R.string.txtTryAgain), "1");
            }
        }
    }

    /**
     * Opens the date picker seeded from the letter date text: DD-MM-YYYY, or D/M/Y where a month
     * longer than two characters is looked up in monthNames, and today when the field is empty or
     * holds a placeholder. While open, dateMonth is 0-based; done rejects a future date by
     * clearing the field, otherwise writes zero-padded DD-MM-YYYY and leaves dateMonth 1-based.
     * Cancel and outside-touch restore the entered 1-based month.
     */
    void showDatePicker() {
        final Dialog mDateDialog = new Dialog(this, R.style.DialogTheme);
        mDateDialog.setCancelable(true);
        mDateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mView = mInflater.inflate(R.layout.layout_ripple_date_picker_new, null, false);

        mDateDialog.setCanceledOnTouchOutside(true);
        mDateDialog.setContentView(mView);
        mDateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String dob = letterDate.getText().toString().trim();
        if (dob.equalsIgnoreCase(""))
            dob = "DD-MM-YYYY";
        // Today is built with currentMonth, which is 1-based, so the same split and minus one
        // below apply.
        if (dob.equalsIgnoreCase("DD-MM-YYYY") || dob.equalsIgnoreCase("01-01-1900")) {
            dob = Integer.toString(currentDay) + "-" + Integer.toString(currentMonth) + "-" + Integer.toString(currentYear);
        }
        int day = 0, month = 0, year = 0;
        if (dob.contains("-")) {
            String date[] = dob.split("-");
            day = Integer.parseInt(date[0]);
            month = Integer.parseInt(date[1]);
            year = Integer.parseInt(date[2]);
        } else if (dob.contains("/")) {
            String date[] = dob.split("/");
            day = Integer.parseInt(date[0]);
            // A month written as a name is converted with indexOf plus one, so an unknown name
            // gives 0.
            if (date[1].length() > 2) month = monthNames.indexOf(date[1]) + 1;
            else month = Integer.parseInt(date[1]);
            year = Integer.parseInt(date[2]);
        }
        // The picker and Calendar use 0-based months, hence month - 1.
        dateMonth = month - 1;
        dateDay = day;
        dateYear = year;
        final int enteredMonth = month;
        final MyDatePicker datePicker = (MyDatePicker) mDateDialog.findViewById(R.id.DatePicker_dialog);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        try {
            datePicker.setStartYear(1900);
            datePicker.setEndYear(2500);
            datePicker.setDate(dateYear, dateMonth, dateDay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        datePicker.setDateChangedListener(new MyDatePicker.DateChangedListener() {
            @Override
            public void onDateChanged(Calendar calendar) {
                Log.e("", calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.YEAR));
                // Each change is written to the fields at once; the text field changes only when
                // done is pressed.
                dateMonth = calendar.get(Calendar.MONTH);
                dateDay = calendar.get(Calendar.DAY_OF_MONTH);
                dateYear = calendar.get(Calendar.YEAR);
            }
        });
        RippleView button1 = (RippleView) mDateDialog.findViewById(R.id.done_button);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar c = Calendar.getInstance();

                    int c_day = c.get(Calendar.DAY_OF_MONTH);
                    int c_month = c.get(Calendar.MONTH);
                    int c_year = c.get(Calendar.YEAR);

                    GregorianCalendar gc = new GregorianCalendar(dateYear, dateMonth, dateDay);

                    c = Calendar.getInstance();
                    // isFutureDate reads dateMonth while it is still 0-based, so the increment
                    // must come after this check.
                    if (isFutureDate()) {
                        letterDate.setText("");
                        Toast.makeText(getApplicationContext(), "Future date not allawed", Toast.LENGTH_LONG).show();
                    } else {
                        letterDate.setError(null);
                        // From here dateMonth is 1-based, which the submit and update code rely on
                        // when looking up the month name.
                        dateMonth += 1;
                        String day = dateDay < 10 ? "0" + dateDay : dateDay + "";
                        String month = dateMonth < 10 ? "0" + dateMonth : dateMonth + "";
                        String dob = day + "-" + month + "-" + dateYear;
                        letterDate.setText(dob);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                mDateDialog.dismiss();
            }
        });
        mDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dateMonth = enteredMonth;
            }
        });
        RippleView button2 = (RippleView) mDateDialog.findViewById(R.id.cancel_button);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateMonth = enteredMonth;
                mDateDialog.dismiss();
            }
        });
        mDateDialog.show();
    }

    /**
     * Asks before leaving; OK finishes with result code 2 and a slide animation, while the cross
     * and cancel buttons only close the dialog.
     */
    public void showExitDialog(String strMessage) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mView = mInflater.inflate(R.layout.discarddata_dialog, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mView);

        ImageView crossButton = (ImageView) dialog.findViewById(R.id.clCrossButton);

        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        tvTitle.setText("Exit");
        tvTitle.setTypeface(labelTypefaceBold);
        TextView tvAlertMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvAlertMessage.setText(strMessage);
        tvAlertMessage.setTypeface(labelTypefaceLight);

        RippleView btnOK = (RippleView) dialog.findViewById(R.id.btnOK);
        btnOK.setTypeface(labelTypefaceLight);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(2);
                finish();
                overridePendingTransition(R.anim.slide_up_activity, R.anim.slide_down_activity);
            }
        });
        RippleView btnCancel = (RippleView) dialog.findViewById(R.id.btnCancel);
        btnCancel.setTypeface(labelTypefaceLight);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Only a successful result for the camera request is processed; a cancelled capture leaves the
     * key pending and the placeholder image in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == captureRequestCode) {
            try {
                AuditLogger.writeLog(prefs.getString("userName"), "agentaddress", "Image Captured", "captured Image " + currentImageKey);
                processCapturedImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires the screen in a required order: settings, base URL and task runner first;
     * requiredMarker, the layouts and both lists must exist before addDocumentField builds the
     * photo boxes, and isEdit is read before that because captions drop the marker in edit mode.
     * The letter section is built and shown only for the stored CircleCode "65". The dropdown is
     * set up before fetchAgentUser, whose reply uses poiTypes and the tagged photo boxes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agent_address);
        dialogHelper = new DialogHelper(this);
        prefs = new SettingsStore(this);
        baseUrl = prefs.getString("SettingURL");
        taskRunner = new TaskProgressHandler(this, this);
        // Passes whatever object the platform retained across a configuration change to the
        // runner.
        taskRunner.attachTask(getLastNonConfigurationInstance());
        labelTypefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        labelTypefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

        updateUserNameLabel(this);
        requiredMarker = new SpannableString(" *");
        requiredMarker.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, requiredMarker.length(), 0);
        poiLayout = (LinearLayout) findViewById(R.id.poiLayout);
        poiBackLayout = (LinearLayout) findViewById(R.id.poiBackLayout);
        letterFrontLayout = (LinearLayout) findViewById(R.id.letterFrontLayout);
        letterBackLayout = (LinearLayout) findViewById(R.id.letterBackLayout);
        letterLayout = (LinearLayout) findViewById(R.id.letterLayout);
        attachedDocs = new ArrayList<>();
        savedLetterDocs = new ArrayList<>();

        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH) + 1;
        currentDay = now.get(Calendar.DATE);

        // monthNames comes from the monthList resource and is indexed by 1-based month minus one
        // wherever letter dates are formatted or parsed.
        monthNames = Arrays.asList(getResources().getStringArray(R.array.monthList));
        todayDate = currentDay + "-" + currentMonth + "-" + currentYear;
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("ISEdit", false);
        if (isEdit) agentUserId = intent.getStringExtra("Agent_User_ID");
        addDocumentField("POI");
        addDocumentField("POIBack");
        if (prefs.getString("CircleCode").equalsIgnoreCase("65")) {
            addDocumentField("LetterFront");

            addDocumentField("LetterBack");
            letterLayout.setVisibility(View.VISIBLE);
        }
        agentName = (EditText) findViewById(R.id.agentName);
        houseNo = (EditText) findViewById(R.id.houseNo);
        locality = (EditText) findViewById(R.id.locality);
        streetAddress = (EditText) findViewById(R.id.streetAddress);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        pinCode = (EditText) findViewById(R.id.pinCode);
        agentMobile = (EditText) findViewById(R.id.agentMobile);

        // First digit 6 to 9, then up to nine more digits; the submit check still requires exactly
        // ten.
        String strPattern = "(^[6-9]{1})([0-9]{0,9})$";
        int maxLen = 10;
        agentMobile.setFilters(createInputFilters(strPattern, maxLen, agentMobile));

        agentEmail = (EditText) findViewById(R.id.agentEmail);
        agentEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);

        letterNumber = (EditText) findViewById(R.id.letterNumber);
        letterDate = (EditText) findViewById(R.id.letterDate);
        issuePsName = (EditText) findViewById(R.id.issuePsName);
        district = (EditText) findViewById(R.id.district);

        // No keyboard input for the date; it is set only through the picker.
        letterDate.setInputType(InputType.TYPE_NULL);
        letterDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker();
            }
        });
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        poiTypeInput = (AutoCompleteTextView) findViewById(R.id.poiTypeInput);
        // TYPE_NULL and the keyboard-hiding listeners make the proof type selectable only from the
        // dropdown.
        poiTypeInput.setInputType(InputType.TYPE_NULL);
        poiTypeInput.setText("");
        poiTypeInput.setThreshold(100);
        poiTypeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                poiTypeInput.showDropDown();
                imm.hideSoftInputFromWindow(poiTypeInput.getWindowToken(), 0);
                return false;
            }

        });
        poiTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poiTypeInput.showDropDown();
                imm.hideSoftInputFromWindow(poiTypeInput.getWindowToken(), 0);
            }
        });

        Button reviewAgentButton = (Button) findViewById(R.id.btnSubmit);

        // Validates in order name (at least three characters), address, a ten-digit mobile, email
        // and a chosen proof type, stopping at the first failure. A create then needs every
        // pending photo taken and, for the stored CircleCode "65", valid letter fields before the
        // OTP is requested with resendFlag cleared so the reply opens the dialog. An edit
        // validates letters, checks pending photos only when the proof type changed, and sends the
        // update without an OTP.
        reviewAgentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameStr = agentName.getText().toString();
                String mobileStr = agentMobile.getText().toString();
                String emailStr = agentEmail.getText().toString();

                String poiTypeStr = poiTypeInput.getText().toString();

                if (nameStr.length() < 3) {
                    dialogHelper.showToast("Minimum length for Agent name is 3");
                } else if (!validateAddress()) {
                } else if (mobileStr.length() != 10) {
                    dialogHelper.showToast("Agent mobile number must be 10 digits long");
                } else if (!isValidEmail(emailStr)) {
                    dialogHelper.showToast("Please Enter valid Agent Email ID");
                } else if (poiTypeStr.isEmpty()) {
                    dialogHelper.showToast("Please select ID/Address proof");
                } else {
                    if (!isEdit) {
                        // The size check counts every key still pending, letter keys included.
                        if (attachedDocs.size() > 0) {
                            dialogHelper.showToast(getString(R.string.imageAttachMsg));
                        } else {
                            resendFlag = false;
                            if (prefs.getString("CircleCode").equalsIgnoreCase("65")) {
                                if (!validateLetter()) return;
                            }
                            requestOtp("send");
                        }
                    } else {
                        if (prefs.getString("CircleCode").equalsIgnoreCase("65")) {
                            if (!validateLetter()) return;
                        }
                        if (poiChanged && attachedDocs.size() > 0) {
                            dialogHelper.showToast(getString(R.string.imageAttachMsg));
                        } else {
                            updateAgentUser();
                        }
                    }

                }
            }
        });

        TextView headerText = (RippleView) findViewById(R.id.ssHeader);

        // Fixed header text; the reset, exception and padding views of the shared layout are
        // hidden on this screen.
        headerText.setText("Manage agents");
        headerText.setTypeface(labelTypefaceBold);
        RippleView resetButton = (RippleView) findViewById(R.id.cancel_button);
        resetButton.setVisibility(View.GONE);
        RippleView ppException = (RippleView) findViewById(R.id.ppException);
        ppException.setVisibility(View.GONE);

        View blankPadding = findViewById(R.id.blankPadding);
        blankPadding.setVisibility(View.GONE);

        View backButton = (RippleView) findViewById(R.id.back_btn);
        backButton.setBackgroundResource(R.drawable.back_button);

        // Both the back button and the header panel open the exit confirmation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog(getString(R.string.backMsg));
            }

        });

        RippleView headerPanel = (RippleView) findViewById(R.id.headerBackPanel);

        headerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog(getString(R.string.backMsg));
            }
        });
        // The dropdown's single fixed entry is what the user sees, whatever loadPoiTypes then puts
        // in poiTypeMap.
        setupPoiDropdown();
        loadPoiTypes();

        if (isEdit) fetchAgentUser();
    }

    /**
     * Consumes the back key on release and shows the exit confirmation with the alternate message
     * instead of closing directly.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog(getString(R.string.backMsgAlt));
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reloads baseUrl and the header so a changed URL setting is picked up when the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        baseUrl = prefs.getString("SettingURL");
        updateUserNameLabel(this);
    }

    /**
     * Rotates the decoded photo by 90, 180 or 270 degrees as the EXIF value says, any other value
     * leaving it as is, writes it to imageFile as JPEG at quality 75 and shows a preview. Saving
     * clears the key from attachedDocs and, in edit mode, adds it to savedLetterDocs, which is how
     * the submit and update code know a photo was taken.
     */
    public void rotateAndSave(Bitmap src, int orientation) {
        try {
            Matrix matrix = new Matrix();
            int h = src.getHeight();
            int w = src.getWidth();
            Bitmap rotated = src;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    rotated = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    rotated = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    rotated = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
                    break;
            }
            // Write the image to a file
            FileOutputStream fOut = new FileOutputStream(imageFile.getAbsoluteFile());
            try {
                rotated.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            // Only POI and POA captures store a capture time, each under its own settings key.
            if (currentImageKey.equalsIgnoreCase("POI"))
                prefs.putString("POI_IMG_TIME", System.currentTimeMillis() + "");
            else if (currentImageKey.equalsIgnoreCase("POA"))
                prefs.putString("POA_IMG_TIME", System.currentTimeMillis() + "");

            String newName = imageFile.getAbsolutePath();
            newName = newName.replace("_temp.jpeg", "");
            // Removing the key is what lets the submit checks pass once every required photo
            // exists.
            attachedDocs.remove(currentImageKey);
            if (isEdit) savedLetterDocs.add(currentImageKey);
            // setPreviewBitmap recycles the bitmap, so this is its last use here.
            setPreviewBitmap(rotated);

        } catch (Exception e) {
            AuditLogger.writeLog(prefs.getString("userName"), "", "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error e) {
            AuditLogger.writeLog(prefs.getString("userName"), "", "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());
            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.OutOfMemory), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}

/*
 * Captures the document images a form still lacks (SUBSCRIBER_PHOTO plus POI and POA fronts and
 * optional backs) and keeps pendingDocs as the list of types not yet captured. onCreate builds one
 * label and thumbnail row per type, fills two read-only dropdowns from a '#' and '-' separated
 * config string, loads per-type back-side flags from stored JSON and requests saved document data
 * from the server. Tapping a thumbnail first obtains a timestamp: a server request the first time,
 * afterwards the stored time plus 12 seconds. It then opens a face-capture activity for the photo
 * or the system camera for the other types. Each result goes through an optional watermarked
 * preview into saveRotatedImage, which writes a JPEG under the CAF folder, records its path,
 * clears the type from pendingDocs and shows a thumbnail. The tap must set currentDocType,
 * currentImageView, lastImageId and (through launchCamera) imageFile before a capture result
 * arrives, because every later step reads them.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.FormConfigLoader;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.WatermarkHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskCallback so that TaskProgressHandler hands finished network tasks back to
 * onTaskComplete.
 */
public class Form_Missing_Images extends Activity implements TaskCallback {

    /**
     * Yellow " *" marker built in onCreate and appended to labels of required rows; it is null
     * until onCreate runs, so addDocumentRow must not be called earlier.
     */
    SpannableString asteriskSpan = null;
    /**
     * Final image paths with the "_temp.jpeg" suffix stripped, each path listed once; filled by
     * saveRotatedImage.
     */
    List savedImagePaths;
    /**
     * Maps a document type such as "POI" to its final ".jpeg" path; recapturing the same type
     * replaces the entry.
     */
    Hashtable savedImageFiles;
    /**
     * Task most recently started by executeRequest; onTaskComplete reads its requestCode to choose
     * how to parse the response.
     */
    KycTask currentTask;
    SettingsStore sessionStore;
    DialogHelper alertHelper;
    /**
     * Server root read from the "OnboardURL" setting; both request URLs are built by appending a
     * service path to it.
     */
    String baseUrl;
    /**
     * Every field of the DATA object from the document-data response, stored as text; the map is
     * rebuilt on each such response.
     */
    HashMap jsonValues;
    /**
     * Thumbnail that setThumbnail draws into. addDocumentRow reassigns it for each row it builds,
     * and a thumbnail tap points it back at the tapped row's view.
     */
    ImageView currentImageView;
    /**
     * MediaStore entry the system camera writes to; handleCapturedImage resolves it to a file
     * path.
     */
    Uri imageUri;
    /**
     * Temp file for the current capture, named after currentDocType; FaceTracker2 receives its
     * path, and saveRotatedImage writes the final JPEG to it.
     */
    File imageFile;
    LinkedHashMap docFieldsConfig;
    /**
     * Highest MediaStore image _ID at the moment a thumbnail was tapped; deleteLastGalleryImage
     * only considers images newer than this.
     */
    int lastImageId;
    /**
     * When checked, POA is taken over from POI and the POA rows are hidden and dropped from
     * pendingDocs.
     */
    CheckBox sameAsPoiCheckBox;
    /**
     * Types still to capture. addDocumentRow adds each row's type once, back-side types come and
     * go with the chosen document's DD_OPTION flag, and saveRotatedImage removes a type after its
     * image is written.
     */
    List pendingDocs;
    /**
     * POI, POI back, POA and POA back rows start hidden and are shown by a dropdown choice or by
     * server data; photoLayout is never hidden here.
     */
    LinearLayout poiLayout;
    LinearLayout poiBackLayout;
    LinearLayout poaLayout;
    LinearLayout poaBackLayout;
    LinearLayout photoLayout;
    /**
     * Read-only dropdowns whose text is the display label, which is also the lookup key into
     * poiOptions and poaOptions.
     */
    AutoCompleteTextView poiInput, poaInput;
    String currentDocType = "";
    /**
     * Folder name under KYC_Onboard/images where this form's temp images are kept.
     */
    String cafNumber = "123";
    /**
     * Set once the server time request succeeds; until then every thumbnail tap sends that request
     * first.
     */
    boolean sysTimeFetched = false;
    /**
     * Capture timestamp in "dd-MMM-yyyy HH:mm:ss" form, passed to FaceTracker2 and written into
     * the preview watermark.
     */
    String sysTime = "";
    String lastPoiType = "";
    String lastPoaType = "";
    /**
     * Starts at 0 and is set to 1 by onActivityResult on a successful capture; photo types are
     * saved only when it is 1.
     */
    int captureState = 0;
    /**
     * Document display name mapped to its trimmed DD_OPTION flag, empty when absent; a flag of "1"
     * means the back side must also be captured.
     */
    LinkedHashMap poiOptions = new LinkedHashMap();
    LinkedHashMap poaOptions = new LinkedHashMap();
    /**
     * Runs KycTask requests and passes finished tasks to onTaskComplete; it also releases and
     * reattaches a running task across configuration changes.
     */
    private TaskProgressHandler asyncTaskManager;
    /**
     * Prefix of the config and settings keys for the document lists, for example "Local_poi_type".
     */
    String customerId = "Local";

    /**
     * Called for every label built in addDocumentRow; its body is empty, so labels keep their
     * default style.
     */
    public void applyLabelStyle(TextView tv) {
    }

    /**
     * Replaces the label text with text1 in white, followed by the yellow asterisk whenever text2
     * is non-empty; the content of text2 itself is never shown.
     */
    private void setColoredLabel(TextView tv, String text1, String text2) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString part1 = new SpannableString(text1);
        part1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, part1.length(), 0);
        sb.append(part1);
        if (!text2.isEmpty()) {
            sb.append(asteriskSpan);
        }
        try {
            if (tv instanceof TextView) {
                tv.setText(sb, BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the back-side rows from the current dropdown text, used after server data fills
     * the dropdowns. The POI back row follows the POI flag in both branches. The POA back row is
     * only recomputed when the checkbox is unchecked; when it is checked, the POA rows stay as the
     * checkbox listener left them.
     */
    private void updateDocumentVisibility() {
        if (sameAsPoiCheckBox.isChecked()) {
            String poiTxt = poiInput.getText().toString().trim();
            // Lookup by display text: a label missing from poiOptions gives null and is treated
            // like any flag other than "1", hiding the back row and removing POIBack from
            // pendingDocs.
            String poiVal = (String) poiOptions.get(poiTxt);
            if (poiVal != null && poiVal.equalsIgnoreCase("1")) {
                poiBackLayout.setVisibility(View.VISIBLE);
                if (!pendingDocs.contains("POIBack")) pendingDocs.add("POIBack");
            } else {
                poiBackLayout.setVisibility(View.GONE);
                if (pendingDocs.contains("POIBack")) pendingDocs.remove("POIBack");
            }
        } else {
            String poiTxt = poiInput.getText().toString().trim();
            String poiVal = (String) poiOptions.get(poiTxt);
            if (poiVal != null && poiVal.equalsIgnoreCase("1")) {
                poiBackLayout.setVisibility(View.VISIBLE);
                if (!pendingDocs.contains("POIBack")) pendingDocs.add("POIBack");
            } else {
                poiBackLayout.setVisibility(View.GONE);
                if (pendingDocs.contains("POIBack")) pendingDocs.remove("POIBack");
            }

            String poaTxt = poaInput.getText().toString().trim();
            String poaVal = (String) poaOptions.get(poaTxt);
            if (poaVal != null && poaVal.equalsIgnoreCase("1")) {
                poaBackLayout.setVisibility(View.VISIBLE);
                if (!pendingDocs.contains("POABack")) pendingDocs.add("POABack");
            } else {
                poaBackLayout.setVisibility(View.GONE);
                if (pendingDocs.contains("POABack")) pendingDocs.remove("POABack");
            }
        }
        return;
    }

    /**
     * Starts the capture for currentDocType. SUBSCRIBER_PHOTO goes to FaceTracker2 with the temp
     * path, sysTime and the Activation_MobileNo setting, using result code 1112. Every other type
     * opens the system camera writing into a new MediaStore entry, using result code 1. Both
     * branches first reset imageFile, so the later save lands in this type's temp file.
     */
    private void launchCamera() {
        if (currentDocType.equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
            imageFile = createTempImageFile(getApplicationContext());
            Intent intent = new Intent(Form_Missing_Images.this, FaceTracker2.class);
            intent.putExtra("FILEPATH", imageFile.getAbsolutePath());
            intent.putExtra("TIMESTAMP", sysTime);
            intent.putExtra("CAFNO", "");
            intent.putExtra("CTOPUPNo", sessionStore.getString("Activation_MobileNo"));
            startActivityForResult(intent, 1112);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            imageFile = createTempImageFile(getApplicationContext());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            // The inserted entry's URI is kept in imageUri so that handleCapturedImage can locate
            // the written image after the camera returns.
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Deletes the front and back temp files of one document group. optionType must be "poi_type"
     * or "poa_type" (case-insensitive); any other value deletes nothing. The folder is created as
     * a side effect if it is missing.
     */
    private void clearTempImages(String optionType) {
        try {
            MediaDirFinder mediaDirFinder;
            mediaDirFinder = new MediaDirFinder();
            // Same folder createTempImageFile uses, so the names below match its files; for
            // example currentDocType "POA" gives POA_temp.jpeg.
            File baseDir = new File(mediaDirFinder.getExternalMediaDir(this), "KYC_Onboard/images/" + cafNumber);
            if (!baseDir.exists()) {
                if (!baseDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                }
            }
            if (optionType.equalsIgnoreCase("poi_type")) {
                File poiTemp = new File(baseDir, "POI_temp.jpeg");
                File poiBackTemp = new File(baseDir, "POIBack_temp.jpeg");
                if (poiTemp.exists()) {
                    poiTemp.delete();
                }
                if (poiBackTemp.exists()) {
                    poiBackTemp.delete();
                }
            } else if (optionType.equalsIgnoreCase("poa_type")) {
                File poaTemp = new File(baseDir, "POA_temp.jpeg");
                File poaBackTemp = new File(baseDir, "POABack_temp.jpeg");
                if (poaTemp.exists()) {
                    poaTemp.delete();
                }
                if (poaBackTemp.exists()) {
                    poaBackTemp.delete();
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Shows the watermarked bitmap in a non-cancellable dialog with Retake and OK buttons. When
     * bitmap is null, only a toast appears and the dialog is never shown, so neither button can be
     * pressed.
     */
    private void showPreviewDialog(final File capturedFile, final Bitmap bitmap, final int orientation) {
        final Dialog previewDialog = new Dialog(this);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.setContentView(R.layout.popup_image_view);
        previewDialog.setCancelable(false);
        ImageView previewImage = (ImageView) previewDialog.findViewById(R.id.Preview_Image);
        if (bitmap != null) {
            previewImage.setImageBitmap(bitmap);
            previewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            previewDialog.show();
        } else {
            alertHelper.showToast("Image Capturing Failed");
        }
        Button retakeBtn = (Button) previewDialog.findViewById(R.id.preview_Retake);
        retakeBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The preview bitmap is recycled before the camera relaunches for the same
                // currentDocType, which creates a fresh temp file and a fresh MediaStore entry.
                bitmap.recycle();
                launchCamera();
                previewDialog.dismiss();
            }
        });
        Button okBtn = (Button) previewDialog.findViewById(R.id.preview_Ok);
        okBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // The saved image is decoded again from the captured file with 1000 px bounds;
                    // the watermarked preview is only displayed and then recycled, not written. A
                    // 4000x3000 file gets factor 2 and decodes at 2000x1500.
                    Bitmap scaledBitmap = decodeSampledBitmap(capturedFile, 1000, 1000);
                    bitmap.recycle();
                    // Photo types are saved only when captureState is 1, which onActivityResult
                    // sets before this dialog is built; other types are saved unconditionally.
                    if (currentDocType.toLowerCase().contains("photo")) {
                        if (captureState == 1) {
                            saveRotatedImage(scaledBitmap, orientation);
                        }
                    } else {
                        saveRotatedImage(scaledBitmap, orientation);
                    }
                    // Deletes the newest gallery image added since the tap, which is the entry
                    // inserted by launchCamera when nothing else was added in between.
                    deleteLastGalleryImage();
                } catch (Exception e) {
                    // A failure in decoding is only logged, together with the first stack frame's
                    // line number; the dialog still closes and the type stays in pendingDocs.
                    AuditLogger.writeLog(sessionStore.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + e.toString());
                    AuditLogger.writeLog(sessionStore.getString("userName"), "delFromGallery", "Line Number :", e.getStackTrace()[0].getLineNumber() + "");
                    e.printStackTrace();
                }
                previewDialog.dismiss();
            }
        });
    }

    /**
     * Used for every capture after the server time has arrived. Instead of asking the server
     * again, it advances the stored SYS_TIME by 12 seconds, saves the result under docType and as
     * the new SYS_TIME, and then opens the camera. A stored 10:00:00 becomes 10:00:12, and the
     * next tap gives 10:00:24.
     */
    private void storeExpiryAndCapture(String docType) {
        try {
            String timeSys = sessionStore.getString("SYS_TIME");
            DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
            // This value is replaced by the parse on the next line; a SYS_TIME that does not match
            // the pattern throws ParseException, which is logged, and the camera is not opened.
            Date date = sdf.getCalendar().getTime();
            date = sdf.parse(timeSys);
            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.setTime(date);
            calendarInstance.add(Calendar.SECOND, 12);
            Date dt = calendarInstance.getTime();
            sysTime = sdf.format(dt);
            sessionStore.putString(docType, sysTime);
            sessionStore.putString("SYS_TIME", sysTime);
            launchCamera();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles the factor while the halved dimensions divided by it both still reach the request,
     * so the full dimensions divided by the result stay at or above the request. For 4000x3000 and
     * 500x500, the halves are 2000 and 1500: factors 1 and 2 keep both at 500 or more, factor 4
     * gives a height of 375, so 4 is returned and the image decodes at 1000x750. An image already
     * within bounds gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * True only when txt equals an adapter item exactly, as ArrayAdapter.getPosition compares with
     * equals. A missing adapter, a non-ArrayAdapter adapter or any exception gives false. The
     * checkbox listener uses it to require that the POI label also exists in the POA list.
     */
    private boolean isInAdapter(AutoCompleteTextView autoTv, String txt) {
        try {
            ArrayAdapter adapterTemp = (ArrayAdapter) autoTv.getAdapter();
            if (adapterTemp != null && adapterTemp.getPosition(txt) != -1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Unwraps JSON that was stored as an escaped string so that JSONArray can parse it. Every
     * backslash is dropped, then quotes next to object and array brackets are removed. The stored
     * text "[{\"DD_VALUE\":\"X\"}]", including its outer quotes, becomes [{"DD_VALUE":"X"}].
     * Backslashes inside values are removed as well.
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
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and
     * outHeight; the second decodes with the power-of-two factor from calculateInSampleSize, so
     * the bitmap is near the requested size rather than the full camera resolution. BitmapFactory
     * returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Handles a system-camera result. It resolves imageUri to a file path, reads the EXIF
     * orientation and decodes a preview at up to 500 px. It then stamps four watermark lines (CAF
     * text, sysTime, the current LocationService coordinates and the Activation_MobileNo setting)
     * and opens the preview. The orientation is passed along so the OK button can rotate the
     * larger decode it saves.
     */
    private void handleCapturedImage() {
        try {
            String imagePath = getRealPath(imageUri.toString());
            int orientation = readExifOrientation(imagePath);
            File imageFile = new File(imagePath);
            Bitmap capturedBitmap = decodeSampledBitmap(imageFile, 500, 500);
            WatermarkHelper watermarkHelper = WatermarkHelper.getInstance(this);
            String latLong = "Location :" + LocationService.latitudeText + "," + LocationService.longitudeText;
            Bitmap watermarkedBitmap = watermarkHelper.addFourPartWatermark(capturedBitmap, "CAFNo: getValue(caf_no)", "Captured On:" + sysTime, latLong, "CTOPUPNo:" + sessionStore.getString("Activation_MobileNo"), false);
            showPreviewDialog(imageFile, watermarkedBitmap, orientation);
        } catch (Exception e) {
            AuditLogger.writeLog(sessionStore.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + e.toString());
            AuditLogger.writeLog(sessionStore.getString("userName"), "delFromGallery", "Line Number :", e.getStackTrace()[0].getLineNumber() + "");
            e.printStackTrace();
        }
    }

    /**
     * Returns the EXIF orientation tag, ORIENTATION_NORMAL when the tag is absent, and 0 when the
     * file cannot be read; saveRotatedImage leaves the image unrotated in the last two cases.
     */
    private int readExifOrientation(String filePath) {
        int orientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("image Orientaion", "got orientation " + orientation);
        return orientation;
    }

    /**
     * Returns the highest image _ID in external MediaStore, or 0 when there are no images, by
     * sorting descending and reading the first row. Each thumbnail tap calls it so that
     * deleteLastGalleryImage can tell which images appeared afterwards.
     */
    private int getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor imageCursor = managedQuery(imageUri, imageColumns, null, null, imageOrderBy);
        if (imageCursor.moveToFirst()) {
            return imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
        } else {
            return 0;
        }
    }

    /**
     * Sends the saved document data request with request code "68" to baseUrl plus the service
     * path, with a fixed JSON body; onTaskComplete applies the response to the checkbox, dropdowns
     * and jsonValues.
     */
    private void requestPoiPoaData() {
        try {
            String caf = "68";
            JSONObject ob = new JSONObject();

            ob.put("JOB_SOURCE", "M");
            ob.put("JOB_TYPE", "DKYC");
            ob.put("ZONE_CODE", "SZ");
            ob.put("CIRCLE_CODE", "55");
            ob.put("CIRCLE_SHORT_CODE", "AP");
            ob.put("JOB_USER", "5");
            ob.put("USER_ID", "14");
            ob.put("LOGIN_ID", "agent_demo1");
            ob.put("SS_CODE", "HPSMLCTO1");
            ob.put("SSA_CODE", "HPSMLCTO1");
            ob.put("AgentUserType", "NORMAL/INTERNET");
            ob.put("caf_no", "BD10001304");
            ob.put("instance_id", "21936674");
            ob.put("gsm_number", "9000000001");
            String url = baseUrl + "/bsnl/DKYCService/getPOIPOAData";
            String reqObj = ob.toString();
            AuditLogger.writeLog(sessionStore.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + url);
            executeRequest(new String[]{caf, url, reqObj});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a content URI string into a file path by reading the DATA column of the first row.
     * When the resolver returns no cursor, the URI's own path is used instead.
     */
    private String getRealPath(String path) {
        String realpath = path;
        Uri uri = Uri.parse(realpath);
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor == null) {
            realpath = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            realpath = cursor.getString(idx);
            cursor.close();
        }
        return realpath;
    }

    /**
     * Asks the server for its current time with request code "74" and CAFNO_REQ false;
     * onTaskComplete stores the returned SYS_TIME and then opens the camera for the type that was
     * tapped.
     */
    private void requestSysDateTime() {
        try {
            String requestCode = "74";
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("JOB_SOURCE", "M");
            jsonReq.put("CAFNO_REQ", false);
            String pageUrl = baseUrl + "/bsnl/DKYCService/fetchSysDateTimeAndCAFNo";
            String reqObj = jsonReq.toString();
            AuditLogger.writeLog(sessionStore.getString("userName"), "EKYCNumbers", "validateREVOTP", "URL : " + pageUrl);
            executeRequest(new String[]{requestCode, pageUrl, reqObj});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills poiOptions and poaOptions from JSON stored in sessionStore under
     * "<customerId>_poi_type" and "_poa_type", keyed by DD_VALUE, with the trimmed DD_OPTION as
     * the value. Without a stored POI list it returns before either map is filled. Keys must equal
     * the dropdown labels built in onCreate, because the selection handlers look up the flag by
     * the chosen text. Any parse error is logged and may leave the maps partly filled.
     */
    public void loadDocumentOptions() {
        try {
            JSONArray poiJsonArray = null;
            String poiTypes = sessionStore.getString(customerId + "_poi_type");
            if ((poiTypes != null) && (! poiTypes.isEmpty())) {
                String cleanedJson = cleanJsonString(poiTypes);
                poiJsonArray = new JSONArray(cleanedJson);
            }
            if (poiJsonArray == null) return;
            ArrayList poiLabels = new ArrayList<>();
            for (int i = 0; i < poiJsonArray.length(); i++) {
                JSONObject poiItem = poiJsonArray.getJSONObject(i);
                String docName = poiItem.getString("DD_VALUE");
                String uploadFlag = "";
                if (poiItem.has("DD_OPTION")) {
                    uploadFlag = poiItem.getString("DD_OPTION").trim();
                }
                // A repeated DD_VALUE keeps the last flag, while the LinkedHashMap keeps the
                // position of the first insertion.
                poiOptions.put(docName, uploadFlag);
            }
            // Without stored POA types the POI list is reused
            JSONArray poaJsonArray = poiJsonArray;
            String poaTypes = sessionStore.getString(customerId + "_poa_type");
            if ((poaTypes != null) && (!poaTypes.isEmpty())) {
                String cleanedJson = cleanJsonString(poaTypes);
                poaJsonArray = new JSONArray(cleanedJson);
            }
            for (int i = 0; i < poaJsonArray.length(); i++) {
                JSONObject poaItem = poaJsonArray.getJSONObject(i);
                String poaName = poaItem.getString("DD_VALUE");
                String poaUpload = "";
                if (poaItem.has("DD_OPTION")) {
                    poaUpload = poaItem.getString("DD_OPTION").trim();
                }
                poaOptions.put(poaName, poaUpload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the saved image to fit inside 300x150, keeping its aspect ratio by using the smaller
     * of the two scale factors, and shows it in currentImageView. For 1000x750, 150/750 = 0.2 and
     * 300/1000 = 0.3, so 0.2 is used and the thumbnail is 200x150. A 750x1000 portrait uses 0.15
     * and becomes 112x150. The passed bitmap is recycled, so callers must not use it afterwards.
     */
    public void setThumbnail(Bitmap thumbnail) {
        try {
            int targetH = 150;
            int targetW = 300;
            Bitmap bitmap = thumbnail;
            float scale = ((float) targetH) / bitmap.getHeight();
            float destWidth = ((float) targetW) / bitmap.getWidth();
            if (scale > destWidth) {
                scale = destWidth;
            }
            Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false);
            bitmap.recycle();
            currentImageView.setAdjustViewBounds(true);
            // Removes the cell background set in addDocumentRow so that only the captured image
            // shows.
            currentImageView.setBackgroundDrawable(null);
            currentImageView.setImageBitmap(bitmapScale);
            currentImageView.setMaxHeight(targetH);
            currentImageView.setMaxWidth(targetW);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error e) {
            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_Oops_something_went_wrong), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * The first element is the request code that onTaskComplete branches on ("74" time, "68"
     * document data), followed by the URL and the JSON body.
     */
    public void executeRequest(String[] params) {
        // Clears the handler's earlier task first, and replaces currentTask before runTask, so
        // onTaskComplete reads the request code of the task just started.
        asyncTaskManager.clearTask();
        currentTask = new KycTask(getResources(), params);
        asyncTaskManager.runTask(currentTask);
    }

    /**
     * Called by TaskProgressHandler when a KycTask finishes; a cancelled task only shows a toast.
     * A result that is not a String counts as null. A null, empty or "Server Prolem" response
     * shows the server error dialog. In the JSON, STATUS "0" means success, and any other status
     * shows the server's MESSAGE. Parse errors, including a missing MESSAGE or STATUS, are logged
     * and otherwise ignored.
     */
    @Override
    public void onTaskComplete(BackgroundTask task) {
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.tip_new_task_cancelled, Toast.LENGTH_LONG).show();
        } else {
            try {
                // Retrieve the response data from the completed task
                Object result = task.get();
                String responseText = null;
                if (result instanceof String) {
                    responseText = (String) result;
                }
                // The branch depends on currentTask rather than on the task argument, so
                // currentTask has to still be the task that finished.
                int mode = currentTask.requestCode;
                // Responses for request code 5 are left out of the audit log; other codes are
                // logged with the full response text.
                if (mode != 5) {
                    AuditLogger.writeLog(sessionStore.getString("userName"), "CustomerForm", "OnTask", "Result : " + responseText);
                }
                if (mode == 74) {
                    if (responseText == null || responseText.equalsIgnoreCase("Server Prolem") || responseText.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.dialog_title_error), getString(R.string.error_server_msg), "1");
                    } else {
                        JSONObject res = null;
                        res = new JSONObject(responseText);
                        String message = res.getString("MESSAGE");
                        if (res.getString("STATUS").equalsIgnoreCase("0")) {
                            // The flag is set before SYS_TIME is checked, so later taps use
                            // storeExpiryAndCapture; if this response carried no SYS_TIME, the
                            // camera is not opened now.
                            sysTimeFetched = true;
                            if (res.has("SYS_TIME")) {
                                sysTime = res.optString("SYS_TIME");
                                sessionStore.putString("SYS_TIME", sysTime);
                                // The time is also saved under the tapped type, for example the
                                // key "POI", the same key that storeExpiryAndCapture writes.
                                sessionStore.putString(currentDocType, sysTime);
                                launchCamera();
                            }
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.dialog_title_error), message, "1");
                        }
                    }
                } else if (mode == 68) {
                    if (responseText == null || responseText.equalsIgnoreCase("Server Prolem") || responseText.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.dialog_title_error), getString(R.string.error_server_msg), "1");
                    } else {
                        JSONObject res = null;
                        res = new JSONObject(responseText);
                        String message = res.getString("MESSAGE");
                        if (res.getString("STATUS").equalsIgnoreCase("0")) {
                            if (res.has("DATA")) {
                                JSONObject dataObj = res.getJSONObject("DATA");
                                // Process ischeckPOI
                                if (dataObj.has("ischeckPOI")) {
                                    // setChecked runs the checkbox listener immediately when the
                                    // state changes, and that listener reads poiInput before the
                                    // POI text below is filled in.
                                    sameAsPoiCheckBox.setChecked(dataObj.getBoolean("ischeckPOI"));
                                }

                                // Process poi_type_ecaf
                                if (dataObj.has("poi_type_ecaf")) {
                                    poiInput.setText(dataObj.getString("poi_type_ecaf"));
                                    poiLayout.setVisibility(View.VISIBLE);
                                }

                                // Process poa_type_ecaf
                                if (dataObj.has("poa_type_ecaf")) {
                                    poaInput.setText(dataObj.getString("poa_type_ecaf"));
                                    poaLayout.setVisibility(View.VISIBLE);
                                }

                                // Collect all fields of the data object
                                Iterator<String> keys = dataObj.keys();
                                jsonValues = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // getString coerces non-string values, so numbers and booleans
                                    // are stored as their text.
                                    String value = dataObj.getString(key);
                                    // Add to jsonValues map
                                    jsonValues.put(key, value);
                                }

                                // Update the back-side rows for the selected document types
                                updateDocumentVisibility();
                            }
                        } else {
                            alertHelper.showStatusDialog(getResources().getString(R.string.dialog_title_error), message, "1");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rotates the bitmap upright for EXIF orientations 6, 8 and 3 (ExifInterface ROTATE_90,
     * ROTATE_270 and ROTATE_180) and leaves other values unrotated, then writes it as JPEG quality
     * 75 to imageFile. It stamps POI_IMG_TIME or POA_IMG_TIME for those two types, records the
     * path, removes the type from pendingDocs and passes the bitmap to setThumbnail. Any failure
     * before the removal leaves the type pending.
     */
    public void saveRotatedImage(Bitmap bitmap, int orientation) {
        try {
            Matrix mat = new Matrix();
            int sourceW = bitmap.getWidth();
            int sourceH = bitmap.getHeight();
            switch (orientation) {
                case 6: {
                    mat.postRotate(90);
                    // createBitmap with the matrix returns a new rotated copy; width and height
                    // swap for 90 and 270 degrees, so 1000x750 becomes 750x1000.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceW, sourceH, mat, true);
                    break;
                }
                case 8: {
                    mat.postRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceW, sourceH, mat, true);
                    break;
                }
                case 3: {
                    mat.postRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceW, sourceH, mat, true);
                    break;
                }
            }
            // imageFile is the temp file that launchCamera set for currentDocType, so a recapture
            // of the same type overwrites the earlier file.
            FileOutputStream fo = new FileOutputStream(imageFile.getAbsoluteFile());
            int quality = 75;
            CompressFormat fcomp = CompressFormat.JPEG;
            bitmap.compress(fcomp, quality, fo);
            fo.flush();
            fo.close();
            if (currentDocType.equalsIgnoreCase("POI")) {
                sessionStore.putString("POI_IMG_TIME", System.currentTimeMillis() + "");
            } else if (currentDocType.equalsIgnoreCase("POA")) {
                sessionStore.putString("POA_IMG_TIME", System.currentTimeMillis() + "");
            }
            // Strips the temp suffix: .../KYC_Onboard/images/123/POI_temp.jpeg is listed as
            // .../images/123/POI and mapped in savedImageFiles to .../images/123/POI.jpeg. The
            // JPEG itself is written only to the temp path above.
            String imgpath = imageFile.getAbsolutePath().replace("_temp.jpeg", "");
            if (!savedImagePaths.contains(imgpath)) {
                savedImagePaths.add(imgpath);
            }
            savedImageFiles.put(currentDocType, imgpath + ".jpeg");
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            String re = mPrefs.getString(currentDocType, "0");
            // A captured type is cleared from pendingDocs.
            pendingDocs.remove(currentDocType);
            setThumbnail(bitmap);
        } catch (Exception e) {
            AuditLogger.writeLog(sessionStore.getString("userName"), "", "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        } catch (Error e) {
            AuditLogger.writeLog(sessionStore.getString("userName"), "", "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());
            Log.e("ERROR", e.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_Oops_something_went_wrong), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Any non-OK result, such as a cancelled camera, goes only to the superclass, leaving the type
     * pending and its thumbnail unchanged. Code 1 is the system camera, which goes through the
     * preview. Code 1112 is FaceTracker2, whose image is saved directly without a preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // successfully captured the image
                    AuditLogger.writeLog(sessionStore.getString("userName"), "", "Image Captured", "captured Image " + currentDocType);
                    captureState = 1;
                    handleCapturedImage();
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            } else if (requestCode == 1112) {
                try {
                    AuditLogger.writeLog(sessionStore.getString("userName"), "", "Image Captured", "captured Image " + currentDocType);
                    captureState = 1;
                    try {
                        // The photo capture also records the current LocationService coordinates
                        // and the capture time in milliseconds.
                        sessionStore.putString("CUST_LATI", LocationService.latitudeText);
                        sessionStore.putString("CUST_LANG", LocationService.longitudeText);
                        sessionStore.putString("CUST_IMG_TIME", System.currentTimeMillis() + "");
                        // FaceTracker2 received this path as FILEPATH, so the image is read from
                        // the temp file and then rewritten in the same place by saveRotatedImage.
                        String imagePath = imageFile.getAbsolutePath();
                        int orientation = readExifOrientation(imagePath);
                        File imageFile = new File(imagePath);
                        Bitmap bitmap = decodeSampledBitmap(imageFile, 500, 500);
                        if (currentDocType.toLowerCase().contains("photo")) {
                            if (captureState == 1) {
                                saveRotatedImage(bitmap, orientation);
                            }
                        } else {
                            saveRotatedImage(bitmap, orientation);
                        }
                        // Same gallery clean-up as the preview's OK button: the newest image added
                        // since the tap is deleted.
                        deleteLastGalleryImage();
                    } catch (Exception e) {
                        AuditLogger.writeLog(sessionStore.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + e.toString());
                        AuditLogger.writeLog(sessionStore.getString("userName"), "delFromGallery", "Line Number :", e.getStackTrace()[0].getLineNumber() + "");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.form_missing_images);
        try {
            sessionStore = new SettingsStore(this);
            alertHelper = new DialogHelper(this);
            baseUrl = sessionStore.getString("OnboardURL");
            // asteriskSpan must exist before addDocumentRow runs, because flagged rows and both
            // back-side rows append it.
            asteriskSpan = new SpannableString(" *");
            asteriskSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, asteriskSpan.length(), 0);
            asyncTaskManager = new TaskProgressHandler(this, this);
            // Reattaches a task kept across a configuration change through
            // onRetainNonConfigurationInstance, so its result still reaches onTaskComplete.
            if (getLastNonConfigurationInstance() instanceof KycTask)
                currentTask = (KycTask) getLastNonConfigurationInstance();
            asyncTaskManager.attachTask(getLastNonConfigurationInstance());
            // pendingDocs and the layouts must exist before addDocumentRow, which adds each row's
            // views and type to them.
            pendingDocs = new ArrayList();
            poiLayout = findViewById(R.id.poiLayout);
            poiBackLayout = findViewById(R.id.poiBackLayout);
            poaLayout = findViewById(R.id.poaLayout);
            poaBackLayout = findViewById(R.id.poaBackLayout);
            photoLayout = findViewById(R.id.photoLayout);
            // Only the photo row is visible at first; the other rows appear after a dropdown
            // choice or after server data arrives.
            poaBackLayout.setVisibility(View.GONE);
            poaLayout.setVisibility(View.GONE);
            poiBackLayout.setVisibility(View.GONE);
            poiLayout.setVisibility(View.GONE);
            List<String> requiredDocs = new ArrayList<>();
            requiredDocs.add("SUBSCRIBER_PHOTO");
            requiredDocs.add("POI");
            requiredDocs.add("POIBack");
            requiredDocs.add("POA");
            requiredDocs.add("POABack");
            // Each call builds one label and thumbnail; afterwards currentImageView points at the
            // last row built, POABack, until a thumbnail is tapped.
            int docCount = requiredDocs.size();
            for (int i = 0; i < docCount; i++) {
                addDocumentRow(requiredDocs.get(i), "");
            }
            savedImagePaths = new ArrayList();
            savedImageFiles = new Hashtable();
            docFieldsConfig = FormConfigLoader.getDropdownList();
            LinkedHashMap poiTypeMap = new LinkedHashMap();
            LinkedHashMap poiReverseMap = new LinkedHashMap();
            String poiTypeString = (String) docFieldsConfig.get(customerId + "_poi_type");
            // Entries are '#'-separated "code-label" pairs: "1-Alpha#2-Beta" lists Alpha and Beta,
            // while "3-Gamma-Delta" splits into three parts and is skipped.
            String[] poiTypeEntries = poiTypeString.split("#");
            List poiDisplayList = new ArrayList();
            for (int i = 0, j = poiTypeEntries.length; i < j; i++) {
                String[] poiParts = poiTypeEntries[i].split("-");
                if (poiParts.length == 2) {
                    String displayText = poiParts[1];
                    poiDisplayList.add(displayText);

                    poiTypeMap.put(poiParts[1], poiParts[0]);
                    poiReverseMap.put(poiParts[0], poiParts[1]);
                }
            }

            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            poiInput = findViewById(R.id.poiInput);
            // TYPE_NULL keeps the keyboard from typing into the field, so its text is set only by
            // a dropdown pick or by code.
            poiInput.setInputType(InputType.TYPE_NULL);
            poiInput.setText("");
            poiInput.setThreshold(100);

            ArrayAdapter custAdapter1 = new ArrayAdapter
                    (getApplicationContext(), R.layout.autocomplete_list_item, poiDisplayList);

            poiInput.setText("");
            poiInput.setThreshold(1);

            poiInput.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    poiInput.showDropDown();
                }
            });
            // Returning false lets the touch continue to normal handling, so the click listener
            // still runs after the dropdown opens.
            poiInput.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    poiInput.showDropDown();
                    return false;
                }
            });

            poiInput.setAdapter(custAdapter1);

            // A view holds a single click listener, so this one replaces the listener set above;
            // clicks now also hide the keyboard.
            poiInput.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    poiInput.showDropDown();
                    imm.hideSoftInputFromWindow(poiInput.getWindowToken(), 0);
                }
            });

            poiInput.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selItem = (String) parent.getItemAtPosition(position);
                    // A choice that differs from lastPoiType (case-insensitive) shows the POI row
                    // and sets the back row from the label's DD_OPTION flag. A flag of "1" adds
                    // POIBack to pendingDocs; anything else, including a label absent from
                    // poiOptions, removes it.
                    if (!lastPoiType.equalsIgnoreCase(selItem)) {
                        poiLayout.setVisibility(View.VISIBLE);
                        // Auto-handle POI Back visibility
                        String uploadFlag = (String) poiOptions.get(selItem);

                        if (uploadFlag != null && uploadFlag.equalsIgnoreCase("1")) {
                            poiBackLayout.setVisibility(View.VISIBLE);
                            if (!pendingDocs.contains("POIBack")) {
                                pendingDocs.add("POIBack");
                            }
                        } else {
                            poiBackLayout.setVisibility(View.GONE);
                            if (pendingDocs.contains("POIBack")) {
                                pendingDocs.remove("POIBack");
                            }
                        }
                    }
                }
            });
            LinkedHashMap poaTypeMap = new LinkedHashMap();
            LinkedHashMap poaReverseMap = new LinkedHashMap();
            // Parsed the same way as the POI list, from the "<customerId>_poa_type" entry.
            String poaTypeString = (String) docFieldsConfig.get(customerId + "_poa_type");
            String[] poaTypeEntries = poaTypeString.split("#");
            List poaDisplayList = new ArrayList();
            for (int i = 0, j = poaTypeEntries.length; i < j; i++) {
                String[] poaParts = poaTypeEntries[i].split("-");
                if (poaParts.length == 2) {
                    String displayText = poaParts[1];
                    poaDisplayList.add(displayText);
                    poaTypeMap.put(poaParts[1], poaParts[0]);
                    poaReverseMap.put(poaParts[0], poaParts[1]);
                }
            }
            ArrayAdapter custAdapter2 = new ArrayAdapter
                    (getApplicationContext(), R.layout.autocomplete_list_item, poaDisplayList);

            poaInput = findViewById(R.id.poaInput);
            poaInput.setInputType(InputType.TYPE_NULL);
            poaInput.setText("");
            poaInput.setThreshold(1);

            custAdapter2 = new ArrayAdapter
                    (getApplicationContext(), R.layout.autocomplete_list_item, poaDisplayList);

            poaInput.setText("");
            poaInput.setThreshold(1);

            poaInput.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    poaInput.showDropDown();
                }
            });
            poaInput.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    poaInput.showDropDown();
                    return false;
                }
            });
            poaInput.setAdapter(custAdapter2);

            poaInput.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    poaInput.showDropDown();
                    imm.hideSoftInputFromWindow(poaInput.getWindowToken(), 0);
                }
            });
            poaInput.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selItem = (String) parent.getItemAtPosition(position);
                    // Same rules as the POI handler, using poaOptions, poaBackLayout and POABack.
                    if (!lastPoaType.equalsIgnoreCase(selItem)) {
                        // Auto-handle POA Back visibility
                        poaLayout.setVisibility(View.VISIBLE);

                        String uploadFlag = (String) poaOptions.get(selItem);

                        if (uploadFlag != null && uploadFlag.equalsIgnoreCase("1")) {
                            poaBackLayout.setVisibility(View.VISIBLE);
                            if (!pendingDocs.contains("POABack")) {
                                pendingDocs.add("POABack");
                            }
                        } else {
                            poaBackLayout.setVisibility(View.GONE);
                            if (pendingDocs.contains("POABack")) {
                                pendingDocs.remove("POABack");
                            }
                        }
                    }
                }
            });
            sameAsPoiCheckBox = findViewById(R.id.sameAsPoiCheckbox);
            sameAsPoiCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // POA_IMG_TIME is cleared on every change of the box, whether it becomes
                    // checked or unchecked.
                    sessionStore.putString("POA_IMG_TIME", "");
                    if (isChecked) {
                        if (poiInput.getText().toString().length() > 0) {
                            // Checking only succeeds when the POI label is also a POA choice. POA
                            // then mirrors POI, its rows are hidden, POA and POABack leave
                            // pendingDocs, and the field is locked.
                            if (isInAdapter(poaInput, poiInput.getText().toString())) {
                                poaInput.setText(poiInput.getText().toString());
                                poaBackLayout.setVisibility(View.GONE);
                                poaLayout.setVisibility(View.GONE);
                                if (pendingDocs.contains("POABack")) {
                                    pendingDocs.remove("POABack");
                                }
                                if (pendingDocs.contains("POA")) {
                                    pendingDocs.remove("POA");
                                }
                                poaInput.setEnabled(false);
                            } else {
                                // setChecked(false) re-enters this listener with isChecked false,
                                // so the unchecked branch below also runs: it re-adds POA and
                                // POABack and deletes the POA temp files.
                                sameAsPoiCheckBox.setChecked(false);
                                alertHelper.showToast(poiInput.getText().toString() + " not available in POA list");
                            }
                        } else {
                            // With no POI chosen yet, the box cannot stay checked, and the same
                            // re-entry into the unchecked branch happens.
                            sameAsPoiCheckBox.setChecked(false);
                        }
                    } else {
                        // Unchecking restores a free POA choice: the field is cleared, both POA
                        // types become pending again, and earlier POA temp images are deleted.
                        poaInput.setEnabled(true);
                        poaInput.setText("");
                        if (!pendingDocs.contains("POA")) {
                            pendingDocs.add("POA");
                        }
                        if (!pendingDocs.contains("POABack")) {
                            pendingDocs.add("POABack");
                        }
                        lastPoaType = "";
                        clearTempImages("poa_type");
                    }
                }
            });
            RippleView rippleView = findViewById(R.id.ripple6);
            rippleView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                }
            });
            // Document options are loaded before the document-data request is sent, so the
            // back-side lookup in onTaskComplete has the DD_OPTION maps.
            loadDocumentOptions();
            requestPoiPoaData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the running task to the system across a configuration change; onCreate gets it back
     * through getLastNonConfigurationInstance and reattaches it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return asyncTaskManager.releaseTask();
    }

    /**
     * Builds one label and thumbnail for docType and places them in the matching container: POI
     * and POIBack go to the POI layouts, POA and POABack to the POA layouts, and SUBSCRIBER_PHOTO
     * to photoLayout. The label gets the yellow asterisk when the default preferences hold "1" for
     * docType.
     */
    public void addDocumentRow(final String docType, String placeholder) {
        final TextView docLabel = new TextView(this);
        docLabel.setGravity(Gravity.LEFT);
        applyLabelStyle(docLabel);
        docLabel.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1));
        docLabel.setTag("label" + docType);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString mainText = new SpannableString(docType);
        mainText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, mainText.length(), 0);
        sb.append(mainText);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Flag read from the default SharedPreferences under the type name, "0" when unset; "1"
        // marks the type as required.
        String optionalStatus = sharedPrefs.getString(docType, "0");

        if (optionalStatus.equalsIgnoreCase("1")) {
            sb.append(asteriskSpan);
            docLabel.setText(sb, BufferType.SPANNABLE);
        } else {
            docLabel.setText(sb, BufferType.SPANNABLE);
        }

        currentImageView = new ImageView(this);
        currentImageView.setImageResource(R.drawable.upload_doc);
        currentImageView.setTag(docType);
        currentImageView.setBackgroundResource(R.drawable.cell_shape_inner_reverted);

        // The click handler keeps this row's view in a final copy, because currentImageView is
        // reassigned as later rows are built.
        final ImageView thumb = currentImageView;
        currentImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Pointing currentImageView, currentDocType and lastImageId at this row before
                    // the camera starts is what routes the later result, the saved file and the
                    // thumbnail to the right type.
                    currentImageView = thumb;
                    currentDocType = docType;
                    lastImageId = getLastImageId();

                    // The first capture waits for the server time (request "74"), whose handler
                    // then opens the camera; later captures derive the time locally.
                    if (!sysTimeFetched) {
                        requestSysDateTime();
                    } else {
                        storeExpiryAndCapture(currentDocType);
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
        });

        if (docType.equalsIgnoreCase("POI") || docType.equalsIgnoreCase("POIBack") || docType.equalsIgnoreCase("Passport")) {
            if (docType.equalsIgnoreCase("POIBack")) {
                SpannableString backLabel = new SpannableString(docType);
                backLabel.setSpan(new ForegroundColorSpan(Color.WHITE), 0, backLabel.length(), 0);
                sb.append(backLabel);

                // setColoredLabel replaces the text built above with "POI Back" and always appends
                // the asterisk, since its third argument is non-empty.
                setColoredLabel(docLabel, "POI Back", "*");
                poiBackLayout.addView(docLabel);
                poiBackLayout.addView(currentImageView);
            } else if (docType.equalsIgnoreCase("POI")) {
                poiLayout.addView(docLabel);
                poiLayout.addView(currentImageView);
            }
        } else if (docType.equalsIgnoreCase("POA") || docType.equalsIgnoreCase("POABack") || docType.equalsIgnoreCase("E-VISA")) {
            if (docType.equalsIgnoreCase("POABack")) {
                setColoredLabel(docLabel, "POA Back", "*");
                poaBackLayout.addView(docLabel);
                poaBackLayout.addView(currentImageView);
            } else if (docType.equalsIgnoreCase("POA")) {
                poaLayout.addView(docLabel);
                poaLayout.addView(currentImageView);
            }
        } else if (docType.equalsIgnoreCase("SUBSCRIBER_PHOTO")) {
            photoLayout.addView(docLabel);
            photoLayout.addView(currentImageView);
        }

        if (optionalStatus.equalsIgnoreCase("1")) {
            pendingDocs.add(docType);
        }
        // Every type is listed once here; a type flagged "1" was already added above.
        if (!pendingDocs.contains(docType)) pendingDocs.add(docType);
    }

    /**
     * Finds images whose _ID is greater than lastImageId, newest first, and deletes only the first
     * one, logging the deletion. With lastImageId 120 and new images 121 and 122, only 122 is
     * deleted; when nothing is newer than 120, nothing happens.
     */
    public void deleteLastGalleryImage() {
        // Query to get information about the latest images
        final String[] imageColumns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        final String whereClause = MediaStore.Images.Media._ID + ">?";
        final String[] whereArgs = {Integer.toString(lastImageId)};
        final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor imageCursor = managedQuery(imageUri, imageColumns, whereClause, whereArgs, imageOrderBy);
        if (imageCursor.getCount() >= 1) {
            // Delete only the newest image taken after the capture started
            while (imageCursor.moveToNext()) {
                int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                getContentResolver().delete(imageUri, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)});
                AuditLogger.writeLog(sessionStore.getString("userName"), "", "Gallery image deleted", "Deleted Image " + currentDocType + " from gallery");
                break;
            }
        }
    }

    /**
     * Returns <media dir>/KYC_Onboard/images/<cafNumber>/<currentDocType>_temp.jpeg, creating the
     * folders if needed, but does not create the file itself. It returns null when the folders
     * cannot be made or anything throws. currentDocType must be set first so the name matches the
     * tapped type, for example POABack_temp.jpeg.
     */
    public File createTempImageFile(Context context) {
        File imageDir = null;
        try {
            MediaDirFinder fileHelper = new MediaDirFinder();
            imageDir = new File(fileHelper.getExternalMediaDir(this), "KYC_Onboard/images/" + cafNumber);
            if (!imageDir.exists()) {
                if (!imageDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            return new File(imageDir, currentDocType + "_temp.jpeg");
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
        return null;
    }
}

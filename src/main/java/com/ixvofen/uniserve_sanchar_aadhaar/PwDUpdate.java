/*
 * Looks up a subscriber by a 10-digit GSM or CAF number, records a yes or no PwD choice, can
 * capture a certificate photo, and uploads the result with the customer's image folder zipped.
 * Lookups and uploads both go through startTask, which hands a KycTask to TaskProgressHandler.
 * onTaskComplete branches on the task's request code: 22 is a lookup, which fills the customer
 * fields the upload later sends back, and 92 is the update. A photo takes one of two camera paths,
 * both of which end in ScanActivity's result, where the image is rotated by EXIF, shrunk and
 * previewed before nbcaptured is set. Capture state survives recreation through the saved-instance
 * bundle, and the running task survives configuration changes through the non-configuration
 * instance.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import aadhaar.BackgroundTask;
import aadhaar.BitmapScaler;
import aadhaar.AuditLogger;
import aadhaar.DialogHelper;
import aadhaar.DirectoryChecker;
import aadhaar.FileHasher;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskCallback so that TaskProgressHandler can deliver finished lookup and update tasks
 * to onTaskComplete on this Activity.
 */
public class PwDUpdate extends Activity implements TaskCallback {

    /**
     * Loaded once from assets in onCreate and reused by the header, the exit dialog and the
     * message dialog.
     */
    Typeface lightTypeface, boldTypeface;
    /**
     * Used only to hide the soft keyboard before a lookup is sent.
     */
    InputMethodManager input_method;

    DialogHelper alertHelper;
    SettingsStore preferences;
    /**
     * Latest task started by startTask, or the one carried over from before a configuration
     * change; onTaskComplete reads its requestCode to decide how to parse the result.
     */
    KycTask task;

    /**
     * Holds the running task; releaseTask hands it out in onRetainNonConfigurationInstance, and
     * attachTask takes it back in onCreate.
     */
    private TaskProgressHandler taskManager;

    LinearLayout cusDataLayout, resultLayout, optionsLayout,Ll_PwDPhotoCapi;
    RippleView  Rv_Submit;


    /**
     * Server base URL from preferences, prefixed to every request path; it is reread in onResume
     * so a value changed on another screen applies to the next request.
     */
    String onboardUrl;

    /**
     * Empty until a radio button is checked, then "Y" or "N"; the submit handler does nothing
     * while it is empty, and clear resets it to empty.
     */
    String pwdSelected = "";
    /**
     * Highest gallery image id recorded just before a capture starts; deleteLastGalleryImage
     * deletes only rows whose id is greater than this baseline.
     */
    int nImageId;
    /**
     * Target file for the certificate photo, PWD.jpeg in the customer's image folder; the scan
     * hand-off, rotation, rewrite and resize all work on this file.
     */
    File imageFile;
    /**
     * MediaStore row created for the system camera path only; onActivityResult case 1 resolves it
     * to a file path.
     */
    Uri imageUri;
    ImageView Pwd_photoview;

    /**
     * Set only when the user accepts a preview; submission with PwD "Y" is refused until it is
     * true.
     */
    boolean nbcaptured = false;
    /**
     * Device model strings checked against Build.MODEL to pick the in-app PhotoCapture screen
     * instead of the system camera.
     */
    List nlistModels = new ArrayList();
    /**
     * Customer fields below are filled from the lookup response and sent back unchanged in the
     * update; ncustomerID also names the image folder and the zip file.
     */
    String ncustomerID ="";
    String ncafNumber = "";
    String gsmNumber = "";
    String ncircle_id ="";
    String nshort_code ="";
    String cafpath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture state so that a camera or scan result arriving after the Activity
        // was recreated still finds its target file, its gallery row and the id baseline.
        if (savedInstanceState != null) {
            String savedFile = savedInstanceState.getString("imageFile");
            if (savedFile != null) {
                imageFile = new File(savedFile);
            }
            String savedUri = savedInstanceState.getString("imageUri");
            if (savedUri != null) {
                imageUri = Uri.parse(savedUri);
            }
            // Falls back to the current field value, 0 on a fresh instance, when the bundle has no
            // saved id.
            nImageId = savedInstanceState.getInt("nImageId", nImageId);
        }

        // Window features must be requested before setContentView, otherwise the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pwd);

        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        preferences = new SettingsStore(this);
        alertHelper = new DialogHelper(this);
        // Read before any request is built, since fetchCustomerInfo and uploadPwdDetails both
        // prefix this URL.
        onboardUrl = preferences.getString("OnboardURL");

        taskManager = new TaskProgressHandler(this, this);
        // Reclaims a task retained across a configuration change so its result still reaches this
        // new instance; the cast keeps task.requestCode readable in onTaskComplete.
        task = (KycTask) getLastNonConfigurationInstance();
        taskManager.attachTask(getLastNonConfigurationInstance());
        input_method = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        updateHeader(this);

        // The shared header layout is reused here, with the settings, information and spacer views
        // hidden because this screen has no use for them.
        RippleView hdr = (RippleView) findViewById(R.id.cust_header);
        hdr.setText("PwD Update");
        hdr.setTypeface(this.boldTypeface);
        ((RippleView) findViewById(R.id.settings)).setVisibility(View.GONE);
        ((RippleView) findViewById(R.id.information)).setVisibility(View.GONE);
        findViewById(R.id.tv_spacer).setVisibility(View.GONE);

        final RippleView back = (RippleView) findViewById(R.id.back);
        back.setBackgroundResource(R.drawable.home_background);
        // Back goes through the same confirmation dialog as the hardware back key instead of
        // finishing at once.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showExitDialog(getString(R.string.backmessage));
            }
        });

        // A model in this list, or any model whose name contains the substring checked in the
        // photo click handler, uses PhotoCapture with request 1113; every other model uses the
        // system camera with request 1.
        nlistModels.add("Redmi Note 3");
        nlistModels.add("P91");
        nlistModels.add("Redmi 6A");
        nlistModels.add("RMX1851");
        nlistModels.add("P100");
        nlistModels.add("ONEPLUS A6000");
        nlistModels.add("ASUS_Z010D");
        nlistModels.add("Redmi 3S");
        nlistModels.add("Redmi Note 6 Pro");
        nlistModels.add("Redmi 6 Pro");
        nlistModels.add("vivo Y31L");
        nlistModels.add("BUSH SPIRA D5 Dual Camera");
        nlistModels.add("Redmi 7");
        nlistModels.add("moto e5 plus");
        nlistModels.add("MotoG3");
        nlistModels.add("SM-J600G");
        nlistModels.add("RMX2185");
        nlistModels.add("SM-M307F");
        nlistModels.add("CPH2185");
        nlistModels.add("SM-M215F");
        nlistModels.add("M1906F9SI");
        nlistModels.add("CPH2083");


        // The result, options and capture sections start hidden; a successful lookup shows the
        // result section, and choosing "Y" shows the other two.
        resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
        resultLayout.setVisibility(View.GONE);
        cusDataLayout = (LinearLayout) findViewById(R.id.cusDataLayout);

        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
        optionsLayout.setVisibility(View.GONE);
        Ll_PwDPhotoCapi = (LinearLayout) findViewById(R.id.Ll_PwDPhotoCapi);
        Ll_PwDPhotoCapi.setVisibility(View.GONE);
        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
        optionsLayout.setVisibility(View.GONE);

        final EditText et_gsm = (EditText) findViewById(R.id.et_gsm);
        final EditText et_caf = (EditText) findViewById(R.id.et_caf);

        RippleView rv_auth = (RippleView) findViewById(R.id.rv_authenticate);
        rv_auth.setOnClickListener(new View.OnClickListener() {
            // A field counts only at exactly 10 characters: both empty shows a prompt, both at 10
            // sends both, and otherwise whichever one is at 10 is sent alone with the other as an
            // empty string. Any other mix, such as lengths 9 and 0, does nothing at all.
            public void onClick(View v) {
                String gsm= et_gsm.getText().toString();
                String caf= et_caf.getText().toString();
                if (gsm.length()==0 && caf.length()==0){
                    alertHelper.showInfoDialog(getString(R.string.enter_no), "Enter 10 digits GSM or CAF Number");
                }
                else if (gsm.length()==10 && caf.length()==10){
                    input_method.hideSoftInputFromWindow(et_gsm.getWindowToken(), 0);
                    fetchCustomerInfo(caf,gsm);
                }
                else if (gsm.length()==10){
                    input_method.hideSoftInputFromWindow(et_gsm.getWindowToken(), 0);
                    fetchCustomerInfo("",gsm);
                }

                else if (caf.length()==10){
                    input_method.hideSoftInputFromWindow(et_caf.getWindowToken(), 0);
                    fetchCustomerInfo(caf,"");
                }
            }
        });
        Pwd_photoview=(ImageView) findViewById(R.id.photoview);
        Pwd_photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nImageId = getLastImageId();
                String mPhoneNumber = Build.MODEL;
                AuditLogger.writeLog(preferences.getString("userName"),"Phone model",mPhoneNumber,"");
                if(nlistModels.contains(mPhoneNumber) || mPhoneNumber.contains("Redmi"))
                {
                    // The in-app camera is told the folder and the exact target file, so its
                    // result needs no lookup and arrives as request 1113.
                    imageFile = createPwdImageFile(getApplicationContext());
                    Intent intent = new Intent(PwDUpdate.this, PhotoCapture.class);
                    intent.putExtra("DIR_PATH", getImageDirectory(getApplicationContext()).getAbsolutePath());
                    intent.putExtra("IMG_PATH", "PWD");
                    intent.putExtra("FILE_PATH", imageFile.getAbsolutePath());
                    startActivityForResult(intent, 1113);
                }
                else {
                    // imageFile is still created here because startScanActivity later passes it as
                    // the scanner's file path; the system camera itself writes into a fresh
                    // MediaStore row whose Uri is kept for case 1.
                    imageFile = createPwdImageFile(getApplicationContext());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    System.out.println("imageUri : " + imageUri);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 1);
                }

            }
        });

        final RadioButton radioPwdYes = (RadioButton) findViewById(R.id.radioPwdYes);
        final RadioButton radioPwdNo = (RadioButton) findViewById(R.id.radioPwdNo);
        final RadioGroup radioPwd = (RadioGroup) findViewById(R.id.radioPwd);
        radioPwd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // "Y" shows the capture and options sections plus an information dialog about the
            // certificate; any other checked id, including the one reported by clearCheck, sets
            // "N" and hides them. Submit is shown in both cases.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioPwdYes) {
                    pwdSelected = "Y";
                    Ll_PwDPhotoCapi.setVisibility(View.VISIBLE);
                    optionsLayout.setVisibility(View.VISIBLE);
                    Rv_Submit.setVisibility(View.VISIBLE);
                    if(radioPwdYes.isChecked()){
                        alertHelper.showStatusDialog(getResources().getString(R.string.info), getResources().getString(R.string.pwd_certificate), "3");
                    }

                } else {
                    pwdSelected = "N";
                    optionsLayout.setVisibility(View.GONE);
                    Ll_PwDPhotoCapi.setVisibility(View.GONE);
                    Rv_Submit.setVisibility(View.VISIBLE);
                }
            }
        });

        RippleView clear_btn = (RippleView) findViewById(R.id.clear_btn);
        clear_btn.setOnClickListener(new View.OnClickListener() {
                                         // Resets every input, the PwD choice, the capture flag
                                         // and the preview image so the next lookup starts from
                                         // the initial screen layout.
                                         public void onClick(View v) {
                                             et_caf.setText("");
                                             et_gsm.setText("");
                                             pwdSelected = "";
                                             nbcaptured=false;
                                             radioPwd.clearCheck();
                                             Ll_PwDPhotoCapi.setVisibility(View.GONE);
                                             optionsLayout.setVisibility(View.GONE);
                                             resultLayout.setVisibility(View.GONE);
                                             Rv_Submit.setVisibility(View.GONE);
                                             cusDataLayout.removeAllViews();
                                             Pwd_photoview.setImageResource(R.drawable.default_photo_doc);
                                             Pwd_photoview.setBackgroundResource(R.drawable.photo_background);
                                         }
                                     });

        Rv_Submit = (RippleView) findViewById(R.id.rv_submit);
        Rv_Submit.setOnClickListener(new View.OnClickListener() {
            // With "Y" an accepted photo is required before uploading; "N" uploads straight away;
            // an empty choice is ignored.
            public void onClick(View v) {
                if (pwdSelected.equalsIgnoreCase("Y")) {
                    if (nbcaptured) {
                        uploadPwdDetails();
                    } else {
                        alertHelper.showInfoDialog(getResources().getString(R.string.error), "Please Capture Pwd Certificate");
                    }
                } else if (pwdSelected.equalsIgnoreCase("N")) {
                    uploadPwdDetails();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
        if (imageUri != null) {
            outState.putString("imageUri", imageUri.toString());
        }
        // Saved even when 0 so onCreate can restore the baseline exactly.
        outState.putInt("nImageId", nImageId);
    }

    @Override
    protected void onResume() {
        // The header depends on preferences that other screens can change, so it is rebuilt on
        // every resume.
        super.onResume();
        onboardUrl = preferences.getString("OnboardURL");
        updateHeader(this);
    }

    /**
     * Builds the header as label/zone/short code/server tag and shows it only when the
     * "Username_on_screen" preference equals "true", ignoring case. Example: zone "ZN", short code
     * "SC" and a known URL give "<label> <name>/ZN/SC/(P)".
     */
    private void updateHeader(Context context) {
        RippleView userView = (RippleView) findViewById(R.id.signed_in_user_header);
        userView.setTypeface(boldTypeface);
        userView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        userView.setSelected(true);
        userView.setSingleLine(true);
        SettingsStore store = new SettingsStore(context);
        String loginFlag = store.getString("AadharLoginFlag");
        // An empty login flag is treated as "0", which selects the label without the suffix.
        String aadharFlag = loginFlag.isEmpty() ? "0" : loginFlag;
        String userName = store.getString("userName1");
        // Aadhaar logins show only the last four characters of the user name as a suffix
        String userLabel = aadharFlag.equalsIgnoreCase("1")
                ? getResources().getString(R.string.agent_label) + " " + store.getString("userName1") + "-"
                + userName.substring(userName.length() - 4, userName.length())
                : getResources().getString(R.string.agent_label) + " " + store.getString("userName1");
        // "(S)" when UrlMapper does not recognise the stored OnboardURL as one of its base URLs,
        // "(P)" when it does.
        String serverTag = !UrlMapper.getInstance2(this).containsBaseUrl(store.getString("OnboardURL")) ? "(S)" : "(P)";
        String headerText = userLabel + "/" + store.getString("CircleZoneCode") + "/" + store.getString("CircleShortCode") + "/" + serverTag;
        if (store.getString("Username_on_screen").equalsIgnoreCase("true")) {
            userView.setText(headerText);
            userView.setVisibility(View.VISIBLE);
        } else {
            userView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one label and value row and appends it to the given layout; the lookup handler
     * calls it three times per returned customer.
     */
    private void addDetailRow(String label, String value, LinearLayout layout) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vDataItem = inflater.inflate(R.layout.item_data, null);
        TextView lbl = (TextView) vDataItem.findViewById(R.id.lbl);
        TextView val = (TextView) vDataItem.findViewById(R.id.val);
        lbl.setText(label);
        val.setText(value);
        layout.addView(vDataItem);
    }

    // Largest power of two that keeps both half dimensions at or above the requested size
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000x3000 image with a 500x500 request has halves 2000 and 1500; factor 2
        // gives 1000 and 750, both at least 500, so it doubles to 4; then 500 and 375 fail, so 4
        // is returned and the decode is about 1000x750. An image already within the request
        // returns 1.
        int height = options.outHeight;
        int width = options.outWidth;
        int decreasingFactor = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (((halfHeight / decreasingFactor) >= reqHeight) && ((halfWidth / decreasingFactor) >= reqWidth)) {
                decreasingFactor *= 2;
            }
        }
        return decreasingFactor;
    }

    /**
     * Shrinks the photo to fit reqWidth by reqHeight and rewrites imageFile as JPEG at quality 75,
     * repeating at 500x500 while the file stays above 100 KB. It returns src, or the path from a
     * repeat pass; the one caller ignores the return value.
     */
    private String resizeImageFile(String src, int reqWidth, int reqHeight) {
        AuditLogger.writeLog("Customerform","decodeFile","Start","PWD");
        // The starting size lets the repeat check below tell whether this pass actually rewrote
        // the file.
        long startLength = imageFile.length();
        try{
            Bitmap bmp = BitmapScaler.decodeSampledBitmap(src, reqWidth, reqHeight, BitmapScaler.ScaleType.FIT);

            // When the sampled decode already fits the box, the file is left untouched and src
            // returned, which also ends any repeat pass.
            if (bmp.getWidth() <= reqWidth && bmp.getHeight() <= reqHeight) {
                bmp.recycle();
                return src;
            }

            // The scaled bitmap is always written to imageFile, whatever path src names; the
            // callers pass imageFile's own path.
            bmp = BitmapScaler.scaleBitmap(bmp, reqWidth, reqHeight, BitmapScaler.ScaleType.FIT);
            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = new FileOutputStream(imageFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bmp.recycle();
        }catch (Throwable e){}
        AuditLogger.writeLog("Customerform ","imagesize checking  ",
                "decode file inside before", "PWD  : "+imageFile.length());

        String path = null;
        // Repeats only while the file exceeds 102400 bytes and this pass changed its size.
        // Example: 180 KB rewritten to 140 KB repeats; if the next decode already fits, that pass
        // returns without writing and the loop ends.
        if((imageFile.length()>102400) && imageFile.length() != startLength) {
            System.out.println("File size : before "+imageFile.length()+"    :  "+ imageFile.length()/1024+"    :   "+102400);
            AuditLogger.writeLog("Customerform ","imagesize checking  ",
                    "decode file inside if loop", "PWD  : "+imageFile.length()+"    :  "+ imageFile.length()/1024);
            path = resizeImageFile(imageFile.getAbsolutePath(), 500, 500);
        }

        AuditLogger.writeLog("Customerform ","imagesize checking  ",
                "decode file inside After ", "PWD  : "+imageFile.length());

        if (path ==null)
            return src;
        else
            return path;
    }

    /**
     * Two passes: the first decodes bounds only to read the pixel size, the second decodes at the
     * power-of-two factor from calculateInSampleSize, so a large photo is never loaded at full
     * size.
     */
    public static Bitmap decodeSampledBitmap(File src, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(src.getAbsolutePath(), options);
    }

    /**
     * Returns 1 when the file has no orientation tag and 0 when the file can't be read; case 1112
     * leaves the image unrotated for both.
     */
    private int getExifOrientation(String src) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(src);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("image Orientaion", "got orientation " + orientation);
        return orientation;
    }

    /**
     * Highest _id among external gallery images, or 0 when the query finds none, in which case
     * every later image counts as newer.
     */
    private int getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        final Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
        int _id = 0;

        if (imageCursor.moveToFirst()) {
            _id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
        }

        return _id;
    }

    /**
     * Resolves a content Uri to a file path through the DATA column of the first row; when the
     * query returns no cursor the Uri's own path is used instead.
     */
    private String getPathFromUri(String nimageUri) {
        Uri mImageUri = Uri.parse(nimageUri);
        Cursor cursor = getContentResolver().query(mImageUri, null, null, null, null);
        if (cursor == null) {
            return mImageUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Shows the rotated bitmap in a non-cancelable dialog offering recapture or acceptance; the
     * src, orientation and gallary parameters are not read here.
     */
    private void showImageDialog(File src, final Bitmap bmp, int orientation, boolean gallary) {

        final Dialog dialog = new Dialog(PwDUpdate.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.img_image_dialog);
        dialog.setCancelable(false);

        LinearLayout linearLayout = new LinearLayout(PwDUpdate.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView preview = (ImageView) dialog.findViewById(R.id.photo);
        // A null bitmap shows a toast and the dialog is never shown, so neither button below can
        // fire.
        if (bmp != null) {
            preview.setImageBitmap(bmp);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } else
            alertHelper.showToast("Image Capturing Failed");

        Button reCaptureImage = (Button) dialog.findViewById(R.id.recap); //Recapture
        reCaptureImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Frees the rejected bitmap, then repeats the same id baseline, model check and
                // camera launch as the photo click handler.
                bmp.recycle();

                nImageId = getLastImageId();

                String mPhoneNumber = Build.MODEL;
                AuditLogger.writeLog(preferences.getString("userName"),"Phone model",mPhoneNumber,"");
                if(nlistModels.contains(mPhoneNumber) || mPhoneNumber.contains("Redmi"))
                {
                    imageFile = createPwdImageFile(getApplicationContext());
                    Intent intent = new Intent(PwDUpdate.this, PhotoCapture.class);
                    intent.putExtra("DIR_PATH", getImageDirectory(getApplicationContext()).getAbsolutePath());
                    intent.putExtra("IMG_PATH", "PWD");
                    intent.putExtra("FILE_PATH", imageFile.getAbsolutePath());
                    startActivityForResult(intent, 1113);
                }
                else {
                    imageFile = createPwdImageFile(getApplicationContext());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    System.out.println("imageUri : " + imageUri);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 1);
                }

                dialog.dismiss();
            }
        });


        Button useCaptureImage = (Button) dialog.findViewById(R.id.buttonOk);
        useCaptureImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Accepting marks the capture done before scaling the preview;
                    // setScaledPreview catches its own exceptions and errors.
                    nbcaptured = true;
                    setScaledPreview(bmp);
                    bmp.recycle();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    // Removes the newest gallery entry added after the capture was started
    public void deleteLastGalleryImage() {
        String[] projection = new String[]{"_data", "datetaken", "_size", "_id"};
        final String[] selectionArgs = {Integer.toString(nImageId)};
        final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cur = managedQuery(images, projection, "_id>?", selectionArgs, "_id DESC");

        // getCount is checked before moving, so an empty result skips the delete and the log line.
        if (cur.getCount() >= 1 && cur.moveToNext()) {
            int id = cur.getInt(cur.getColumnIndex("_id"));
            ContentResolver resolver = getContentResolver();
            resolver.delete(images, "_id=?", new String[]{Long.toString(id)});
            AuditLogger.writeLog(preferences.getString("userName"),"PWDUpdate","Gallery image deleted","Deleted Image pwd from gallery");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // System camera result: the MediaStore row is turned into a file path, which the
                // scanner reads from; a null path ends the flow silently.
                case 1:
                    try {
                        AuditLogger.writeLog(preferences.getString("userName"),"PWDUpdate","Image Captured","captured Image PWD");
                        String strpath = getPathFromUri(imageUri.toString());
                        AuditLogger.writeLog(preferences.getString("userName"),"delFromGallery","strpath", strpath);
                        if (strpath != null) {
                            startScanActivity(strpath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // In-app camera result: the photo already sits in imageFile, so its own path is
                // passed as the source.
                case 1113:
                    try {
                        AuditLogger.writeLog(preferences.getString("userName"),"PWDUpdate","Image Captured","captured Image PWD");
                        startScanActivity(imageFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Scanner result: ScanActivity was given imageFile's path, so the processed image
                // is read back from imageFile.
                case 1112:
                    try {
                        AuditLogger.writeLog(preferences.getString("userName"),"PWDUpdate","Image Captured","captured Image PWD");

                        try {
                            String strPath = imageFile.getAbsolutePath();
                            int nOrientation = getExifOrientation(strPath);
                            System.out.println("nOrientation :" + nOrientation);
                            File imgFile = new File(strPath);
                            // Decodes at a power-of-two reduction against 500x500 to bound memory
                            // before rotating.
                            Bitmap bitmap = decodeSampledBitmap(imgFile, 500, 500);
                            int h = bitmap.getHeight();
                            int w = bitmap.getWidth();
                            Matrix mat = new Matrix();
                            // EXIF orientations 6, 3 and 8 need 90, 180 and 270 degree clockwise
                            // turns to stand upright; 1, 0 and any other value leave the pixels as
                            // decoded. Example: a 1000x750 bitmap tagged 6 becomes 750x1000.
                            switch (nOrientation) {
                                case 8:
                                    mat.postRotate(270);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                                    break;
                                case 6:
                                    mat.postRotate(90);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                                    break;
                                case 3:
                                    mat.postRotate(180);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
                                    break;
                                default:
                                    break;
                            }
                            // Removes the gallery entry the capture added after nImageId was
                            // recorded, before imageFile is overwritten.
                            deleteLastGalleryImage();
                            // Bitmap.compress writes no EXIF orientation, so the rotation just
                            // applied is not applied a second time by viewers of the file.
                            FileOutputStream fileOutputStream = new FileOutputStream(imageFile.getAbsoluteFile());
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();

                            AuditLogger.writeLog("Customerform ","imagesize checking  ",
                                    "before", "PWD  "+imageFile.length());

                            // A file above 102400 bytes is shrunk in place by resizeImageFile; the
                            // path it returns is not needed because it only ever writes imageFile.
                            if((imageFile.length()>102400)) {
                                System.out.println("File size : before "+imageFile.length()+"    :  "+ imageFile.length()/1024+"    :   "+102400);
                                resizeImageFile(imageFile.getAbsolutePath(), 500, 500);
                            }

                            AuditLogger.writeLog("Customerform ","imagesize checking  ",
                                    "After ", "PWD    "+imageFile.length());

                            // The preview uses the rotated in-memory bitmap, not the file just
                            // written.
                            showImageDialog(imgFile, bitmap, nOrientation, true);
                        } catch (Error e) {
                            AuditLogger.writeLog(preferences.getString("userName"), "PWDUpdatee", "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());
                            Log.e("ERROR", e.toString());
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.mem_error), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        } catch (Exception e) {
                            AuditLogger.writeLog(preferences.getString("userName"), "delFromGallery", "Exception occurred while resizing image", "Exception: " + e.toString());
                            // Logs the line number of the top stack frame of the exception.
                            AuditLogger.writeLog(preferences.getString("userName"), "delFromGallery", "Line Number :", "" + e.getStackTrace()[0].getLineNumber());
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the exit confirmation; every other key falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog(getString(R.string.backmessage));
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Fits the bitmap inside a 300-wide by 150-high box using the smaller of the two factors.
     * Example: 1000x750 gives 150/750 = 0.2 and 300/1000 = 0.3, so 0.2 yields 200x150.
     */
    public void setScaledPreview(Bitmap bmp) {
        try {

            float f = 150;
            float f1 = 300;

            // Use the smaller scale factor so the image stays inside the 300x150 box
            float xScale = f / bmp.getHeight();
            float yScale = f1 / bmp.getWidth();
            float scale = (xScale <= yScale) ? xScale : yScale;

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*scale), (int)(bmp.getHeight()*scale), false);
            // The source bitmap is recycled here; only the scaled copy is kept by the ImageView.
            bmp.recycle();
            Pwd_photoview.setAdjustViewBounds(true);
            // Dropping the background removes the placeholder frame that clear restores later.
            Pwd_photoview.setBackgroundDrawable(null);
            Pwd_photoview.setImageBitmap(scaledBitmap);
            Pwd_photoview.setMaxHeight(150);
            Pwd_photoview.setMaxWidth(300);

            resultLayout.refreshDrawableState();

        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }catch (Error e1) {
            Log.e("ERROR", e1.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.mem_error), Toast.LENGTH_LONG).show();
            e1.printStackTrace();
        }
    }

    /**
     * Passes imageFile as "Filepath" and the captured source as "NEW_Filepath", then waits for
     * request 1112; on the in-app camera path both extras hold the same path.
     */
    protected void startScanActivity(String rpath){
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("Filepath", imageFile.getAbsolutePath());
        intent.putExtra("NEW_Filepath", rpath);
        startActivityForResult(intent, 1112);
    }

    /**
     * Either argument may be an empty string when only one number was entered.
     */
    public void fetchCustomerInfo(String ccaf_no, String cgsm) {
        try {
            String strUrl = "/bsnl/CCMSIntegrationService/fetchCustomerInfoToOptPwD";

            // Array layout read by KycTask: request code, full URL and JSON body; onTaskComplete
            // treats code 22 as a lookup result.
            String arrInput[] = new String[3];
            arrInput[0] = "22";
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("USER_ID", preferences.getString("UserId"));
            jsonRequest.put("pos_code", preferences.getString("UserCode"));
            jsonRequest.put("POS_CODE", preferences.getString("UserCode"));
            jsonRequest.put("AgentUserType", preferences.getString("AgentUserType"));
            jsonRequest.put("JOB_TYPE", "DKYC");
            jsonRequest.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            jsonRequest.put("ZONE", preferences.getString("CircleZoneCode"));
            jsonRequest.put("JOB_USER", preferences.getString("UserFlag"));
            jsonRequest.put("JOB_SOURCE", "M");
            jsonRequest.put("CIRCLE_CODE", preferences.getString("CircleCode"));
            jsonRequest.put("CIRCLE_SH_CODE", preferences.getString("CircleShortCode"));
            jsonRequest.put("SSA_CODE", preferences.getString("SSACode"));
            jsonRequest.put("CAF_NO", ccaf_no);
            jsonRequest.put("GSM_NO", cgsm);
            // The service path is appended to the base URL read from preferences.
            arrInput[1] = onboardUrl + strUrl;
            arrInput[2] = jsonRequest.toString();

            AuditLogger.writeLog(preferences.getString("userName"), "PWDupdate", "validateREVOTP", "URL : " + arrInput[1]);

            startTask(arrInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a fixed name, PWD.jpeg, so each capture replaces the previous one for the same
     * customer; returns null when the folder can't be created or an exception occurs. The context
     * parameter is not used.
     */
    public File createPwdImageFile(Context mcontext) {
        try {
            File imagePath = new File(new MediaDirFinder().getExternalMediaDir(PwDUpdate.this), "KYC_Onboard/images/" + ncustomerID);

            if (!imagePath.exists()) {
                if (!imagePath.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            String imageFileName = "PWD" + ".jpeg";
            return new File(imagePath, imageFileName);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same folder that createPwdImageFile puts the photo in; PhotoCapture receives it as DIR_PATH.
     */
    public File getImageDirectory(Context mcontext) {
        try {
            File imagePath = new File(new MediaDirFinder().getExternalMediaDir(PwDUpdate.this), "KYC_Onboard/images/" + ncustomerID);

            if (!imagePath.exists()) {
                if (!imagePath.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            return imagePath;
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the PwD choice together with the fields saved from the lookup, attaching the
     * customer's image folder as a zip with its MD5 digest. It runs for both "Y" and "N".
     */
    public void uploadPwdDetails() {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("USER_ID", preferences.getString("UserId"));
            jsonRequest.put("pos_code", preferences.getString("UserCode"));
            jsonRequest.put("POS_CODE", preferences.getString("UserCode"));
            jsonRequest.put("AgentUserType", preferences.getString("AgentUserType"));
            jsonRequest.put("JOB_TYPE", "DKYC");
            jsonRequest.put("ZONE_CODE", preferences.getString("CircleZoneCode"));
            jsonRequest.put("ZONE", preferences.getString("CircleZoneCode"));
            jsonRequest.put("JOB_USER", preferences.getString("UserFlag"));
            jsonRequest.put("CUSTOMER_ID", ncustomerID);
            jsonRequest.put("PWD", pwdSelected);
            jsonRequest.put("CAF_PATH", cafpath);
            jsonRequest.put("CCMS_CIRCLE_SH_CODE", nshort_code);
            jsonRequest.put("SSA_CODE", preferences.getString("SSACode"));
            jsonRequest.put("JOB_SOURCE", "M");
            jsonRequest.put("CAF_NO", ncafNumber);
            jsonRequest.put("GSM_NO", gsmNumber);
            jsonRequest.put("CCMS_CIRCLE_ID", ncircle_id);

            try {
                // Lists the folder's file names as ZipFileList; when the folder does not exist the
                // key is left out and the request still proceeds.
                File imagesFolder = new File(new MediaDirFinder().getExternalMediaDir(PwDUpdate.this), "KYC_Onboard/images/" + ncustomerID);
                JSONArray lstImages = new JSONArray();
                if (imagesFolder.isDirectory()) {
                    String nlist[] = imagesFolder.list();
                    for (String fname : nlist) {
                        lstImages.put(fname);
                    }
                    jsonRequest.put("ZipFileList", lstImages);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                AuditLogger.writeLog("Customerform","Upload-to-unipack","Exception ",e.toString());
            }

            // The fourth element carries the zip path; code 92 selects the update branch in
            // onTaskComplete.
            String arrInput[] = new String[4];
            arrInput[0] = "92";
            arrInput[1] = onboardUrl + "/bsnl/CCMSIntegrationService/updatePwDStatus";
            jsonRequest.put("CONTAINS_IMAGE", "true");
            File imageFolder = new File(new MediaDirFinder().getExternalMediaDir(PwDUpdate.this), "KYC_Onboard/images/" + ncustomerID);
            jsonRequest.put("FILE_NAME",ncustomerID+".zip");
            DirectoryChecker dc = new DirectoryChecker(imageFolder.getAbsolutePath());
            // Only a return of 0 is treated as success; any other count shows a toast and returns
            // before any request is sent.
            int count = dc.compressImages();
            if(count==0){
                // The zip is expected beside the customer folder, as images/<customer id>.zip.
                File zipfoolder =  new File(new MediaDirFinder().getExternalMediaDir(PwDUpdate.this), "KYC_Onboard/images");
                File fileZip = new File(zipfoolder, ncustomerID + ".zip");

                // The digest is sent as HashKey so the receiver can compare it with the uploaded
                // zip.
                String fileChecksum = new FileHasher().computeFileDigest(fileZip,"MD5");
                jsonRequest.put("HashKey",fileChecksum);
                arrInput[2] = jsonRequest.toString();

                arrInput[3] = fileZip.getAbsolutePath();
            }
            else {
                AuditLogger.writeLog(preferences.getString("userName"), "PWDUpdate", "Upload", "Error at Created Zip file");
                alertHelper.showToast("Error at Created Zip file");
                return;
            }
            AuditLogger.writeLog(preferences.getString("userName"), "PWDupdate", "validateREVOTP", "URL : " + arrInput[1]);
            startTask(arrInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the previous task first so the manager tracks one request at a time, and task always
     * names the request whose code onTaskComplete reads.
     */
    public void startTask(String[] data) {
        taskManager.clearTask();
        task = new KycTask(getResources(), data);
        taskManager.runTask(task);
    }

    @Override
	public void onTaskComplete(BackgroundTask bgTask) {
        if (bgTask.isCancelled()) {
            alertHelper.showToast(getString(R.string.requestcancelled));
        } else {
            try {
                // A result that is not a String leaves strResult null, which the branches below
                // report as a server problem.
                Object res = bgTask.get();
                String strResult = null;
                if (res instanceof String) {
                    strResult = (String) res;
                }
                int reqCode = task.requestCode;
                AuditLogger.writeLog(preferences.getString("userName"),"PWDupdate","OnTask","Result : "+strResult);
                System.out.println("strResult : "+strResult);
                if (reqCode == 22)
                {

                    // A null, empty or "Server Prolem" result, matched exactly as spelled and
                    // ignoring case, is reported as a server problem without parsing.
                    if (strResult == null || strResult.equalsIgnoreCase("Server Prolem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error), getString(R.string.server_problem), "1");
                    }
                    else {
                        try {

                            JSONObject resultJson = new JSONObject(strResult);
                            String statusStr = resultJson.getString("STATUS"); // STATUS -> 0-Success
                            String statusMsg = resultJson.getString("MESSAGE");

                            if (statusStr.equalsIgnoreCase("0")) {
                                // Rows for every returned customer are appended, but each pass
                                // overwrites the saved fields, so the upload uses the last
                                // element's values.
                                if (resultJson.has("CUST_DATA")) {
                                    resultLayout.setVisibility(View.VISIBLE);
                                    // Same view as the field, looked up again and emptied so a
                                    // repeat lookup does not stack rows.
                                    LinearLayout cusDataLayout = (LinearLayout) findViewById(R.id.cusDataLayout);
                                    cusDataLayout.removeAllViews();
                                    JSONArray cusDataArray = resultJson.getJSONArray("CUST_DATA");
                                    for (int i = 0; i < cusDataArray.length(); i++) {
                                        JSONObject cusObj = cusDataArray.getJSONObject(i);
                                        ncustomerID = cusObj.optString("CUSTOMER_ID");
                                        ncafNumber = cusObj.optString("CAF_NO");
                                        gsmNumber = cusObj.optString("GSM_NO");
                                        ncircle_id = cusObj.optString("CCMS_CIRCLE_ID");
                                        nshort_code = cusObj.optString("CCMS_CIRCLE_SH_CODE");
                                        cafpath = cusObj.optString("CAF_PATH");
                                        addDetailRow("GSM Number", cusObj.optString("GSM_NO"), cusDataLayout);
                                        addDetailRow("CAF Serial No", cusObj.optString("CAF_NO"), cusDataLayout);

                                        addDetailRow("Customer Name", cusObj.optString("NAME"), cusDataLayout);
                                    }
                                }
                            } else if (statusStr.equalsIgnoreCase("1")) {
                                alertHelper.showStatusDialog(getResources().getString(R.string.info), statusMsg, "3");
                            } else {
                                alertHelper.showStatusDialog(getResources().getString(R.string.error), statusMsg, "1");
                            }

                        } catch (Exception s) {
                            s.printStackTrace();
                        }
                    }

                }
                else if (reqCode == 92)
                {

                    if (strResult == null || strResult.equalsIgnoreCase("Server Prolem") || strResult.equalsIgnoreCase("")) {
                        alertHelper.showStatusDialog(getResources().getString(R.string.error), getString(R.string.server_problem), "1");
                    }
                    else {
                        try {

                            JSONObject resultJson = new JSONObject(strResult);
                            String statusStr = resultJson.getString("STATUS"); // STATUS -> 0-Success
                            String statusMsg = resultJson.getString("MESSAGE");

                            // On success the message dialog's OK button finishes the Activity with
                            // result 1.
                            if (statusStr.equalsIgnoreCase("0")) {
                                showMessageDialog("Message",statusMsg);
                            } else if (statusStr.equalsIgnoreCase("1")) {
                                // STATUS "1" uses the failure title; any other non-zero value uses
                                // the error title.
                                alertHelper.showStatusDialog(getResources().getString(R.string.failure_alert_title),statusMsg, "3");
                            } else {
                                alertHelper.showStatusDialog(getResources().getString(R.string.error), statusMsg, "1");
                            }

                        } catch (Exception s) {
                            s.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                e.printStackTrace();
            }
        }
	}

    /**
     * Non-cancelable confirmation; confirming finishes with result 2 and a slide-out animation,
     * while the close icon and the cancel button just dismiss it.
     */
    public void showExitDialog(String umessage) {

        final Dialog ExitDialog = new Dialog(PwDUpdate.this);
        ExitDialog.setCancelable(false);
        ExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.exit_dilog, null, false);
        ExitDialog.setCanceledOnTouchOutside(false);
        ExitDialog.setContentView(view);

        ImageView title_img = (ImageView) ExitDialog.findViewById(R.id.title_img);
        title_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDialog.dismiss();
            }
        });

        TextView title = (TextView) ExitDialog.findViewById(R.id.title);
        title.setText("Exit");
        title.setTypeface(boldTypeface);

        TextView mesage = (TextView) ExitDialog.findViewById(R.id.message);
        mesage.setText(umessage);
        mesage.setTypeface(lightTypeface);

        RippleView yesBut = (RippleView) ExitDialog.findViewById(R.id.buttonOk);
        yesBut.setTypeface(lightTypeface);
        yesBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDialog.dismiss();
                setResult(2);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        RippleView cancel = (RippleView) ExitDialog.findViewById(R.id.buttonTwo);
        cancel.setTypeface(lightTypeface);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDialog.dismiss();
            }
        });

        ExitDialog.show();

    }

    /**
     * One-button message dialog; OK finishes the Activity with result 1, so it is used only after
     * a successful update.
     */
    public void showMessageDialog(String str_title, String str_message) {

        final Dialog warningDialog = new Dialog(PwDUpdate.this, R.style.AlertDialogTheme);
        warningDialog.setCancelable(false);
        warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.ok_dialog_new, null, false);
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setContentView(view);
        warningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.contacts_text)));

        TextView title = (TextView) warningDialog.findViewById(R.id.title);
        title.setText(str_title);
        title.setTypeface(lightTypeface);

        ImageView cancel = (ImageView) warningDialog.findViewById(R.id.title_img);
        cancel.setBackgroundResource(R.drawable.cancel);
        TextView message = (TextView) warningDialog.findViewById(R.id.message);
        message.setText(str_message);
        message.setTypeface(lightTypeface);
        message.setTextColor(getResources().getColor(R.color.navi_blue));

        LinearLayout layout_cancel = (LinearLayout) warningDialog.findViewById(R.id.layout_cancel);
        // The cancel row and button are hidden, leaving OK as the only way to close the
        // non-cancelable dialog.
        layout_cancel.setVisibility(View.GONE);

        RippleView yesBut = (RippleView) warningDialog.findViewById(R.id.buttonCancel);
        yesBut.setTypeface(lightTypeface);
        yesBut.setVisibility(View.GONE);
        yesBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RippleView okButton = (RippleView) warningDialog.findViewById(R.id.buttonOk);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return taskManager.releaseTask();
    }
}

/*
 * Shows rejected jobs fetched from a remote onboarding service and lets the user act on each one:
 * open it in a resubmission form, resubmit a held job, or submit it against a chosen work order.
 * onCreate picks the first request from the stored user flag. Every request goes through
 * executeRequest, which hands a KycTask carrying a numeric code to a TaskProgressHandler, and
 * onTaskComplete routes each response by that code. The list is rejectedItems shown through
 * RejectedJobAdapter, which shares visibleItems and filteredSource with the activity, and a row
 * tap must set selectedJob before any per-job request or removal. A photo taken from the action
 * dialog is shrunk, turned upright from its EXIF tag, written back over its file and shown as a
 * thumbnail.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.CustomerDatabase;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.ListItem;
import aadhaar.MediaDirFinder;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rejected_List extends Activity implements TaskCallback{

    /**
     * Built again on every successful code-25 response and null until the first one, which is why
     * the search watcher in initViews checks it.
     */
    RejectedJobAdapter adapter;
    /**
     * Backing list for the screen, created in initViews. A code-25 response clears it, and it
     * loses selectedJob after codes 27 or 33 succeed or after a result code of 1.
     */
    List rejectedItems;
    SettingsStore prefs;
    ListView rejectedListView;
    int retryCount = 0;
    /**
     * The most recent task handed to taskManager; executeRequest replaces it each time.
     */
    KycTask requestTask;
    /**
     * Only created and shown while null, so it is shown on the first successful load only; every
     * successful load dismisses it.
     */
    LoadingDialog loadingDialog = null;
    /**
     * The RejectedJobAdapter constructor sets this to the very list it is given, which is
     * rejectedItems, so filtering clears and refills rejectedItems in place.
     */
    List visibleItems = null;
    List pendingList = null;
    RelativeLayout emptyStateLayout;
    EditText searchEdit;
    String onboardUrl;
    /**
     * Keys of the form GSM_NUMBER + "_" + CAF_NO for jobs the local database marks reprocessed;
     * rows from the server whose key is listed here are skipped.
     */
    List rejectedKeys;
    CustomerDatabase dbHelper;
    Typeface boldFont;
    Typeface lightFont;
    ArrayList pendingIds;
    DialogHelper dialogHelper;
    /**
     * Random directory name that createImageFile draws again for each capture, so each photo gets
     * its own folder.
     */
    String folderName = "";
    ArrayList loadedIds;
    /**
     * Filled from a code-32 response and copied by each new WorkOrderAdapter, so filtering in the
     * picker never changes it.
     */
    ArrayList workOrderIds;
    AutoCompleteTextView searchView;
    /**
     * The job the user last tapped. fetchRejectedJobData, resubmitHoldJob and submitWorkOrder read
     * its code and id, and the removal branches remove it.
     */
    ListItem selectedJob;
    private TaskProgressHandler taskManager;
    HashMap cacheByWorkOrder;
    HashMap cache;
    /**
     * Unfiltered copy of the jobs, made by the RejectedJobAdapter constructor. Removals must hit
     * this list as well as rejectedItems, or the job comes back when the search text is cleared.
     */
    ArrayList filteredSource;

    /**
     * Image view inside the action dialog that is open now. Tapping it starts a capture, and
     * showThumbnail draws the result into it.
     */
    ImageView thumbnailView;
    /**
     * The file the camera writes to; rotateAndSaveImage later overwrites it with the smaller,
     * upright JPEG.
     */
    File capturedImageFile;
    /**
     * Highest gallery image id recorded just before the camera starts; deleteLastGalleryImage only
     * looks at images above it.
     */
    int lastImageId;

    /**
     * Opens a full-screen picker over workOrderIds. searchView stays disabled while the picker is
     * open, and either the close button or a pick enables it again. A pick puts the work order
     * into searchView and reloads the list for it through loadRejectedWO.
     */
    private void showWorkOrderDialog()
    {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// Removing the title bar
        dialog.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.work_order_list, null, false);

        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        ImageView close = (ImageView)dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                searchView.setEnabled(true);
            }
        });

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A disabled view does not pass touches to its OnTouchListener, so this keeps later
        // touches on searchView from stacking a second picker.
        searchView.setEnabled(false);

        ListView woView=(ListView)dialog.findViewById(R.id.work_order_list);
        final WorkOrderAdapter adapter = new WorkOrderAdapter(Rejected_List.this, workOrderIds);
        woView.setAdapter(adapter);
        woView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                searchView.setEnabled(true);

                // WorkOrderAdapter.getItem returns null, so the chosen work order is read back
                // from the tapped row's text instead.
                TextView woText = (TextView) view.findViewById(R.id.work_order_id);
                String workOrder = woText.getText().toString();
                // This text is later sent as WORK_ORDER by submitWorkOrder when the row's action
                // area is tapped.
                searchView.setText(workOrder);

                if(NetworkChecker.isNetworkAvailable())
                {
                    // Issues a code-25 request, so the response clears the current list and shows
                    // only the jobs for this work order.
                    loadRejectedWO(workOrder);
                }
                else
                {
                    dialogHelper.showStatusDialog("Message", "Network Failure, Check Internet Connection", "3");
                }
            }
        });

        final EditText searchBox = (EditText)dialog.findViewById(R.id.wo_search_edit);
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = searchBox.getText().toString();
                // The picker's filter is case-sensitive and runs on every edit; empty text brings
                // back every work order captured when the picker opened.
                adapter.filter(text);
            }
        });

        dialog.show();
    }

    /**
     * The newest gallery id is read before the camera runs, because deleteLastGalleryImage later
     * removes the newest image above it. The camera writes to a new file in its own random folder.
     * Request code 1 is not checked on return, since onActivityResult branches only on the result
     * code.
     */
    public void captureImage()
    {
        lastImageId = findLastImageId();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capturedImageFile = createImageFile(getApplicationContext());
        Uri tempUri = Uri.fromFile(capturedImageFile.getAbsoluteFile());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(cameraIntent, 1);
    }

    /**
     * Runs after the camera returns OK. The order matters: the gallery entry is removed, the
     * orientation is read from the untouched file, and only then is the file decoded, shrunk and
     * overwritten, because Bitmap.compress writes no EXIF data. Any exception is logged with the
     * line number of its first stack frame.
     */
    private void processCapturedImage()
    {
        try
        {
            deleteLastGalleryImage();
            File file = new File(capturedImageFile.getAbsolutePath());
            // A 1000 by 1000 box that keeps the aspect ratio: a 4000x3000 photo scales by
            // min(1000/3000, 1000/4000) = 0.25 and becomes 1000x750.
            int newWidth = 1000;
            int newHeight = 1000;
            int orientation = readExifOrientation(capturedImageFile.getAbsolutePath());
            Bitmap scaledBitmap = decodeScaledBitmap(file, newWidth, newHeight);

            rotateAndSaveImage(scaledBitmap, orientation);
        }
        catch (Exception e)
        {
            String username = prefs.getString("userName");
            AuditLogger.writeLog(username, "delFromGallery", "Exception occurred while resizing image", "Exception: "+e.toString());
            AuditLogger.writeLog(username, "delFromGallery", "Line Number :", ""+e.getStackTrace()[0].getLineNumber());
            e.printStackTrace();
        }
    }

    /**
     * Returns ORIENTATION_NORMAL when the file has no orientation tag and 0 when reading fails.
     * rotateAndSaveImage leaves the image unrotated in both cases.
     */
    private int readExifOrientation(String filePath)
    {
        int orientation = 0;
        try {
            ExifInterface ei = new ExifInterface(filePath);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("image Orientaion","got orientation " + orientation);
        return orientation;
    }

    /**
     * Decodes the whole file, then scales by the smaller of the two ratios so both sides fit the
     * box, enlarging small images as well: 500x400 scales by min(1000/400, 1000/500) = 2 and
     * becomes 1000x800. Returns null when the file cannot be decoded or any Error or Exception is
     * caught.
     */
    private Bitmap decodeScaledBitmap(File path,int maxWidth,int maxHeight)
    {
        Bitmap scaledBitmap = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());

            if (bitmap != null)
            {
                final float scale1 = (float) maxHeight / bitmap.getHeight();
                final float scale2 = (float) maxWidth / bitmap.getWidth();
                final float scaleToUse = scale1 < scale2 ? scale1 : scale2;

                scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleToUse), (int) (bitmap.getHeight() * scaleToUse),false);
                // Releases the full-size pixels at once, so only the scaled copy stays in memory.
                bitmap.recycle();
            }
        }
        catch (Error e) {
            AuditLogger.writeLog(prefs.getString("userName"), "Resubmit Caf", "Exception occurred while resizing image", "Exception: "+e.toString());
            Log.e("ERROR", e.toString());
            //OutOfMemory
            Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }

        return scaledBitmap;
    }

    /**
     * Sorting ids in descending order puts the highest id on the first row. An empty gallery gives
     * 0, so every image counts as newer in deleteLastGalleryImage.
     */
    private int findLastImageId()
    {
        final String[] imageColumns = { MediaStore.Images.Media._ID };
        final String imageOrderBy = MediaStore.Images.Media._ID+" DESC";
        Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);

        if(imageCursor.moveToFirst())
        {
            return imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
        }
        else
        {
            return 0;
        }
    }

    /**
     * Builds KYC_Onboard/images/<random id>/CAF.jpeg under the external media directory. The file
     * name is always the same, so only the random folder keeps captures apart. Returns null if the
     * directory cannot be created or an exception is thrown.
     */
    private File createImageFile(Context context)
    {
        File f = null;
        try {
            folderName = generateRandomId(10, 15);
            File externalDir = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/" + folderName);

            // Create the storage directory if it does not exist
            if (!externalDir.exists()) {
                if (!externalDir.mkdirs()) {
                    Log.e("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            // Create a media file name
            f = new File(externalDir, "CAF" + ".jpeg");
        }
        catch (Exception ex){
            Log.e("ERROR", ex.toString());
            ex.printStackTrace();
        }
        return f;
    }

    /**
     * min becomes 10^(digits-1) and max becomes 10^digits, and draws from [0, max) repeat until
     * the number has exactly that many digits. For digits 3: min is 100 and max is 1000, so draws
     * below 100 are drawn again.
     */
    private static int randomDigits(int digits) {
        Random rand = new Random();
        int min = 1;
        for (int i = 1; i < digits; i++) {
            min *= 10;
        }
        int max = min * 10;
        int ret = 0;

        boolean condition = true;
        while (condition)
        {
            ret = rand.nextInt(max);
            if (Integer.toString(ret).length() == digits && !Integer.toString(ret).startsWith("-")) {
                condition = false;
            }
        }
        return ret;
    }

    /**
     * Joins a random number from 0 to 9999 with a timestamp in the pattern "smmhhddMMyyyy", then
     * pads with random digits when shorter than length or cuts to length2 when longer. With the
     * arguments 10 and 15, the timestamp is 13 or 14 characters, since seconds are not
     * zero-padded, and the random part is 1 to 4, so the result is 14 to 18 characters and is cut
     * to 15 when it runs over. Padding never happens with those arguments.
     */
    public String generateRandomId(int length, int length2) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("smmhhddMMyyyy", Locale.ENGLISH);

        String momentum = formatter.format(cal.getTime());

        String ranStr = "";

        int max = 10000;
        Random rand = new Random();
        int ranNum = rand.nextInt(max);
        ranStr = ranNum+momentum;

        // diffC is only used in the padding branch, where it is positive; when the string is
        // longer it goes negative but is never used.
        int diffC = length-ranStr.length();
        if (ranStr.length() < length) {
            ranStr += String.valueOf(randomDigits(diffC));
        } else if (ranStr.length() > length2) {
            ranStr = ranStr.substring(0, length2);
        }

        return ranStr;
    }

    @Override
    public void onTaskComplete(BackgroundTask task)
    {
        // A cancelled task only shows a toast; its response is not read.
        if (task.isCancelled())
        {
            dialogHelper.showToast(getString(R.string.cancelled));
        }
        else
        {
            try
            {
                String result = null;

                Object taskResult = task.get();
                // Any result that is not a String stays null and falls into the server-error
                // branch of whichever code follows.
                if (taskResult instanceof String)
                {
                    result = (String) taskResult;
                }

                // Responses are dispatched on the code of the finished task, which may have been
                // started by a previous instance. 25 loads rejected jobs, 26 fetches one
                // job's data, 32 loads work orders, 27 resubmits a held job and 33 calls
                // deleteJob.
                int code = ((KycTask) task).requestCode;

                AuditLogger.writeLog(prefs.getString("userName"), "Rejected_List","OnTask", "Result : "+result);

                if(code == 25)
                {
                    // The list is emptied before the response is checked, so a non-zero status or
                    // a server error leaves rejectedItems empty, and an adapter already showing it
                    // is told.
                    if (rejectedItems != null)
                    {
                        rejectedItems.clear();
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Null, "Server Problem" in any letter case, or an empty string all count as a
                    // server failure and show the serverError dialog.
                    if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))
                    {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("STATUS");
                        String msg = response.getString("MESSAGE");

                        // STATUS "0" is success. In this branch "3" shows the message as info,
                        // unlike the other codes, which use "1" for that; any other value is shown
                        // as an error.
                        if (status.equalsIgnoreCase("0")) {
                            JSONArray jsonArray = response.getJSONArray("REJECTED_JOBS");

                            String caf;
                            ListItem item;
                            int arryLen = jsonArray.length();

                            if(loadingDialog==null)
                            {
                                loadingDialog = new LoadingDialog(Rejected_List.this);
                                loadingDialog.setCancelable(false);
                                loadingDialog.setCanceledOnTouchOutside(false);
                                loadingDialog.show();
                            }

                            for (int i = 0; i < arryLen; i++)
                            {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);

                                // The key must match what the local database stores: GSM "A" and
                                // CAF "B" give "A_B", a missing GSM gives "_B", and a missing CAF
                                // gives "A".
                                caf = "";
                                if (jsonObj.has("GSM_NUMBER")) {
                                    caf = jsonObj.getString("GSM_NUMBER");
                                }
                                if (jsonObj.has("CAF_NO")) {
                                    caf += "_" + jsonObj.getString("CAF_NO");
                                }

                                // Jobs already marked reprocessed on this device are left out,
                                // even though the server still returns them.
                                if(!rejectedKeys.contains(caf))
                                {
                                    // A missing field becomes an empty string, so getTitle in
                                    // filter and getStatus in the row click never see null for
                                    // rows built here.
                                    item = new ListItem();

                                    if (jsonObj.has("GSM_NUMBER")) {
                                        item.setTitle(jsonObj.getString("GSM_NUMBER"));
                                    }
                                    else {
                                        item.setTitle("");
                                    }

                                    if (jsonObj.has("CAF_NO")) {
                                        item.setId(jsonObj.getString("CAF_NO"));
                                    }
                                    else {
                                        item.setId("");
                                    }

                                    if (jsonObj.has("INSTANCE_ID")) {
                                        item.setCode(jsonObj.getString("INSTANCE_ID"));
                                    } else {
                                        item.setCode("");
                                    }

                                    if (jsonObj.has("REJECT_REASONS")) {
                                        item.setSubtitle(jsonObj.getString("REJECT_REASONS"));
                                    } else {
                                        item.setSubtitle("");
                                    }

                                    if (jsonObj.has("REJECTED_TYPE")) {
                                        item.setStatus(jsonObj.getString("REJECTED_TYPE"));
                                    } else {
                                        item.setStatus("");
                                    }

                                    rejectedItems.add(item);
                                }
                            }

                            loadingDialog.dismiss();
                            // A new adapter resets filteredSource to a copy of rejectedItems and
                            // points visibleItems at rejectedItems itself. Text already typed in
                            // searchEdit is not applied again until it changes.
                            adapter = new RejectedJobAdapter(Rejected_List.this, rejectedItems);
                            rejectedListView.setAdapter(adapter);
                        }
                        else if (status.equalsIgnoreCase("3"))
                        {
                            dialogHelper.showStatusDialog("Info", msg, "3");
                        }
                        else
                        {
                            dialogHelper.showStatusDialog("Error", msg, "1");
                        }
                    }
                    else
                    {
                        dialogHelper.showStatusDialog("Error", getString(R.string.serverError), "1");
                    }
                }
                else if(code == 26)
                {
                    if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))
                    {
                        JSONObject responseJson = new JSONObject(result);
                        String status = responseJson.getString("STATUS");
                        String message = responseJson.getString("MESSAGE");

                        if (status.equalsIgnoreCase("0"))
                        {
                            // Copies every key of the MESSAGE object into metaData as a string and
                            // adds MESSAGE_ID when present. The getString calls below throw if
                            // connection_type_ecaf, RECEIPTNO or caf_no is missing; the outer
                            // catch only prints that, so no form opens.
                            JSONObject jResponse = responseJson.getJSONObject("REJECTED_JOB_DATA");

                            if (jResponse.has("MESSAGE"))
                            {
                                JSONObject jObject = jResponse.getJSONObject("MESSAGE");
                                Iterator x = jObject.keys();
                                HashMap<String, String> metaData = new HashMap<>();
                                while (x.hasNext()) {
                                    String key = (String) x.next();
                                    metaData.put(key, jObject.getString(key));
                                }

                                if (jResponse.has("MESSAGE_ID")) {
                                    metaData.put("MESSAGE_ID", jResponse.getString("MESSAGE_ID"));
                                }

                                Intent rejectForm = new Intent(getApplicationContext(), Reject_Form.class);
                                rejectForm.putExtra("TemplateKey", "M_KYC");
                                rejectForm.putExtra("From", 1);
                                rejectForm.putExtra("CASE", "1");
                                rejectForm.putExtra("TYPE", jObject.getString("connection_type_ecaf"));
                                rejectForm.putExtra("ShowFields", jObject.getString("connection_type_ecaf"));
                                rejectForm.putExtra("Receipt_No", jObject.getString("RECEIPTNO"));
                                rejectForm.putExtra("CAF_Seqence_No", jObject.getString("caf_no"));
                                rejectForm.putExtra("Server_Time", "");

                                // remarks_ecaf wins over remarks; with neither present, CAF_TYPE
                                // is left out of the intent.
                                if (jObject.has("remarks_ecaf")) {
                                    rejectForm.putExtra("CAF_TYPE", jObject.getString("remarks_ecaf"));
                                } else if (jObject.has("remarks")) {
                                    rejectForm.putExtra("CAF_TYPE", jObject.getString("remarks"));
                                }
                                rejectForm.putExtra("MetaData", metaData);

                                // Request code 0; if the form finishes with result code 1,
                                // onActivityResult removes selectedJob from the list.
                                startActivityForResult(rejectForm, 0);
                                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                            }
                            else {
                                dialogHelper.showStatusDialog("Message", getString(R.string.noData), "3");
                            }
                        }
                        else if (status.equalsIgnoreCase("1"))
                        {
                            dialogHelper.showStatusDialog("Info", message, "3");
                        }
                        else
                        {
                            dialogHelper.showStatusDialog("Error", message, "1");
                        }
                    }
                    else
                    {
                        dialogHelper.showStatusDialog("Error", getString(R.string.serverError), "1");
                    }
                }
                else if(code == 32)
                {
                    if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))
                    {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("STATUS");
                        String msg = response.getString("MESSAGE");

                        if (status.equalsIgnoreCase("0"))
                        {
                            // The work order dialog's adapter copies this list, so it is refilled
                            // before the dialog is built.
                            workOrderIds.clear();
                            JSONArray jsonArray = response.getJSONArray("REJECTED_WOS");

                            String wo;
                            int arryLen = jsonArray.length();
                            for (int i = 0; i < arryLen; i++)
                            {
                                wo = jsonArray.getString(i);
                                workOrderIds.add(wo);
                            }

                            // The picker opens on its own once the work orders arrive, without a
                            // touch on searchView.
                            showWorkOrderDialog();
                        }
                        else if (status.equalsIgnoreCase("1"))
                        {
                            dialogHelper.showStatusDialog("Info", msg, "3");
                        }
                        else
                        {
                            dialogHelper.showStatusDialog("Error", msg, "1");
                        }
                    }
                    else
                    {
                        dialogHelper.showStatusDialog("Error", getString(R.string.serverError), "1");
                    }
                }
                else if(code == 27)
                {
                    if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))
                    {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("STATUS");
                        final String message = response.getString("MESSAGE");

                        if (status.equalsIgnoreCase("0"))
                        {
                            // The contains check skips jobs that are already gone. Removing from
                            // rejectedItems also removes the row from the screen, since
                            // visibleItems is the same list. Setting the adapter again rebinds the
                            // list view before the change notice.
                            if(rejectedItems.contains(selectedJob))
                            {
                                rejectedItems.remove(selectedJob);
                                filteredSource.remove(selectedJob);

                                rejectedListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else if (status.equalsIgnoreCase("1"))
                        {
                            dialogHelper.showStatusDialog("Info", message, "3");
                        }
                        else
                        {
                            dialogHelper.showStatusDialog("Error", message, "1");
                        }
                    }
                    else
                    {
                        dialogHelper.showStatusDialog("Error", getString(R.string.serverError), "1");
                    }
                }
                else if(code == 33)
                {
                    if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase(""))
                    {
                        JSONObject response = new JSONObject(result);
                        final String status = response.getString("STATUS");
                        final String msg = response.getString("MESSAGE");

                        if (status.equalsIgnoreCase("0"))
                        {
                            // Same removal as after a resubmit: the job leaves both the shown list
                            // and the unfiltered copy.
                            if(rejectedItems.contains(selectedJob))
                            {
                                rejectedItems.remove(selectedJob);
                                filteredSource.remove(selectedJob);

                                rejectedListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else if (status.equalsIgnoreCase("1"))
                        {
                            dialogHelper.showStatusDialog("Info", msg, "3");
                        }
                        else
                        {
                            dialogHelper.showStatusDialog("Error Message", msg, "1");
                        }
                    }
                    else
                    {
                        dialogHelper.showStatusDialog("Error", getString(R.string.serverError), "1");
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the result code is checked. RESULT_OK is treated as a finished capture whichever
     * activity returned it, and a result code of 1 removes selectedJob from both lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (resultCode == RESULT_OK)
        {
            AuditLogger.writeLog(prefs.getString("userName"), "Resubmit Caf", "Image Captured", "");
            processCapturedImage();
        }
        else if(resultCode == 1)
        {
            if(rejectedItems.contains(selectedJob))
            {
                rejectedItems.remove(selectedJob);
                filteredSource.remove(selectedJob);

                rejectedListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * prefs must exist before onboardUrl is read, and initViews must create rejectedItems before
     * any request below can complete. The retained task is attached before new requests, so a
     * response started by an earlier instance is still delivered here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rejected_list);

        dialogHelper = new DialogHelper(this);
        prefs = new SettingsStore(this);
        onboardUrl = prefs.getString("OnboardURL");

        requestCameraPermission();

        boldFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light_1.ttf");

        RippleView title = (RippleView)findViewById(R.id.titlestring);
        title.setText("Rejected forms");
        title.setTypeface(lightFont);

        taskManager=new TaskProgressHandler(this, this);
        // Takes back the task that onRetainNonConfigurationInstance handed over during a
        // configuration change; on a fresh start this value is null.
        taskManager.attachTask(getLastNonConfigurationInstance());

        dbHelper = new CustomerDatabase(this);
        initViews();

        // Keys of jobs stored with the reprocessed value 1; code-25 responses are filtered against
        // them.
        LinkedHashMap jobMap = dbHelper.getJobIdsByReprocessed(1);
        rejectedKeys = new ArrayList<String>(jobMap.keySet());

        TextView headerItem = (TextView)findViewById(R.id.work_order_id);
        headerItem.setTypeface(boldFont);
        headerItem = (TextView)findViewById(R.id.mobile_number);
        headerItem.setTypeface(boldFont);
        headerItem = (TextView)findViewById(R.id.rejected_date);
        headerItem.setTypeface(boldFont);

        // Created here rather than in initViews; it must exist before the touch listener below can
        // open the picker.
        workOrderIds = new ArrayList();

        searchView = (AutoCompleteTextView) findViewById(R.id.search_view);
        searchView.setTypeface(lightFont);
        // Each touch enables the view and opens the picker, which disables it again, so the rest
        // of the gesture does not reach this listener. Returning false lets the view handle the
        // touch as usual as well.
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                searchView.setEnabled(true);
                showWorkOrderDialog();

                return false;
            }
        });

        if(NetworkChecker.isNetworkAvailable())
        {
            String userType = prefs.getString("UserFlag");

            // A user flag of "5" first loads work orders (code 32) and keeps the search field. Any
            // other flag hides it and loads rejected jobs straight away (code 25).
            if(userType.equalsIgnoreCase("5"))
            {
                loadAllRejectedWorkOrders();
            }
            else
            {
                searchView.setVisibility(View.GONE);
                loadRejectedWorkOrdersForUser();
            }
        }
        else
        {
            dialogHelper.showStatusDialog("Message", "Network Failure, Check Internet Connection", "3");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes with the same slide animation as the back button set up in initViews.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * params is laid out as {request code, URL, JSON body}; onTaskComplete reads the code back
     * from requestTask. Clearing first means taskManager tracks just the newest request.
     */
    public void executeRequest(String[] params)
    {
        taskManager.clearTask();
        requestTask = new KycTask(getResources(),params);
        taskManager.runTask(requestTask);
    }

    /**
     * Holds a row's views so that a recycled row skips the findViewById calls; getView stores it
     * as the row's tag.
     */
    class RowHolder
    {
        protected TextView primaryText;
        protected TextView secondaryText;
        protected TextView tertiaryText;
        protected LinearLayout rowLayout;
        protected LinearLayout actionLayout;
    }

    /**
     * Adapter over the activity's job lists. Its constructor and filter write the activity fields
     * visibleItems and filteredSource directly, so only one instance should be in use at a time.
     */
    public class RejectedJobAdapter extends BaseAdapter
    {
        Context context;
        LayoutInflater inflater;

        /**
         * Besides storing the list, this points visibleItems at the caller's list and replaces
         * filteredSource with a new copy of it.
         */
        public RejectedJobAdapter(Context context1, List arraylist)
        {
            context = context1;
            visibleItems = arraylist;
            inflater = LayoutInflater.from(context);

            filteredSource = new ArrayList();
            filteredSource.addAll(visibleItems);
        }

        /**
         * Clears visibleItems, which is rejectedItems, and refills it from filteredSource with
         * items whose title contains the text, ignoring case. Titles hold GSM numbers, so typing
         * "98" keeps only numbers containing 98. Empty text restores every job.
         */
        public void filter(String charText)
        {
            charText = charText.toLowerCase(Locale.getDefault());
            visibleItems.clear();

            if (charText.length() == 0)
            {
                visibleItems.addAll(filteredSource);
            }
            else
            {
                for (ListItem item: (ArrayList<ListItem>)filteredSource)
                {
                    if (item.getTitle().toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        visibleItems.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return visibleItems.size();
        }

        @Override
        public ListItem getItem(int position)
        {
            return (ListItem) visibleItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            RowHolder holder;
            if (convertView == null)
            {
                holder = new RowHolder();
                convertView = inflater.inflate(R.layout.rejected_row, null);

                holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.row_linear);
                holder.actionLayout = (LinearLayout)convertView.findViewById(R.id.action_layout);

                holder.primaryText = (TextView) convertView.findViewById(R.id.primary_text);
                holder.primaryText.setTypeface(boldFont);

                holder.secondaryText = (TextView) convertView.findViewById(R.id.secondary_text);
                holder.secondaryText.setTypeface(boldFont);

                holder.tertiaryText = (TextView) convertView.findViewById(R.id.tertiary_text);
                holder.tertiaryText.setTypeface(boldFont);

                holder.primaryText.setTextColor(getResources().getColor(R.color.primary_text_color));
                holder.secondaryText.setTextColor(getResources().getColor(R.color.primary_text_color));
                holder.tertiaryText.setTextColor(getResources().getColor(R.color.primary_text_color));

                convertView.setTag(holder);
                convertView.setTag(R.id.primary_text, holder.primaryText);
                convertView.setTag(R.id.secondary_text, holder.secondaryText);
                convertView.setTag(R.id.tertiary_text, holder.tertiaryText);
            }
            else
            {
                holder = (RowHolder)convertView.getTag();
            }

            // The action area that submits a job against a work order is shown only for a user
            // flag of "5".
            String userType = prefs.getString("UserFlag");
            if(userType.equalsIgnoreCase("5"))
            {
                holder.actionLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.actionLayout.setVisibility(View.GONE);
            }

            // Listeners are set on every bind, so a recycled row always uses its current position.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // A user flag of "6" does nothing here. A PENDING job fetches its data (code
                    // 26) unless the flag is "5", in which case nothing happens. Any other status
                    // opens the action dialog.
                    selectedJob = (ListItem) visibleItems.get(position);

                    if(!prefs.getString("UserFlag").equalsIgnoreCase("6"))
                    {
                        if(selectedJob.getStatus().equalsIgnoreCase("PENDING"))
                        {
                            if(!prefs.getString("UserFlag").equalsIgnoreCase("5"))
                            {
                                fetchRejectedJobData();
                            }
                        }
                        else
                        {
                            showActionDialog();
                        }
                    }
                }
            });

            holder.actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    selectedJob = (ListItem) visibleItems.get(position);
                    if(NetworkChecker.isNetworkAvailable())
                    {
                        // Sends whatever searchView holds, which is the work order picked in the
                        // picker, or empty text if none was picked.
                        submitWorkOrder(searchView.getText().toString());
                    }
                    else
                    {
                        dialogHelper.showStatusDialog("Message", "Network Failure, Check Internet Connection", "3");
                    }
                }
            });

            ListItem singleItem = (ListItem) visibleItems.get(position);

            holder.primaryText.setText(singleItem.getTitle());
            holder.secondaryText.setText(singleItem.getId());
            holder.tertiaryText.setText(singleItem.getSubtitle());

            // Odd and even rows get different backgrounds; both the row layout and the row view
            // are set so a recycled view never keeps the other row's look.
            if (position % 2 == 1)
            {
                holder.rowLayout.setBackgroundResource(R.drawable.list_selector_norm);
                convertView.setBackgroundResource(R.drawable.list_selector_norm);
            }
            else
            {
                holder.rowLayout.setBackgroundResource(R.drawable.list_selector_alt);
                convertView.setBackgroundResource(R.drawable.list_selector_alt);
            }

            return convertView;
        }
    }

    /**
     * Creates the lists and maps before any response can arrive, and wires the back button, the
     * job search field and the list view.
     */
    public void initViews()
    {
        pendingIds = new ArrayList();
        loadedIds = new ArrayList();
        rejectedItems = new ArrayList();
        cache = new HashMap();
        cacheByWorkOrder = new HashMap();

        RippleView ripple_back = (RippleView)findViewById(R.id.back_ripple);
        ripple_back.setBackgroundResource(R.drawable.back_ripple);
        ripple_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        searchEdit=(EditText)findViewById(R.id.searchEdit);
        searchEdit.setTypeface(lightFont);
        // Filters on every change. The adapter null check covers typing before the first
        // successful load, and trimming means spaces alone count as empty text and show every job.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charText, int start, int before, int count){

                try
                {
                    if (adapter != null)
                    {
                        adapter.filter(charText.toString().trim().toLowerCase(Locale.getDefault()));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emptyStateLayout = (RelativeLayout)findViewById(R.id.empty_layout);
        emptyStateLayout.setVisibility(View.VISIBLE);

        rejectedListView = (ListView)findViewById(R.id.rejected_list);
    }

    /**
     * setContentView runs after super.show() because AlertDialog installs its own layout when it
     * is first created during show, which would replace a layout set earlier.
     */
    public class LoadingDialog extends android.app.AlertDialog
    {
        protected LoadingDialog(Context context)
        {
            super(context);
        }
        @Override
        public void show()
        {
            super.show();
            setContentView(R.layout.new_loading_dialog);

        }
    }

    /**
     * Adapter for the work order picker. getView reads items, so the list shrinks and grows as
     * filter changes it. Rows are inflated fresh on every call, and only odd rows get a background
     * resource.
     */
    public class WorkOrderAdapter extends BaseAdapter
    {
        private LayoutInflater inflater = null;
        private Context context;
        private ArrayList items;
        private ArrayList shownItems;
        private ArrayList allItems;

        public WorkOrderAdapter(Context context1, ArrayList list)
        {
            context = context1;
            // The copy means filtering here never touches the activity's workOrderIds.
            items = new ArrayList(list);
            shownItems = items;
            allItems = new ArrayList();
            allItems.addAll(shownItems);
        }

        /**
         * shownItems and items are one object, a copy of the list passed in, so filtering leaves
         * workOrderIds whole for the next picker. getCount follows the filter because it reads
         * items. allItems is the snapshot taken at construction. Matching is a case-sensitive
         * substring test, and empty text restores the whole snapshot.
         */
        public void filter(String text)
        {
            shownItems.clear();
            if (text.length() == 0)
            {
                shownItems.addAll(allItems);
            }
            else
            {
                for (String wo : (ArrayList<String>) allItems)
                {
                    if (wo.contains(text))
                    {
                        shownItems.add(wo);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View row = Rejected_List.this.getLayoutInflater().inflate(R.layout.work_order_item, null, true);
            TextView woText = (TextView) row.findViewById(R.id.work_order_id);
            woText.setText((CharSequence) items.get(position));
            woText.setTypeface(lightFont);

            if (position % 2 == 1)
            {
                row.setBackgroundResource(R.drawable.list_selector_norm);
            }
            return row;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns nothing, which is why the picker's click handler reads the work order from
            // the row's TextView.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }
    }

    /**
     * Requests every rejected job for this user and flag; the response goes to the code-25 branch,
     * which rebuilds the list.
     */
    public void loadRejectedWorkOrdersForUser()
    {
        try {
            final JSONObject jsonParam = new JSONObject();

            jsonParam.put("USER_ID", prefs.getString("UserId"));
            jsonParam.put("JOB_USER", prefs.getString("UserFlag"));
            jsonParam.put("JOB_SOURCE", "M");
            jsonParam.put("CIRCLE", prefs.getString("CircleCode"));

            String finalURL = onboardUrl+"/bsnl/RejectJobHandlerService/loadAllRejectedJobs";
            AuditLogger.writeLog(prefs.getString("userName"), "Rejected_List", "loadRejectedWO", "URL : " + finalURL);
            executeRequest(new String[]{"25", finalURL, jsonParam.toString()});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Same code 25 as the unfiltered load, but limited by WO_ID to one work order, so the response
     * replaces the list with that work order's jobs.
     */
    public void loadRejectedWO(String workOrder)
    {
        try {
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("SSCODE", prefs.getString("UserCode"));
            jsonParam.put("USER_ID", prefs.getString("UserId"));
            jsonParam.put("SOURCE", "M");
            jsonParam.put("WO_ID", workOrder);
            jsonParam.put("CIRCLE", prefs.getString("CircleCode"));

            String finalURL = onboardUrl+"/bsnl/RejectJobHandlerService/loadRejectedWO";
            AuditLogger.writeLog(prefs.getString("userName"), "Rejected_List", "fetchRejectedJobs", "URL : " + finalURL);
            executeRequest(new String[]{"25", finalURL, jsonParam.toString()});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Code 32: the response fills workOrderIds and opens the picker.
     */
    public void loadAllRejectedWorkOrders()
    {
        try {
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("SSCODE", prefs.getString("UserCode"));
            jsonParam.put("USER_ID", prefs.getString("UserId"));
            jsonParam.put("SOURCE", "M");
            jsonParam.put("CIRCLE", prefs.getString("CircleCode"));

            String finalURL = onboardUrl+"/bsnl/RejectJobHandlerService/loadAllRejectedWorkOrders";
            AuditLogger.writeLog(prefs.getString("userName"), "Rejected_List", "loadAllRejectedWorkOrders", "URL : " + finalURL);
            executeRequest(new String[]{"32", finalURL, jsonParam.toString()});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Code 26: needs selectedJob set, since its INSTANCE_ID and CAF_NO identify the job; a good
     * response opens Reject_Form.
     */
    public void fetchRejectedJobData()
    {
        try {
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("USER_ID", prefs.getString("UserId"));
            jsonParam.put("JOB_USER", prefs.getString("UserFlag"));
            jsonParam.put("JOB_SOURCE", "M");
            jsonParam.put("CIRCLE", prefs.getString("CircleCode"));
            jsonParam.put("INSTANCE_ID", selectedJob.getCode());
            jsonParam.put("CAF_NO", selectedJob.getId());

            String finalURL = onboardUrl+"/bsnl/RejectJobHandlerService/fetchRejectedJobData";
            AuditLogger.writeLog(prefs.getString("userName"), "Rejected_List", "fetchRejectedJobs", "URL : " + finalURL);
            executeRequest(new String[]{"26", finalURL, jsonParam.toString()});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Code 27 for selectedJob. The body holds only user and job identifiers, and a STATUS of "0"
     * removes the job from the list.
     */
    public void resubmitHoldJob()
    {
        try {
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("USER_ID", prefs.getString("UserId"));
            jsonParam.put("JOB_USER", prefs.getString("UserFlag"));
            jsonParam.put("JOB_SOURCE", "M");
            jsonParam.put("CIRCLE", prefs.getString("CircleCode"));
            jsonParam.put("INSTANCE_ID", selectedJob.getCode());
            jsonParam.put("CAF_NO", selectedJob.getId());

            String finalURL = onboardUrl+"/bsnl/RejectJobHandlerService/resubmitHoldJob";
            AuditLogger.writeLog(prefs.getString("userName"), "Rejected_List", "fetchRejectedJobs", "URL : " + finalURL);
            executeRequest(new String[]{"27", finalURL, jsonParam.toString()});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Code 33 to the deleteJob endpoint, carrying the work order, selectedJob's identifiers and
     * the user's profile values from prefs; a STATUS of "0" removes the job from the list.
     */
    public void submitWorkOrder(String workOrder)
    {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("USER_ID", prefs.getString("UserId"));
            jsonParam.put("JOB_USER", prefs.getString("UserFlag"));
            jsonParam.put("JOB_SOURCE", "M");
            jsonParam.put("CIRCLE", prefs.getString("CircleCode"));
            jsonParam.put("SSA_CODE", prefs.getString("SSACode"));
            jsonParam.put("WORK_ORDER", workOrder);
            jsonParam.put("INSTANCE_ID", selectedJob.getCode());
            jsonParam.put("CAF_NO", selectedJob.getId());
            jsonParam.put("UserCode", prefs.getString("UserCode"));
            jsonParam.put("userFirstName", prefs.getString("FirstName"));
            jsonParam.put("EmailID", prefs.getString("EmailID"));
            jsonParam.put("CircleZoneCode", prefs.getString("CircleZoneCode"));
            jsonParam.put("userId", prefs.getString("AadharNumber"));
            jsonParam.put("MobileNumber", prefs.getString("MobileNumber"));

            String finalURL = onboardUrl+"/bsnl/RejectJobHandlerService/deleteJob";
            AuditLogger.writeLog(prefs.getString("userName"), "Rejected_List", "fetchRejectedJobs", "URL : " + finalURL);
            executeRequest(new String[]{"33", finalURL, jsonParam.toString()});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Action dialog for a non-pending job; it cannot be dismissed with back or an outside tap.
     * Tapping the image starts a capture whose thumbnail lands back in this dialog, and Resubmit
     * closes it and sends code 27.
     */
    public void showActionDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// Removing the title bar
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.resubmit_hold_layout, null, false);

        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(view);

        // Points the shared field at this dialog's image view so showThumbnail draws into the
        // dialog that is open.
        thumbnailView = (ImageView)dialog.findViewById(R.id.resolution);
        thumbnailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                captureImage();
            }
        });

        ImageView close = (ImageView)dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        TextView header = (TextView)dialog.findViewById(R.id.text_header);
        header.setTypeface(boldFont);

        RippleView resubmit = (RippleView)dialog.findViewById(R.id.resubmit_ripple);
        resubmit.setTypeface(lightFont);
        resubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                resubmitHoldJob();
            }
        });

        RippleView cancel = (RippleView)dialog.findViewById(R.id.cancel_ripple);
        cancel.setTypeface(lightFont);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Turns the bitmap upright with a rotation matrix, writes it as a quality-75 JPEG over
     * capturedImageFile and shows a thumbnail. A 90 or 270 turn swaps the sides, so 1000x750
     * becomes 750x1000. If decoding returned null, the exception from getWidth is caught and
     * logged and nothing is written.
     */
    public void rotateAndSaveImage(Bitmap scaledBitmap, int orientation)
    {
        try
        {
            int w = scaledBitmap.getWidth();
            int h = scaledBitmap.getHeight();
            Matrix matrix = new Matrix();
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90: // 6
                    matrix.postRotate(90);
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180: // 3
                    matrix.postRotate(180);
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true);
                    break;

                // 270 degrees is the turn the tag asks for when the camera held the image a
                // quarter turn the other way; cases 90 and 180 follow the same pattern.
                case ExifInterface.ORIENTATION_ROTATE_270: // 8
                    matrix.postRotate(270);
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }

            FileOutputStream out = null;
            out = new FileOutputStream(capturedImageFile.getAbsoluteFile());
            // The saved JPEG has no orientation tag, so the rotation is applied to the pixels
            // here.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);

            out.flush();
            out.close();
            showThumbnail(scaledBitmap);
        }
        catch (Exception e)
        {
            String username = prefs.getString("userName");
            AuditLogger.writeLog(username, "Resubmit Caf", "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
        catch (Error e)
        {
            String username = prefs.getString("userName");
            AuditLogger.writeLog(username, "Resubmit Caf", "Exception occurred while Changing Orinentation of image", "Exception: " + e.toString());
            Log.e("ERROR", e.toString());
            //OutOfMemory
            Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Fits the bitmap into a 300 by 150 box: 750x1000 scales by min(150/1000, 300/750) = 0.15 and
     * becomes 112x150. The bitmap passed in is recycled, so the caller must not use it afterwards.
     */
    public void showThumbnail(Bitmap bitmap)
    {
        Bitmap scaledBitmap = null;
        try
        {
            int maxHeight = 150;
            int maxWidth = 300;

            final float scale1 = (float) maxHeight / bitmap.getHeight();
            final float scale2 = (float) maxWidth / bitmap.getWidth();
            final float scaleToUse = scale1 < scale2 ? scale1 : scale2;

            scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleToUse), (int) (bitmap.getHeight() * scaleToUse),false);
            bitmap.recycle();

            thumbnailView.setMaxHeight(300);
            thumbnailView.setMaxWidth(500);
            thumbnailView.setImageBitmap(scaledBitmap);
        }
        catch (Exception e)
        {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
        catch (Error e)
        {
            Log.e("ERROR", e.toString());
            //OutOfMemory
            Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * checkSelfPermission and requestPermissions need API level 23 or above; request code 1001
     * identifies the request.
     */
    public void requestCameraPermission()
    {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, 1001);
        }
    }

    /**
     * Hands the running task to the next instance, which takes it back through
     * getLastNonConfigurationInstance in onCreate.
     */
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        return taskManager.releaseTask();
    }

    /**
     * Looks for gallery images with an id above lastImageId, newest first, and deletes only the
     * first row found. For example, with lastImageId 120 and a new entry 121 added by the camera,
     * 121 is deleted. If no newer image exists, it returns without deleting or logging.
     */
    public void deleteLastGalleryImage()
    {
        Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String [] PROJECTION = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns._ID
        };

        String [] SELECTION = { Integer.toString(lastImageId) };
        Uri queryUri = MEDIA_EXTERNAL_CONTENT_URI;
        Cursor cursor = managedQuery( queryUri, PROJECTION, MediaStore.Images.ImageColumns._ID +">?", SELECTION, MediaStore.Images.Media._ID + " DESC");
        // On a new cursor, moveToNext moves to the first row, so this check also confirms that a
        // row can be read.
        if (cursor.getCount()<1 || !cursor.moveToNext())
        {
            return;
        }

        int ID = cursor.getInt( cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));

        getContentResolver().delete(MEDIA_EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns._ID +"=?", new String[]{Long.toString(ID)});

        AuditLogger.writeLog(prefs.getString("userName"), "Resubmit Caf", "Gallery image deleted", "Deleted Image from gallery");
    }

}

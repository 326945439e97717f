/*
 * Shows the saved forms that have not been reprocessed in a multiple-choice list and uploads the
 * checked ones one after another. uploadSelected collects the checked names and calls uploadForm
 * for the first one. uploadForm reads that form's Data.xml, builds a JSON body, zips the images
 * and starts a code-6 request through startRequest. onTaskComplete handles each reply: on status
 * "0" it records the customer and job, deletes the images and zip, removes the name from the lists
 * and uploads the next checked name. The fields selectedName, cafNumber and uploadRequest carry
 * state between these calls, so only one upload is in flight at a time.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.CustomerDatabase;
import aadhaar.DialogHelper;
import aadhaar.DirectoryChecker;
import aadhaar.FileHasher;
import aadhaar.FormConfigLoader;
import aadhaar.KycTask;
import aadhaar.MediaDirFinder;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.XmlParser;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists saved forms that have not been reprocessed, lets the user check several, and uploads them
 * one request at a time. Results arrive through onTaskComplete.
 */
public class SavedCafs extends ListActivity implements TaskCallback {

    /**
     * Backed by savedNames, so removing a name from that list and calling notifyDataSetChanged
     * removes its row.
     */
    ArrayAdapter listAdapter;
    /**
     * Maps each form name shown in the list to its local job id, which names the folder
     * KYC_Onboard/images/<id> and the zip images/<id>.zip. The map's insertion order gives the row
     * order.
     */
    LinkedHashMap savedFormsMap;
    /**
     * Done button whose label shows how many saved customers countCustomers(0, 0) reports,
     * refreshed after each successful upload.
     */
    RippleView countButton;
    /**
     * savedNames holds the rows of the list. checkedNames is the upload queue in list order; its
     * head is the form being uploaded.
     */
    List savedNames, checkedNames;
    /**
     * Name of the form whose upload is in progress; uploadForm, deleteImages and the success
     * branch all resolve the job id through it.
     */
    String selectedName = null;
    String lastName = "";
    /**
     * Set from the "connectmode" preference in onCreate; true only when that value equals
     * "offline", ignoring case.
     */
    boolean offlineMode = false;
    /**
     * The most recent request; its requestCode (6 for upload, 29 for session check) selects the
     * branch in onTaskComplete.
     */
    KycTask uploadRequest;
    /**
     * Built with this activity as both context and callback, so finished tasks come back through
     * onTaskComplete.
     */
    private TaskProgressHandler requestManager;
    String cafNumber = "";
    /**
     * Read from the "OnboardURL" preference and used as the prefix of the upload endpoint.
     */
    String baseUrl;
    DialogHelper dialogHelper;
    Typeface boldTypeface, lightTypeface;
    DialogHelper messageHelper;
    /**
     * Supplies "userName" for audit logs and job records.
     */
    SettingsStore sessionPrefs;
    CustomerDatabase dbHelper;

    @Override
    public void onTaskComplete(BackgroundTask inBgTask) {
        String resultString = null;
        if (inBgTask.isCancelled()) {
            Toast.makeText(SavedCafs.this,
                    R.string.message_actionuserinitiated,
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                // Any exception thrown from here down that is not caught by an inner block lands
                // in the outer catch and is only printed.
                Object obj = inBgTask.get();
                if (obj instanceof String) {
                    resultString = (String) obj;
                } else {
                    resultString = null;
                }
                // 6: job upload response
                if (uploadRequest.requestCode == 6) {

                    // A null or empty reply, or the text "Server Problem" in any case, is shown as
                    // the not-connected error.
                    if (resultString != null && !resultString.equalsIgnoreCase("Server Problem") && !resultString.equalsIgnoreCase("")) {
                        try {
                            JSONObject jObj = new JSONObject(resultString);

                            // getString throws when a key is missing; the inner catch then shows
                            // the raw reply text in an error dialog.
                            String status = jObj.getString("STATUS");
                            String message = jObj.getString("MESSAGE");

                            if (status.equalsIgnoreCase("0")) {// success

                                // selectedName still names the form that just uploaded, because
                                // the next upload is started only further down.
                                String uuid = (String) savedFormsMap.get(selectedName);
                                String strMobileSim = dbHelper.getSimAndMobile(uuid);
                                // The stored value is split on a literal "|"; the first two parts
                                // go into both records. With fewer than two parts, the indexing
                                // throws and the inner catch shows the reply as an error.
                                String[] arrsimMobile = strMobileSim.split("\\|");
                                MediaDirFinder m = new MediaDirFinder();
                                File mediaStorageDir = new File(m.getExternalMediaDir(this),
                                        "KYC_Onboard/images/" + uuid);
                                dbHelper.insertCustomerData(uuid, arrsimMobile[0], arrsimMobile[1], mediaStorageDir.getAbsolutePath(),
                                        0, 1, "", "", 1);
                                // Counted again after the insert so the button tracks the
                                // database. For example, a count of 3 gives the label followed by
                                // " (3)"; zero gives the bare label.
                                int count = dbHelper.countCustomers(0, 0);
                                if (count > 0) {
                                    countButton.setText(getString(R.string.prompt_SavedForms) + " (" + count + ")");
                                } else {
                                    countButton.setText(getString(R.string.prompt_SavedForms));
                                }
                                // The job is stored with both a formatted local time and epoch
                                // milliseconds.
                                String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).
                                        format(Calendar.getInstance().getTime());
                                long time = System.currentTimeMillis();
                                dbHelper.insertJob(uuid, arrsimMobile[0], arrsimMobile[1], 1,
                                        sessionPrefs.getString("userName"), timeStamp, 0, "Uploaded", time, cafNumber);

                                messageHelper.showToast("CAF NO : " + cafNumber + "\nSubmitted Successfully");
                                // Must run before selectedName moves to the next checked name,
                                // because deleteImages finds the folder and zip through it.
                                deleteImages();
                                try {
                                    if (selectedName.equals("")) {
                                    } else {
                                        // Without a connection the uploaded form stays in the list
                                        // and the queue, and no further checked form is started.
                                        if (NetworkChecker.isConnected()) {
                                            if (savedNames.contains(selectedName)) {
                                                boolean isRemoved = savedNames.remove(selectedName);
                                                if (isRemoved) listAdapter.notifyDataSetChanged();
                                            }
                                            AuditLogger.writeLog(sessionPrefs.getString("userName"), selectedName, "Clicked upload from Saved Forms", "");
                                            // Chains uploads. With A, B and C checked, A's success
                                            // removes A and uploads B; after C succeeds the queue
                                            // is empty and the chain stops.
                                            if (checkedNames.contains(selectedName)) {
                                                boolean isRemoved = checkedNames.remove(selectedName);
                                                if (isRemoved == true && checkedNames.size() > 0) {
                                                    selectedName = (String) checkedNames.get(0);
                                                    uploadForm((String) savedFormsMap.get(selectedName));
                                                }
                                            }
                                            // Runs right after the next upload has been started.
                                            // The queue lives in checkedNames rather than in the
                                            // check marks, so unchecking the rows does not stop
                                            // the chain.
                                            clearChecks();
                                        } else {

                                            messageHelper.showToast("Network Failure, Check Internet Connection");
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("ERROR", e.toString());
                                    e.printStackTrace();
                                }
                            } else if (status.equalsIgnoreCase("1")) {
                                // Status "1" gives an info dialog and any other status an error
                                // dialog. In both cases the form stays listed and queued, and the
                                // remaining checked forms are not started.
                                messageHelper.showStatusDialog("Info", message, "3");
                            } else {
                                messageHelper.showStatusDialog("Error", message, "1");
                            }
                        } catch (Exception e) {

                            System.out.println("Exception ::" + e.toString());
                            e.printStackTrace();
                            messageHelper.showStatusDialog("Error", resultString, "1");

                        }
                    } else {
                        messageHelper.showStatusDialog("Error", getString(R.string.not_connected), "1");
                    }
                } else if (uploadRequest.requestCode == 29) {
                    // 29: session check response
                    if (resultString != null && !resultString.equalsIgnoreCase("")) {
                        // A JSON reply without "Status" is shown raw as an error.
                        // "SessionMismatch" in any case forces re-login, and any other status
                        // resumes the upload of selectedName.
                        JSONObject jobj = new JSONObject(resultString);
                        if (jobj.has("Status")) {
                            String status = jobj.getString("Status");
                            if (status != null && status.equalsIgnoreCase("SessionMismatch")) {
                                showMessageDialog("Message", "Session expired. Please re-login.");
                            } else {

                                uploadForm((String) savedFormsMap.get(selectedName));

                            }
                        } else {
                            messageHelper.showStatusDialog("Error", resultString, "1");
                        }
                    } else {
                        messageHelper.showStatusDialog("Error", getString(R.string.not_connected), "1");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside touches; its OK button is the
     * only way out and leads to Login.
     */
    public void showMessageDialog(String title, String message) {
        final Dialog dialog = new Dialog(SavedCafs.this,
                R.style.NoTitleDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This later call overrides the setCancelable(true) above, so the back key does not close
        // the dialog.
        dialog.setCancelable(false);
        LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vc_itemlist = mInflater.inflate(R.layout.session_expired_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(vc_itemlist);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_background)));
        // Gives the top bar a blue background with 10-pixel rounded corners; the window itself
        // gets a transparent background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10f);

        LinearLayout ll_topbar = (LinearLayout) dialog.findViewById(R.id.lnlay_msg_box_topbar);
        TextView tv_header_msg = (TextView) dialog.findViewById(R.id.txt_msg_box_header);
        tv_header_msg.setText(title);
        tv_header_msg.setTypeface(boldTypeface);
        ImageView header_icon = (ImageView) dialog.findViewById(R.id.img_msg_box_header);
        header_icon.setBackgroundResource(R.drawable.ic_error);
        drawable.setColor(Color.parseColor("#3034ed"));
        ll_topbar.setBackgroundDrawable(drawable);
        TextView tv_main_msg = (TextView) dialog.findViewById(R.id.txt_msg_box_message);
        tv_main_msg.setText(message);
        tv_main_msg.setTypeface(lightTypeface);
        tv_main_msg.setTextColor(getApplicationContext().getResources().getColor(R.color.ripple));
        RippleView okButton = (RippleView) dialog.findViewById(R.id.btn_dialog_Ok);
        okButton.setTypeface(lightTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes every activity of this affinity before starting Login, so Login is left
                // as the only screen.
                finishAffinity();
                Intent i = new Intent(SavedCafs.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 has an effect, whatever the requestCode: it removes selectedName from
        // the list if present.
        switch (resultCode) {
            case 1:
                if (savedNames.contains(selectedName)) {
                    boolean isRemoved = savedNames.remove(selectedName);
                    if (isRemoved) listAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a PropertyName to PropertyValue map built from each "Properties" element under the
     * root. A repeated name keeps its first position but takes the last value. On a parse failure
     * the entries read so far are returned, which may be an empty map.
     */
    public LinkedHashMap readProperties(File propertiesFile) {
        LinkedHashMap resultMap = new LinkedHashMap();
        try {
            XmlParser parser = new XmlParser(this);
            org.w3c.dom.Document doc = parser.parse(propertiesFile);
            Element root = parser.getRootElement(doc);
            NodeList nodes = root.getElementsByTagName("Properties");
            for (int i = 0, count = nodes.getLength(); i < count; i++) {
                Element property = (Element) nodes.item(i);
                String key = parser.getChildText(property, "PropertyName");
                String val = parser.getChildText(property, "PropertyValue");
                resultMap.put(key, val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    /**
     * Unchecks every row; any exception is only logged.
     */
    public void clearChecks() {
        try {
            ListView l = getListView();
            ListAdapter adapter = l.getAdapter();
            final int count = adapter.getCount();
            for (int index = 0; index < count; ++index) {
                {
                    l.setItemChecked(index, false);
                }

            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

        }
    }

    /**
     * Removes the form's files, then its folder, then its zip under KYC_Onboard/images. Files are
     * deleted before the folder because File.delete removes only empty directories. Failures are
     * printed and not rethrown.
     */
    public void deleteImages() {
        try {
            String localID = (String) savedFormsMap.get(selectedName);
            MediaDirFinder m = new MediaDirFinder();

            File mediaStorageDir = new File(m.getExternalMediaDir(this),
                    "KYC_Onboard/images/" + localID);
            if (mediaStorageDir.isDirectory()) {
                String[] children = mediaStorageDir.list();
                for (int i = 0, len = children.length; i < len; i++) {
                    File file = new File(mediaStorageDir, children[i]);
                    file.delete();
                }
                mediaStorageDir.delete();
            }
            mediaStorageDir = new File(m.getExternalMediaDir(this),
                    "KYC_Onboard/images");
            File zipFile = new File(mediaStorageDir, localID + ".zip");
            if (zipFile.exists()) {
                zipFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logs the row text; in multiple-choice mode the ListView itself toggles the check mark.
     */
    protected void handleItemClick(View v, int position, long id) {
        TextView tv_label = (TextView) v;
        Log.i("", "onListItemClick id=" + tv_label.getText());
    }

    /**
     * Makes the pressed row the selected form without checking it. Returning true consumes the
     * event, so no click follows.
     */
    protected boolean handleItemLongClick(View v, int position, long id) {
        TextView tv_label = (TextView) v;
        Log.i("TAG", "onLongListItemClick id=" + tv_label.getText());
        selectedName = tv_label.getText() + "";
        Log.i("TAG", "Title" + selectedName);
        return true;
    }

    /**
     * Only one request is kept. Replacing uploadRequest means onTaskComplete always reads the code
     * of the latest request.
     */
    public void startRequest(String[] reqParams) {
        requestManager.clearTask();
        uploadRequest = new KycTask(getResources(), reqParams);
        requestManager.runTask(uploadRequest);
    }

    /**
     * Collects checked rows in list order and uploads the first. The rest start one at a time from
     * onTaskComplete after each success. With nothing checked, the message differs for an empty list
     * and for a list with no selection.
     */
    public void uploadSelected() {
        try {
            checkedNames.clear();
            int i = 0;
            ListView l = getListView();
            ListAdapter adapter = l.getAdapter();
            final int count = adapter.getCount();
            for (int index = 0; index < count; ++index) {
                if (l.isItemChecked(index)) {
                    i++;
                    selectedName = (String) l.getItemAtPosition(index);
                    checkedNames.add(selectedName);
                }

            }
            if (i == 0) {
                if (savedNames.size() > 0)
                    messageHelper.showStatusDialog("Error", getString(R.string.selectform), "1");
                else messageHelper.showStatusDialog("Error", getString(R.string.no_data), "1");
                return;
            }
            if (checkedNames.size() > 0) {
                selectedName = (String) checkedNames.get(0);
                uploadForm((String) savedFormsMap.get(selectedName));
            }
        } catch (Exception e) {
            Log.e("ERROR", e.toString());

        }
    }

    /**
     * The method parameter is the job id; it is used only for FILE_NAME and the logs, while the
     * folder is found through selectedName. Returns "-2" when the zip is empty or missing.
     * Otherwise it returns "0", even when no request was sent.
     */
    public String uploadForm(String method) {

        try {
            JSONObject jsonObj = new JSONObject();
            String uuid = (String) savedFormsMap.get(selectedName);
            MediaDirFinder m = new MediaDirFinder();

            File mediaStorageDir = new File(m.getExternalMediaDir(this),
                    "KYC_Onboard/images/" + uuid);
            File xmlFile = new File(mediaStorageDir, "Data.xml");
            boolean isExists = xmlFile.exists();
            // A missing or unreadable Data.xml yields an empty map, so DesignKey, JOB_TYPE and the
            // other lookups below come back null.
            LinkedHashMap propertiesMap = readProperties(xmlFile);
            String sDesignId = (String) propertiesMap.get("DesignKey");
            LinkedHashMap labelsMap = FormConfigLoader.getFieldLabels(sDesignId);
            Iterator iter = propertiesMap.keySet().iterator();
            while (iter.hasNext()) {
                try {
                    String key = (String) iter.next();
                    // Every property except DesignKey and Created_Date is copied. A null value
                    // falls back to the property named by its label, and then to "". For example,
                    // if "name" has no value and the label map gives "Customer Name", that
                    // property's value is used.
                    if (!key.equalsIgnoreCase("DesignKey") && !key.equalsIgnoreCase("Created_Date")) {

                        String val = (String) propertiesMap.get(key);
                        if (val == null) {
                            val = (String) propertiesMap.get(labelsMap.get(key));
                        }
                        if (val == null) val = "";
                        jsonObj.put(key, val);
                    }

                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }
            }
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss:sss a", Locale.ENGLISH);
            String cDate = sdf.format(c.getTime());
            long clnttime = System.currentTimeMillis();
            // Epoch milliseconds of the moment the body is built; JOB_SOURCE is always "M".
            jsonObj.put("CLIENT_REQ_TIME", clnttime);
            jsonObj.put("JOB_SOURCE", "M");
            // Kept in a field so the success toast and job record in onTaskComplete show the number.
            // Each upload overwrites it.
            cafNumber = (String) propertiesMap.get("caf_no");
            // With JOB_TYPE absent, the equalsIgnoreCase call below throws, and the outer catch
            // returns "0" without sending anything.
            String sJobType = (String) propertiesMap.get("JOB_TYPE");
            String sOptionalFlag = (String) propertiesMap.get("Attach_Optional_Flag");
            String sContainsImage = (String) propertiesMap.get("CONTAINS_IMAGE");
            if (sJobType.equalsIgnoreCase("KYC")) {

            }
            DirectoryChecker dirChecker = new DirectoryChecker(mediaStorageDir.getAbsolutePath());
            // The request is sent only when this returns 0, and the size check reads
            // images/<uuid>.zip right after it.
            int dirStatus = dirChecker.compressImages();
            mediaStorageDir = new File(m.getExternalMediaDir(this),
                    "KYC_Onboard/images/" + uuid + ".zip");
            jsonObj.put("FILE_NAME", method + ".zip");
            // File.length is 0 for a missing file as well as an empty one, so both return "-2"
            // before any request.
            float length = mediaStorageDir.length();
            AuditLogger.writeLog(sessionPrefs.getString("userName"), ":In Upload Images and Data", ":Job ID:" + method, "Zip file Size " + length);
            if (length > 0) {
            } else {
                AuditLogger.writeLog(sessionPrefs.getString("userName"), ":In Upload Images and Data", ":Job ID:" + method, "Zero kb Zip file");
                return "-2";
            }
            // The division is done in float, so the log shows fractions: a zip of 1536 bytes is
            // logged as 1.5.
            AuditLogger.writeLog(sessionPrefs.getString("userName"), ":In Upload Images and Data", ":Job ID:" + method, "Zip file Size in KB " + (double) (length / 1024));
            if (dirStatus == 0) {
                // The slots hold, in order: the request code read back by onTaskComplete, the
                // endpoint built from baseUrl, the JSON body, and the zip path to send.
                String[] reqParams = new String[4];


                reqParams[0] = "6";

                reqParams[1] = baseUrl + "/bsnl/DKYCService/saveDKYCJob";

                m = new MediaDirFinder();
                mediaStorageDir = new File(m.getExternalMediaDir(this),
                        "KYC_Onboard/images");
                mediaStorageDir = new File(mediaStorageDir, uuid + ".zip");
                FileHasher fh = new FileHasher();
                // The MD5 digest of the exact zip being sent goes into the body as HashKey.
                String sHash = fh.computeFileDigest(mediaStorageDir, "MD5");
                jsonObj.put("HashKey", sHash);

                reqParams[2] = jsonObj.toString();
                reqParams[3] = mediaStorageDir.getAbsolutePath();
                AuditLogger.writeLog(sessionPrefs.getString("userName"), method, "Upload", "Created Zip file " + method + ".zip");
                // Replaces uploadRequest, so the code-6 branch of onTaskComplete handles the
                // reply.
                startRequest(reqParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Builds the screen, takes over a task that was still running before a configuration change,
     * and fills the list from the database.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.saved_cafs);
        dialogHelper = new DialogHelper(this);
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
        final RippleView back = (RippleView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
            }
        });
        RippleView btn_save = (RippleView) findViewById(R.id.btn_save);
        btn_save.setTypeface(lightTypeface);
        btn_save.setText(R.string.strUpload);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                uploadSelected();

            }
        });

        requestManager = new TaskProgressHandler(this, this);
        // A restored KycTask is kept so onTaskComplete can read its requestCode; attachTask is
        // called even when nothing was retained.
        if (getLastNonConfigurationInstance() instanceof KycTask)
            uploadRequest = (KycTask) getLastNonConfigurationInstance();
        requestManager.attachTask(getLastNonConfigurationInstance());
        RippleView btnCancel = (RippleView) findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);
        View savedFormsDoneDiv = findViewById(R.id.savedFormsDoneDiv);
        savedFormsDoneDiv.setVisibility(View.GONE);
        countButton = (RippleView) findViewById(R.id.button_done);
        countButton.setTypeface(lightTypeface);
        countButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
            }
        });
        dbHelper = new CustomerDatabase(this);
        int count = dbHelper.countCustomers(0, 0);
        if (count > 0) {
            countButton.setText(getString(R.string.prompt_SavedForms) + " (" + count + ")");
        } else {
            countButton.setText(getString(R.string.prompt_SavedForms));
        }
        sessionPrefs = new SettingsStore(this);
        checkedNames = new ArrayList();
        // The keys, in the map's order, become the rows; the values are the job ids used for
        // folders and uploads.
        savedFormsMap = dbHelper.getJobIdsByReprocessed(0);
        Set keySet = savedFormsMap.keySet();

        savedNames = new ArrayList(keySet);
        // Overrides getView only to draw each row's text in white.
        listAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, savedNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text = (TextView) view.findViewById(android.R.id.text1);
                text.setTextColor(Color.WHITE);

                return view;
            }
        };

        setListAdapter(listAdapter);

        String connectMode = sessionPrefs.getString("connectmode");
        // equalsIgnoreCase is called on the stored value, so "connectmode" must be present.
        if (connectMode.equalsIgnoreCase("offline")) {
            offlineMode = true;

        } else {
            offlineMode = false;
        }
        baseUrl = sessionPrefs.getString("OnboardURL");

        messageHelper = new DialogHelper(this);
        ListView l = getListView();
        // Multiple choice lets taps toggle checks, which uploadSelected reads back with
        // isItemChecked.
        l.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        l.setItemsCanFocus(false);
        l.setTextFilterEnabled(true);
        l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                handleItemClick(view, position, id);
            }
        });
        l.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                return handleItemLongClick(view, position, id);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with the slide animation; the event is then also passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);

        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the running task to the next instance, which picks it up through
        // getLastNonConfigurationInstance in onCreate.
        return requestManager.releaseTask();
    }


}

/*
 * Runs a background thread that repeatedly reads job rows from the database handler, checks each
 * job's recorded files against their stored MD5 values, and uploads the job's form data with a zip
 * of its image folder. run drives the loop: for each row it calls checkCorrupted, then
 * uploadImages, which reads Data.xml through ParseXml, builds a JSON request, zips and sends the
 * folder, and turns the reply into a status code. run uses that code to count a retry or to end
 * the pass on an expired session. The thread shares state through UnicapJobManager: the stop flag,
 * the semaphore, the URL, the retry limit, the database handler, the XML parser and the parsed
 * metadata map. Fields such as strJobID, strSimNumber and m_simLogFile hold the current row, so
 * helpers like SimLogSave write to whichever job run loaded last.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the current job's values in fields instead of passing them along, so run must load a row
 * before uploadImages, SimLogSave or the no-argument checkCorrupted read them.
 */
class WorkerThreadUnicap extends Thread {

    /**
     * Retry count of the current row, read from column 6; IncrementCounter1 adds one and saves it,
     * and run compares it with the manager's limit.
     */
    int nRetryCount;
    /**
     * SIM number of the current row; it names the job's log file, its image folder under
     * KYC_Onboard/images and the zip sent to the server.
     */
    String strSimNumber;
    /**
     * Job ID of the current row; the zero-byte branch of uploadImages marks the job through this
     * field rather than its parameter, and the two hold the same value when run makes the call.
     */
    String strJobID;
    /**
     * User name from column 4 of the row, replaced by the userName setting when it is null or
     * empty.
     */
    String strUsername = "";
    String strUserType = "";
    String strCreated_date = "";
    String strDocument_id = "";
    /**
     * Passed with the retry limit to getJobs, and reset to 15 at the start of every pass.
     */
    int m_nRetryInterval = 15;
    /**
     * Status from column 3: run promotes 0 to 1 and uploads only rows whose status is then 1.
     */
    int nStatus;
    /**
     * Set when the server reports an expired session, to stop the inner loop; cleared at the start
     * of each pass so that the next pass runs.
     */
    boolean bexit = false;
    /**
     * Per-job text log. SimLogSave writes only while this file exists, and the field stays null
     * until run reaches a row that is not corrupted, so SimLogSave calls made before that end in
     * its catch without writing.
     */
    File m_simLogFile = null;
    /**
     * Reopened in append mode by every SimLogSave call and closed there through the BufferedWriter
     * that wraps it.
     */
    FileWriter m_fileWriter;
    String strChildSimNumber;
    String strMobileSimNumber;
    /**
     * Owner whose fields this thread reads and updates; every pass depends on its settings,
     * database handler, client and semaphore.
     */
    UnicapJobManager unicapJobManager;

    /**
     * Only stores the manager; the work begins when start() runs run() on the new thread.
     */
    public WorkerThreadUnicap(UnicapJobManager unicapJobManager) {
        this.unicapJobManager = unicapJobManager;
    }

    /**
     * Each pass reloads the URL and the retry settings. It waits on the semaphore while the
     * manager's dad is offline or logged out; otherwise it walks the job rows from getJobs and
     * then waits with a timeout of 300000 before the next pass. Setting bStopRunning ends the loop
     * at the next check, after the current wait has returned.
     */
    @Override
    public void run() {
        // The loop ends only when bStopRunning is set. An exception ends the current pass, which
        // is logged and the cursor closed, and the loop waits, as after a pass, before the next.
        while (!unicapJobManager.bStopRunning) {
            Cursor rs = null;
            try {
                unicapJobManager.unicapSemaphore.resetEvent();  //-- To make sure that we start with non-signalled status
                // Cleared here because a session expiry in the previous pass left it set, and that
                // would stop this pass before its first row.
                bexit = false;
                // Re-read on every pass, so a changed SettingURL takes effect from the next pass
                // on.
                unicapJobManager.m_strUrl = unicapJobManager.m_appSettings.getAppSetting("SettingURL");
                unicapJobManager.m_client.setURL(unicapJobManager.m_strUrl);
                // The limit of 5 and the interval of 15 are restored on each pass and both go to
                // getJobs; run also compares each row's retry count with this limit.
                unicapJobManager.m_nUploadRetryCount = 5;
                m_nRetryInterval = 15;
                // waitEvent is used here without a timeout, so this branch does not poll; the next
                // pass starts only when that call returns.
                if (!unicapJobManager.dad.bLoggedIn || !unicapJobManager.dad.bOnline) {
                    AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger", ":Not Online or Not logged in", ":First if failed");
                    unicapJobManager.unicapSemaphore.waitEvent();
                    continue;
                }

                rs = unicapJobManager.m_dbHandler.getJobs(m_nRetryInterval, unicapJobManager.m_nUploadRetryCount);
                // On an empty result moveToFirst leaves the cursor after the last row, so the
                // count is checked before any column is read.
                rs.moveToFirst();
                int ncount = rs.getCount();
                // Login and online state are checked again after the query, so a change between
                // the two checks also sends the pass to the timed wait.
                if (ncount == 0 || !unicapJobManager.dad.bLoggedIn || !unicapJobManager.dad.bOnline) {
                    //-- If no more jobs to process, then wait before checking again

                    rs.close();
                    AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger", ":Job Count", ":Job Count is " + ncount);
                    // Uses the same timeout as the wait after a full pass, so an empty queue is
                    // queried again after each wait.
                    unicapJobManager.unicapSemaphore.waitEventForTime(300000);
                    continue;

                } else {

                    // bexit must be tested first: after a session expiry the cursor is already
                    // closed, and the short-circuit means the closed cursor is never queried.
                    while (true) {
                        if ((bexit) || (rs.isAfterLast())) {
                            break;
                        }
                        Log.e("Service", unicapJobManager.m_strUrl);
                        // The columns are: 0 job ID, 1 SIM number, 2 mobile number, 3 status, 4
                        // user name, 5 created date and 6 retry count.
                        strJobID = rs.getString(0);
                        strSimNumber = rs.getString(1);
                        strUsername = rs.getString(4);
                        nStatus = rs.getInt(3);
                        strCreated_date = rs.getString(5);

                        // A corrupted job is marked -1 in the customer table and -2 with the
                        // message "corrupted" in the job table, and it gets no upload attempt in
                        // this pass.
                        boolean bCorrupted = checkCorrupted(strJobID, strSimNumber);
                        if (bCorrupted) {

                            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:Max Retry Reached", ":Job ID:" + strJobID + "~" + strSimNumber, ":Job Corrupted : moved to Invalid Cafs");
                            SimLogSave(":UnicapJobManger:Max Retry Reached:Job ID:" + strJobID + "~" + strSimNumber, ":Job Corrupted : moved to Invalid Cafs");
                            unicapJobManager.m_dbHandler.updateCustomerDataTable_Service(strJobID, strSimNumber, -1);
                            unicapJobManager.m_dbHandler.UpdateJobTable_Status_And_Message(strJobID, strSimNumber, "corrupted", -2);

                        } else {
                            // Set userName if not set

                            if (strUsername == null || strUsername.equals("")) {
                                strUsername = unicapJobManager.m_appSettings.getAppSetting("userName");
                            }

                            NewFileUtils af = new NewFileUtils();
                            // The logs folder is created on demand, before the per-job log file is
                            // opened in it.
                            File newdir = new File(af.getRootDir(unicapJobManager.m_ctx), "KYC_Onboard/logs/");
                            if (!newdir.exists()) {
                                newdir.mkdirs();
                            }

                            nRetryCount = rs.getInt(6);
                            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:Processing Job", ":Job ID:" + strSimNumber + "~" + strChildSimNumber + "~" + strMobileSimNumber, ":Retry Count is " + nRetryCount);
                            // The log is named after the SIM number, or after the job ID when the
                            // SIM number is empty, so a job reuses the same file on every pass.
                            if (!strSimNumber.equalsIgnoreCase("")) {
                                m_simLogFile = new File(newdir, strSimNumber
                                        + ".txt");
                            } else {
                                m_simLogFile = new File(newdir, strJobID + ".txt");
                            }
                            if (!m_simLogFile.exists()) {
                                m_simLogFile.createNewFile();
                            } else {

                                // A log over 10 KB is replaced by an empty file: 12,288 bytes
                                // gives 12.0 KB and is recreated, while 10,240 bytes gives exactly
                                // 10.0 and is kept.
                                float log_size = m_simLogFile.length();

                                double size_inKb = log_size / 1024.0D;

                                if (size_inKb > 10) {
                                    m_simLogFile.delete();
                                    m_simLogFile.createNewFile();
                                }
                            }

                            SimLogSave(":UnicapJobManger:Processing Job" + ":Job ID:" + strJobID + "~" + strSimNumber, ":Retry Count is " + nRetryCount);

                            //-- A queued job (status 0) is marked as processing (1)
                            if (nStatus == 0) {
                                // The local status changes too, so the same pass goes on to upload
                                // this row without reading the table again.
                                nStatus = 1;
                                unicapJobManager.m_dbHandler.updateCustomerDataTable_Service(strJobID, strSimNumber, 1);
                                unicapJobManager.m_dbHandler.UpdateJobTable_Status(strJobID, strSimNumber, 1);
                            }

                            // With the limit of 5, a row read with a count of 5 or more only gets
                            // the "Max Retry Reached" message. The cursor is advanced here because
                            // continue skips the moveToNext at the bottom of the loop.
                            if (nRetryCount >= unicapJobManager.m_nUploadRetryCount) {

                                AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:Max Retry Reached", ":Job ID:" + strJobID + "~" + strSimNumber, ":Retry Count is " + nRetryCount);
                                SimLogSave(":UnicapJobManger:Max Retry Reached:Job ID:" + strJobID + "~" + strSimNumber, ":Retry Count is " + nRetryCount);
                                unicapJobManager.m_dbHandler.UpdateJobTable_Message(strJobID, strSimNumber, "Max Retry Reached");
                                //Move on to the next record
                                rs.moveToNext();
                                continue;
                            }

                            if (nStatus == 1) //-- Upload images and data; -1 means retry later, -4 means session expired
                            {
                                // Only "-1" adds a retry. "0", "-2" and a raw server string leave
                                // the count as it is, and the "-2" returned for a zero-byte zip
                                // has already marked the job corrupted inside uploadImages.
                                String retnCode = uploadImages(strJobID, strSimNumber);
                                if ((retnCode != null) && (retnCode.equalsIgnoreCase("-1"))) {
                                    IncrementCounter1(strJobID, strSimNumber);
                                } else if ((retnCode != null)
                                        && (retnCode.equalsIgnoreCase("-4"))) {
                                    SimLogSave(":UnicapJobManger:After CDMS Images  Called" + ":Job ID:" + strJobID + "~" + strSimNumber, ":Session Expired:Web Service Response: ERR " + retnCode);
                                    AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger: After CDMS Images  Called", ":Job ID:" + strJobID + "~" + strSimNumber, ":Session Expired:Web Service Response: ERR " + retnCode);

                                    // After the manager handles the expiry, the cursor is closed
                                    // and continue returns to the loop test, where bexit ends the
                                    // row walk; the pass then takes the usual timed wait.
                                    unicapJobManager.UpdateSessionExpired();

                                    bexit = true;
                                    rs.close();
                                    continue;
                                }
                            }

                        }

                        // Reached for uploaded rows, for corrupted rows and for rows whose status
                        // is neither 0 nor 1.
                        rs.moveToNext();
                    }

                }

                // Closes the cursor when the row walk ended normally; after a session expiry it is
                // already closed and this check skips it.
                if (rs != null && !rs.isClosed()) {
                    rs.close();
                }

                // The timed wait follows every pass that reached the job rows, whether or not any
                // upload happened.
                unicapJobManager.unicapSemaphore.waitEventForTime(300000);
            } catch (Exception ex) {
                // The message goes to m_simLogFile as it was last set, so it lands in the log of
                // the most recent job, or nowhere if no log has been opened yet.
                SimLogSave("Exception Occured in background service", "Exception: " + ex.toString());
                AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), strSimNumber, "Exception Occured in background service", "Exception: " + ex.toString());
                Log.e("Worker Alive1", Boolean.valueOf(unicapJobManager.workerUnicap.isAlive()).toString());
                Log.e("Thread State1", unicapJobManager.workerUnicap.getState().toString());
                Log.e("CatchException", ex.toString());
                try {
                    // The wait sits in its own try so that a failure while waiting is only logged;
                    // an exception escaping this catch would leave run and end the thread.
                    unicapJobManager.unicapSemaphore.waitEventForTime(300000);
                } catch (Exception e) {
                    Log.e("CatchException", e.toString());
                }
            } finally {
                // Runs on every path out of the try, including each continue, so a cursor that is
                // still open is closed before the next pass.
                if (rs != null && !rs.isClosed()) {
                    rs.close();
                }
            }
        }
    }

    /**
     * Raises only the in-memory count and saves nothing; run reloads the count from column 6 for
     * every row that passes the corruption check, so the increase lasts only until the next such
     * row.
     */
    public void IncrementCounter() {
        nRetryCount++;
    }

    /**
     * Checks two sets of file rows for the job: first the getCafDetails rows, with the path in
     * column 0 and the MD5 value in column 1, then the getImages_Service rows, with them in
     * columns 1 and 2. It returns true at the first file that is missing or whose recomputed
     * checksum differs, ignoring letter case, and false when every listed file matches or both
     * queries are empty. Each early return closes its cursor first, since the close after the loop
     * is skipped.
     */
    public boolean checkCorrupted(String strJobID, String strSimNumber) {
        Cursor imgrs2 = unicapJobManager.m_dbHandler.getCafDetails(strJobID, strSimNumber);
        imgrs2.moveToFirst();
        ChecksumMD5 checksum = new ChecksumMD5();
        boolean isFileCorrupted = false;

        while (true) {
            if (imgrs2.isAfterLast()) {
                break;
            }
            String filepath = imgrs2.getString(0);
            String mdValue = imgrs2.getString(1);

            File file = new File(filepath);

            // A path stored as the text "null" marks a row without a file, and that row is skipped
            // rather than checked.
            if (!filepath.equals("null")) {
                if (!file.exists()) {
                    imgrs2.close();
                    return true;
                } else {
                    //---Check Corrupted

                    String newMdValue = checksum.Filechecksum(file);
                    if (!newMdValue.equalsIgnoreCase(mdValue)) {
                        imgrs2.close();
                        return true;
                    }
                }
            }
            imgrs2.moveToNext();
        }
        imgrs2.close();
        // The second query is read only after the first one has passed every row and been closed.
        Cursor imgrs1 = unicapJobManager.m_dbHandler.getImages_Service(strJobID, strSimNumber);
        imgrs1.moveToFirst();
        imgrs1.getCount();
        while (true) {
            String mdValue;
            if (imgrs1.isAfterLast()) {
                break;
            }
            String filepath = imgrs1.getString(1);
            mdValue = imgrs1.getString(2);

            File file = new File(filepath);

            if (!filepath.equals("null")) {
                if (!file.exists()) {
                    imgrs1.close();
                    return true;
                } else {
                    //---Check Corrupted

                    String newMdValue = checksum.Filechecksum(file);
                    if (!newMdValue.equalsIgnoreCase(mdValue)) {
                        imgrs1.close();
                        return true;
                    }

                }
            }
            imgrs1.moveToNext();
        }
        imgrs1.close();
        // Reached only when no file was missing or changed, so the result is false.
        return isFileCorrupted;
    }

    /**
     * Only updates the "lastTimeRan" preference: it stores the current time when no value was
     * stored (-1) or when the stored time lies within the last day. For example, with now at
     * 100,000,000 ms the cut-off is 13,600,000, so a stored 50,000,000 is overwritten and a stored
     * 10,000,000 is left as it is.
     */
    public void CleaupDataDaily() {
        long now = System.currentTimeMillis();
        // One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
        long sdi = 1000L * 60 * 60 * 24;
        long then = now - sdi;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(unicapJobManager.dad);
        long lastDBRun = settings.getLong("lastTimeRan", -1);
        if ((lastDBRun >= then) || (lastDBRun == -1)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("lastTimeRan", System.currentTimeMillis());
            // commit writes the preference synchronously; its boolean result is not checked.
            editor.commit();
        }
    }

    /**
     * The count is saved to the job table, so the next pass reads the new value from column 6.
     */
    public void IncrementCounter1(String strJobID, String strSimNumber) {
        // Counts on from the value run read from column 6: a row read with 2 becomes 3 and is
        // saved, and once the saved count reaches the limit of 5, run stops uploading the row.
        nRetryCount++;
        AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:IncrementCounter", ":Job ID:" + strJobID + "~" + this.strSimNumber, ":Retry Count is " + nRetryCount);
        SimLogSave(":UnicapJobManger:IncrementCounter" + ":Job ID:" + strJobID + "~" + strSimNumber, ":Retry Count is " + nRetryCount);
        unicapJobManager.m_dbHandler.UpdateJobRetryCount(strJobID, strSimNumber, nRetryCount);
    }

    /**
     * Reverses text whose UTF-8 bytes were decoded as ISO-8859-1. Each char is turned back into
     * one byte and the bytes are decoded as UTF-8, so "Ã©" (bytes C3 A9) becomes "é". A character
     * above U+00FF cannot be encoded in ISO-8859-1 and turns into '?' first. If a charset were
     * unsupported, the input would be returned unchanged.
     */
    public static String convertToUTF8(String s) {
        String out = s;
        try {
            out = new String(out.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * The return codes are: "0" when the upload succeeded or nothing was sent, "-1" to retry
     * (Data.xml missing, an upload error or an exception before the reply), "-2" for a zero-byte
     * zip or no server reply, and "-4" when the session expired.
     */
    public String uploadImages(String strJobID, String strSimNumber) {
        // Stays "0" until the server reply is stored; both the zip-failure return and the catch
        // below rely on that.
        String Str = "0";
        try {
            String strServerResp = "";

            int ret = 0;
            JSONArray array = new JSONArray();
            JSONObject mainObj = new JSONObject();
            JSONObject reqInputObj = new JSONObject();

            // mainObj becomes the only element of the array that is encrypted and sent; the fixed
            // values here are sent as they are.
            mainObj.put("name", "");
            mainObj.put("url", "1526");
            mainObj.put("UIID", "1234");
            mainObj.put("orgID", "");
            mainObj.put("input", "");
            mainObj.put("UNAME", unicapJobManager.m_appSettings.getAppSetting("userName"));

            // The zip name is built from the SIM number and matches the file passed to UploadFile
            // below.
            reqInputObj.put("strImageName", strSimNumber + ".zip");
            reqInputObj.put("templateVersion",
                    unicapJobManager.m_strTemplateVersion);
            reqInputObj.put("templateName", unicapJobManager.m_strTemplateName);

            // The template name and version are put under both spellings of the key, with the same
            // values.
            reqInputObj.put("templatename",
                    unicapJobManager.m_strTemplateName);
            reqInputObj.put("userName", unicapJobManager.m_appSettings.getAppSetting("userName"));
            reqInputObj.put("UNAME", unicapJobManager.m_appSettings.getAppSetting("userName"));
            reqInputObj.put("file", strSimNumber + ".zip");

            JSONObject strKey = new JSONObject();
            JSONObject formDataObject = new JSONObject();
            JSONArray docInfo = new JSONArray();

            //---Add form data
            formDataObject.put("filepath", "/" + strSimNumber + ".zip");
            formDataObject.put("templateName",
                    unicapJobManager.m_strTemplateName);
            formDataObject.put("templatename",
                    unicapJobManager.m_strTemplateName);
            formDataObject.put("templateVersion",
                    unicapJobManager.m_strTemplateVersion);
            formDataObject.put("templateversion",
                    unicapJobManager.m_strTemplateVersion);
            formDataObject.put("CAF", "");
            formDataObject.put("userName", unicapJobManager.m_appSettings.getAppSetting("userName"));
            formDataObject.put("UNAME", unicapJobManager.m_appSettings.getAppSetting("userName"));
            formDataObject.put("response", "");
            formDataObject.put("eletype", "");

            NewFileUtils af = new NewFileUtils();
            // The job's images and its Data.xml live in a folder named after the SIM number.
            File imagePath = new File(af.getRootDir(unicapJobManager.m_ctx),
                    "KYC_Onboard/images/" + strSimNumber);

            File metaDataFile = new File(imagePath, "Data.xml");

            // Without Data.xml the method returns "-1", so run adds a retry, and once the count
            // reaches the limit of 5 no further attempts are made.
            if (!metaDataFile.exists()) {
                SimLogSave("In Upload Images and Data", "Meta Data file not found");
                AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data", ":Job ID:" + strJobID + "~" + strSimNumber, "Meta Data file not found");
                return "-1";
            }

            //Parse Data.xml into a hash table and store it in the job manager
            String strFailCode = "-1";
            // The map is stored on the manager and replaced for each job. When Data.xml cannot be
            // parsed, ParseXml returns an empty or partial map instead of throwing.
            unicapJobManager.m_hshMetaData = ParseXml(metaDataFile);
            SimLogSave("In Upload Images and Data", "After parsing xml");
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data", ":Job ID:" + strJobID + "~" + strSimNumber, "After parsing xml");

            //Add Standard Data
            LinkedHashMap<String, String> nameFormFields =
                    TemplateManager.getNameFormFields(""); //--Get Field names form form data
            // Each template field is looked up first under its own key and then under the name it
            // maps to in nameFormFields. For example, if key K maps to D and Data.xml has only D,
            // the value under D is sent as K. DesignKey and Created_Date are skipped.
            for (String aKey : nameFormFields.keySet()) {
                try {
                    String formFldName = "";
                    if (aKey.equalsIgnoreCase("DesignKey") || aKey.equalsIgnoreCase("Created_Date")) {
                        continue;
                    }
                    //Search by form field name
                    formFldName = unicapJobManager.m_hshMetaData.get(aKey);
                    if (formFldName == null) //If it fails search by display field name
                    {
                        formFldName = unicapJobManager.m_hshMetaData.get(nameFormFields.get(aKey));
                    }

                    //If both of the above are null, put blank in json form data
                    if (formFldName == null) {
                        formFldName = "";
                    }
                    formDataObject.put(aKey, formFldName);
                } catch (Exception ex) {
                    Log.e("ERROR", ex.toString());
                    ex.printStackTrace();
                }
            }

            // REG_DATE is the time of this attempt in milliseconds, so it changes on every retry.
            formDataObject.put("REG_DATE",
                    System.currentTimeMillis());
            formDataObject.put("UniqueKey", strJobID);
            // getDeviceId needs the phone-state permission. Without it the call throws, the outer
            // catch runs and the method returns "-1".
            TelephonyManager telephonyManager = (TelephonyManager) unicapJobManager.dad
                    .getSystemService(Context.TELEPHONY_SERVICE);
            formDataObject.put("MAC_ADDRESS",
                    telephonyManager.getDeviceId());
            formDataObject.put("CAFVERSION", "1");

            // Image files are picked by a substring anywhere in the name, not only in the
            // extension, and each is put in the form under the text before its first dot. For
            // example, PHOTO.jpg is put as PHOTO and listed in DocInfo with the camera parameters,
            // and X.wsq is listed in DocInfo and gets X_NCC_Parms holding X_NFIQ from the metadata
            // value under X. Any other jpg is listed only when its base name is not a biometric
            // field, and png and bmp files are put in the form but not in DocInfo.
            String[] strFileNamesList = imagePath.list();
            List<String> biometricFields =
                    TemplateManager.getBiometricFields();
            for (int i = 0; i < strFileNamesList.length; i++) {

                if (strFileNamesList[i].contains("jpg")
                        || strFileNamesList[i].contains("png")
                        || strFileNamesList[i].contains("bmp")
                        || strFileNamesList[i].contains("wsq")) {
                    formDataObject.put(strFileNamesList[i].substring(0,
                            strFileNamesList[i].indexOf(".")),
                            strFileNamesList[i]);

                    if (strFileNamesList[i].contains("jpg")
                            && strFileNamesList[i].contains("PHOTO")) {
                        docInfo.put(strFileNamesList[i]);
                        JSONObject cameraParam = new JSONObject();
                        cameraParam.put("ImageType", "JPEG");
                        cameraParam.put("ImageCompression", "JPEG");
                        cameraParam.put("CompressionRatio", "25:1");
                        // A single CameraNCCParameters key is used, so with several PHOTO jpgs the
                        // last one listed wins.
                        formDataObject.put("CameraNCCParameters", cameraParam);
                    } else if (strFileNamesList[i].contains("jpg")) {
                        if (!biometricFields.contains(strFileNamesList[i].split("\\.")[0])) {
                            docInfo.put(strFileNamesList[i]);
                        }
                    } else if (strFileNamesList[i].contains("wsq")) {
                        docInfo.put(strFileNamesList[i]);

                        String s_fileName = strFileNamesList[i].split("\\.")[0];
                        String s_nfiq = unicapJobManager.m_hshMetaData.get(s_fileName);
                        JSONObject cmosParam = new JSONObject();
                        cmosParam.put(s_fileName + "_NFIQ", s_nfiq);
                        cmosParam.put("WSQImageCompressionRatio", "10:1");
                        formDataObject.put(s_fileName + "_NCC_Parms", cmosParam);
                    }
                }
            }

            formDataObject.put("DocInfo", docInfo);
            JSONArray simList = new JSONArray();

            // A non-empty DesignKey from Data.xml selects the template structure whose inject and
            // child field maps shape each MOB_SIM_LIST entry.
            String strDesignKey = unicapJobManager.m_hshMetaData.get("DesignKey"); //--Get design key form user data
            LinkedHashMap<String, String> hshInjecFields =
                    null;
            LinkedHashMap<String, String> hshChildFormFields = null;
            if ((strDesignKey != null) && (!strDesignKey.equalsIgnoreCase(""))) {
                TemplateManager.MultipleIndexTemplate multipleIndexTempalateStructure =
                        TemplateManager.getTempalteStructure(strDesignKey);

                hshInjecFields = multipleIndexTempalateStructure.hshInjecFields;
                hshChildFormFields = multipleIndexTempalateStructure.hshChildFormFields;
            }

            String strFields = "";
            Iterator<String> isscn;
            // Each child record for this SIM number becomes one object. Its inject fields are
            // filled from the metadata with the same two-step lookup as the form fields, and then
            // each record column is renamed through hshChildFormFields. Two records give a list of
            // two objects.
            ArrayList<LinkedHashMap<String, String>> detailArrayList = unicapJobManager.m_dbHandler.getAllChildMultipleMobNoRecords(strSimNumber);
            int nCntTemp = detailArrayList.size();
            int nRecCnt = 0;

            while (true) {
                if (nRecCnt == nCntTemp) {
                    break;
                }
                LinkedHashMap<String, String> dataRecord = detailArrayList.get(nRecCnt);
                JSONObject simObj = new JSONObject();
                for (isscn = hshInjecFields.keySet().iterator(); isscn.hasNext(); ) {
                    strFields = isscn.next();
                    String strMetaKey = hshInjecFields.get(strFields);
                    String val = unicapJobManager.m_hshMetaData.get(strMetaKey);
                    if (val == null) {
                        val = unicapJobManager.m_hshMetaData.get(nameFormFields.get(strMetaKey));
                    }
                    if (val == null) {
                        val = "";
                    }
                    simObj.put(strFields, val);
                }

                Iterator<String> isp = dataRecord.keySet().iterator();
                while (isp.hasNext()) {
                    strFields = isp.next();
                    simObj.put(hshChildFormFields.get(strFields), dataRecord.get(strFields));
                }
                nRecCnt++;
                simList.put(simObj);
            }

            //Add Mob Sim list
            formDataObject.put("MOB_SIM_LIST", simList);

            //---Add user name
            formDataObject.put("USER_ID", unicapJobManager.m_appSettings.getAppSetting("userName"));

            // ret is checked only after the request is built; a non-zero value stops the method
            // before anything is sent.
            Compress compressObj = new Compress(imagePath.getAbsolutePath());
            ret = compressObj.zip();

            File zipFile = new File(af.getRootDir(unicapJobManager.m_ctx),
                    "KYC_Onboard/images/" + strSimNumber + ".zip");
            // File.length gives 0 for a missing file as well as for an empty one, so a zip that
            // was never written also takes the zero-byte branch.
            float ln = zipFile.length();
            SimLogSave("In Upload Images and Data", "Zip file Size :" + ln);
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data", ":Job ID:" + strSimNumber, "Zip file Size " + ln);

            //---Compare Size
            if (ln <= 0) {
                SimLogSave("In Upload Images and Data", "Zero KB Zip file");
                AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data", ":Job ID:" + strSimNumber, "Zero kb Zip file");
                // The job is marked corrupted the same way run marks a failed checksum, and "-2"
                // keeps run from adding a retry.
                SimLogSave(":UnicapJobManger:Max Retry Reached:Job ID:" + this.strJobID + "~" + strSimNumber, ":Job Corrupted : moved to Invalid Cafs");

                unicapJobManager.m_dbHandler.updateCustomerDataTable_Service(this.strJobID, strSimNumber, -1);
                unicapJobManager.m_dbHandler.UpdateJobTable_Status_And_Message(this.strJobID, strSimNumber, "corrupted", -2);

                return "-2";
            }
            // Kilobytes for the log only: 51,200 bytes gives 50.0.
            double length = ln / 1024.0F;
            SimLogSave("In Upload Images and Data", "Zip file Size in KB " + length);
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data", ":Job ID:" + strSimNumber, "Zip file Size in KB " + length);

            // versionName must read as a number: "2.5" is sent as "2.5" and "3" as "3.0", while a
            // name like "2.5.1" throws NumberFormatException, so the catch returns "-1".
            String code = unicapJobManager.dad.getPackageManager().getPackageInfo(unicapJobManager.dad.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
            float verCode = Float.valueOf(code);

            formDataObject.put("Client_Version",
                    String.valueOf(verCode));
            formDataObject.put("Version", "2");
            formDataObject.put("DeviceType", "Android App");
            formDataObject.put("DEVICEVERSION",
                    String.valueOf(verCode));
            // The request nests as array [ mainObj { reqInput { strKey { formData }, MOB_SIM_LIST
            // } } ], with MOB_SIM_LIST present both in formData and in reqInput.
            strKey.put("formData",
                    formDataObject);

            reqInputObj.put("strKey",
                    strKey);
            reqInputObj.put("MOB_SIM_LIST",
                    simList);

            mainObj.put("reqInput", reqInputObj);
            mainObj.put("response", "");
            mainObj.put("eletype", "");

            array.put(mainObj);
            String reqStr = array.toString();

            // The whole JSON text is encrypted and passed to UploadFile together with the path of
            // the zip.
            CRSAuthenticate objCRSAuth = new CRSAuthenticate();
            String encryptData = objCRSAuth.Encrypt(reqStr);

            SimLogSave("In Upload Images and Data",
                    "Before Web Service Request");
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data",
                    ":Job ID:" + strJobID + "~" + strSimNumber,
                    "Before Web Service Request");

            // A failed zip returns the initial "0", so run neither counts a retry nor changes the
            // status, and the row stays at 1.
            if (ret != 0) {
                return Str;
            }
            SimLogSave("In Upload Images and Data", "Zip file Created");
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data",
                    ":Job ID:"
                            + strSimNumber, "Zip file Created");

            strServerResp = unicapJobManager.m_client.UploadFile(
                    unicapJobManager.m_strUrl.trim(), encryptData,
                    new File(
                            af.getRootDir(unicapJobManager.m_ctx),
                            "KYC_Onboard/images/" + strSimNumber
                                    + ".zip").getAbsolutePath());
            //-- Until a status is derived from it, the raw response is what gets returned
            Str = strServerResp;

            // A null reply, or "SERVER PROBLEM" in any letter case, is taken as a network or
            // server failure.
            if ((strServerResp != null)
                    && (!strServerResp.equalsIgnoreCase("SERVER PROBLEM"))) {
                //Parse json data.
                JsonParser json = new JsonParser();
                // ParseJsonResponse yields "kind~payload". Only the kind "data" carries the upload
                // result; any other kind puts an error code in the second part.
                String strResult = json.ParseJsonResponse(strServerResp, 10, unicapJobManager.dad);

                String strArr[] = strResult.split("~");

                if (strArr[0].equalsIgnoreCase("data")) {

                    // A data reply without UploadDocs counts as a failed upload and returns "-1".
                    if (strArr[1].contains("UploadDocs")) {
                        // Each UploadDocs element sets Str in turn, so the last one decides the
                        // return value: a success followed by a failure returns "-1".
                        Element ele = unicapJobManager.m_parser.getDomElement(strArr[1]).getDocumentElement();
                        NodeList ndLst = ele.getElementsByTagName("UploadDocs");

                        int nLength = ndLst.getLength();
                        for (int i = 0; i < nLength; i++) {
                            Element e = (Element) (ndLst.item(i));
                            String strErr = unicapJobManager.m_parser.getValue(e, "message");

                            if (strErr.equalsIgnoreCase("success")) {

                                //---Handle Success Message here
                                unicapJobManager.m_dbHandler.UpdateJobTable(strJobID, strSimNumber, 4, "Activated");
                                Str = "0";

                                SimLogSave("In Upload Data", "Images and Data uploaded Successfully");
                                AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data",
                                        ":Job ID:" + strJobID + "~"
                                                + strSimNumber,
                                        "Images and Data uploaded Successfully");
                                //--Delete Images
                                deleteImages(strSimNumber);

                                //---Delete Zip
                                NewFileUtils fileUtils = new NewFileUtils();
                                File imagesDir = new File(
                                        fileUtils.getRootDir(unicapJobManager.m_ctx),
                                        "KYC_Onboard/images");
                                File newZip = new File(imagesDir, strSimNumber
                                        + ".zip");
                                if (newZip.exists()) {
                                    newZip.delete();
                                }
                                //---Delete Log file
                                if (m_simLogFile.exists()) {
                                    m_simLogFile.delete();
                                }
                            } else {
                                SimLogSave("In Images and Data",
                                        "Upload Error: Err Message form Service :"
                                                + strErr);
                                SimLogSave(
                                        "Server Response",
                                        strResult);
                                AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data",
                                        ":Job ID:" + strJobID + "~" + strSimNumber,
                                        "Images and Data uploaded Successfully");
                                Str = "-1";
                            }
                        }
                    } else {
                        SimLogSave("In Upload Images and Data",
                                "Images and Data upload Failed");
                        SimLogSave("Server Response", strResult);
                        AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data",
                                ":Job ID:" + strJobID + "~" + strSimNumber,
                                ":Images and Data upload Failed");
                        Str = strFailCode;
                    }

                } else {
                    SimLogSave("Server Response", strResult);
                    // Other error codes are logged and end as "-1"; the three RMErr codes return
                    // "-4", which run treats as an expired session.
                    if (!strArr[1].equalsIgnoreCase("RMErr1") && !strArr[1].equalsIgnoreCase("RMErr2") && !strArr[1].equalsIgnoreCase("RMErr3")) {
                        AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":In Upload Images and Data",
                                ":Job ID:" + strJobID + "~" + strSimNumber, ":RMERR :" + strArr[1]);
                        SimLogSave(":UnicapJobManger:Upload Images and Data"
                                + ":Job ID:"
                                + strJobID + "~" + strSimNumber, ":RMERR :" + strArr[1]);
                    } else {
                        strFailCode = "-4";
                    }
                    Str = strFailCode;
                }

            } else {
                //Network/server error comes here
                Str = "-2";
                SimLogSave(":UnicapJobManger:Css Validation Called" + ":Job ID:"
                        + strJobID + "~" + strSimNumber,
                        ":Might be Network Not Available or Server down");
                AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:Css Validation Called",
                        ":Job ID:" + strJobID + "~" + strSimNumber,
                        ":Might be Network Not Available or Server down");
            }

            SimLogSave(":UnicapJobManger:CDMS Images Called" + ":Job ID:"
                    + strJobID + "~" + strSimNumber, ":Web Service Response: ERR " + Str);
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"),
                    ":UnicapJobManger:CDMS Images Called", ":Job ID:"
                            + strJobID + "~" + strSimNumber,
                    ":Web Service Response: ERR " + Str);

        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception before any reply is a failure worth retrying. A reply that fails to
            // parse keeps its raw value, as a network failure does.
            if (Str.equals("0"))
                Str = "-1";
        }

        return Str;
    }

    /**
     * Reads the file through the manager's parser and collects the PropertyName and PropertyValue
     * of each Properties element into an ordered map. A repeated name keeps its first position but
     * takes the later value. Any exception is logged, and the entries read up to that point are
     * returned.
     */
    public LinkedHashMap<String, String> ParseXml(File MetaDataFile) {
        Element dataXmlElement;
        LinkedHashMap<String, String> hash = new LinkedHashMap<String, String>();

        try {
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:ParseXml", ":Job ID:" + strSimNumber, ":Data xml parsing");
            SimLogSave(":UnicapJobManger:ParseXml" + ":Job ID:"
                    + strSimNumber, ":Data xml parsing");
            String MetaData = unicapJobManager.m_parser.Getxml(MetaDataFile);
            dataXmlElement = unicapJobManager.m_parser.getDomElement(MetaData).getDocumentElement(); // getting DOM element
            NodeList nl = dataXmlElement.getElementsByTagName("Properties");

            // looping through all item nodes
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);

                String pKey = unicapJobManager.m_parser.getValue(e, "PropertyName");
                String pVal = unicapJobManager.m_parser.getValue(e, "PropertyValue");
                hash.put(pKey, pVal);
            }

        } catch (Exception ex) {
            SimLogSave(":UnicapJobManger:ParseXml" + ":Job ID:"
                    + strSimNumber, ":Exception Occured" + ex.toString());
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:ParseXml", ":Job ID:" + strSimNumber, ":Exception Occured" + ex.toString());
            ex.printStackTrace();
        }
        return hash;
    }

    /**
     * Turns a status reply into a code. It returns "0" when every SIM_LIST entry has RES_CODE
     * SUCCESS, including an empty list, and "-1" when any entry differs or for error codes other
     * than RMErr1, RMErr2 and RMErr3. Those three give "-4", and a null or "Server Problem" reply
     * gives "-2". An exception is logged, and the code held at that point is returned. strPIN and
     * strIMEI are only written to the logs.
     */
    public String getUploadImageStatus(String strServerResp, String strPIN, String strIMEI, String strimgFileName) {
        String Str = "0";

        try {
            if ((strServerResp != null) && (!strServerResp.equalsIgnoreCase("Server Problem"))) {
                //Parse json data.
                JsonParser json = new JsonParser();

                String strResult = json.ParseJsonResponse(strServerResp, 15, unicapJobManager.dad);

                String strArr[] = strResult.split("~");
                if (strArr[0].equalsIgnoreCase("data")) {
                    // The payload must be a JSON object with a SIM_LIST array; any other shape
                    // ends in the catch below.
                    JSONObject jsonObject = new JSONObject(strArr[1]);
                    JSONArray responseResult = jsonObject.getJSONArray("SIM_LIST");
                    int nLength = responseResult.length();
                    boolean isSuccess = true;
                    for (int j = 0; j < nLength; j++) {
                        JSONObject childJSONObject = responseResult.getJSONObject(j);
                        String res = childJSONObject.getString("RES_CODE");
                        if (res.equalsIgnoreCase("SUCCESS")) {
                            // Each successful entry deletes the job log, so later lines for this
                            // job are not written.
                            if (m_simLogFile.exists()) {
                                m_simLogFile.delete();
                            }
                        } else {
                            SimLogSave(":UnicapJobManger:getImageUpload Status Method"
                                    + ":Job ID:" + strSimNumber, ":Upload Image Failed:");
                            isSuccess = false;
                        }
                    }//-- End of Loop

                    if (isSuccess) {
                        Str = "0";
                    } else {
                        Str = "-1";
                    }
                } else {
                    // These early returns skip the closing log lines below.
                    if (strArr[1].equalsIgnoreCase("RMErr1") || strArr[1].equalsIgnoreCase("RMErr2") || strArr[1].equalsIgnoreCase("RMErr3")) {
                        return "-4";
                    }
                    SimLogSave(":UnicapJobManger:getImageUpload Status Method"
                            + ":Job ID:" + strSimNumber, ":RMERR :" + strArr[1]);
                    return "-1";
                }
            } else {
                Str = "-2";
            }

            SimLogSave(":UnicapJobManger:CDMS Images Called" + ":Job ID:"
                    + strSimNumber + "~" + strPIN + "~" + strIMEI, ":Web Service Response: ERR " + Str);
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"),
                    ":UnicapJobManger:CDMS Images Called", ":Job ID:"
                            + strSimNumber + "~" + strPIN + "~" + strIMEI,
                    ":Web Service Response: ERR " + Str);

        } catch (Exception ex) {
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:getImageUpload Status Method"
                            + ":Exception Occured",
                    ":Job ID:"
                            + strSimNumber,
                    ":Excepiton " + ex.toString());
            SimLogSave(":UnicapJobManger:getImageUpload Status Method"
                    + ":Exception Occured"
                    + ":Job ID:" + strSimNumber, ":Excepiton " + ex.toString());
            ex.printStackTrace();
        }

        return Str;
    }

    /**
     * Works like the second half of checkCorrupted(String, String), but on getImages for the field
     * strSimNumber, with the path in column 1 and the MD5 value in column 2. It returns true at
     * the first missing or changed file and false otherwise.
     */
    public boolean checkCorrupted() {
        Cursor imgrs2 = unicapJobManager.m_dbHandler.getImages(strSimNumber);
        imgrs2.moveToFirst();
        ChecksumMD5 checksum = new ChecksumMD5();
        boolean isFileCorrupted = false;

        while (true) {
            if (imgrs2.isAfterLast()) {
                break;
            }

            String filepath = imgrs2.getString(1);
            String mdValue = imgrs2.getString(2);

            File file = new File(filepath);

            if (!filepath.equals("null")) {
                if (!file.exists()) {
                    imgrs2.close();
                    return true;
                } else {
                    //---Check Corrupted

                    String newMdValue = checksum.Filechecksum(file);
                    if (!newMdValue.equalsIgnoreCase(mdValue)) {
                        imgrs2.close();
                        return true;
                    }

                }
            }
            imgrs2.moveToNext();
        }
        imgrs2.close();
        return isFileCorrupted;
    }

    /**
     * Builds the same map as ParseXml(File), but first escapes '&' when the NewInstTime argument
     * is earlier than the InstallTime setting, with both read as "dd-MM-yyyy HH:mm:ss". If a date
     * fails to parse, the dates not yet parsed keep their near-current values. A bad InstallTime
     * therefore leaves the argument's date no earlier than it, and no escaping happens.
     */
    public LinkedHashMap<String, String> ParseXml(File MetaDataFile,
                                                  String NewInstTime) {
        Element dataXmlElement;
        LinkedHashMap<String, String> hash = new LinkedHashMap<String, String>();

        try {
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:ParseXml", ":Job ID:" + strSimNumber, ":Data xml parsing");
            SimLogSave(":UnicapJobManger:ParseXml" + ":Job ID:"
                    + strSimNumber, ":Data xml parsing");
            String MetaData = unicapJobManager.m_parser.Getxml(MetaDataFile);

            String InstTime = unicapJobManager.m_appSettings.getAppSetting("InstallTime");

            SimpleDateFormat csd = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                    Locale.ENGLISH);
            Date InstlTime = new Date();
            Date oldInsttime = new Date();
            try {
                InstlTime = csd.parse(InstTime);
                oldInsttime = csd.parse(NewInstTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //--------------To replace & with &amp; for old data.xml only
            if (oldInsttime.before(InstlTime)) {
                String string = "&";

                String searchStr = "&amp";

                String newstring = "&amp;";

                if (MetaData.contains(searchStr)) {

                    MetaData = MetaData.replace(string, newstring);
                } else {

                    Character ch = new Character('&');
                    for (int m = 0; m < MetaData.length(); m++) {
                        if (ch.equals(MetaData.charAt(m))) {
                            MetaData = MetaData.replace(string, newstring);
                            break;
                        }

                    }
                }
            }

            dataXmlElement = unicapJobManager.m_parser.getDomElement(MetaData).getDocumentElement(); // getting DOM element
            NodeList nl = dataXmlElement.getElementsByTagName("Properties");

            // looping through all item nodes
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);

                String pKey = unicapJobManager.m_parser.getValue(e, "PropertyName");
                String pVal = unicapJobManager.m_parser.getValue(e, "PropertyValue");
                hash.put(pKey, pVal);
            }

        } catch (Exception ex) {
            SimLogSave(":UnicapJobManger:ParseXml" + ":Job ID:"
                    + strSimNumber, ":Exception Occured" + ex.toString());
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:ParseXml", ":Job ID:" + strSimNumber, ":Exception Occured" + ex.toString());
            ex.printStackTrace();
        }
        return hash;
    }

    /**
     * Follows the same steps as ParseXml(File, String), with the same date test and '&' escaping
     * before the Properties elements are read.
     */
    public LinkedHashMap<String, String> ParseXml1(File MetaDataFile,
                                                   String NewInstTime, String strJobNo, String strSimNo) {
        Element dataXmlElement;
        LinkedHashMap<String, String> hash = new LinkedHashMap<String, String>();

        try {
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:ParseXml", ":Job ID:" + strSimNumber, ":Data xml parsing");
            SimLogSave(":UnicapJobManger:ParseXml" + ":Job ID:"
                    + strSimNumber, ":Data xml parsing");
            String MetaData = unicapJobManager.m_parser.Getxml(MetaDataFile);

            String InstTime = unicapJobManager.m_appSettings.getAppSetting("InstallTime");

            SimpleDateFormat csd = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                    Locale.ENGLISH);
            Date InstlTime = new Date();
            Date oldInsttime = new Date();
            try {
                InstlTime = csd.parse(InstTime);
                oldInsttime = csd.parse(NewInstTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //--------------To replace & with &amp; for old data.xml only
            if (oldInsttime.before(InstlTime)) {
                String string = "&";

                String searchStr = "&amp";

                String newstring = "&amp;";

                if (MetaData.contains(searchStr)) {

                    MetaData = MetaData.replace(string, newstring);
                } else {

                    Character ch = new Character('&');
                    for (int m = 0; m < MetaData.length(); m++) {
                        if (ch.equals(MetaData.charAt(m))) {
                            MetaData = MetaData.replace(string, newstring);
                            break;
                        }

                    }
                }
            }

            dataXmlElement = unicapJobManager.m_parser.getDomElement(MetaData).getDocumentElement(); // getting DOM element
            NodeList nl = dataXmlElement.getElementsByTagName("Properties");

            // looping through all item nodes
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);

                String pKey = unicapJobManager.m_parser.getValue(e, "PropertyName");
                String pVal = unicapJobManager.m_parser.getValue(e, "PropertyValue");
                hash.put(pKey, pVal);
            }

        } catch (Exception ex) {
            SimLogSave(":UnicapJobManger:ParseXml" + ":Job ID:"
                    + strSimNumber, ":Exception Occured" + ex.toString());
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:ParseXml", ":Job ID:" + strSimNumber, ":Exception Occured" + ex.toString());
            ex.printStackTrace();
        }
        return hash;
    }

    public String SendDatatoCRM(String CDMS_Response, String strPIN,
                                String strIMEI) {
        String strServerResp = "";

        JSONArray array = new JSONArray();
        JSONObject mainObj = new JSONObject();
        JSONObject reqInputObj = new JSONObject();
        JSONObject objStrKey = new JSONObject();
        JSONArray simList = new JSONArray();
        try {
            mainObj.put("name", "");
            mainObj.put("url", "84460");
            mainObj.put("UIID", "1234");
            mainObj.put("orgID", "");
            mainObj.put("input", "");

            //-- No SIM details cursor is obtained, so this always ends in the catch below
            Cursor rsData = null;
            rsData.getCount();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return strServerResp;
    }

    public String SendDatatoCRM1(String CDMS_Response, String strPIN,
                                 String strIMEI, String strJobID, String strSimNumber) {
        String strServerResp = "";

        JSONArray array = new JSONArray();
        JSONObject mainObj = new JSONObject();
        JSONObject reqInputObj = new JSONObject();
        JSONObject objStrKey = new JSONObject();
        JSONArray simList = new JSONArray();
        try {
            mainObj.put("name", "");
            mainObj.put("url", "84460");
            mainObj.put("UIID", "1234");
            mainObj.put("orgID", "");
            mainObj.put("input", "");

            //-- No SIM details cursor is obtained, so this always ends in the catch below
            Cursor rsData = null;
            rsData.getCount();
        } catch (Exception ex) {
            AuditLog.AuditLogWriter(unicapJobManager.m_appSettings.getAppSetting("userName"), ":UnicapJobManger:Send Data CRM Method"
                            + ":Exception Occured",
                    ":Job ID:"
                            + CDMS_Response + "~" + strJobID + "~" + strSimNumber,
                    ":Excepiton " + ex.toString());
            SimLogSave(":UnicapJobManger:Send Data CRM Method"
                    + ":Exception Occured"
                    + ":Job ID:" + CDMS_Response + "~" + strJobID + "~" + strSimNumber, ":Excepiton " + ex.toString());
            ex.printStackTrace();
            return "0";
        }
        return strServerResp;
    }

    /**
     * Joins the first nNameLen - 1 entries with spaces and drops the last one: ["A", "B", "C"]
     * with 3 gives "A B", and a length of 0 or 1 gives "".
     */
    public String getFirstName(String strFLName[], int nNameLen) {
        String strFirstName = "";
        for (int i = 0; i < nNameLen - 1; i++) {
            strFirstName += strFLName[i] + " ";
        }
        strFirstName = strFirstName.trim();

        return strFirstName;
    }

    /**
     * Splits on commas and drops empty pieces: "a,,b," gives ["a", "b"], and ",a" gives ["a"].
     */
    public static String[] splitString(String str) {
        String[] data = str.split(",");

        List<String> stringList = new ArrayList<String>(data.length);
        for (String string : data) {
            if (string.length() > 0) {
                stringList.add(string);
            }
        }

        return stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Deletes the files directly inside images/<SIM> and then the folder, and does nothing when
     * the path is not a folder. File.delete fails on a non-empty folder, so a subfolder that still
     * holds files stays, and then so does the folder.
     */
    public void deleteImages(String strSimNo) {
        NewFileUtils af = new NewFileUtils();
        File dir = new File(af.getRootDir(unicapJobManager.m_ctx),
                "KYC_Onboard/images/" + strSimNo);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
            dir.delete();
        }
    }

    /**
     * Appends one line "time~user~stage~message" to the current job log, with the time in the
     * 12-hour "dd/MM/yyyy hh:mm:ss a" form. Nothing is written when the file does not exist, and
     * failures inside the try are only printed.
     */
    public void SimLogSave(String strStage, String strMessage) {
        Date date = new Date();
        String strTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH)
                .format(date);
        BufferedWriter writer = null;
        try {
            if (m_simLogFile.exists()) {
                m_fileWriter = new FileWriter(m_simLogFile, true);
                writer = new BufferedWriter(m_fileWriter);
                writer.write(strTime
                        + "~"
                        + unicapJobManager.m_appSettings
                        .getAppSetting("userName")
                        + "~"
                        + strStage
                        + "~" + strMessage);
                writer.newLine();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Closing the BufferedWriter flushes the line and closes the FileWriter
                    // beneath it.
                    writer.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses the file with a default DocumentBuilder and returns the text of the first element
     * with the tag name given in value. It returns null when there is no such element, and "" when
     * parsing fails.
     */
    public String GetValueFromXml(File xmlfile, String value) {
        String strValue = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
            Document doc = documentBuilder.parse(xmlfile);
            Element rootElement = doc.getDocumentElement();
            strValue = getString(value, rootElement);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return strValue;
    }

    /**
     * Returns the node value of the first child of the first matching element, so <a>x</a> gives
     * "x". An empty element gives null, as does one whose first child is an element, since an
     * element's node value is null.
     */
    public String getString(String tagName, Element element) {
        NodeList list = element.getElementsByTagName(tagName);
        if (list != null && list.getLength() > 0) {
            NodeList subList = list.item(0).getChildNodes();

            if (subList != null && subList.getLength() > 0) {
                return subList.item(0).getNodeValue();
            }
        }

        return null;
    }
}

/*
 * Runs network calls and file housekeeping for the app inside an Android service, doing the slow
 * work in AsyncTask background threads and writing outcomes to AuditLogger. A status poll re-posts
 * one Runnable on a Handler, sending a status request each interval until a success reply or a
 * repeat limit ends it, then broadcasts the outcome. A chained flow runs ServerRequestTask three
 * times: the request-code "47" reply fills the SettingsStore, then the second array's request runs
 * ("42" branch), which may trigger the third array's request ("41" branch). Clients in the same
 * process reach the instance through LocalBinder and call its public methods directly. The poll
 * fields are shared between the Runnable, sendRequest and the status task's callbacks.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import aadhaar.ApiClient;
import aadhaar.AuditLogger;
import aadhaar.MediaDirFinder;
import aadhaar.NetworkChecker;
import aadhaar.SettingsStore;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService extends Service {
  /**
   * Handed out by onBind; its getService() returns this same service object, so no IPC layer sits
   * between a bound client and these methods.
   */
  private IBinder binder = new LocalBinder();
  String logTag = "TestService";
  /**
   * Delay between poll ticks in milliseconds; it keeps this default until configureTimings parses
   * a valid interval.
   */
  private int intervalMs = 25000;
  /**
   * Deletes timestamp-named pictures from the "Pictures/" folder under the external media
   * directory; runRequest calls it on a background thread for "IMAGE_DELETE".
   */
  private void cleanOldImages()
  {
    File cleanFile = new File(new MediaDirFinder().getExternalMediaDir(this), "Pictures/");
    if(cleanFile.isDirectory())
    {
      // The filter keeps only names whose first character is a digit, so every other file in the
      // folder is never looked at.
      String[] list = cleanFile.list(new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
          if (filename.startsWith("0") || filename.startsWith("1") || filename.startsWith("2") || filename.startsWith("3") || filename.startsWith("4") || filename.startsWith("5") || filename.startsWith("6") || filename.startsWith("7") || filename.startsWith("8") || filename.startsWith("9") )
            return true;
          return false;
        }
      });
      if(list != null)
      {
        for (int i = 0,length = list.length; i < length; i++) {
          System.out.println("Filepath : "+ list[i].toString());
          System.out.println("Filepath : "+ new File(cleanFile,list[i].toString()));

          // Names without a dot are skipped entirely, even if they are all digits.
          if (list[i].toString().contains(".")) {
            list[i].toString().split(".");
            // Takes the text before the first dot; "1700000000000.jpg" gives "1700000000000",
            // which is then read as epoch milliseconds.
            String filename = list[i].toString().substring(0,list[i].toString().indexOf("."));
            if(isNumeric(filename))
            {
              try {
                long otptimestamp = Long.parseLong(filename);
                // 1000*60*60*24 is 86,400,000 ms per day and fits in an int; a file stamped
                // exactly one day before now gives 86,400,000 / 86,400,000 = 1, and a stamp in the
                // future gives a negative count.
                int diffInDays = (int)((System.currentTimeMillis() - otptimestamp)/(1000*60*60*24));
                // Any file whose day count is below 900, including a negative count, is deleted;
                // older ones are left.
                if(diffInDays<900)
                {
                  System.err.println("Difference in number of days (2) : " + i +" "+diffInDays);
                  // Same path as new File(cleanFile, name); a failed delete returns false and is
                  // ignored.
                  File d = new File(cleanFile+"/"+list[i].toString());
                  d.delete();
                }
              }
              catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      }

    }
  }
  /**
   * Returns true when the text parses as a Java long: "123" and "-5" pass, while "12a", "" and a
   * value beyond Long.MAX_VALUE fail. Long.parseLong reports null as a NumberFormatException, so a
   * null argument also gives false.
   */
  public static boolean isNumeric(String str)
  { try
  {
    Long.parseLong(str);
  }
  catch(NumberFormatException nfe)
  {
    return false;
  }
  catch(NullPointerException npe)
  {
    return false;
  }
    return true;
  }

  public void logException(Exception ex)
  {
    // Captures the full stack trace as text so the audit log gets every frame, not just the
    // exception message.
    StringWriter stack = new StringWriter();
    ex.printStackTrace(new PrintWriter(stack));
    AuditLogger.writeLog("", ":BackgroundService - ", ":Exception", "Reason : " + stack);

  }
  /**
   * Clears entries in "KYC_Onboard/images/" last modified more than 25 minutes ago: a directory
   * entry loses its direct children and then itself, and any entry also loses a sibling
   * "<name>.zip". A plain-file entry is not deleted by this loop; it goes only as the zip sibling
   * of another entry.
   */
  public void cleanKycImages() {
    try {
      AuditLogger.writeLog("webservice","clean data","","BackgroundService");
      File temp;
      File cleancancelrefbill = new File(new MediaDirFinder().getExternalMediaDir(this), "KYC_Onboard/images/");
      if (cleancancelrefbill.isDirectory()) {
        String[] cancelbills = cleancancelrefbill.list();

        if (cancelbills != null) {
          Date currentTime = Calendar.getInstance().getTime();
          for (int i = 0, length = cancelbills.length; i < length; i++) {
            File fileobject = new File(cleancancelrefbill, cancelbills[i]);
            long lastModified = fileobject.lastModified();
            Date filedate = new Date(lastModified);
            long diff = currentTime.getTime() - filedate.getTime();

            // Whole minutes since the last modification; 30 minutes gives 1,800,000 / 60,000 = 30,
            // which is cleaned, while 25 minutes 59 seconds gives 25 and is kept.
            long timeinmilli = diff / (60 * 1000);
            if (timeinmilli > 25) {
              AuditLogger.writeLog("webservice","clean data","for loop path",fileobject.getAbsolutePath());

              // File.delete removes a directory only when it is empty, so children go first; a
              // child that is itself a non-empty directory stays, and then its parent stays too.
              if (fileobject.isDirectory()) {
                String[] child = fileobject.list();
                if (child != null) {
                  for (int j = 0, fileslength = child.length; j < fileslength; j++) {
                    temp = new File(fileobject, child[j]);
                    temp.delete();
                  }
                }
                fileobject.delete();
              }
              // The zip check runs for every old entry, directory or not.
              File zipFile = new File(cleancancelrefbill, cancelbills[i] + ".zip");
              if (zipFile.exists()) {
                zipFile.delete();
              }
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      // An exception here ends the whole sweep, leaving later entries untouched until the next
      // call.
      ex.printStackTrace();
    }
  }

  // Runs a single background request, or the image cleanup for "IMAGE_DELETE"
  public void runRequest(final String url, final String strinjson, final String requestType) {
    // Raw AsyncTask; the argument array given to execute is not read, since url, strinjson and
    // requestType are captured from the enclosing method.
    new AsyncTask() {
      @Override
      protected Object doInBackground(Object[] objects) {
        // Stays empty when the request throws, so onPostExecute then logs an empty result.
        String response = "";
        try {
          AuditLogger.writeLog("", "BACKGROUNDSERVICE", requestType, "doinbackground : ");
          // Request types compare case-insensitively; any type other than "Login" and
          // "IMAGE_DELETE" goes to postJsonWithRetry.
          if (requestType.equalsIgnoreCase("Login")) {
            response = new ApiClient("").getJsonWithRetry(url, strinjson);
          }
          else if (requestType.equalsIgnoreCase("IMAGE_DELETE")) {
            // Both cleanups run here on the worker thread; cleanKycImages swallows its own
            // exceptions, so only a cleanOldImages failure reaches the catch below.
            cleanOldImages();
            cleanKycImages();
            response = "Time stamp images deleted";
          }
          else {
            response = new ApiClient("").postJsonWithRetry(url, strinjson);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
          logException(ex);
        }
        return response;
      }

      @Override
      protected void onPostExecute(Object result) {
        // The cast holds because doInBackground only ever returns a String.
        AuditLogger.writeLog("", "BACKGROUNDSERVICE", requestType, "onPostExecute : " + (String) result);
      }
    }.execute(new String[]{""});
  }

  /**
   * Local-only binding: works when the client runs in the same process as the service.
   */
  public class LocalBinder extends Binder {
    public WebService getService() {
      return WebService.this;
    }
  }

  /**
   * Built with no Looper argument, so it binds to the thread constructing the service, the main
   * thread; repeatTask and every AsyncTask onPostExecute therefore run on that one thread.
   */
  Handler handler = new Handler();
  /**
   * Ticks done in the current poll; reset by sendRequest and read, only for logging, from the
   * status task's worker thread.
   */
  int repeatCount = 0;
  /**
   * True from runRepeatingTask until stopRepeatingTask or onDestroy; a status reply arriving when
   * it is false cannot stop the poll again or broadcast a second time.
   */
  boolean pollActive = false;
  /**
   * Tick limit of the poll; default 3 until configureTimings sets it.
   */
  int maxRepeats = 3;
  /**
   * One poll tick. With maxRepeats 3 and intervalMs 25000: tick 0 at 0 s sends nothing, ticks 1
   * and 2 at 25 s and 50 s send a status check, and the tick at 75 s hits the limit and stops with
   * false, so a poll sends maxRepeats - 1 checks.
   */
  Runnable repeatTask = new Runnable() {
    @Override
    public void run() {
      AuditLogger.writeLog("USERNAME", "background", "QRCODE Service","repeat count   " + repeatCount);

      // Reaching the limit broadcasts failure; a success reply would have removed this callback
      // earlier.
      if (repeatCount >= maxRepeats) {
        stopRepeatingTask(false);
        return;
      }
      // The first tick is skipped so the first status check goes out one interval after the poll
      // starts.
      if (repeatCount != 0) {
        new StatusCheckTask().execute(statusParams);
      }
      repeatCount++;
      // Re-posts itself; the chain ends only through removeCallbacks in stopRepeatingTask or
      // onDestroy.
      handler.postDelayed(this, intervalMs);
    }
  };

  /**
   * Starts a status poll: params is kept for every check and the limits come from the two stored
   * settings.
   */
  public void sendRequest(String[] params, SettingsStore prefs) {
    statusParams = params;
    repeatCount = 0;
    // Parse failures inside configureTimings keep the previous timing values, so a poll still runs
    // with them.
    configureTimings(prefs.getString("WAIT_TIME_FOR_STATUS"), prefs.getString("STATUS_CALL_INTERVAL"));
    runRepeatingTask();
  }

  /**
   * Calls run() directly rather than posting it, so tick 0 executes synchronously in the caller's
   * thread.
   */
  void runRepeatingTask() {
    pollActive = true;
    repeatTask.run();
  }

  public void stopRepeatingTask(boolean transactionStatus) {
    // This cancels the pending tick. A StatusCheckTask already in flight can still finish, but it
    // calls this method only while the poll is active.
    handler.removeCallbacks(repeatTask);
    // Cleared before the broadcast, so a status reply already in flight sees false and does
    // nothing.
    pollActive = false;
    Intent broadcastIntent = new Intent("UPI_RESPONSE");
    // The flag travels as the string "true" or "false", not as a boolean extra, so receivers must
    // read it with getStringExtra.
    broadcastIntent.putExtra("STATUS_RESPONSE", "" + transactionStatus);
    sendBroadcast(broadcastIntent);
    AuditLogger.writeLog("USERNAME", "background", "QRCODE Service",repeatCount + "  :  " + "stopRepeatingTask");

  }

  @Override
  public IBinder onBind(Intent intent) {
    // Every bind returns the same LocalBinder instance.
    return binder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.i(logTag, "Service created...");
  }

  /**
   * The request for each status check: element 0 is the URL and element 1 the JSON body; it is
   * replaced on each sendRequest call.
   */
  String[] statusParams;

  /**
   * One status request per tick; its reply can end the poll with success.
   */
  class StatusCheckTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] objects) {
      // execute receives statusParams as the whole varargs array, so objects is a String[] and
      // this cast succeeds; passing separate strings to a raw AsyncTask would build an Object[]
      // and the cast would throw.
      String[] params = (String[]) objects;
      ApiClient apiclient = new ApiClient("");
      AuditLogger.writeLog("USERNAME", "Webservice", "doInBackground", repeatCount + "");

      // Uses postJsonOrError; its reply is only read in onPostExecute on the main thread.
      return apiclient.postJsonOrError(params[0],params[1]);
    }

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      String response = (String) result;

      AuditLogger.writeLog("USERNAME", "background", "QRCODE Service", repeatCount + "  :  " + response);
      try {
        // Null or empty replies are ignored, and the poll continues to the next tick.
        if(response != null && !response.isEmpty()) {
          try {
            JSONObject jsonResponse = new JSONObject(response);
            // Success needs all three: the poll still active, "status" equal to "0" and
            // "transactionStatus" equal to "1"; optString yields "" for a missing key, so a reply
            // lacking either field keeps polling.
            if (pollActive && jsonResponse.optString("status").equalsIgnoreCase("0") && jsonResponse.optString("transactionStatus").equalsIgnoreCase("1")) {
              stopRepeatingTask(true);
            }
          } catch (JSONException e) {
            // A reply that is not JSON is only printed; polling carries on.
            e.printStackTrace();
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        AuditLogger.writeLog("USERNAME", "background", "QRCODE Service","Exception : "+ex.toString());
      }
    }
  }

  @Override
  public void onDestroy() {
    // Drops the pending tick so the Handler no longer holds the Runnable after the service ends.
    handler.removeCallbacks(repeatTask);
    // Keeps a status reply still in flight from calling stopRepeatingTask after destruction.
    pollActive = false;
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Calls the older onStart hook, then returns START_STICKY so the system recreates the service
    // after killing it; such a restart passes a null intent, which this method never reads.
    super.onStart(intent, startId);
    Log.i(logTag, "Service started...");
    return START_STICKY;
  }

  /**
   * Starts the chained flow: params runs now with params[0] as its request code; params2 and
   * params3 ride in the task and run from its onPostExecute. Each array holds request code or type
   * at index 0, URL at 1 and JSON body at 2.
   */
  public void sendRequests(String[] params, String[] params2, String[] params3, SettingsStore pref) {
    try {
      AuditLogger.writeLog("", ":BackgroundService - ", ":Validate_otp_service", "" + params[1]);
      // The first constructor argument is not stored; only params2 and params3 are kept for the
      // follow-up steps.
      new ServerRequestTask(params, params2, params3, params[0], pref).execute(params);
    } catch (Exception ex) {
      ex.printStackTrace();
      logException(ex);
    }
  }

  /**
   * Runs the system-data request (params, with params2 as the next step) either unconditionally or
   * at most once per calendar day.
   */
  public void uploadSystemData(String[] params, String[] params2, SettingsStore pref, boolean isvalildateSuccess) {
    try {
      AuditLogger.writeLog("", ":BackgroundService - ", ":systemdata_service", params[1]);
      // With the flag true the request runs at once, without the date check or the online check.
      if (isvalildateSuccess) {
        new ServerRequestTask(null, params, params2, params[0], pref).execute(params);
      }
      else {
        String strstoredDate = pref.getString("File_Send_Date");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        String strdate = dateFormat.format(Calendar.getInstance().getTime());
        // "File_Send_Date" is written by the "42" success branch in the same "dd/MM/yyyy" form, so
        // after one successful upload, later calls that day fall to the else branch.
        if (!strdate.equalsIgnoreCase(strstoredDate)) {

          if (NetworkChecker.isOnline()) {
            new ServerRequestTask(null, params, params2, params[0], pref).execute(params);
          }
          else {
            // When offline the request is only logged; the log-file upload is not attempted on
            // this path.
            AuditLogger.writeLog(pref.getString("userName"), "systemdata", getString(R.string.socket_error), "");
          }
        }
        else {
          AuditLogger.writeLog(pref.getString("userName"), "systemdata", "else case ", "strdate : " + strdate + "  strSystemInfo : " + strstoredDate);
          // Same-day path: goes straight to the log-file request, without checking
          // MobileLogsDownloadFlag, unlike the "42" branch.
          uploadLogFile(params2, pref, false);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      logException(ex);
    }
  }

  /**
   * Sends the log-file request when the device is online; the request code is params2[0].
   */
  public void uploadLogFile(String[] params2, SettingsStore pref, boolean isvalildateSuccess) {
    try {
      AuditLogger.writeLog("", ":BackgroundService - ", ":logfiledata_service", params2[1]);
      if (NetworkChecker.isOnline()) {
        // No follow-up arrays are passed, so this is the last step of the chain.
        new ServerRequestTask(null, null, params2, params2[0], pref).execute(params2);
      }
      else {
        AuditLogger.writeLog(pref.getString("userName"), "LogFileData", getString(R.string.socket_error), "");
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      logException(ex);
    }
  }

  /**
   * One request of the chained flow; requestCode picks both the HTTP call and the reply handling
   * in onPostExecute.
   */
  class ServerRequestTask extends AsyncTask {
    SettingsStore pref;
    /**
     * The array run next by the "47" branch, through uploadSystemData.
     */
    String validateotp_Params[];
    /**
     * The array run after that, through uploadLogFile.
     */
    String systemdata_params[];
    String requestCode;
    public ServerRequestTask(String[] params, String[] params2, String[] params3, String Requestcode, SettingsStore pref) {
      this.requestCode = Requestcode;
      this.validateotp_Params = params2;
      this.systemdata_params = params3;
      this.pref = pref;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
      // All callers pass a String[] to execute, so the cast holds; index 0 is the type, 1 the URL
      // and 2 the JSON body. A shorter array throws ArrayIndexOutOfBoundsException here, outside
      // the try.
      String[] strParams = (String[]) objects;
      String requesttype = strParams[0];
      String urll = strParams[1];
      String strinjson = strParams[2];
      String response = "";
      System.out.println("strinjson : " + strinjson);

      try {
        AuditLogger.writeLog("", "BACKGROUNDSERVICE", requesttype, "doinbackground : " );
        // Code "47" posts; every other code goes through getJsonWithRetry with the same body.
        if (requestCode.equalsIgnoreCase("47")) {
          response = new ApiClient("").postJsonWithRetry(urll, strinjson);
        }
        else {
          response = new ApiClient("").getJsonWithRetry(urll, strinjson);
        }
      }
      catch (Exception ex) {
        // A failed call returns "", which every branch of onPostExecute treats as no reply.
        ex.printStackTrace();
        logException(ex);
      }

      return response;
    }

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      String strResult = (String) result;
      // The "47" reply text is left out of this log line; other codes log the full result.
      AuditLogger.writeLog("WebService", "multiple_async", "onPostExecute", "strResult : " + (requestCode.equalsIgnoreCase("47") ? "" : strResult));
      if (requestCode.equalsIgnoreCase("47")) {
        if (strResult != null && !strResult.equalsIgnoreCase("")) {
          try {
            JSONObject jObjResult = new JSONObject(strResult);
            // The key here is "STATUS" in upper case, while the "42" and "41" branches read
            // "Status".
            if (jObjResult.has("STATUS")) {
              String strstatus = jObjResult.getString("STATUS");
              String strmessage = "";
              if (jObjResult.has("MESSAGE")) {
                strmessage = jObjResult.getString("MESSAGE");
              }
              // "success" matches case-insensitively; any other value is logged with the reply's
              // MESSAGE.
              if (strstatus != null && strstatus.equalsIgnoreCase("success")) {

                SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");//dd/MM/yyyy
                String strdate = sdfDate.format(Calendar.getInstance().getTime());

                pref.putString("validate_Send_Date", strdate);
                // The whole reply is stored before the Aadhaar fields are removed further down, so
                // this copy still holds them.
                pref.putString("UNIPACK_RES", jObjResult.toString());

                if (jObjResult.has("NextStage")) {
                  // When NextStage is "ChangePWD" (any case) nothing beyond the two values above
                  // is stored, and the chain still continues below.
                  if (!jObjResult.getString("NextStage").equalsIgnoreCase("ChangePWD")) {

                    // Keys in this run are written only when present, so a missing key keeps the
                    // value from an earlier reply.
                    if (jObjResult.has("UserCode")) {
                      pref.putString("UserCode", jObjResult.getString("UserCode"));
                    }
                    if (jObjResult.has("UserId")) {
                      pref.putString("UserId", jObjResult.getString("UserId"));
                    }
                    if (jObjResult.has("AgentIdentificationType")) {
                      pref.putString("AgentIdentificationType", jObjResult.getString("AgentIdentificationType"));
                    }
                    if (jObjResult.has("CircleShortCode")) {
                      pref.putString("CircleShortCode", jObjResult.getString("CircleShortCode"));
                    }
                    if (jObjResult.has("DBLink")) {
                      pref.putString("DBLink", jObjResult.getString("DBLink"));
                    }
                    if (jObjResult.has("CircleCode")) {
                      pref.putString("CircleCode", jObjResult.getString("CircleCode"));
                    }
                    if (jObjResult.has("AadharNumber")) {
                      pref.putString("AadharNumber", jObjResult.getString("AadharNumber"));
                    }
                    if (jObjResult.has("MobileNumber")) {
                      pref.putString("MobileNumber", jObjResult.getString("MobileNumber"));
                    }
                    if (jObjResult.has("EmailID")) {
                      pref.putString("EmailID", jObjResult.getString("EmailID"));
                    }
                    if (jObjResult.has("UserFlag")) {
                      pref.putString("UserFlag", jObjResult.getString("UserFlag"));
                    }
                    if (jObjResult.has("MappingCode")) {
                      pref.putString("MappingCode", jObjResult.getString("MappingCode"));
                    }
                    if (jObjResult.has("SSACode")) {
                      pref.putString("SSACode", jObjResult.getString("SSACode"));
                    }
                    if (jObjResult.has("SalesChannelID")) {
                      pref.putString("SalesChannelID", jObjResult.getString("SalesChannelID"));
                    }
                    if (jObjResult.has("BODbLink")) {
                      pref.putString("BO_DBLink", jObjResult.getString("BODbLink"));
                      pref.putString("BODbLink", jObjResult.getString("BODbLink"));
                    }

                    if (jObjResult.has("SSAName")) {
                      pref.putString("SSA_NAME", jObjResult.getString("SSAName"));
                      pref.putString("SSAName", jObjResult.getString("SSAName"));
                    }
                    if (jObjResult.has("CircleZoneCode")) {
                      pref.putString("CircleZoneCode", jObjResult.getString("CircleZoneCode"));
                    }
                    if (jObjResult.has("FirstName")) {
                      pref.putString("FirstName", jObjResult.getString("FirstName"));
                    }

                    if (jObjResult.has("ServerBaseURL")) {
                      String primaryurl = jObjResult.getString("ServerBaseURL");
                      // A value of a single quote character is ignored; any other text becomes the
                      // primary URL in UrlMapper and is stored as "BaseUrl".
                      if (!primaryurl.equalsIgnoreCase("'")) {
                        UrlMapper.getInstance2(WebService.this).setPrimaryUrl(primaryurl);
                        pref.putString("BaseUrl", primaryurl);
                      }
                    }
                    // Each element must be an object with "AadharNumber"; a missing one makes get
                    // throw JSONException, which ends all later storing here.
                    if (jObjResult.has("AadharNumbers")) {
                      JSONArray aadharNumbersList = jObjResult.getJSONArray("AadharNumbers");
                      JSONArray adharnumbers = new JSONArray();
                      JSONArray Uidlistarray = new JSONArray();
                      for (int i = 0, length = aadharNumbersList.length(); i < length; i++) {

                        JSONObject jsonobject = aadharNumbersList.getJSONObject(i);
                        adharnumbers.put(jsonobject.get("AadharNumber"));
                        // "UD_VID" is optional, so the two lists can differ in length:
                        // [{"AadharNumber":"A","UD_VID":"V"},{"AadharNumber":"B"}] gives ["A","B"]
                        // and ["V"], and indexes do not pair.
                        if (jsonobject.has("UD_VID")) {
                          Uidlistarray.put(jsonobject.get("UD_VID"));
                        }
                      }
                      pref.putString("AadharUIDS", Uidlistarray.toString());
                      pref.putString("AadharNumbers", adharnumbers.toString());
                      pref.putString("Aadhaar_datalist", aadharNumbersList.toString());

                    }
                    else {
                      // Without the key only "AadharNumbers" is reset to "[]"; "AadharUIDS" and
                      // "Aadhaar_datalist" keep their earlier values.
                      JSONArray adharnumbers = new JSONArray();
                      pref.putString("AadharNumbers", adharnumbers.toString());
                    }
                    if (jObjResult.has("AgentsList")) {
                      JSONArray agentslist = jObjResult.getJSONArray("AgentsList");
                      pref.putString("AgentsList", agentslist.toString());
                    }
                    else {
                      JSONArray agentslist = new JSONArray();
                      pref.putString("AgentsList", agentslist.toString());
                    }
                    if (jObjResult.has("UserAssignMobNumber")) {
                      JSONArray jsonArray = jObjResult.getJSONArray("UserAssignMobNumber");
                      JSONArray mobNumber = new JSONArray();
                      // Every element needs "MOBILE_NUMBER", or the JSONException ends storing
                      // here.
                      for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        mobNumber.put(jsonobject.get("MOBILE_NUMBER"));
                      }
                      pref.putString("DKYC_Mobile_Nos", mobNumber.toString());
                      pref.putString("DKYC_UserAssignMobNumber", jsonArray.toString());
                    }
                    else {
                      // Without the key "DKYC_UserAssignMobNumber" becomes "[]" while
                      // "DKYC_Mobile_Nos" keeps its earlier value.
                      JSONArray mobNumber = new JSONArray();
                      pref.putString("DKYC_UserAssignMobNumber", mobNumber.toString());
                    }

                    if (jObjResult.has("CircleStates")) {
                      JSONArray jsonArray = jObjResult.getJSONArray("CircleStates");
                      JSONArray stateNames = new JSONArray();
                      for (int i = 0, length = jsonArray.length(); i < length; i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        stateNames.put(jsonobject.get("STATE_NAME"));
                      }
                      pref.putString("CIRCLE_STATES", stateNames.toString());
                    }
                    else {
                      JSONArray stateNames = new JSONArray();
                      pref.putString("CIRCLE_STATES", stateNames.toString());
                    }
                    // Each of the three permission flags defaults to "1" when the object or the
                    // flag is missing.
                    if (jObjResult.has("ProcessPermissionsObj")) {
                      JSONObject jObjPermissions = jObjResult.getJSONObject("ProcessPermissionsObj");
                      if (jObjPermissions.has("M_KYC")) {
                        pref.putString("M_KYC", jObjPermissions.getString("M_KYC"));
                      }
                      else {
                        pref.putString("M_KYC", "1");
                      }
                      if (jObjPermissions.has("M_EKYC")) {
                        pref.putString("M_EKYC", jObjPermissions.getString("M_EKYC"));
                      }
                      else {
                        pref.putString("M_EKYC", "1");
                      }
                      if (jObjPermissions.has("M_EVISA")) {
                        pref.putString("M_EVISA", jObjPermissions.getString("M_EVISA"));
                      }
                      else {
                        pref.putString("M_EVISA", "1");
                      }
                    }
                    else {
                      pref.putString("M_KYC", "1");
                      pref.putString("M_EKYC", "1");
                      pref.putString("M_EVISA", "1");
                    }
                    // From here most keys are reset to a fixed default when absent ("0", "5", "2",
                    // "9" or ""), unlike the keep-old-value keys above.
                    if (jObjResult.has("Mobile_ImageShow_Flag")) {
                      pref.putString("Mobile_ImageShow_Flag", jObjResult.getString("Mobile_ImageShow_Flag"));
                    }
                    else {
                      pref.putString("Mobile_ImageShow_Flag", "0");
                    }
                    if (jObjResult.has("DealerName")) {
                      pref.putString("DealerName", jObjResult.getString("DealerName"));
                    }
                    else {
                      pref.putString("DealerName", "");
                    }
                    if (jObjResult.has("HRNO")) {
                      pref.putString("HRNO", jObjResult.getString("HRNO"));
                    }
                    else {
                      pref.putString("HRNO", "");
                    }


                    if (jObjResult.has("Designation")) {
                      pref.putString("Designation", jObjResult.getString("Designation"));
                    }
                    else {
                      pref.putString("Designation", "");
                    }
                    if (jObjResult.has("Activation_MobileNo")) {
                      pref.putString("Activation_MobileNo", jObjResult.getString("Activation_MobileNo"));
                    }
                    else {
                      pref.putString("Activation_MobileNo", "");
                    }
                    if (jObjResult.has("SSALevelCheck")) {
                      pref.putString("SSALevelCheck", jObjResult.getString("SSALevelCheck"));
                    }
                    else {
                      pref.putString("SSALevelCheck", "0");
                    }
                    if (jObjResult.has("AgentUserType")) {
                      pref.putString("AgentUserType", jObjResult.getString("AgentUserType"));
                    }
                    else {
                      pref.putString("AgentUserType", "");
                    }
                    // Repeats the earlier DealerName step with the same outcome.
                    if (jObjResult.has("DealerName")) {
                      pref.putString("DealerName", jObjResult.getString("DealerName"));
                    }
                    else {
                      pref.putString("DealerName", "");
                    }
                    if (jObjResult.has("UP_Auth_Key")) {
                      pref.putString("UP_Auth_Key", jObjResult.getString("UP_Auth_Key"));
                    }
                    if (jObjResult.has("UserName")) {
                      pref.putString("userName", jObjResult.getString("UserName"));
                    }
                    if (jObjResult.has("MobileAppDownloadURL")) {
                      pref.putString("MobileAppDownloadURL", jObjResult.getString("MobileAppDownloadURL"));
                    }
                    else {
                      pref.putString("MobileAppDownloadURL", "");
                    }
                    if (jObjResult.has("MobileVersion")) {
                      pref.putString("MobileVersion", jObjResult.getString("MobileVersion"));
                    }
                    else {
                      pref.putString("MobileVersion", "");
                    }
                    if (jObjResult.has("MobileLogsDownloadFlag")) {
                      pref.putString("MobileLogsDownloadFlag", jObjResult.getString("MobileLogsDownloadFlag"));
                    }
                    else {
                      pref.putString("MobileLogsDownloadFlag", "0");
                    }
                    if (jObjResult.has("AadharMaxLimit")) {
                      pref.putString("AadharMaxLimit", jObjResult.getString("AadharMaxLimit"));
                    }
                    else {
                      pref.putString("AadharMaxLimit", "5");
                    }
                    if (jObjResult.has("AadharLoginFlag")) {
                      pref.putString("AadharLoginFlag", jObjResult.getString("AadharLoginFlag"));
                    }
                    else {
                      pref.putString("AadharLoginFlag", "0");
                    }
                    if (jObjResult.has("ZoneID")) {
                      pref.putString("ZoneID", jObjResult.getString("ZoneID"));
                    }
                    else {
                      pref.putString("ZoneID", "2");
                    }
                    if (jObjResult.has("MaxDedupCount")) {
                      pref.putString("MaxDedupCount", jObjResult.getString("MaxDedupCount"));
                    }
                    else {
                      pref.putString("MaxDedupCount", "9");
                    }
                    if (jObjResult.has("LangID")) {
                      pref.putString("LangID", jObjResult.getString("LangID"));
                    }
                    else {
                      pref.putString("LangID", "");
                    }
                    // Without LobType, "Login_servicetype" keeps its earlier value.
                    if (jObjResult.has("LobType")) {
                      if (jObjResult.getString("LobType").equalsIgnoreCase("MOB")) {
                        pref.putString("Login_servicetype", "Mobility");
                      }
                      else {
                        pref.putString("Login_servicetype", "Landline");
                        // Overrides the AgentUserType stored above for non-"MOB" replies: a reply
                        // lacking the key ends with "NORMAL" instead of "".
                        pref.putString("AgentUserType", jObjResult.optString("AgentUserType", "NORMAL"));
                      }

                    }
                    if (jObjResult.has("Deler_Type")) {
                      pref.putString("Deler_Type", jObjResult.optString("Deler_Type"));
                    }
                    if (jObjResult.has("ParentCTOPUPNO")) {
                      pref.putString("ParentCTOPUPNO", jObjResult.optString("ParentCTOPUPNO"));
                    }
                    if (jObjResult.has("DEALER_TYPE_NESL")) {
                      pref.putString("DEALER_TYPE_NESL", jObjResult.optString("DEALER_TYPE_NESL"));

                    }
                    if (jObjResult.has("City")) {
                      pref.putString("FMS_City", jObjResult.getString("City"));
                    }
                    else {
                      pref.putString("FMS_City", "");
                    }
                    if (jObjResult.has("State")) {
                      pref.putString("FMS_State", jObjResult.getString("State"));
                    }
                    else {
                      pref.putString("FMS_State", "");
                    }
                    if (jObjResult.has("FMSSSACode")) {
                      pref.putString("FMSSSACode", jObjResult.getString("FMSSSACode"));
                    }
                    else {
                      pref.putString("FMSSSACode", "");
                    }
                    if (jObjResult.has("FMSCircle")) {
                      pref.putString("FMSCircle", jObjResult.getString("FMSCircle"));
                    }
                    else {
                      pref.putString("FMSCircle", "");
                    }
                    if (jObjResult.has("FMSZone")) {
                      pref.putString("FMSZone", jObjResult.getString("FMSZone"));
                    }
                    else {
                      pref.putString("FMSZone", "");
                    }
                    if (jObjResult.has("FranchiseeName")) {
                      pref.putString("FranchiseeName", jObjResult.getString("FranchiseeName"));
                    }
                    else {
                      pref.putString("FranchiseeName", "");
                    }
                    if (jObjResult.has("FrachiseeAddress")) {
                      pref.putString("FrachiseeAddress", jObjResult.getString("FrachiseeAddress"));
                    }
                    else {
                      pref.putString("FrachiseeAddress", "");
                    }
                    // Joins entries as "code~value" separated by "::":
                    // [{"FranchiseeCode":"F1","FranchiseeValue":"X"},{"FranchiseeCode":"F2","FranchiseeValue":"Y"}]
                    // builds "F1~X::F2~Y::" and stores "F1~X::F2~Y".
                    if (jObjResult.has("FranchiseeInfo")) {
                      JSONArray franchiseeInfoNames = jObjResult.getJSONArray("FranchiseeInfo");
                      String fval = "";
                      for (int i = 0; i < franchiseeInfoNames.length(); i++) {
                        JSONObject object = franchiseeInfoNames.getJSONObject(i);
                        String v = object.getString("FranchiseeCode") + "~" + object.getString("FranchiseeValue");
                        fval = fval + v + "::";
                      }
                      // An empty array leaves "" and nothing is cut; otherwise the string always
                      // ends with "::", so lastIndexOf finds that trailing separator.
                      if (fval.equalsIgnoreCase("") || !fval.contains("::")) {
                      } else {
                        fval = fval.substring(0, fval.lastIndexOf("::"));
                      }
                      pref.putString("ServiceInfo", fval);
                    }
                    // Removes both Aadhaar keys only from this object, so the audit line below
                    // omits them; the settings written above are unchanged.
                    jObjResult.remove("AadharNumber");
                    jObjResult.remove("AadharNumbers");
                    AuditLogger.writeLog(pref.getString("userName"), "Backgroundsevicew_622_line", "Onpostexecute", "Result : " + jObjResult.toString());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String dateTime = dateFormat.format(Calendar.getInstance().getTime());
                    // Uses today's "dd/MM/yyyy" text itself as a settings key, writing "false"
                    // only when it holds "" so a value set earlier that day is kept.
                    if (pref.getString(dateTime).equalsIgnoreCase("")) {
                      pref.putString(dateTime, "false");
                    }
                    if (jObjResult.has("UID")) {
                      pref.putString("UID", jObjResult.getString("UID"));
                    }
                    if (jObjResult.has("ReqStartTime")) {
                      pref.putString("ReqStartTime", jObjResult.getString("ReqStartTime"));
                    }
                    else {
                      pref.putString("ReqStartTime", "");
                    }
                    if (jObjResult.has("ReqReachedTime")) {
                      pref.putString("ReqReachedTime", jObjResult.getString("ReqReachedTime"));
                    }
                    else {
                      pref.putString("ReqReachedTime", "");
                    }
                    if (jObjResult.has("ReqProcessedTime")) {
                      pref.putString("ReqProcessedTime", jObjResult.getString("ReqProcessedTime"));
                    }
                    else {
                      pref.putString("ReqProcessedTime", "");
                    }
                    if (jObjResult.has("FR_ISP_TYPE")) {
                      pref.putString("FR_ISP_TYPE", jObjResult.getString("FR_ISP_TYPE"));
                    }
                    // optString stores "" when the key is absent.
                    pref.putString("IS_DKYC_ENABLE", jObjResult.optString("IS_DKYC_ENABLE"));

                  }
                }
                else {
                  AuditLogger.writeLog(pref.getString("userName"), "OTP Validation", "NextStage key not found", "");
                }
              }
              else {
                // Both invalid-reply branches log the same string resource; they differ in the
                // detail logged.
                AuditLogger.writeLog(pref.getString("userName"), "OTP Validation", getResources().getString(R.string.invalid_otp), strmessage);
              }
            }
            else {
              AuditLogger.writeLog(pref.getString("userName"), "OTP Validation", getResources().getString(R.string.invalid_otp), strResult);
            }
          }
          catch (JSONException exjson) {
            exjson.printStackTrace();
            // A JSONException leaves every setting written before the failing key in place.
            logException(exjson);
          }
        }
        else {
          AuditLogger.writeLog(pref.getString("userName"), "OTP Validation", getResources().getString(R.string.invalid_otp), getString(R.string.socket_error));
        }
        // Runs after every outcome of the "47" branch, including failures, with false so the
        // once-per-day check applies.
        uploadSystemData(validateotp_Params, systemdata_params, pref, false);
      }
      else if (requestCode.equalsIgnoreCase("42")) {

        try {
          // Skips null, "" and the literal "Server Prolem" text, compared case-insensitively.
          if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem") && !strResult.equalsIgnoreCase("")) {
            JSONObject jObjResult = new JSONObject(strResult);
            if (jObjResult.has("Status")) {
              String strstatus = jObjResult.getString("Status");
              // A case-sensitive substring match, so "Success" does not count here.
              if (strstatus.contains("success")) {
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");//dd/MM/yyyy
                String strdate = sdfDate.format(Calendar.getInstance().getTime());
                // Marks today as done, which makes uploadSystemData skip this request for the rest
                // of the day.
                pref.putString("File_Send_Date", strdate);
                AuditLogger.writeLog("", "Dashboard", "DB Server Update done", "Success");

              }
            }
            else {
              String strMessage = "";
              if (jObjResult.has("Message")) {
                strMessage = jObjResult.getString("Message");
              }
              AuditLogger.writeLog("", "Dashboard", "DB Server Update Failed", "Server Response :" + strMessage);
            }
          }
          // Runs whatever the reply was, unless JSON parsing threw; the flag comes from the "47"
          // branch, where it defaults to "0".
          String isAllowedtoSentLogfile = pref.getString("MobileLogsDownloadFlag");
          if (isAllowedtoSentLogfile != null && isAllowedtoSentLogfile.equalsIgnoreCase("1")) {
            uploadLogFile(systemdata_params, pref, false);
          }
        }
        catch (JSONException ex) {
          // A reply that is not JSON skips the log-file upload as well.
          ex.printStackTrace();
          logException(ex);
        }
      }
      else if (requestCode.equalsIgnoreCase("41")) {
        // Same skip rules as the "42" branch: null, "" and the literal "Server Prolem" text.
        if (strResult != null && !strResult.equalsIgnoreCase("Server Prolem") && !strResult.equalsIgnoreCase("")) {
          try {
            JSONObject jObjResult = new JSONObject(strResult);
            if (jObjResult.has("Status")) {
              String strstatus = jObjResult.getString("Status");
              if (strstatus.contains("success")) {
                // After a successful upload the zipped logs and the plain log file are deleted;
                // delete failures are ignored.
                File zipfilepath = new File(new MediaDirFinder().getExternalMediaDir(WebService.this.getApplicationContext()), "KYC_Onboard/");
                File file = new File(zipfilepath, "DailyLogs.zip");

                if (file.exists()) {
                  file.delete();
                }
                File Mfile = new File(zipfilepath, "DailyLogs/" + "MobileLog.txt");
                if (Mfile.exists()) {
                  Mfile.delete();
                }

              }
              else {
                // Any other Status value returns without the directory step below.
                return;
              }
            }
            else {
              AuditLogger.writeLog("", "BACKGROUNDSERVICE", requestCode, "onPostExecute : " + strResult);
              return;
            }
            try {
              File zipfilepath = new File(new MediaDirFinder().getExternalMediaDir(WebService.this.getApplicationContext()), "KYC_Onboard/");
              // mkdir creates one level only, so it fails when the media directory itself is
              // missing; the result is not checked.
              if (!zipfilepath.exists()) {
                zipfilepath.mkdir();
              }
              AuditLogger.writeLog("", "BACKGROUNDSERVICE", requestCode, "onPostExecute : " + zipfilepath.getAbsolutePath());
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
          }

          catch (JSONException ex) {
            ex.printStackTrace();
            logException(ex);
          }
        }
        else {
          AuditLogger.writeLog("", "BACKGROUNDSERVICE", requestCode, "onPostExecute : " + getString(R.string.socket_error));

        }
      }
      else {

        // Codes other than "47", "42" and "41" are only logged.
        AuditLogger.writeLog("", "BACKGROUNDSERVICE", requestCode, "onPostExecute : " + strResult);
      }
    }
  }


  /**
   * Parses both settings as integers: "120" and "10" give intervalMs 10000 and maxRepeats 12, so
   * 11 checks at 10 s through 110 s and a stop at 120 s.
   */
  public void configureTimings(String timeToCheckStatusIncMin, String statusCheckIntervalIncSec) {
    try {
      AuditLogger.writeLog("USERNAME", "Webservice", "Internal Service   getValues", "WAIT_TIME_FOR_STATUS  : " + timeToCheckStatusIncMin + " , STATUS_CALL_INTERVAL :   " + statusCheckIntervalIncSec);
      int totalTimeToCheckStatusInSecond = Integer.parseInt(timeToCheckStatusIncMin);
      int statusCheckIntervalInSeconds = Integer.parseInt(statusCheckIntervalIncSec);
      // Both parses come before either assignment, so one bad value leaves both fields unchanged.
      intervalMs = statusCheckIntervalInSeconds * 1000;
      // Integer division truncates: 125 / 10 gives 12. An interval of "0" throws
      // ArithmeticException, which the catch below does not cover.
      maxRepeats = totalTimeToCheckStatusInSecond / statusCheckIntervalInSeconds;
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
    }

  }


  /**
   * Registers this device for push messages: posts the user and the device id to eventName (the
   * saveRegistrationId URL Dashboard passes) in the background; STATUS "0" marks the registration
   * done (DeviceKey_generaded2), so Dashboard sends it only once.
   */
  public void handleEvent(Context context, final SettingsStore appSettings, final String eventName) {
    // Built on the calling thread before the task starts, so the settings are read at call time.
    final JSONObject registration = new JSONObject();
    try {
      registration.put("LOGIN_ID", appSettings.getString("userName"));
      registration.put("USER_ID", appSettings.getString("UserId"));
      registration.put("CIRCLE_CODE", appSettings.getString("CircleCode"));
      registration.put("DEVICE_TYPE", "Android");
      // The device id is the ANDROID_ID from secure settings.
      registration.put("REGISTRATION_ID", android.provider.Settings.Secure.getString(context.getContentResolver(),
              android.provider.Settings.Secure.ANDROID_ID));
    } catch (JSONException e) {
      // A failed put leaves that field out, but the request is still sent.
      e.printStackTrace();
    }
    new AsyncTask() {
      @Override
      protected Object doInBackground(Object[] objects) {
        try {
          // Any exception becomes "", which the JSON parse below rejects, leaving the flag unset.
          return new ApiClient("").postJsonWithRetry(eventName, registration.toString());
        } catch (Exception ex) {
          logException(ex);
          return "";
        }
      }

      @Override
      protected void onPostExecute(Object result) {
        AuditLogger.writeLog("", "BACKGROUNDSERVICE", "saveRegistrationId", "onPostExecute : " + result);
        try {
          // Unparseable or empty results land in the catch; a missing STATUS reads as "" and does
          // not match.
          if (new JSONObject((String) result).optString("STATUS").equals("0"))
            appSettings.putString("DeviceKey_generaded2", "true");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.execute(new String[]{""});
  }
}

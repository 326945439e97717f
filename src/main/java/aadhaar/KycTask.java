/*
 * Runs one numbered network request per call and returns the server's reply as a string.
 * executeRequest reads a request number, a URL, a body and, for some numbers, a fourth value from
 * a string array. It records the number in requestCode and points the shared ApiClient at the URL.
 * When NetworkChecker reports no network, it returns a built failure JSON instead of sending
 * anything. Numbers 92 to 202 (except 92 with four entries) go to a small dispatcher that sends
 * without URL switching; all others may first have the URL rewritten through UrlMapper and then go
 * through a large switch that picks the ApiClient call and progress text, with several cases
 * timing the call through AuditLogger.
 */
package aadhaar;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The ApiClient is created once and its endpoint is set again on every executeRequest, so the
 * endpoint and requestCode always reflect the most recent call.
 */
public class KycTask extends BackgroundTask {
    /**
     * Created with an empty endpoint in the constructor; every request calls setEndpoint before
     * any send, and the URL-switching path sets it a second time.
     */
    ApiClient apiService;
    /**
     * Number of the last request handled: set from params[0] before the network check, set again
     * by the chosen case, and 0 when the switch reaches its default. It is public, so code holding
     * the task can read it after the call.
     */
    public int requestCode;

    /**
     * Passes the resources and request details straight to the superclass; neither is kept in a
     * field of this class.
     */
    public KycTask(Resources rs, String[] requestDetails){
        super(rs, requestDetails);
        // No endpoint is known yet; executeRequest supplies the URL through setEndpoint before any
        // request is sent.
        apiService = new ApiClient("");
    }

    /**
     * Builds the reply returned when no network is available, so callers get a JSON string where
     * they expect a server answer rather than null.
     */
    private String buildFailureJson() {

        AuditLogger.writeLog("", "KYClient", "getResponseMessage", "Generating Response");

        // Keys are added in order, so if a put fails partway, the keys before it are still in the
        // object that is returned.
        JSONObject jsonObject = new JSONObject();
        try{
            // Status is written under three spellings of the key, and the message under three
            // more; org.json keys are case-sensitive, so all of them coexist and a reader looking
            // up any of these casings finds a value.
            jsonObject.put("STATUS", "1");
            jsonObject.put("Status", "1");
            jsonObject.put("status", "1");

            // message_obj carries the same three message keys and is nested under Data, so code
            // that reads the message from Data also gets the server_error text.
            JSONObject message_obj = new JSONObject();
            jsonObject.put("Message", ResourceHolder.getContext().getString(R.string.server_error));
            jsonObject.put("MESSAGE", ResourceHolder.getContext().getString(R.string.server_error));
            jsonObject.put("message", ResourceHolder.getContext().getString(R.string.server_error));
            message_obj.put("Message", ResourceHolder.getContext().getString(R.string.server_error));
            message_obj.put("MESSAGE", ResourceHolder.getContext().getString(R.string.server_error));
            message_obj.put("message", ResourceHolder.getContext().getString(R.string.server_error));

            // Data is added last, after message_obj is filled, so the nested object is complete
            // when it is attached.
            jsonObject.put("Data", message_obj);

        }catch (Exception ex){
            // put can throw JSONException; on failure the trace is printed and the partly built
            // object, possibly just "{}", is still returned.
            ex.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Logs how long an event took, working from two timestamps written in the given format, as an
     * hours/minutes/seconds string through AuditLogger.
     */
    public void logElapsedTime(SimpleDateFormat format, String start_time, String end_time, String event, String message) {

        try {
            // Both strings must parse with format; a ParseException or any other failure is caught
            // below, the trace is printed and nothing is logged.
            Date startdt = format.parse(start_time);
            Date enddt = format.parse(end_time);
            // Difference in milliseconds; it is negative if end_time is earlier than start_time,
            // and Java's % keeps that sign, so each part would then come out negative.
            long difference = enddt.getTime() - startdt.getTime();
            // Each part takes the whole count of its unit and keeps the remainder within the next
            // larger one. Example: 09:58:30 to 11:00:05 is 3695000 ms; 3695000/1000 = 3695, %60 =
            // 35 seconds; 3695000/60000 = 61, %60 = 1 minute; 3695000/3600000 = 1 hour.
            long diffSeconds = difference / 1000 % 60;
            long diffMinutes = difference / (60 * 1000) % 60;
            // The % 24 drops whole days, so a 25-hour span reports 1 hour. The timestamps only
            // carry seconds, so milliseconds are already lost before this point.
            long diffHours = difference / (60 * 60 * 1000) % 24;
            // All three units always appear, even when zero. The example above gives "1 Hours 1
            // Minutes 35 Seconds", and a four-second call gives "0 Hours 0 Minutes 4 Seconds".
            String timeTaken = "" + diffHours + " Hours "
                    + diffMinutes + " Minutes "
                    + diffSeconds + " Seconds";

            // The event name goes in the first slot and the message, such as "Total Time Taken",
            // in the third, with the formatted duration last.
            AuditLogger.writeLog(event, "", message, timeTaken);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards to executeRequest. The cast needs the argument array to be a String[] at runtime;
     * an Object[] that merely holds strings throws ClassCastException. The same array object is
     * handed on, so URL rewriting in executeRequest changes params[1] in the caller's array.
     */
    @Override
    protected Object doInBackground(Object[] objects) {

        return executeRequest((String[])objects);
    }

    /**
     * Expects params[0] to be a decimal request number, params[1] a URL and params[2] a body or
     * query; cases 6, 82, 92, 203, 204 and 205 also read params[3]. Returns the ApiClient reply,
     * the failure JSON when offline, or null for numbers with no case.
     */
    protected Object executeRequest(String... params) {

        // A non-numeric or null first entry throws NumberFormatException, and an empty array
        // throws ArrayIndexOutOfBoundsException; neither is caught here.
        int reqNumber = Integer.parseInt(params[0]);
        String result = null;
        // The endpoint is set from the URL as passed in, and set again below if switching rewrites
        // params[1].
        apiService.setEndpoint(params[1]);

        // The URL is logged before any switching; a rewritten URL gets its own log entry below.
        AuditLogger.writeLog("", "KYCTask", "doInBackground", "Current URL " + params[1]);

        // Set before the network check, so the request number stays readable even when the offline
        // reply is returned.
        requestCode = reqNumber;

        // Checked before the UrlMapper lookup and before any dispatch, so an offline call never
        // switches URLs or sends anything.
        if(!NetworkChecker.isAvailable()){

            // The offline reply goes back as the result just like a server answer would; no
            // request is attempted.
            result = buildFailureJson();

            return result;
        }

        // Fetched for every online request, though only the else branch below reads it.
        UrlMapper urlmap = UrlMapper.getInstance2(ResourceHolder.getContext());

        // Request numbers 92 through 202 take this branch, except 92 with a file (params[3]). They
        // skip the URL switching below and are dispatched here instead of by the switch.
        if (reqNumber > 91 && reqNumber < 203 && (reqNumber != 92 || params.length < 4)) {

            // Requests in this range are sent without URL switching
            if (reqNumber == 94) {
                publishProgress(new String[] {"Loading..."});
                // Number 94 alone uses sendRequest here, with literal progress text rather than a
                // resource string.
                result = apiService.sendRequest(params[1], params[2]);
            } else if (reqNumber == 96) {
                // 96 and 98 call postJsonOrError, like the final else; they differ from it only in
                // progress text.
                publishProgress(new String[] {"Processing Merchant Registration..."});
                result = apiService.postJsonOrError(params[1], params[2]);
            } else if (reqNumber == 98) {
                publishProgress(new String[] {"Generating QRCODE..."});
                result = apiService.postJsonOrError(params[1], params[2]);
            } else if (reqNumber == 99) {
                publishProgress(new String[] {"Image uploading..."});
                // 99 passes an empty second argument with the body from params[2]; params[3] is
                // not read here.
                result = apiService.uploadImage(params[1], "", params[2]);
            } else if (reqNumber >= 100 && reqNumber <= 105) {
                // Only 100 to 105 use the retrying post in this branch; every other number here
                // uses a non-retrying call.
                publishProgress(new String[] {"Validating..."});
                result = apiService.postJsonWithRetry(params[1], params[2]);
            } else {
                // Every other number in range lands here, for example 93, 95, 97, 106 to 202, and
                // 92 when called with fewer than four entries.
                publishProgress(new String[] {"Loading..."});
                result = apiService.postJsonOrError(params[1], params[2]);
            }

        } else {

            // Switching only happens when a base URL is configured; an empty base URL leaves
            // params[1] untouched.
            if (!urlmap.getBaseUrl().equalsIgnoreCase("")) {

                // A URL that already contains the base URL is never rewritten, whatever the
                // threshold state.
                if(!params[1].contains(urlmap.getBaseUrl())) {

                    // Even when the URL lacks the base URL, nothing changes until UrlMapper
                    // reports its threshold time reached.
                    if (urlmap.isThresholdTimeReached()) {

                        AuditLogger.writeLog("", "KYCTask", "doInBackground", "Switching to another URL");

                        // Runs before getSwitchedUrl, so the mapper's primary URL is already the
                        // secondary one when params[1] is rewritten.
                        urlmap.setPrimaryUrl(urlmap.getSecondaryUrl());
                        // The rewritten URL is stored back into params[1], so every case below,
                        // and the caller's array, use it.
                        params[1] = urlmap.getSwitchedUrl(params[1], false);

                        AuditLogger.writeLog("", "KYCTask", "doInBackground", "Switched URL " + params[1]);
                        // Keeps apiService's endpoint in step with the rewritten params[1] that
                        // the cases below pass.
                        apiService.setEndpoint(params[1]);

                    }
                }
            }

            // Each case stores its number in requestCode, publishes a progress message and makes
            // one ApiClient call, mostly with params[1] and params[2]; the kind of call is fixed
            // per number. Numbers with no case, such as 2 or 85 to 90, reach default.
            switch(reqNumber)
            {
                case 1:
                    requestCode = 1;
                    // Only params[2] and the constant 1 are passed; for this case params[1]
                    // reaches apiService only through setEndpoint above.
                    result = apiService.postFormWithCookies(params[2],1);

                    break;
                // Cases 3, 4, 5, 6, 13, 82, 92, 203, 204 and 205 follow a timed pattern: start
                // entry, send, then end entry and duration when a reply exists.
                case 3:
                    {
                        requestCode = 3;
                        publishProgress(new String[]{rs.getString(R.string.conn_establish)});

                        String eventName = "Agent Authentication";

                        Date date = new Date();
                        // A new SimpleDateFormat per case keeps the formatter local to this call,
                        // and the same instance is handed to logElapsedTime, so parsing uses the
                        // pattern the strings were written with.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        String start_time = format.format(date);

                        // The start time is logged before the send whatever the outcome.
                        AuditLogger.writeLog(eventName, "", "Start Time", start_time);

                        result = apiService.postJsonWithRetry(params[1], params[2]);

                        {
                            // A null reply skips the end-time and duration entries, leaving only
                            // the start entry in the log for this event.
                            if (result != null) {
                                String end_time = format.format(new Date());
                                AuditLogger.writeLog(eventName, "", "End Time", end_time);
                                logElapsedTime(format, start_time, end_time, eventName, "Total Time Taken");
                            }
                        }
                    }

                    break;
                case 4:
                   {
                       requestCode = 4;
                       publishProgress(new String[]{rs.getString(R.string.conn_establish)});

                       String eventName = "Subscirber Authentication";

                       Date date = new Date();
                       SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                       String start_time = format.format(date);

                       AuditLogger.writeLog(eventName, "", "Start Time", start_time);

                       // Same timed retrying post as case 3, under its own event name.
                       result = apiService.postJsonWithRetry(params[1], params[2]);

                       {
                           if (result != null) {
                               String end_time = format.format(new Date());
                               AuditLogger.writeLog("Subscriber Authentication", "", "End Time", end_time);
                               logElapsedTime(format, start_time, end_time, "Subscriber Authentication", "Total Time Taken");
                           }
                       }
                    }
                    break;
                case 5:
                   {
                        requestCode = 5;

                        Date date = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        String start_time = format.format(date);
                        String eventName = "Subscirber Declaration";

                        AuditLogger.writeLog("Subscirber Declaration", "", "Start Time", start_time);
                        // Here the start entry is written before the progress message, the reverse
                        // of cases 3 and 4.
                        publishProgress(new String[] {rs.getString(R.string.submitting_data)});

                        result = apiService.postJsonWithRetry(params[1],params[2]);

                        if(result != null) {
                            String end_time = format.format(new Date());
                            AuditLogger.writeLog(eventName, "", "End Time", end_time);
                            logElapsedTime(format, start_time, end_time, eventName, "Total Time Taken");
                        }
                   }

                    break;

                case 6: {
                    requestCode = 6;
                    publishProgress(new String[]{rs.getString(R.string.loading_fileupload)});

                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String start_time = format.format(date);
                    String eventName="UploadFile";

                    AuditLogger.writeLog(eventName, "", "Start Time", start_time);
                    // Needs params[3]; with only three entries this throws
                    // ArrayIndexOutOfBoundsException, which executeRequest does not catch.
                    result = apiService.uploadFileWithRetry(params[1], params[2], params[3]);

                    if (result != null) {

                        String end_time = format.format(new Date());
                        AuditLogger.writeLog("Upload File", "", "End Time", end_time);
                        logElapsedTime(format, start_time, end_time, "Upload File", "Total Time Taken");
                    }
                }

                    break;

                case 7:
                    requestCode = 7;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});

                    // Cases 7, 8, 14, 21, 29, 30, 41, 42, 54, 67, 73, 77, 78 and 79 use the
                    // retrying GET with params[2]; nearly all other untimed cases use the retrying
                    // POST.
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;

                case 8:
                    requestCode = 8;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);
                    break;
                case 9:
                    requestCode = 9;

                    publishProgress(new String[] {rs.getString(R.string.verifying_otp)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 10:
                    requestCode = 10;

                    publishProgress(new String[] {rs.getString(R.string.loading)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 11:

                    requestCode = 11;

                    publishProgress(new String[] {rs.getString(R.string.loading)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 12:
                    requestCode = 12;
                    publishProgress(new String[] {rs.getString(R.string.progress_processing_request)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);
                    break;
                case 13:
                {
                    requestCode = 13;

                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String start_time = format.format(date);
                    String eventName="Get Eform Fields";

                    AuditLogger.writeLog(eventName, "", "Start Time", start_time);
                    publishProgress(new String[] {rs.getString(R.string.get_eform_data)});

                    // Timed like cases 3 to 5, with the progress message sent after the start
                    // entry.
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    if (result != null) {
                        String end_time = format.format(new Date());
                        AuditLogger.writeLog(eventName, "", "End Time", end_time);
                        logElapsedTime(format, start_time, end_time, eventName, "Total Time Taken");

                    }
                }
                    break;
                case 14:

                    requestCode = 14;

                    publishProgress(new String[] {rs.getString(R.string.progress_please_wait)});

                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 15:
                    requestCode = 15;

                    publishProgress(new String[] {rs.getString(R.string.verify_otp)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 16:

                    requestCode = 16;
                    publishProgress(new String[] {rs.getString(R.string.validate_otp)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 17:

                    requestCode = 17;
                    publishProgress(new String[] {rs.getString(R.string.submit_sub_detail)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 18:

                    requestCode = 18;
                    publishProgress(new String[] {rs.getString(R.string.submit_subscriber)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 19:
                    requestCode = 19;
                    publishProgress(new String[] {rs.getString(R.string.verifying_otp)});

                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 20:
                    requestCode = 20;
                    publishProgress(new String[] {rs.getString(R.string.progress_validating)});

                    result = apiService.postJsonWithRetry(params[1],params[2]);

                    break;

                case 21:
                    requestCode = 21;
                    publishProgress(new String[] {rs.getString(R.string.service_om)});
                    result = apiService.getJsonWithRetry(params[1],params[2]);
                    break;

                case 22:
                {
                    requestCode = 22;
                    publishProgress(new String[]{rs.getString(R.string.progress_loading)});

                    result = apiService.postJsonWithRetry(params[1],params[2]);
                }
                    break;

                case 23:
                    requestCode = 23;
                    publishProgress(new String[] {rs.getString(R.string.verifying_otp)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 24:
                    requestCode = 24;
                    publishProgress(new String[] {rs.getString(R.string.loading_racser)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 25:
                    requestCode = 25;
                    publishProgress(new String[] {rs.getString(R.string.loading_OTPPROAgent)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 26:
                    requestCode = 26;
                    publishProgress(new String[] {rs.getString(R.string.progress_loading)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 27:
                    requestCode = 27;
                    publishProgress(new String[] {rs.getString(R.string.OTPPROAagentValiadation)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 28:
                    requestCode = 28;
                    publishProgress(new String[] {rs.getString(R.string.submit_OTPPRO_Agent)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 29:
                    requestCode = 29;
                    publishProgress(new String[] {rs.getString(R.string.progress_fetching_data)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 30:
                    requestCode = 30;
                    publishProgress(new String[] {rs.getString(R.string.progress_loading)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 31:

                    requestCode = 31;
                    publishProgress(new String[] {rs.getString(R.string.progress_loading)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 32:
                {
                    requestCode = 32;
                    publishProgress(new String[]{rs.getString(R.string.progress_checking_details)});

                    result = apiService.postJsonWithRetry(params[1],params[2]);
                }
                break;

                case 33:
                    requestCode = 33;
                    publishProgress(new String[] {rs.getString(R.string.fetch_vast_id)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 34:
                    requestCode = 34;
                    publishProgress(new String[] {rs.getString(R.string.submit_data)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 35:
                    requestCode = 35;
                    publishProgress(new String[] {rs.getString(R.string.send_dv_agent_otp)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 36:
                    requestCode = 36;
                    publishProgress(new String[] {rs.getString(R.string.dv_agent_otp)});
                    result = apiService.postJsonWithRetry(params[1],params[2]);

                    break;

                case 37:
                    requestCode = 37;
                    publishProgress(new String[] {rs.getString(R.string.get_eform_data)});
                    result = apiService.postJsonWithRetry(params[1],params[2]);

                    break;

                case 38:
                    requestCode = 38;
                    publishProgress(new String[] {rs.getString(R.string.get_customer_data)});
                    result = apiService.postJsonWithRetry(params[1],params[2]);

                    break;

                case 39:
                    requestCode = 39;
                    publishProgress(new String[] {rs.getString(R.string.verifying_otp)});
                    result = apiService.postJsonWithRetry(params[1],params[2]);

                    break;

                case 40:
                    requestCode = 40;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});
                    result = apiService.postJsonWithRetry(params[1],params[2]);

                    break;

                case 41:
                    requestCode = 41;
                    publishProgress(new String[] {rs.getString(R.string.loading_retreive_otp)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 42:
                    requestCode = 42;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 43:
                    requestCode = 43;
                    publishProgress(new String[] {rs.getString(R.string.progress_wait)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 44:
                    requestCode = 44;
                    publishProgress(new String[] {rs.getString(R.string.submit_OTPPRO_Agent)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 45:
                    requestCode = 45;
                    publishProgress(new String[] {rs.getString(R.string.submit_sub_data)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 46:
                    requestCode = 46;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 47:
                    requestCode = 47;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 48:
                    requestCode = 48;
                    publishProgress(new String[] {rs.getString(R.string.initialize_bio)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 49:
                    requestCode = 49;
                    publishProgress(new String[] {rs.getString(R.string.fetch_device_det)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 50:
                    requestCode = 50;
                    publishProgress(new String[] {rs.getString(R.string.progress_sending_request)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 51:
                    requestCode = 51;
                    publishProgress(new String[] {rs.getString(R.string.schedule_demo)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 52:
                    requestCode = 52;
                    publishProgress(new String[] {rs.getString(R.string.schedule_demo)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 53:
                    requestCode = 53;
                    publishProgress(new String[] {rs.getString(R.string.schedule_demo)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 54:
                    requestCode = 54;
                    publishProgress(new String[] {rs.getString(R.string.rack_details)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 55:
                    requestCode = 55;
                    publishProgress(new String[] {rs.getString(R.string.submit_lat_long)});
                    // Case 55 is the only one sending through postJsonHttpClient.
                    result = apiService.postJsonHttpClient(params[1], params[2]);

                    break;
                case 56:
                    requestCode = 56;
                    publishProgress(new String[] {rs.getString(R.string.schedule_demo)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 57:
                    requestCode = 57;
                    publishProgress(new String[] {rs.getString(R.string.loading_choose_your_location)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 58:
                    requestCode = 58;
                    publishProgress(new String[] {rs.getString(R.string.progress_processing_request)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 59:
                    requestCode = 59;
                    publishProgress(new String[] {rs.getString(R.string.initiate_consent_details)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 60:
                    requestCode = 60;
                    publishProgress(new String[] {rs.getString(R.string.submit_agreement)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 61:
                    requestCode = 61;
                    publishProgress(new String[] {rs.getString(R.string.fetch_cust_loc)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 62:
                    requestCode = 62;
                    publishProgress(new String[] {rs.getString(R.string.progress_loading)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 63:
                    requestCode = 63;
                    publishProgress(new String[] {rs.getString(R.string.progress_submitting_data)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 64:
                    requestCode = 64;
                    publishProgress(new String[] {rs.getString(R.string.check_dup_details)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 65:
                    requestCode = 65;
                    publishProgress(new String[] {rs.getString(R.string.valiadate_mobile)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 66:
                    requestCode = 66;
                    publishProgress(new String[] {rs.getString(R.string.loading_fileupload)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 67:
                    requestCode = 67;
                    publishProgress(new String[] {rs.getString(R.string.download_master_excel)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 68:

                    requestCode = 68;
                    publishProgress(new String[] {rs.getString(R.string.fetch_device_det)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 69:
                    requestCode = 69;
                    publishProgress(new String[] {rs.getString(R.string.progress_sending_request)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 70:
                    requestCode = 70;
                    publishProgress(new String[] {rs.getString(R.string.akyc_agent_auth)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 71:
                    requestCode = 71;
                    publishProgress(new String[] {rs.getString(R.string.get_remark)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 72:
                    requestCode = 72;
                    publishProgress(new String[] {rs.getString(R.string.banner_image)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 73:
                    requestCode = 73;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 74:
                    requestCode = 74;
                    publishProgress(new String[] {rs.getString(R.string.validating_data)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;
                case 75:
                    requestCode = 75;
                    publishProgress(new String[]{rs.getString(R.string.fetch_data)});
                    result = apiService.postJsonWithRetry(params[1],params[2]);

                    break;

                case 76:
                    requestCode = 76;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 77:

                    requestCode = 77;

                    // 77 and 78 publish literal text instead of a resource string.
                    publishProgress(new String[] {"Getting agent details"});

                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;

                case 78:

                    requestCode = 78;

                    publishProgress(new String[] {"Deleting user agent"});

                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;

                case 79:
                    requestCode = 79;
                    publishProgress(new String[] {rs.getString(R.string.fetch_data)});
                    result = apiService.getJsonWithRetry(params[1], params[2]);

                    break;
                case 80:

                    requestCode = 80;
                    publishProgress(new String[] {rs.getString(R.string.fetch_device_det)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 81:
                    requestCode = 81;
                    publishProgress(new String[] {rs.getString(R.string.progress_sending_request)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                case 82:

                {
                    requestCode = 82;
                    publishProgress(new String[]{rs.getString(R.string.upload_data)});

                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String start_time = format.format(date);

                    String eventName="UploadFile";

                    AuditLogger.writeLog(eventName, "", "Start Time", start_time);

                    // Repeats case 6's timed upload and likewise needs params[3].
                    result = apiService.uploadFileWithRetry(params[1], params[2], params[3]);

                    if (result != null) {
                        String end_time = format.format(new Date());
                        AuditLogger.writeLog("Upload File", "", "End Time", end_time);
                        logElapsedTime(format, start_time, end_time, "Upload File", "Total Time Taken");
                    }
                }

                    break;

                case 83:
                    requestCode = 83;
                    publishProgress(new String[] {rs.getString(R.string.update_pos_details)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);
                    break;

                case 84:
                    requestCode = 84;
                    publishProgress(new String[] {rs.getString(R.string.dv_agent_otp)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                // No case covers 85 to 90, so those numbers fall to default and return null, after
                // any URL switching has already run.
                case 91:
                    requestCode = 91;
                    publishProgress(new String[] {rs.getString(R.string.validate_data)});
                    result = apiService.postJsonWithRetry(params[1], params[2]);
                    break;

                case 92:
                {
                    requestCode = 92;
                    publishProgress(new String[]{"Request processing"});

                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String start_time = format.format(date);

                    String eventName="UploadFile";

                    AuditLogger.writeLog(eventName, "", "Start Time", start_time);
                    // Reached only when params has at least four entries; with fewer, 92 is sent
                    // by the range branch above through postJsonOrError instead.
                    result = apiService.uploadFileWithRetry(params[1], params[2], params[3]);

                    if (result != null) {
                        String end_time = format.format(new Date());
                        AuditLogger.writeLog("Upload File", "", "End Time", end_time);
                        logElapsedTime(format, start_time, end_time, "Upload File", "Total Time Taken");
                    }
                }
                break;

                case 93:
                    requestCode = 92;
                    publishProgress(new String[] {rs.getString(R.string.verifying_otp)});
                    result = apiService.postJsonOrError(params[1], params[2]);

                    break;

                case 203:
                {
                    requestCode = 203;
                    publishProgress(new String[]{rs.getString(R.string.conn_establish)});

                    String eventName = "Agent Authentication";

                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String start_time = format.format(date);

                    AuditLogger.writeLog(eventName, "", "Start Time", start_time);

                    // 203 to 205 fall outside the range branch, so their URL can be switched
                    // first, and each passes params[3] as a third argument to postWithFallback.
                    result = apiService.postWithFallback(params[1], params[2], params[3]);

                    {
                        if (result != null) {
                            String end_time = format.format(new Date());
                            AuditLogger.writeLog(eventName, "", "End Time", end_time);
                            logElapsedTime(format, start_time, end_time, eventName, "Total Time Taken");
                        }
                    }
                }

                    break;
                case 204:
                {
                    requestCode = 204;
                    publishProgress(new String[]{rs.getString(R.string.conn_establish)});

                    String eventName = "Subscirber Authentication";

                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String start_time = format.format(date);

                    AuditLogger.writeLog(eventName, "", "Start Time", start_time);

                    // Same timed fallback post as 203, so it also needs four entries in params.
                    result = apiService.postWithFallback(params[1], params[2], params[3]);

                    {
                        if (result != null) {
                            String end_time = format.format(new Date());
                            AuditLogger.writeLog("Subscriber Authentication", "", "End Time", end_time);
                            logElapsedTime(format, start_time, end_time, "Subscriber Authentication", "Total Time Taken");
                        }
                    }
                }
                break;
                case 205:
                {
                    requestCode = 205;

                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String start_time = format.format(date);
                    String eventName = "Subscirber Declaration";

                    AuditLogger.writeLog("Subscirber Declaration", "", "Start Time", start_time);
                    publishProgress(new String[] {rs.getString(R.string.submitting_data)});

                    // As with 203 and 204, a null reply leaves only the start entry logged.
                    result = apiService.postWithFallback(params[1], params[2], params[3]);

                    if(result != null) {
                        String end_time = format.format(new Date());
                        AuditLogger.writeLog(eventName, "", "End Time", end_time);
                        logElapsedTime(format, start_time, end_time, eventName, "Total Time Taken");
                    }
                }

                break;

                case 206:
                    requestCode = 206;
                    publishProgress(new String[] {"DIVS request processing..."});
                    // An untimed retrying post with literal progress text.
                    result = apiService.postJsonWithRetry(params[1], params[2]);

                    break;

                default:
                    // Unmatched numbers set requestCode to 0 and return null, so callers can
                    // recognize them by that code.
                    requestCode = 0;
                    result = null;
                    break;
            }

        }

        // The reply is returned as received: this class does no parsing or status check on it.
        return result;
    }
}

/*
 * Sends one numbered web-service request per run and returns the server's reply as a string.
 * doInBackground reads a case number, URL and payload from its arguments; when NetWorkStatus
 * reports no network it returns a ready-made JSON reply from getResponseMessage, and otherwise it
 * picks a KYCWSClient call by case number after reporting a status text through publishProgress.
 * Case numbers from 92 to 202 go straight to the pay-related client calls, while all other numbers
 * first pass a URL check that can switch the request to a secondary host through URLMapping.
 * Several cases record start, end and elapsed time in AuditLog, using CallProcessingTimeLog for
 * the elapsed part. m_nCase keeps the number of the latest request after the method returns.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.res.Resources;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Task typed on String arguments and an Object result; each instance owns one KYCWSClient whose
 * URL is reset at the start of every doInBackground run, so the same client serves whichever
 * request the case number selects.
 */
public class KYCTask extends TaskBase<String, Object> {
    /**
     * Case number of the most recent request. It is set from params[0] before the network check,
     * so it already holds the requested number when the offline reply is returned. Numbers 92 to
     * 202 keep that value, switch cases write their own number again, and the default branch
     * resets it to 0.
     */
    public int m_nCase;

    /**
     * Built with an empty URL; doInBackground calls setURL with params[1] before any request and
     * again after a URL switch, so each run replaces this initial value.
     */
    KYCWSClient m_WSClient = new KYCWSClient("");

    // Constructors
    public KYCTask(Resources res) {
        // Only the Resources go to the base class; the progress texts below are looked up through
        // mResources.
        super(res);
    }

    public KYCTask(Resources res, String[] strParam) {
        // Also forwards a string array to the base class; doInBackground itself reads its inputs
        // only from its own arguments.
        super(res, strParam);
    }

    /**
     * Expects params[0] as a decimal case number, params[1] as the service URL and params[2] as
     * the request payload; the upload and Aadhaar cases also read params[3], so those callers must
     * pass at least four values. Integer.parseInt throws NumberFormatException on a non-numeric
     * params[0], and nothing here catches it. The result is the client's response string, the
     * offline JSON string, or null for a case number the switch does not list.
     */
    @Override
    protected Object doInBackground(String... params) {
        int nCase = Integer.parseInt(params[0]);
        String response = null;          // return value -> the variable that is returned as server response
        Date date;
        String dateStart;
        String dateStop;
        SimpleDateFormat format = null;
        // Starts as the agent label, which case 3 uses unchanged; cases 4, 5, 13 and 203 to 205
        // assign their own label before logging.
        String auditName = "Agent Authentication";
        URLMapping urlMap = null;

        // Set first, so the client targets this request's URL even on the offline path; the
        // failover block below may replace it with a switched URL.
        m_WSClient.setURL(params[1]);

        AuditLog.AuditLogWriter("","KYCTask","doInBackground","Current URL "+params[1]);

        // Recorded before the network check, so code reading m_nCase after an offline reply still
        // sees which request was asked for.
        m_nCase = nCase;

        // With no connection no request is made at all; the caller receives a JSON string with
        // status "1" and the network-off message instead of a server reply.
        if (!NetWorkStatus.getNetWorkStatus()) {
            return getResponseMessage();
        } else {

            // Fetched only on the online path; it supplies the base URL, the threshold check and
            // the secondary URL used by the failover block.
            urlMap = URLMapping.getInstance(ObjectAssetManager.getContext());

            // Swink pay requests are sent without URL failover
            if (nCase > 91 && nCase < 203) {
                // Within 92 to 202 only 94, 96, 98, 99 and 100 to 105 have their own branch; any
                // other number in the range, for example 95, 97 or 150, falls to the final else
                // and uses HttpURLResponse_Unicap_shink_pay with the generic Loading text. None of
                // these branches touch URLMapping, and m_nCase keeps the value set from params[0].
                if (nCase == 94) {
                    publishProgress("Loading...");
                    response = m_WSClient.getRequest_swink_pay(params[1], params[2]);
                } else if (nCase == 96) {
                    publishProgress("Processing Merchant Registration...");
                    // Cases 96 and 98 make the same client call with the same arguments; only the
                    // progress text differs.
                    response = m_WSClient.HttpURLResponse_Unicap_shink_pay(params[1], params[2]);
                } else if (nCase == 98) {
                    publishProgress("Generating QRCODE...");
                    response = m_WSClient.HttpURLResponse_Unicap_shink_pay(params[1], params[2]);
                } else if (nCase == 99) {
                    publishProgress("Image uploading...");
                    // The image upload takes three arguments: the URL, an empty string in the
                    // middle position, and the payload from params[2].
                    response = m_WSClient.Swink_ImageUpload(params[1], "", params[2]);

                } else if (nCase >= 100 && nCase <= 105) {
                    publishProgress("Validating...");
                    response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);

                } else {
                    publishProgress("Loading...");
                    response = m_WSClient.HttpURLResponse_Unicap_shink_pay(params[1], params[2]);
                }

            }else{
                // Failover is considered only when a base URL is configured and params[1] does not
                // already contain it; for example, with an empty base URL, or a request URL that
                // includes the base URL, the block is skipped and params[1] is sent unchanged.
                if(!urlMap.getBaseURL().equalsIgnoreCase("")){
                    if(!params[1].contains((urlMap.getBaseURL()))){
                        // When checkThresholdTime returns false the request still goes out, to the
                        // original params[1].
                        if(urlMap.checkThresholdTime()){
                            AuditLog.AuditLogWriter("","KYCTask","doInBackground","Switching to another URL");
                            // The secondary URL is promoted inside URLMapping before params[1] is
                            // rewritten, so getSwithedURL runs against the mapping as already
                            // changed.
                            urlMap.makePrimaryUrl(urlMap.getSecondaryUrl());
                            // The argument array itself is written, not a copy: every client call
                            // below reads params[1], and a caller that passed its own array sees
                            // the switched URL in it after the task runs.
                            params[1] = urlMap.getSwithedURL(params[1],false);
                            AuditLog.AuditLogWriter("","KYCTask","doInBackground","Switched URL "+params[1]);
                            // Keeps the client's stored URL in step with the rewritten params[1]
                            // that the calls below also receive.
                            m_WSClient.setURL(params[1]);
                        }
                    }
                }

                // Each case writes its number to m_nCase, reports a status text, then makes
                // exactly one client call. Most use GetHttpURLResponse_Unicap with URL and
                // payload; others use GetJsonResponse, GetUnicapResponse, the three-argument
                // upload call or the Aadhaar call. Apart from case 1, each case listed here
                // publishes a progress text before its call.
                switch (nCase) {
                    case 1:
                        m_nCase = 1;
                        // The only call made without params[1] as an argument; it passes the
                        // payload with the integer 1, so the URL reaches the client only through
                        // the earlier setURL call. No progress text is published for this case.
                        response = m_WSClient.GetJsonResponse(params[2], 1);
                        break;

                    case 3:
                        m_nCase = 3;
                        publishProgress(mResources.getString(R.string.task_ekyc));
                        // Timing pattern shared by the logged cases: the start time is formatted
                        // to whole seconds and logged before the call, while the end time and
                        // elapsed time are logged only when the response is non-null. A null
                        // response leaves just the start entry in the audit log.
                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter(auditName, "", "Start Time", dateStart);
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        if (response != null) {

                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter(auditName, "", "End Time", dateStop);
                            // The format passed is the one built for the stop time; it has the
                            // same pattern as the start one, so it parses both strings correctly.
                            CallProcessingTimeLog(format, dateStart, dateStop, auditName, "Total Time Taken");
                        }
                        break;

                    case 4:
                        m_nCase = 4;
                        publishProgress(mResources.getString(R.string.task_ekyc));
                        // Cases 4 and 204 log their end and elapsed entries under this subscriber
                        // label rather than the default agent label.
                        auditName = "Subscriber Authentication";
                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter("Subscirber Authentication", "", "Start Time", dateStart);
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        if (response != null) {

                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter(auditName, "", "End Time", dateStop);
                            CallProcessingTimeLog(format, dateStart, dateStop, auditName, "Total Time Taken");
                        }
                        break;

                    case 5:
                        m_nCase = 5;
                        auditName = "Subscirber Declaration";
                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        // Unlike cases 3 and 4, the start time is taken before publishProgress, so
                        // the measured span here also includes the progress call.
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter(auditName, "", "Start Time", dateStart);

                        publishProgress(mResources.getString(R.string.task_kyc_subscriber));

                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        if (response != null) {
                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter(auditName, "", "End Time", dateStop);

                            CallProcessingTimeLog(format, dateStart, dateStop, auditName, "Total Time Taken");
                        }
                        break;

                    case 6:
                        m_nCase = 6;
                        publishProgress(mResources.getString(R.string.task_uploading));

                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter("UploadFile", "", "Start Time", dateStart);

                        // The upload call takes a third argument, params[3]; if the caller passed
                        // fewer than four values this index throws ArrayIndexOutOfBoundsException
                        // before any request.
                        response = m_WSClient.UploadFile_toUnipac(params[1], params[2], params[3]);
                        if (response != null) {
                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter("Upload File", "", "End Time", dateStop);

                            CallProcessingTimeLog(format, dateStart, dateStop, "Upload File", "Total Time Taken");
                        }
                        break;

                    case 7:
                        m_nCase = 7;
                        publishProgress(mResources.getString(R.string.task_starting));
                        // Cases 7 and 8 are identical apart from their numbers: same progress
                        // text, same GetJsonResponse call with URL and payload.
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 8:
                        m_nCase = 8;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 9:
                        m_nCase = 9;
                        publishProgress(mResources.getString(R.string.task_val_Mobno));
                        // Cases 9 to 12 share one client call and differ only in their number and
                        // the progress text chosen for it.
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 10:
                        m_nCase = 10;
                        publishProgress(mResources.getString(R.string.task_get_sim));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 11:
                        m_nCase = 11;
                        publishProgress(mResources.getString(R.string.task_get_sim));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 12:
                        m_nCase = 12;
                        publishProgress(mResources.getString(R.string.task_get_plans));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 13:
                        m_nCase = 13;
                        // Case 13 is the only timed case in the middle of the range; it follows
                        // the same start, call, conditional end pattern as cases 3 to 5.
                        auditName = "Get Eform Fields";
                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter(auditName, "", "Start Time", dateStart);
                        publishProgress(mResources.getString(R.string.task_eform));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        if (response != null) {
                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter(auditName, "", "End Time", dateStop);
                            CallProcessingTimeLog(format, dateStart, dateStop, auditName, "Total Time Taken");
                        }
                        break;

                    case 14:
                        m_nCase = 14;
                        publishProgress(mResources.getString(R.string.task_logout));
                        // Like several other cases here (21, 29, 30, 41, 42, 54, 67, 73, 77 to
                        // 79), this one uses GetJsonResponse with URL and payload instead of the
                        // Unicap call.
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 15:
                        m_nCase = 15;
                        publishProgress(mResources.getString(R.string.task_get_pending_cafs));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 16:
                        m_nCase = 16;
                        publishProgress(mResources.getString(R.string.task_get_submitted_cafs));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 17:
                        m_nCase = 17;
                        publishProgress(mResources.getString(R.string.task_submit_cafs));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 18:
                        m_nCase = 18;
                        publishProgress(mResources.getString(R.string.task_remove_submitted_cafs));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 19:
                        m_nCase = 19;
                        publishProgress(mResources.getString(R.string.task_val_Mobno));
                        // Several numbers reuse the same progress resource, for example the
                        // mobile-number text for 9, 19, 23 and 39, so the status text alone does
                        // not identify the request.
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 20:
                        m_nCase = 20;
                        publishProgress(mResources.getString(R.string.task_job_status));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 21:
                        m_nCase = 21;
                        publishProgress(mResources.getString(R.string.task_update_aadhar));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 22:
                        m_nCase = 22;
                        publishProgress(mResources.getString(R.string.task_rej_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 23:
                        m_nCase = 23;
                        publishProgress(mResources.getString(R.string.task_val_Mobno));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 24:
                        m_nCase = 24;
                        publishProgress(mResources.getString(R.string.task_val_caf_no));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 25:
                        m_nCase = 25;
                        publishProgress(mResources.getString(R.string.task_rejectd_jobs));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 26:
                        m_nCase = 26;
                        publishProgress(mResources.getString(R.string.task_rej_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 27:
                        m_nCase = 27;
                        publishProgress(mResources.getString(R.string.task_resubmit_job));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 28:
                        m_nCase = 28;
                        publishProgress(mResources.getString(R.string.task_tariff_plans));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 29:
                        m_nCase = 29;
                        publishProgress(mResources.getString(R.string.task_check_session));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 30:
                        m_nCase = 30;
                        publishProgress(mResources.getString(R.string.task_rej_data));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 31:
                        m_nCase = 31;
                        publishProgress(mResources.getString(R.string.task_rej_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 32:
                        m_nCase = 32;
                        publishProgress(mResources.getString(R.string.task_work_orders));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 33:
                        m_nCase = 33;
                        publishProgress(mResources.getString(R.string.task_delete_caf));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 34:
                        m_nCase = 34;
                        publishProgress(mResources.getString(R.string.task_get_gsm_Numbers));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 35:
                        m_nCase = 35;
                        publishProgress(mResources.getString(R.string.task_get_discount_plans));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 36:
                        m_nCase = 36;
                        publishProgress(mResources.getString(R.string.task_validate_dedupe));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 37:
                        m_nCase = 37;
                        publishProgress(mResources.getString(R.string.task_eform));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 38:
                        m_nCase = 38;
                        publishProgress(mResources.getString(R.string.task_churn_dudupe));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 39:
                        m_nCase = 39;
                        publishProgress(mResources.getString(R.string.task_val_Mobno));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 40:
                        m_nCase = 40;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 41:
                        m_nCase = 41;
                        publishProgress(mResources.getString(R.string.task_send_logfile));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 42:
                        m_nCase = 42;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 43:
                        m_nCase = 43;
                        publishProgress(mResources.getString(R.string.getting_udc));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 44:
                        m_nCase = 44;
                        publishProgress(mResources.getString(R.string.task_tariff_plans));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 45:
                        m_nCase = 45;
                        publishProgress(mResources.getString(R.string.task_tariff_plans_details));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 46:
                        m_nCase = 46;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 47:
                        m_nCase = 47;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 48:
                        m_nCase = 48;
                        publishProgress(mResources.getString(R.string.task_vocher_details));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 49:
                        m_nCase = 49;
                        publishProgress(mResources.getString(R.string.task_generateotp));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 50:
                        m_nCase = 50;
                        publishProgress(mResources.getString(R.string.task_validateotp));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 51:
                        m_nCase = 51;
                        publishProgress(mResources.getString(R.string.task_get_westzone_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 52:
                        m_nCase = 52;
                        publishProgress(mResources.getString(R.string.task_get_westzone_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 53:
                        m_nCase = 53;
                        publishProgress(mResources.getString(R.string.task_get_westzone_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 54:
                        m_nCase = 54;
                        publishProgress(mResources.getString(R.string.task_service_types));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 55:
                        m_nCase = 55;
                        publishProgress(mResources.getString(R.string.task_downloadpdf));
                        // The only case that uses GetUnicapResponse; its arguments are the same
                        // URL and payload pair as the Unicap calls around it.
                        response = m_WSClient.GetUnicapResponse(params[1], params[2]);
                        break;

                    case 56:
                        m_nCase = 56;
                        publishProgress(mResources.getString(R.string.task_get_westzone_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 57:
                        m_nCase = 57;
                        publishProgress(mResources.getString(R.string.task_save_transaction));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 58:
                        m_nCase = 58;
                        publishProgress(mResources.getString(R.string.task_get_plans));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 59:
                        m_nCase = 59;
                        publishProgress(mResources.getString(R.string.task_fetch_cymn));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 60:
                        m_nCase = 60;
                        publishProgress(mResources.getString(R.string.task_reserve_cymn));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 61:
                        m_nCase = 61;
                        publishProgress(mResources.getString(R.string.task_fetch_fancy));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 62:
                        m_nCase = 62;
                        publishProgress(mResources.getString(R.string.task_rej_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 63:
                        m_nCase = 63;
                        publishProgress(mResources.getString(R.string.task_get_reserved_nos));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 64:
                        m_nCase = 64;
                        publishProgress(mResources.getString(R.string.task_request_processing));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 65:
                        m_nCase = 65;
                        publishProgress(mResources.getString(R.string.task_mnp_fetch_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 66:
                        m_nCase = 66;
                        publishProgress(mResources.getString(R.string.task_uploading));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 67:
                        m_nCase = 67;
                        publishProgress(mResources.getString(R.string.task_remove_aadhar));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 68:
                        m_nCase = 68;
                        publishProgress(mResources.getString(R.string.task_generateotp));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 69:
                        m_nCase = 69;
                        publishProgress(mResources.getString(R.string.task_validateotp));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 70:
                        m_nCase = 70;
                        publishProgress(mResources.getString(R.string.text_validatepin));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 71:
                        m_nCase = 71;
                        publishProgress(mResources.getString(R.string.task_fetch_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 72:
                        m_nCase = 72;
                        publishProgress(mResources.getString(R.string.task_Update_POS_data));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 73:
                        m_nCase = 73;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 74:
                        m_nCase = 74;
                        publishProgress(mResources.getString(R.string.task_image_loading));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 75:
                        m_nCase = 75;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 76:
                        m_nCase = 76;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 77:
                        m_nCase = 77;
                        // This progress text and the next case's are literal strings rather than
                        // string resources, so they are not looked up through mResources.
                        publishProgress("Getting agent details");
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 78:
                        m_nCase = 78;
                        publishProgress("Deleting user agent");
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 79:
                        m_nCase = 79;
                        publishProgress(mResources.getString(R.string.task_starting));
                        response = m_WSClient.GetJsonResponse(params[1], params[2]);
                        break;

                    case 80:
                        m_nCase = 80;
                        publishProgress(mResources.getString(R.string.task_generateotp));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 81:
                        m_nCase = 81;
                        publishProgress(mResources.getString(R.string.task_validateotp));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 82:
                        m_nCase = 82;
                        publishProgress(mResources.getString(R.string.task_pos_update));

                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter("UploadFile", "", "Start Time", dateStart);

                        // Another upload, with the same three-argument call and the same timing
                        // and audit steps as case 6, reported with the point-of-sale update text.
                        response = m_WSClient.UploadFile_toUnipac(params[1], params[2], params[3]);
                        if (response != null) {
                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter("Upload File", "", "End Time", dateStop);

                            CallProcessingTimeLog(format, dateStart, dateStop, "Upload File", "Total Time Taken");
                        }
                        break;

                    case 83:
                        m_nCase = 83;
                        publishProgress(mResources.getString(R.string.task_pos_approve));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 84:
                        m_nCase = 84;
                        publishProgress(mResources.getString(R.string.task_validate_dedupe));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 91:
                        m_nCase = 91;
                        publishProgress(mResources.getString(R.string.task_checkposupdate));
                        response = m_WSClient.GetHttpURLResponse_Unicap(params[1], params[2]);
                        break;

                    case 92:
                        m_nCase = 92;
                        publishProgress("Request processing");

                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter("UploadFile", "", "Start Time", dateStart);

                        response = m_WSClient.UploadFile_toUnipac(params[1], params[2], params[3]);
                        if (response != null) {
                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter("Upload File", "", "End Time", dateStop);

                            CallProcessingTimeLog(format, dateStart, dateStop, "Upload File", "Total Time Taken");
                        }
                        break;

                    case 93:
                        m_nCase = 92;
                        publishProgress(mResources.getString(R.string.task_val_Mobno));
                        response = m_WSClient.HttpURLResponse_Unicap_shink_pay(params[1], params[2]);
                        break;

                    case 203:
                        // Cases 203 to 205 match 3 to 5 in progress text and audit labels, but
                        // call GetHttpURLResponse_Aadhaar with params[3] as an extra third
                        // argument, so they also need four values.
                        m_nCase = 203;
                        publishProgress(mResources.getString(R.string.task_ekyc));
                        // Assigned explicitly, so this case logs under the agent label regardless
                        // of the starting value of auditName.
                        auditName = "Agent Authentication";
                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter(auditName, "", "Start Time", dateStart);
                        response = m_WSClient.GetHttpURLResponse_Aadhaar(params[1], params[2], params[3]);
                        if (response != null) {

                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter(auditName, "", "End Time", dateStop);
                            CallProcessingTimeLog(format, dateStart, dateStop, auditName, "Total Time Taken");
                        }
                        break;

                    case 204:
                        m_nCase = 204;
                        publishProgress(mResources.getString(R.string.task_ekyc));
                        auditName = "Subscriber Authentication";
                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter("Subscirber Authentication", "", "Start Time", dateStart);
                        response = m_WSClient.GetHttpURLResponse_Aadhaar(params[1], params[2], params[3]);
                        if (response != null) {

                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter(auditName, "", "End Time", dateStop);
                            CallProcessingTimeLog(format, dateStart, dateStop, auditName, "Total Time Taken");
                        }
                        break;

                    case 205:
                        m_nCase = 205;
                        // Set before the start entry, so all three audit entries of this case
                        // carry the declaration label.
                        auditName = "Subscirber Declaration";
                        date = new Date();
                        format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        dateStart = format.format(date);

                        AuditLog.AuditLogWriter(auditName, "", "Start Time", dateStart);

                        publishProgress(mResources.getString(R.string.task_kyc_subscriber));

                        response = m_WSClient.GetHttpURLResponse_Aadhaar(params[1], params[2], params[3]);
                        if (response != null) {
                            date = new Date();
                            format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            dateStop = format.format(date);

                            AuditLog.AuditLogWriter(auditName, "", "End Time", dateStop);

                            CallProcessingTimeLog(format, dateStart, dateStop, auditName, "Total Time Taken");
                        }
                        break;
                    default:
                        // Any number not listed, such as 2, 85 or 300, resets m_nCase to 0 and
                        // returns null without sending anything; the network check and the URL
                        // failover above have still run for it.
                        m_nCase = 0;
                        response = null;
                }
            }
        }
        // Only the offline path returns earlier; every other path, including the pay branch and
        // the default case, reaches this single return.
        return response;
    }


    // Builds the error response returned when the network is unavailable
    private String getResponseMessage(){
        // Called only from the offline path of doInBackground; the audit entry records that the
        // local reply was generated instead of a server call.
        AuditLog.AuditLogWriter("","KYClient","getResponseMessage","Generating Response");
        // Status "1" and the network-off text are stored under three spellings of each key, and
        // the message is repeated in a nested Data object, so a reader looking up any of those
        // spellings, at the top level or under Data, finds a value.
        JSONObject jsonResp = new JSONObject();
        try {
            jsonResp.put("STATUS","1");
            jsonResp.put("Status","1");
            jsonResp.put("status","1");
            // Filled below and attached under Data last, after its three message keys are set.
            JSONObject message = new JSONObject();
            jsonResp.put("Message",ObjectAssetManager.getContext().getString(R.string.network_off));
            jsonResp.put("MESSAGE",ObjectAssetManager.getContext().getString(R.string.network_off));
            jsonResp.put("message",ObjectAssetManager.getContext().getString(R.string.network_off));
            message.put("Message",ObjectAssetManager.getContext().getString(R.string.network_off));
            message.put("MESSAGE",ObjectAssetManager.getContext().getString(R.string.network_off));
            message.put("message",ObjectAssetManager.getContext().getString(R.string.network_off));

            // Putting the nested object after it is filled means Data holds all three message keys
            // when the object is turned into a string.
            jsonResp.put("Data",message);
        }catch (Exception e){
            // Any exception is only printed; the object built so far is still serialized below, so
            // the caller always receives a JSON string.
            e.printStackTrace();
        }
        return jsonResp.toString();
    }




    /**
     * Parses the two formatted timestamps back into dates and logs their difference as hours,
     * minutes and seconds under auditName with status as the entry's label. Both strings must
     * match the pattern of format, which for the callers in this class is day, month, year and
     * 24-hour time to the second; any parse failure is printed and no elapsed entry is written.
     */
    public void CallProcessingTimeLog(SimpleDateFormat format, String dateStart, String dateStop, String auditName, String status) {
        try {

            Date startDate = format.parse(dateStart);
            // Because the pattern includes the date, a span across midnight is measured correctly:
            // 23:59:50 on one day to 00:00:10 on the next gives 20 seconds, not a negative value.
            Date stopDate = format.parse(dateStop);

            // Both dates come from whole-second strings, so diff is always a multiple of 1000
            // milliseconds and any sub-second part of the real call time is lost.
            long diff = stopDate.getTime() - startDate.getTime();

            // Each unit is the total in that unit, modulo the next one up. Example: start
            // 10:15:30, stop 11:17:45 gives diff 3735000 ms; seconds 3735000 / 1000 = 3735, % 60 =
            // 15; minutes 3735000 / 60000 = 62, % 60 = 2.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            // Hours 3735000 / 3600000 = 1, % 24 = 1, so the example logs 1 Hours 2 Minutes 15
            // Seconds. Whole days are dropped: a 25-hour span prints as 1 Hours.
            long diffHours = diff / (60 * 60 * 1000) % 24;

            // If dateStop were earlier than dateStart, diff would be negative and Java's remainder
            // keeps the sign, so for example -5000 ms prints as 0 Hours 0 Minutes -5 Seconds.
            String strStatus = diffHours + " Hours " + diffMinutes + " Minutes " + diffSeconds + " Seconds";

            AuditLog.AuditLogWriter(auditName, "", status, strStatus);

        } catch (Exception e) {
            // Only printed; the caller is not told that the elapsed entry was skipped.
            e.printStackTrace();
        }
    }


}

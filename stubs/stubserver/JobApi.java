/*
 * Stand-in for the operator's job services: CAF uploads (saveKYCJob / saveDKYCJob multipart with
 * FILE and CAF_DATA, the background upload of shared.WorkerThreadUnicap), job status lists and
 * timelines, receipts, FRC, SIM and UPC edits, physical CAFs, inventory and reports.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

class JobApi extends Api {

    JobApi(StubServer server) {
        super(server);
        server.on("saveKYCJob", this::saveJob);
        server.on("saveDKYCJob", this::saveJob);
        server.on("saveReEkycJob", this::saveJob);
        server.on("saveCAFData", this::saveJob);
        server.on("saveFMSCAFData", this::saveJob);
        server.on("unicapUpload", this::unicapUpload);
        server.on("auditJobTransaction", q -> audit(q, "jobAudits", "CAF_AUDIT_ID"));
        server.on("auditAadharTransaction", q -> audit(q, "aadhaarAudits", "AUDIT_ID"));
        server.on("getJobsCurrentStatus", this::jobs);
        server.on("getCAFStatusTimelineView", this::timeline);
        server.on("getRecieptData", this::receipt);
        server.on("fetchFRCs", q -> success("Success", "DATA", arr("frcs")));
        server.on("fetchIMEI", q -> {
            JSONArray r = new JSONArray(), a = arr("imeis");
            for (int i = 0; i < a.length(); i++) if (a.getString(i).endsWith(q.param("LAST5_IMEI_NO"))) r.put(json("IMEI_NO", a.getString(i)));
            return r.length() == 0 ? refusal("No IMEI found ending with " + q.param("LAST5_IMEI_NO")) : success("Success", "IMEI_LIST", r);
        });
        server.on("saveFRCTransaction", this::saveFrc);
        server.on("FRCEdit", this::frcEdit);
        server.on("getOTPBasedP2PJobs", q -> {
            JSONObject u = user(q);
            JSONArray r = new JSONArray(), a = arr("p2pJobs");
            for (int i = 0; i < a.length(); i++) if (u != null && profileField(u, "UserId").equals(a.getJSONObject(i).optString("USER_ID"))) r.put(a.get(i));
            return r.length() == 0 ? refusal("No records found") : success("Success", "P2P_LIST", r);
        });
        server.on("getPendingPhyCAFJobs", q -> pcaf(q, false));
        server.on("getPhyCAFSubmittedJobs", q -> pcaf(q, true));
        server.on("submitPhyCAFs", this::pcafSubmit);
        server.on("removeJobFromPhyCAFSubmitted", q -> {
            JSONObject j = find("jobs", "INSTANCE_ID", q.param("INSTANCE_ID"));
            if (j == null || !j.optBoolean("PCAF_SUBMITTED")) return refusal("Job is not in the submitted list");
            j.put("PCAF_SUBMITTED", false);
            return success("Job removed from the submitted list");
        });
        server.on("activateBPJob", q -> {
            JSONObject j = job(q);
            if (j == null || j.optString("BP_PLAN").isEmpty()) return refusal("BP job not found");
            if (j.optBoolean("BP_ACTIVATED") || j.optString("STATUS_CODE").equals("-1")) return json("STATUS", "2", "MESSAGE", "BP job " + j.optString("GSM_NUMBER") + " is not pending for activation");
            j.put("BP_ACTIVATED", true);
            event(j, "BP plan activated", "G");
            return success("BP plan activated for " + j.optString("GSM_NUMBER"));
        });
        server.on("inventoryStatus", this::inventory);
        // SIM and UPC edits on held jobs
        server.on("getGSMInfoForSIMEdit", q -> {
            JSONObject j = find("jobs", q.param("SEARCH_KEY"), q.param("SEARCH_VAL"));   // SEARCH_KEY names the field (GSM_NUMBER / CAF_NO) that holds SEARCH_VAL
            if (j == null) return refusal("No job found for " + q.param("SEARCH_VAL"));
            return success("Success", "GSM_DATA", json("GSM_NUMBER", j.optString("GSM_NUMBER"), "SIM_NUMBER", j.optString("SIM_NUMBER"), "CAF_NO", j.optString("CAF_NO"),
                    "ACTIVATION_STATUS", j.optString("JOB_STATUS"), "ACTIVATION_REMARKS", j.optString("REMARKS"), "CUST_NAME", j.optString("NAME"),
                    "ADDRESS", val(j.getJSONObject("DATA"), "ADDRESS", "perm_addr_city"), "JOB_TYPE", j.optString("JOB_TYPE"), "CONNECTION_TYPE", j.optString("CONNECTION_TYPE"),
                    "CAF_TYPE", j.optString("CAF_TYPE"), "INSTANCE_ID", j.optString("INSTANCE_ID")));
        });
        server.on("SIMEdit", q -> {
            JSONObject j = job(q);
            if (j == null) return refusal("Job not found");
            if (j.optString("STATUS_CODE").equals("1")) return refusal("SIM cannot be changed after activation");
            String simNo = q.param("SIMNO", "SIM_NUMBER");
            JSONObject sim = find("sims", "SIM_NO", simNo), old = find("sims", "SIM_NO", j.optString("SIM_NUMBER"));
            if (sim == null || !sim.optString("STATUS").equals("FREE")) return refusal("SIM " + simNo + " is not available");
            if (old != null) old.put("STATUS", "FREE").put("GSM_NUMBER", "");
            sim.put("STATUS", "USED").put("GSM_NUMBER", j.optString("GSM_NUMBER"));
            j.put("SIM_NUMBER", simNo);
            event(j, "SIM changed to " + simNo, "O");
            return success("SIM updated to " + simNo, "CONNECTION_TYPE", j.optString("CONNECTION_TYPE"), "JOB_TYPE", j.optString("JOB_TYPE"), "CAF_TYPE", j.optString("CAF_TYPE"), "GSM_NUMBER", j.optString("GSM_NUMBER"));
        });
        server.on("loadUPCEditData", q -> {
            JSONObject j = find("jobs", "GSM_NUMBER", q.param("GSM_Number"));
            if (j == null || (val(j.getJSONObject("DATA"), "upc_code", "UPC_CODE", "UPC_Code").isEmpty() && !j.optString("CAF_TYPE").toUpperCase().contains("MNP")))
                return refusal("No MNP job found for " + q.param("GSM_Number"));
            if (j.optString("STATUS_CODE").equals("1")) return refusal("MNP job for " + q.param("GSM_Number") + " is already activated");
            JSONObject d = j.getJSONObject("DATA");
            return success("Success", "DATE_TIME", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()), "UPC_DATA", json("GSM_Number", j.optString("GSM_NUMBER"), "CAF_NO", j.optString("CAF_NO"),
                    "UPC_Code", val(d, "upc_code", "UPC_CODE", "UPC_Code"), "UPC_DATE", val(d, "upc_date", "UPC_DATE"), "CUST_NAME", j.optString("NAME"), "SUBMITTED_DATE", j.optString("SUBMITTED_DATE"),
                    "INSTANCE_ID", j.optString("INSTANCE_ID")));
        });
        server.on("submitUPCEditData", q -> {
            JSONObject j = find("jobs", "GSM_NUMBER", q.param("GSM_Number"));
            if (j == null) j = job(q);
            if (j == null) return refusal("Job not found");
            String upc = q.param("UPC_Code");
            if (!upc.matches("[A-Za-z0-9]{8}")) return refusal("UPC code must have 8 letters or digits");
            j.getJSONObject("DATA").put("upc_code", upc);
            if (j.has("PORT_STATUS")) j.put("PORT_STATUS", "UPC_RESUBMITTED");
            event(j, "UPC code changed to " + upc, "O");
            return success("UPC code updated for " + j.optString("GSM_NUMBER"));
        });
        server.on("getSIMUpgradeList", q -> {
            JSONObject u = user(q);
            JSONArray r = all("simUpgrades", "USER_ID", profileField(u, "UserId"));
            return r.length() == 0 ? refusal("No records found") : success("Success", "SIM_UPGRADE_LIST", r);
        });
        server.on("get4GSIMUpgradeOTPList", q -> {   // the user's upgrades made with the customer's OTP (submit4GSIMUpgradeOTP)
            JSONArray r = new JSONArray(), a = all("simUpgrades", "USER_ID", profileField(user(q), "UserId"));
            for (int i = 0; i < a.length(); i++)
                if (a.getJSONObject(i).optString("OP").equals("submit4GSIMUpgradeOTP")) r.put(copy(a.getJSONObject(i)).put("SIM_NUMBER", a.getJSONObject(i).optString("NEW_SIM_NO")));
            return r.length() == 0 ? refusal("No records found") : success("Success", "SIM_UPGRADE_LIST", r);
        });
        server.on("fetchBPJobs", q -> {
            JSONObject u = user(q);
            JSONArray r = new JSONArray(), a = mine(u), plans = obj("templates").optJSONObject("DD_DATA") == null ? null : obj("templates").getJSONObject("DD_DATA").optJSONArray("BP_PLANS");
            String frcMsg = "";
            for (int i = 0; i < a.length(); i++) {
                JSONObject j = a.getJSONObject(i);
                if (j.optString("BP_PLAN").isEmpty()) continue;
                for (int k = 0; plans != null && k < plans.length(); k++)   // the FRC message of the jobs' BP plan
                    if (frcMsg.isEmpty() && plans.getJSONObject(k).optString("DD_CODE").equals(j.optString("BP_PLAN"))) frcMsg = plans.getJSONObject(k).optString("FRC_MSG");
                String st = j.optBoolean("BP_ACTIVATED") ? "1" : j.optString("STATUS_CODE").equals("-1") ? "2" : "0";
                r.put(row(j).put("STATUS_CODE", st).put("STATUS", st.equals("1") ? "Activated" : st.equals("2") ? "Rejected" : "Pending for activation")
                        .put("BP_PLAN", j.optString("BP_PLAN")).put("DATE_ALLOTMENT", j.optString("SUBMITTED_DATE")));
            }
            return success("Success", "BP_JOBS", r, "BP_JOBS_COUNT", String.valueOf(r.length()), "FRC_MSG", frcMsg);
        });
    }

    /** A stored job as the status lists carry it. */
    static JSONObject row(JSONObject j) throws Exception {
        JSONObject r = pick(j, "CAF_NO", "GSM_NUMBER", "SIM_NUMBER", "INSTANCE_ID", "CONNECTION_TYPE", "JOB_USER", "JOB_STATUS", "USER_ID",
                "JOB_TYPE", "CAF_TYPE", "STATUS_CODE", "SUBMITTED_DATE", "FRC_ID", "FRC_NAME", "FRC_AMT", "CTOPUP", "ALT_CONT_NO", "REMARKS", "NAME");
        r.put("CUST_NAME", j.optString("NAME")).put("CUSTOMER_NAME", j.optString("NAME"));
        r.put("FRC_EDIT_FLAG", j.optString("FRC_ID").isEmpty() || j.optString("STATUS_CODE").equals("1") ? "0" : "1");
        r.put("FRC_MPIN", "");
        r.put("ISCTOPUPJOB", j.optBoolean("ISCTOPUPJOB") || (j.optJSONObject("DATA") != null && j.getJSONObject("DATA").optBoolean("ISCTOPUPJOB")));   // a CTOPUP activation, not an FRC paid by CTOPUP
        r.put("ACTIVATION_STATUS", j.optString("JOB_STATUS"));
        String code = j.optString("STATUS_CODE");
        // 1 = Edit SIM (pending), 2 = Re-submit FRC (FRC payment failed), 3 = Edit MNP (pending port-in whose UPC the donor refused)
        r.put("SIM_FRC_EDIT", j.optBoolean("FRC_FAILED") ? "2" : !code.equals("2") ? "0" : j.optString("PORT_STATUS").equals("UPC_REJECTED") ? "3" : "1");
        return r;
    }

    String lastPayment() throws Exception { return arr("payments").getJSONObject(arr("payments").length() - 1).getString("id"); }

    /** Keeps an audit entry the app reports (its response times) under the audit id the server gave. */
    Object audit(StubServer.Req q, String list, String key) throws Exception {
        if (user(q) == null) return refusal("Invalid user");
        if (q.param(key).isEmpty()) return refusal("Audit id is missing");
        JSONObject e = copy(q.body).put("received", now()), j = find("jobs", "CAF_AUDIT_ID", q.param(key));
        if (j != null) e.put("CAF_NO", j.optString("CAF_NO"));
        arr(list).put(e);
        return success("Audit saved");
    }

    JSONArray mine(JSONObject u) throws Exception { return u == null ? new JSONArray() : all("jobs", "USER_ID", profileField(u, "UserId")); }

    static String val(JSONObject d, String... keys) {
        for (String k : keys) { String v = d.optString(k, ""); if (!v.isEmpty() && !v.equals("null")) return v; }
        return "";
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    void event(JSONObject job, String label, String colour) throws Exception {
        job.getJSONArray("HISTORY").put(json("LABEL", label, "TIME", new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date()), "COLOUR_FLAG", colour));
    }

    /** Stores an uploaded CAF with its files; refuses a corrupt file, a repeated CAF or a used SIM. */
    JSONObject store(JSONObject u, JSONObject d, byte[] file, String op) throws Exception {
        String caf = val(d, "CAF_NO", "caf_no", "CAF_NUMBER", "caf_number", "CAFNO"), hash = val(d, "HashKey");
        if (file != null && file.length > 0 && !hash.isEmpty() && !hash.equalsIgnoreCase(md5(file))) return refusal("Uploaded file is corrupted (checksum mismatch). Please upload again");
        if (caf.isEmpty()) return refusal("CAF number is missing. Please fill the CAF again");
        JSONObject old = find("jobs", "CAF_NO", caf);
        if (old != null) return old.optString("UniqueKey").equals(val(d, "UniqueKey")) && !val(d, "UniqueKey").isEmpty() ? success("CAF already received", "RECEIPTNO", old.optString("RECEIPTNO")) : refusal("CAF " + caf + " is already submitted");
        String sim = val(d, "SIM_NUMBER", "sim_number", "SIMNO", "simno", "NEW_SIM_NO"), gsm = val(d, "GSM_NUMBER", "gsm_number", "mobile_no", "MOBILE_NO", "GSMNO", "gsmno");
        JSONObject simRec = find("sims", "SIM_NO", sim);
        if (simRec != null && simRec.optString("STATUS").equals("USED") && !gsm.equals(simRec.optString("GSM_NUMBER"))) return refusal("SIM " + sim + " is already used");
        // a prepaid <-> postpaid conversion (the form sends isNewSim with it, CAF type "Prepaid - Postpaid"): the number must hold the type converted from
        String conv = d.has("isNewSim") ? val(d, "CAF_TYPE", "caf_type").toUpperCase() : "";
        JSONObject sub = conv.isEmpty() ? null : find("subscribers", "GSM_NUMBER", gsm);
        if (!conv.isEmpty() && (sub == null || !conv.startsWith(sub.optString("CONNECTION_TYPE").toUpperCase() + " "))) return refusal(gsm + " is not a " + conv.split(" ")[0].toLowerCase() + " connection");
        JSONObject swapped = val(d, "CAF_TYPE", "caf_type").equalsIgnoreCase("SIM REPLACEMENT") ? find("subscribers", "GSM_NUMBER", gsm) : null;   // a SIM swap of a held connection
        if (swapped != null && (!swapped.optString("STATUS", "ACTIVE").equals("ACTIVE") || sim.equals(swapped.optString("SIM_NO")))) return refusal("SIM of " + gsm + " cannot be replaced with " + sim);
        // a new connection takes a free number or one reserved by this user; a subscriber's number is only swapped, converted or (CUG) KYC'd
        JSONObject num = find("numbers", "GSMNO", gsm), held = find("subscribers", "GSM_NUMBER", gsm);
        boolean fresh = op.matches("save(D)?KYCJob") && swapped == null && sub == null;
        if (fresh && held != null && held.optString("CUG_CTOPNO").isEmpty()) return refusal("Number " + gsm + " is already in service");
        if (fresh && num != null && !num.optString("STATUS").equals("FREE") && !mineReserved(num, u)) return refusal("Number " + gsm + " is " + num.optString("STATUS").toLowerCase());
        JSONObject job = json("CAF_NO", caf, "GSM_NUMBER", gsm, "SIM_NUMBER", sim, "INSTANCE_ID", id("INS"), "RECEIPTNO", val(d, "RECEIPTNO", "receipt_no").isEmpty() ? id("RCPT") : val(d, "RECEIPTNO", "receipt_no"),
                "CONNECTION_TYPE", val(d, "CONNECTION_TYPE", "connection_type", "conn_type").toUpperCase(), "JOB_TYPE", val(d, "JOB_TYPE").isEmpty() ? (op.contains("DKYC") ? "DKYC" : "KYC") : val(d, "JOB_TYPE"),
                "CAF_TYPE", val(d, "CAF_TYPE", "caf_type"), "USER_ID", profileField(u, "UserId"), "LOGIN", u.optString("login"), "JOB_USER", profileField(u, "UserFlag"),
                "NAME", (val(d, "NAME", "CUST_NAME", "first_name", "FIRST_NAME") + " " + val(d, "last_name", "LAST_NAME")).trim(),
                "ALT_CONT_NO", val(d, "ALT_CONT_NO", "alt_cont_no", "alt_contact_no", "alternate_contact_no"), "PLAN_NAME", val(d, "PLAN_NAME", "plan_name", "tariff_plan"),
                "BP_PLAN", val(d, "bp_plan_id", "bp_plan_name"), "FRC_ID", val(d, "FRC_ID"), "FRC_NAME", val(d, "FRC_NAME"), "FRC_AMT", val(d, "FRC_AMT"),
                "CTOPUP", val(d, "CTOPUP", "CTOPNO"), "STATUS_CODE", "2", "JOB_STATUS", "Pending for verification", "SUBMITTED_DATE", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()),
                "IS_REVERIFICATION", op.contains("ReEkyc") || val(d, "IS_REVERIFICATION", "isReverification").equalsIgnoreCase("true"),
                "SERVICE", op, "UniqueKey", val(d, "UniqueKey"), "FILE_NAME", val(d, "FILE_NAME"), "FILE_SIZE", file == null ? 0 : file.length,
                "FILE_MD5", file == null ? "" : md5(file), "CAF_AUDIT_ID", id("AUD"), "HISTORY", new JSONArray(), "DATA", d);
        if (job.getString("JOB_TYPE").isEmpty()) job.put("JOB_TYPE", "KYC");
        event(job, "CAF submitted by " + u.optString("login"), "G");
        event(job, "Pending for verification", "O");
        arr("jobs").put(job);
        if (file != null) server.files.put(job.getString("INSTANCE_ID"), file);
        if (simRec != null) simRec.put("STATUS", "USED").put("GSM_NUMBER", gsm);
        if (swapped != null) {   // the number moves to the new SIM; the old one is no longer active
            JSONObject oldSim = find("sims", "SIM_NO", swapped.optString("SIM_NO"));
            if (oldSim != null) oldSim.put("STATUS", "INACTIVE");
            swapped.put("OLD_SIM_NO", swapped.optString("SIM_NO")).put("SIM_NO", sim).put("IMSI", simRec == null ? "" : simRec.optString("IMSI")).put("SWAP_CAF_NO", caf);
        }
        if (num != null) num.put("STATUS", "ALLOTTED").put("CAF_NO", caf);
        JSONObject cug = find("subscribers", "GSM_NUMBER", gsm);
        if (cug != null && !cug.optString("CUG_CTOPNO").isEmpty()) cug.put("KYC_DONE", true);   // a CUG number's KYC is done once its CAF is held
        if (sub != null) {   // the number now has the type converted to, on the SIM the CAF gives
            sub.put("CONNECTION_TYPE", conv.substring(conv.lastIndexOf(' ') + 1));
            if (simRec != null) sub.put("SIM_NO", sim).put("IMSI", simRec.optString("IMSI"));
        }
        return success("CAF " + caf + " submitted successfully", "RECEIPTNO", job.getString("RECEIPTNO"), "CAF_NO", caf, "INSTANCE_ID", job.getString("INSTANCE_ID"),
                "CAF_AUDIT_ID", job.getString("CAF_AUDIT_ID"), "SERVER_RESP_TIME", String.valueOf(System.currentTimeMillis()));
    }

    Object saveJob(StubServer.Req q) throws Exception {
        JSONObject d = q.body;
        JSONObject u = user(q);
        if (u == null) u = userBy(val(d, "USER_ID", "pos_id", "LoginID", "JOB_USER_ID", "USER_NAME", "pos_code"));
        if (u == null) return refusal("Invalid user. Please login again");
        byte[] file = null;
        if (q.parts.containsKey("FILE")) {
            String b64 = StubServer.str(q.parts.get("FILE")).replaceAll("\\s", "");
            file = b64.isEmpty() ? null : Base64.getDecoder().decode(b64);
        }
        if (file == null && val(d, "CONTAINS_IMAGE").equalsIgnoreCase("true")) return refusal("Images are missing in the upload");
        return store(u, d, file, q.op);
    }

    /** shared.WorkerThreadUnicap: multipart data (hex text of a JSON array) + file (zip) posted to SettingURL. */
    Object unicapUpload(StubServer.Req q) throws Exception {
        JSONArray reply = new JSONArray();
        JSONObject data;
        try {
            JSONObject main = new JSONArray(hexDecode(StubServer.str(q.parts.get("data")).trim())).getJSONObject(0);
            data = main.getJSONObject("reqInput").getJSONObject("strKey").getJSONObject("formData");
            if (main.getJSONObject("reqInput").has("MOB_SIM_LIST")) data.put("MOB_SIM_LIST", main.getJSONObject("reqInput").get("MOB_SIM_LIST"));
        } catch (Exception e) {
            return reply.put(json("data", json("type", "invalidinput", "value", "Invalid request data")));
        }
        JSONObject u = userBy(val(data, "USER_ID"));
        if (u == null || obj("sessions").optJSONObject(u.optString("login")) == null) return reply.put(json("data", json("type", "error", "value", "RMErr2")));
        JSONObject r = store(u, data, q.parts.get("file"), "Unicap");
        boolean ok = r.getString("STATUS").equals("0") || r.getString("MESSAGE").contains("already received");
        return reply.put(json("data", json("type", "data", "value", "<Response><UploadDocs><message>" + (ok ? "success" : r.getString("MESSAGE")) + "</message></UploadDocs></Response>")));
    }

    Object jobs(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        if (u == null) return refusal("Invalid user");
        boolean rejected = q.param("REJECTED_JOBS_FLAG").equals("1"), reverify = q.param("IS_REVERIFICATION").equalsIgnoreCase("true");
        String key = q.param("SEARCH_KEY");
        JSONArray r = new JSONArray(), a = mine(u);
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.getJSONObject(i);
            if (j.optString("STATUS_CODE").equals("-2") && paid(j.optString("PAY_ID"))) { j.put("STATUS_CODE", "2").put("JOB_STATUS", "Pending for verification"); event(j, "Fancy number payment received", "G"); }
            if (j.optBoolean("FRC_FAILED") && paid(j.optString("FRC_PAY_ID"))) { j.put("FRC_FAILED", false); event(j, "FRC " + j.optString("FRC_NAME") + " done", "G"); }
            if (rejected && !j.optString("STATUS_CODE").equals("-1")) continue;
            if (reverify != j.optBoolean("IS_REVERIFICATION")) continue;
            if (!key.isEmpty() && !key.equals(j.optString("GSM_NUMBER")) && !key.equals(j.optString("CAF_NO")) && !key.equals(j.optString("SIM_NUMBER"))) continue;
            r.put(row(j));
        }
        if (r.length() == 0) return refusal("No jobs found");
        return success("Success", "JOBS_DATA", r, "JOBS_COUNT", String.valueOf(r.length()));
    }

    JSONObject job(StubServer.Req q) throws Exception {
        JSONObject j = find("jobs", "INSTANCE_ID", q.param("INSTANCE_ID"));
        if (j == null) j = find("jobs", "CAF_NO", q.param("CAF_NO", "caf_no"));
        if (j == null) j = find("jobs", "GSM_NUMBER", q.param("GSM_NUMBER", "SEARCH_KEY", "GSMNO", "GSMNUMBER", "GSM_Number"));
        return j;
    }

    Object timeline(StubServer.Req q) throws Exception {
        JSONObject j = job(q);
        return j == null ? refusal("CAF not found") : success("Success", "TIME_LINE_DATA", j.getJSONArray("HISTORY"));
    }

    Object receipt(StubServer.Req q) throws Exception {
        JSONObject j = job(q);
        if (j == null) return refusal("Receipt not found");
        JSONObject pos = find("pos", "POS_CODE", profileField(userBy(j.optString("USER_ID")), "UserCode"));
        JSONObject plan = find("plans", "PLAN_NAME", j.optString("PLAN_NAME"));
        JSONObject r = success("Success");
        putAll(r, pick(j.getJSONObject("DATA"), "TARIFF_PLAN_NAME", "NUMBER_AMOUNT", "SIM_COST", "PLANCHARGE", "SERVICETAX", "ACTIVATION_CHARGES", "TOTALAMOUNT", "remarks"));
        putAll(r, pick(j, "CAF_NO", "GSM_NUMBER", "SIM_NUMBER", "CONNECTION_TYPE", "PLAN_NAME", "NAME", "RECEIPTNO"));
        String amt = plan == null ? "0" : plan.optString("AMOUNT", "0");
        r.put("csr_center_receipt", pos == null ? "" : pos.optString("POS_NAME_SS")).put("pos_code_receipt", pos == null ? "" : pos.optString("POS_CODE"))
                .put("DATE_ALLOTMENT", j.optString("SUBMITTED_DATE")).put("Plan_AmountVal", amt).put("SIM_Total", amt);
        if (!r.has("TOTALAMOUNT")) r.put("TOTALAMOUNT", amt);
        return r;
    }

    Object saveFrc(StubServer.Req q) throws Exception {
        JSONObject j = job(q);
        if (j == null) j = find("jobs", "GSM_NUMBER", q.param("GSMNO"));
        if (j == null) return refusal("No job found for " + q.param("GSMNO", "CAF_NO"));
        if (!j.optString("FRC_ID").isEmpty()) return refusal("FRC is already done for " + j.optString("GSM_NUMBER"));
        JSONObject frc = find("frcs", "FRC_ID", q.param("FRC_ID"));
        if (frc == null) return refusal("Invalid FRC");
        String err = take(q.param("CTOPUP"), q.param("MPIN"), frc.optDouble("FRC_AMT"), "FRC", j.optString("GSM_NUMBER"), id("FRC"), user(q));
        if (err != null) return refusal(err);
        // the FRC fails while its CTOPUP payment is not received (the job list offers to pay it again); it is done once paid
        j.put("FRC_ID", frc.optString("FRC_ID")).put("FRC_NAME", frc.optString("FRC_NAME")).put("FRC_AMT", frc.optString("FRC_AMT")).put("CTOPUP", q.param("CTOPUP")).put("IMEI", q.param("IMEI"))
                .put("FRC_PAY_ID", lastPayment()).put("FRC_FAILED", true);
        event(j, "FRC " + frc.optString("FRC_NAME") + " submitted, payment not received", "R");
        return success(frc.optString("FRC_NAME") + " of Rs." + frc.optString("FRC_AMT") + " is submitted for " + j.optString("GSM_NUMBER") + ". It is done once the payment is received");
    }

    Object frcEdit(StubServer.Req q) throws Exception {
        JSONObject j = job(q);
        if (j == null) return refusal("Job not found");
        String flag = q.param("EDIT_CANCEL_FLAG");
        if (j.optString("STATUS_CODE").equals("1")) return refusal("FRC cannot be changed after activation");
        if (flag.equalsIgnoreCase("C")) {
            if (j.optString("FRC_ID").isEmpty()) return refusal("No FRC to cancel");
            j.put("FRC_ID", "").put("FRC_NAME", "").put("FRC_AMT", "").put("FRC_PAY_ID", "").put("FRC_FAILED", false);
            event(j, "FRC cancelled", "R");
            return success("FRC cancelled");
        }
        JSONObject frc = find("frcs", "FRC_ID", flag.equalsIgnoreCase("RS") ? j.optString("FRC_ID") : q.param("FRC_ID"));
        if (frc == null) return refusal("Invalid FRC");
        String ctop = q.param("CTOPUP").isEmpty() ? j.optString("CTOPUP") : q.param("CTOPUP");
        String err = take(ctop, q.param("MPIN").isEmpty() ? q.param("FRC_MPIN") : q.param("MPIN"), frc.optDouble("FRC_AMT"), "FRC", j.optString("GSM_NUMBER"), id("FRC"), user(q));
        if (err != null) return refusal(err);
        j.put("FRC_ID", frc.optString("FRC_ID")).put("FRC_NAME", frc.optString("FRC_NAME")).put("FRC_AMT", frc.optString("FRC_AMT")).put("CTOPUP", ctop).put("FRC_PAY_ID", lastPayment()).put("FRC_FAILED", true);
        event(j, (flag.equalsIgnoreCase("RS") ? "FRC re-submitted: " : "FRC changed to ") + frc.optString("FRC_NAME"), "O");
        return success((flag.equalsIgnoreCase("RS") ? "FRC re-submitted" : "FRC updated to " + frc.optString("FRC_NAME")) + ". It is done once the payment is received");
    }

    Object pcaf(StubServer.Req q, boolean submitted) throws Exception {
        JSONArray r = new JSONArray(), a = mine(user(q));
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.getJSONObject(i);
            if (!j.optString("JOB_TYPE").equalsIgnoreCase("KYC") || j.optBoolean("PCAF_SUBMITTED") != submitted) continue;
            r.put(json("MOBILE_NO", j.optString("GSM_NUMBER"), "SIM_NO", j.optString("SIM_NUMBER"), "CAF_NO", j.optString("CAF_NO"),
                    "INSTANCE_ID", j.optString("INSTANCE_ID"), "CONNECTION_TYPE", j.optString("CONNECTION_TYPE")));
        }
        return r.length() == 0 ? refusal("No CAFs found") : success("Success", submitted ? "PCAF_SJOBS" : "PCAF_PJOBS", r);
    }

    Object pcafSubmit(StubServer.Req q) throws Exception {
        JSONArray a = q.body.optJSONArray("JOBS");
        if (a == null && q.body.has("JOBS")) a = new JSONArray(q.param("JOBS"));
        if (a == null || a.length() == 0) return refusal("Select the CAFs to submit");
        int n = 0;
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = find("jobs", "INSTANCE_ID", a.getJSONObject(i).optString("INSTANCE_ID"));
            if (j != null && !j.optBoolean("PCAF_SUBMITTED")) { j.put("PCAF_SUBMITTED", true); event(j, "Physical CAF submitted", "G"); n++; }
        }
        return n == 0 ? refusal("No CAFs were submitted") : success(n + " physical CAF(s) submitted");
    }

    Object inventory(StubServer.Req q) throws Exception {
        String key = q.param("SEARCH_KEY"), v = q.param("SEARCH_VAL");
        JSONObject sim = key.equalsIgnoreCase("SIM") ? find("sims", "SIM_NO", v) : find("sims", "GSM_NUMBER", v);
        JSONObject num = key.equalsIgnoreCase("GSM") ? find("numbers", "GSMNO", v) : null;
        if (sim == null && num == null) return refusal(key + " " + v + " not found in inventory");
        String status = sim != null ? sim.optString("STATUS") : num.optString("STATUS");
        return success("Success", "INVENTORY_STATUS", json("SIMNO", sim == null ? "" : sim.optString("SIM_NO"), "GSMNO", sim != null ? sim.optString("GSM_NUMBER") : num.optString("GSMNO"),
                "STATUS", status, "LOCATION", sim != null ? sim.optString("LOCATION") : num.optString("LOCATION"), "PURPOSE", num == null ? "" : num.optString("TYPE")));
    }
}

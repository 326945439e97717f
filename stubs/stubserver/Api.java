/*
 * Stand-in for the operator's servers: shared helpers of the endpoint families (state lookup,
 * reply builders, ids, the hex text protocol of aadhaar.HexTextCodec).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

abstract class Api {
    final StubServer server;
    static final Random RND = new Random();

    Api(StubServer server) { this.server = server; }

    static JSONObject json(Object... kv) throws Exception {
        JSONObject j = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return j;
    }

    /** Onboarding-service reply: STATUS "0" and MESSAGE plus the given pairs. */
    static JSONObject success(String msg, Object... kv) throws Exception { return json(kv).put("STATUS", "0").put("MESSAGE", msg); }

    /** Onboarding-service refusal: STATUS "1" (shown as information) and MESSAGE. */
    static JSONObject refusal(String msg) throws Exception { return json("STATUS", "1", "MESSAGE", msg); }

    /** User-services reply: {Status, Message, Data:{Message, ...}}. */
    static JSONObject userServicesReply(boolean success, String msg, JSONObject data) throws Exception {
        if (data == null) data = new JSONObject();
        data.put("Message", msg);
        return json("Status", success ? "success" : "fail", "Message", msg, "Data", data);
    }

    /** Lower-case reply of the merchant and agent services: {status:"0"|"1", message}. */
    static JSONObject merchantReply(boolean success, String msg, Object... kv) throws Exception { return json(kv).put("status", success ? "0" : "1").put("message", msg); }

    JSONArray arr(String name) throws Exception {
        JSONArray a = server.db.optJSONArray(name);
        if (a == null) { a = new JSONArray(); server.db.put(name, a); }
        return a;
    }

    JSONObject obj(String name) throws Exception {
        JSONObject a = server.db.optJSONObject(name);
        if (a == null) { a = new JSONObject(); server.db.put(name, a); }
        return a;
    }

    /** First element of the named list whose key equals value (case-insensitive), or null. */
    JSONObject find(String list, String key, String value) throws Exception {
        if (value == null || value.isEmpty()) return null;
        JSONArray a = arr(list);
        for (int i = 0; i < a.length(); i++) if (value.equalsIgnoreCase(a.getJSONObject(i).optString(key))) return a.getJSONObject(i);
        return null;
    }

    JSONArray all(String list, String key, String value) throws Exception {
        JSONArray r = new JSONArray(), a = arr(list);
        for (int i = 0; i < a.length(); i++) if (value == null || value.equalsIgnoreCase(a.getJSONObject(i).optString(key))) r.put(a.getJSONObject(i));
        return r;
    }

    void remove(String list, JSONObject item) throws Exception {
        JSONArray a = arr(list);
        for (int i = 0; i < a.length(); i++) if (a.get(i) == item) { a.remove(i); return; }
    }

    /** The user a request speaks for: by login, mobile, UserId or UserCode in the usual request keys. */
    JSONObject user(StubServer.Req q) throws Exception {
        for (String k : new String[]{"USER_ID", "UserId", "U_ID", "user_id", "Login_User_ID", "POS_UID", "LOGIN_ID", "login_id", "UserName", "JOB_USER", "USER_NAME", "POS_CODE", "pos_code", "UserCode"}) {
            JSONObject u = userBy(q.body.optString(k));
            if (u != null) return u;
        }
        return null;
    }

    JSONObject userBy(String id) throws Exception {
        if (id == null || id.isEmpty()) return null;
        JSONArray a = arr("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject u = a.getJSONObject(i), p = u.optJSONObject("profile");
            if (id.equalsIgnoreCase(u.optString("login")) || id.equals(u.optString("mobile"))
                    || (p != null && (id.equals(p.optString("UserId")) || id.equalsIgnoreCase(p.optString("UserCode"))))) return u;
        }
        return null;
    }

    static String profileField(JSONObject user, String key) { JSONObject p = user == null ? null : user.optJSONObject("profile"); return p == null ? "" : p.optString(key); }

    /** The user's profile as the sign-in replies carry it. */
    JSONObject profile(JSONObject u, JSONObject into) throws Exception {
        putAll(into, u.optJSONObject("profile"));
        into.put("UserName", u.optString("login")).put("MobileNumber", u.optString("mobile"));
        JSONArray aad = new JSONArray(), a = arr("aadhaarNumbers");
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).optString("UserId").equals(profileField(u, "UserId"))) aad.put(pick(a.getJSONObject(i), "AadharNumber", "ReferenceName", "UD_VID", "UID_TOKEN"));
        into.put("AadharNumbers", aad);
        into.put("AgentsList", agentsList(u));
        into.put("UserAssignMobNumber", u.optJSONArray("assignedMobiles") == null ? new JSONArray() : u.getJSONArray("assignedMobiles"));
        into.put("CircleStates", server.db.optJSONArray("circleStates") == null ? new JSONArray() : server.db.getJSONArray("circleStates"));
        JSONObject set = server.db.optJSONObject("settings");
        if (set != null) for (String k : new String[]{"MobileVersion", "TEST_APP_VERSION", "IS_FORECE_UPD_REQ", "MobileAppDownloadURL"}) if (set.has(k)) into.put(k, set.get(k));
        String t = String.valueOf(System.currentTimeMillis());
        return into.put("ReqStartTime", t).put("ReqReachedTime", t).put("ReqProcessedTime", t);
    }

    JSONArray agentsList(JSONObject u) throws Exception {
        JSONArray r = new JSONArray(), a = all("users", "parent", u.optString("login"));
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            r.put(json("Agent_User_ID", profileField(c, "UserId"), "Agent_User_Name", profileField(c, "FirstName"), "Agent_Name", profileField(c, "FirstName"), "Agent_Mobile_No", c.optString("mobile"),
                    "USER_NAME", c.optString("login"), "Agent_Identification_Flag", profileField(c, "AgentIdentificationType"), "STATUS", c.optBoolean("locked") ? "Inactive" : "Active"));
        }
        return r;
    }

    /** The POS record of the user (by its UserCode = POS_CODE). */
    JSONObject pos(JSONObject user) throws Exception { return user == null ? null : find("pos", "POS_CODE", profileField(user, "UserCode")); }

    String id(String prefix) { return prefix + (++server.seq); }

    static String now() { return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()); }
    static String today() { return new SimpleDateFormat("dd/MM/yyyy").format(new Date()); }
    static String otp() { return String.valueOf(100000 + RND.nextInt(900000)); }

    static JSONObject copy(JSONObject j) throws Exception { return new JSONObject(j.toString()); }

    static JSONObject pick(JSONObject from, String... keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys) if (from.has(k)) r.put(k, from.get(k));
        return r;
    }

    static void putAll(JSONObject into, JSONObject from) throws Exception {
        if (from == null) return;
        for (Iterator<String> it = from.keys(); it.hasNext(); ) { String k = it.next(); into.put(k, from.get(k)); }
    }

    /** A one-time password kept under a new transaction id and sent to the mobile number. */
    JSONObject sendOtp(String mobile, String purpose, String login) throws Exception {
        String code = otp(), tx = id("TX");
        JSONObject t = json("TRANS_ID", tx, "OTP", code, "MOBILE", mobile, "LOGIN", login, "PURPOSE", purpose, "TIME", System.currentTimeMillis());
        obj("otps").put(tx, t);
        server.sms(mobile, code + " is your OTP for " + purpose + ". Do not share it with anyone.", code);
        return t;
    }

    /** Checks an OTP against its transaction (or the last one sent to the mobile); a matched OTP is used up. */
    JSONObject checkOtp(String tx, String mobile, String code) throws Exception {
        JSONObject otps = obj("otps"), t = tx.isEmpty() ? null : otps.optJSONObject(tx);
        if (t == null && !mobile.isEmpty()) {
            for (Iterator<String> it = otps.keys(); it.hasNext(); ) {
                JSONObject c = otps.getJSONObject(it.next());
                if (mobile.equals(c.optString("MOBILE")) && !c.optBoolean("used") && (t == null || c.optLong("TIME") >= t.optLong("TIME"))) t = c;
            }
        }
        if (t == null || t.optBoolean("used") || !t.optString("OTP").equals(code)
                || System.currentTimeMillis() - t.optLong("TIME") > 10 * 60 * 1000L) return null;
        t.put("used", true);
        return t;
    }

    /** Records a payment request from the retailer's CTOPUP account after the MPIN check; it stays unpaid. */
    String take(String ctopup, String mpin, double amount, String type, String gsm, String txn, JSONObject u) throws Exception {
        JSONObject pos = find("pos", "CTOPUP", ctopup);
        if (pos == null) return "CTOPUP number " + ctopup + " is not registered";
        if (!pos.optString("MPIN").equals(mpin)) return "Invalid MPIN";
        arr("payments").put(json("id", id("PAY"), "TXN_ID", txn, "type", type, "CTOPUP", ctopup, "amount", String.valueOf(amount), "GSMNO", gsm,
                "USER_ID", profileField(u, "UserId"), "created", now(), "paid", false));
        return null;
    }

    /** Whether the number is reserved by this user. */
    boolean mineReserved(JSONObject n, JSONObject u) { return u != null && n.optString("STATUS").equals("RESERVED") && n.optString("RESERVED_BY").equals(profileField(u, "UserId")); }

    /** Whether the payment with this id was marked paid (by test code). */
    boolean paid(String payId) throws Exception { JSONObject pm = find("payments", "id", payId); return pm != null && pm.optBoolean("paid"); }


    private static final String KEY5 = "1COLD5";

    /** The hex text protocol the app reads with aadhaar.HexTextCodec.decodeText. */
    static String hexEncode(String s) {
        int temp = RND.nextInt(255) + 1;
        StringBuilder str = new StringBuilder(String.format("%02x", temp));
        for (int i = 0, ctr = -1; i < s.length(); i++) {
            temp = temp + s.charAt(i);
            if (temp >= 255) temp = temp % 255;
            ctr = ctr < KEY5.length() - 1 ? ctr + 1 : 0;
            temp = temp ^ KEY5.charAt(ctr);
            str.append(temp <= 15 ? " " + Integer.toHexString(temp) : Integer.toHexString(temp));
        }
        return str.toString().toUpperCase();
    }

    /** Reads what the app wrote with aadhaar.HexTextCodec.encodeText (the CAF upload's data field). */
    static String hexDecode(String s) {
        int nonspt = Integer.parseInt(s.substring(0, 2).trim(), 16);
        StringBuilder t = new StringBuilder();
        for (int loop = 2, ctr = -1; loop < s.length() - 1; loop += 2) {
            int spt = nonspt;
            nonspt = Integer.parseInt(s.substring(loop, loop + 2).trim(), 16);
            ctr = ctr < KEY5.length() - 1 ? ctr + 1 : 0;
            char c = (char) (nonspt ^ KEY5.charAt(ctr));
            if (c <= spt) c = (char) (c + 255);
            t.append((char) (c - spt));
        }
        return t.toString();
    }
}

/*
 * Stand-in for the operator's payment services: fancy-number payment from the retailer's CTOPUP
 * account (MPIN checked), fancy payment resubmission, and the UPI merchant service (PelvaTiaApp:
 * OTP, registration, profile, bank account, dynamic-QR payments and their status). Every payment
 * it takes is recorded unpaid; only test code marks it paid (StubServer.markPaid).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class PayApi extends Api {

    PayApi(StubServer server) {
        super(server);
        server.on("CYMNService/payAmount", this::payNumber);
        server.on("payAmount", this::payNumber);
        server.on("fancyResubmit", q -> {
            JSONObject j = find("jobs", "INSTANCE_ID", q.param("INSTANCE_ID"));
            if (j == null) j = find("jobs", "CAF_NO", q.param("CAF_NO"));
            if (j == null) return refusal("Job not found");
            if (!j.optString("STATUS_CODE").equals("-2")) return refusal("Fancy payment is not pending for " + j.optString("GSM_NUMBER"));
            JSONObject n = find("numbers", "GSMNO", j.optString("GSM_NUMBER"));
            String err = take(q.param("CTOPUP"), q.param("MPIN"), n == null ? 0 : n.optDouble("PRICE", 0), "FANCY", j.optString("GSM_NUMBER"), id("FTX"), user(q));
            if (err != null) return refusal(err);
            j.put("PAY_ID", arr("payments").getJSONObject(arr("payments").length() - 1).getString("id"));
            return success("Fancy payment re-submitted for " + j.optString("GSM_NUMBER") + ". It is confirmed when the payment is received");
        });
        // UPI merchant
        server.on("otp/send", this::merchantOtp);
        server.on("otp/resend", this::merchantOtp);
        server.on("otp/validate", q -> {
            JSONObject t = checkOtp(q.param("otp_txn_id"), q.param("gsmno"), q.param("otp"));
            if (t == null) return merchantReply(false, "Invalid OTP");
            obj("validatedMobiles").put(t.getString("MOBILE"), System.currentTimeMillis());
            return merchantReply(true, "OTP verified successfully");
        });
        server.on("bankInfo/byifsc", q -> {
            JSONObject b = obj("ifsc").optJSONObject(q.param("ifsc").toUpperCase());
            return b == null ? merchantReply(false, "Invalid IFSC code " + q.param("ifsc")) : merchantReply(true, "Success", "BANK_NAME", b.optString("BANK_NAME"), "BANK_BRANCH", b.optString("BANK_BRANCH"));
        });
        server.on("bank/account/update", this::bankUpdate);
        server.on("myProfile", q -> {
            JSONObject u = user(q), pos = pos(u), m = merchant(u);
            if (m == null) return merchantReply(false, "You are not registered as a merchant");
            JSONObject b = m.getJSONObject("BANK");
            String acc = b.optString("accountNumber");
            return merchantReply(true, "Success", "NAME", m.optString("NAME"), "MOBILE_NO", m.optString("MOBILE_NO"), "BANK_NAME", b.optString("bankName"),
                    "ACC_NO", acc.length() > 4 ? "XXXXXX" + acc.substring(acc.length() - 4) : acc, "ACC_NAME", b.optString("accountName"),
                    "UPDATE_ENABLE_FLAG", pos.optString("BANK_ACC_DTLS_ID").isEmpty() ? "0" : "1", "BANK_ACC_DTLS_ID", pos.optString("BANK_ACC_DTLS_ID"), "bank_acc_dtls_id", pos.optString("BANK_ACC_DTLS_ID"));
        });
        server.on("qrcode/audit", q -> {
            JSONObject u = user(q), pos = pos(u);
            if (merchant(u) == null || !q.param("user_token").equals(pos.optString("SP_USER_TOKEN"))) return merchantReply(false, "Merchant is not registered for UPI payments");
            if (q.body.optDouble("amount", 0) <= 0) return merchantReply(false, "Invalid amount");
            if (find("payments", "invoiceNumber", q.param("trans_id")) != null) return merchantReply(false, "Duplicate transaction id");
            arr("payments").put(json("id", id("UPI"), "invoiceNumber", q.param("trans_id"), "TXN_ID", q.param("trans_id"), "type", "UPI", "amount", q.param("amount"), "CAF_NO", q.param("caf_no"),
                    "GSM_NO", q.param("gsm_no"), "USER_ID", profileField(u, "UserId"), "TRANS_TYPE", q.param("trans_type"), "created", now(), "paid", false));
            return merchantReply(true, "QR generated", "push_msg", "Collect Rs." + q.param("amount") + " by UPI");
        });
        server.on("payment/status/external", q -> upiStatus(q.body.optJSONObject("txn_info") == null ? q.param("invoiceNumber", "txnID") : q.body.getJSONObject("txn_info").optString("invoiceNumber")));
        server.on("payment/status/internal", q -> upiStatus(q.param("invoiceNumber")));
        server.on("merchant_sdk/dynamicQr", q -> {
            JSONObject pos = find("pos", "SP_USER_TOKEN", q.param("token"));
            if (pos == null) return merchantReply(false, "Invalid Token");
            if (q.body.optDouble("amount", 0) <= 0) return merchantReply(false, "Invalid amount");
            JSONObject u = userBy(pos.optString("POS_CODE")), m = merchant(u);
            return merchantReply(true, "", "merchant_name", m == null ? pos.optString("POS_NAME_SS") : m.optString("NAME"), "mms_merchant_id", pos.optString("SP_REG_ID"),
                    "vpa", pos.optString("POS_CODE").toLowerCase() + "@stubupi");
        });
        server.on("payment/history", q -> {
            JSONObject u = user(q);
            if (merchant(u) == null) return merchantReply(false, "You are not registered as a merchant");
            JSONArray r = new JSONArray(), a = all("payments", "USER_ID", profileField(u, "UserId"));
            for (int i = 0; i < a.length(); i++) {
                JSONObject pm = a.getJSONObject(i);
                if (!pm.optString("type").equals("UPI")) continue;
                r.put(json("CAF_NO", pm.optString("CAF_NO"), "PAYMENT_DATE_TIME", pm.optString("created"), "AMOUNT", pm.optString("amount"), "SP_TRANS_ID", pm.optString("id"),
                        "INVOICE_NO", pm.optString("invoiceNumber"), "REMARKS", pm.optBoolean("paid") ? "Payment received" : "Payment not received", "STATUS", pm.optBoolean("paid") ? "1" : "0",
                        "GSM_NO", pm.optString("GSM_NO")));
            }
            return merchantReply(true, r.length() + " transaction(s)", "history", r);
        });
    }

    Object payNumber(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        JSONObject n = find("numbers", "GSMNO", q.param("GSMNO"));
        if (n == null || !n.optString("STATUS").equals("RESERVED") || !n.optString("RESERVED_BY").equals(profileField(u, "UserId"))) return refusal("Number " + q.param("GSMNO") + " is not reserved by you");
        if (!q.param("PRICE").isEmpty() && Math.abs(q.body.optDouble("PRICE", -1) - n.optDouble("PRICE", 0)) > 0.001) return refusal("Amount does not match the number's price");
        if (!n.optString("PAY_ID").isEmpty()) return refusal("Payment for " + n.optString("GSMNO") + " is already taken");
        String err = take(q.param("CTOPUP"), q.param("MPIN", "PIN"), n.optDouble("PRICE", 0), "FANCY", n.optString("GSMNO"), q.param("TXN_ID").isEmpty() ? n.optString("TXN_ID") : q.param("TXN_ID"), u);
        if (err != null) return refusal(err);
        n.put("PAY_ID", arr("payments").getJSONObject(arr("payments").length() - 1).getString("id"));
        return success("Payment of Rs." + n.optString("PRICE") + " for " + n.optString("GSMNO") + " is submitted. The number can be used once the payment is received");
    }

    JSONObject merchant(JSONObject u) throws Exception { return u == null ? null : obj("merchants").optJSONObject(profileField(u, "UserId")); }

    Object merchantOtp(StubServer.Req q) throws Exception {
        String g = q.param("gsmno");
        if (!g.matches("[6-9][0-9]{9}")) return merchantReply(false, "Invalid mobile number");
        JSONObject t = sendOtp(g, "merchant verification", q.param("login_id"));
        return merchantReply(true, "OTP sent to " + g, "otp_value", hexEncode(t.getString("OTP")), "otp_txn_id", t.getString("TRANS_ID"), "otp_time", "120");
    }

    Object bankUpdate(StubServer.Req q) throws Exception {
        JSONObject ag = q.body.optJSONObject("agent_info"), bank = q.body.optJSONObject("bank_acc_info");
        if (ag == null || bank == null) return merchantReply(false, "Invalid request");
        JSONObject u = userBy(ag.optString("user_id"));
        if (u == null) u = userBy(ag.optString("login_id"));
        if (u == null) return merchantReply(false, "Invalid user");
        String g = ag.optString("gsmno");
        JSONObject m = merchant(u);
        if (m != null && g.isEmpty()) g = m.optString("MOBILE_NO");
        long v = obj("validatedMobiles").optLong(g, 0);
        if (System.currentTimeMillis() - v > 10 * 60 * 1000L) return merchantReply(false, "Please verify the mobile number by OTP first");
        obj("validatedMobiles").remove(g);
        if (bank.optString("accountNumber").length() < 6 || obj("ifsc").optJSONObject(bank.optString("ifsc").toUpperCase()) == null) return merchantReply(false, "Invalid bank account details");
        JSONObject pos = pos(u);
        boolean fresh = m == null;
        if (fresh) {
            m = json("NAME", ag.optString("merchant_name").isEmpty() ? profileField(u, "DealerName") : ag.optString("merchant_name"), "MOBILE_NO", g, "REGISTERED", now());
            obj("merchants").put(profileField(u, "UserId"), m);
            pos.put("SP_REG_ID", id("REG")).put("SP_USER_TOKEN", Long.toHexString(RND.nextLong())).put("SP_TERMINAL_ID", id("TID"));
        }
        m.put("BANK", bank);
        pos.put("BANK_ACC_DTLS_ID", id("BAD"));
        String acc = bank.optString("accountNumber");
        return merchantReply(true, fresh ? "Merchant registered successfully" : "Bank account updated successfully", "reg_id", pos.optString("SP_REG_ID"), "user_token", pos.optString("SP_USER_TOKEN"),
                "terminal_id", pos.optString("SP_TERMINAL_ID"), "bank_acc_dtls_id", pos.optString("BANK_ACC_DTLS_ID"), "ACC_NO", "XXXXXX" + acc.substring(acc.length() - 4), "ACC_NAME", bank.optString("accountName"));
    }

    Object upiStatus(String invoice) throws Exception {
        JSONObject pm = find("payments", "invoiceNumber", invoice);
        if (pm == null) return merchantReply(false, "Transaction not found", "transactionStatus", "0");
        return merchantReply(true, pm.optBoolean("paid") ? "Payment of Rs." + pm.optString("amount") + " received" : "Payment not received yet", "transactionStatus", pm.optBoolean("paid") ? "1" : "0");
    }
}

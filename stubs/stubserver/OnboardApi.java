/*
 * Stand-in for the operator's onboarding services (/bsnl, /telco, /telecom, /carrier ...): form
 * templates and circle settings, POS information and address approval, SIMs, numbers, plans,
 * e-KYC by Aadhaar number, MNP, SIM swap and upgrade, re-verification.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

class OnboardApi extends Api {

    OnboardApi(StubServer server) {
        super(server);
        server.on("getFormFieldsForMobile", this::formFields);
        server.on("ctopStatus", q -> {
            JSONObject pos = find("pos", "CTOPUP", q.param("CTOP_NO"));
            return pos == null ? refusal("CTOPUP number " + q.param("CTOP_NO") + " is not registered") : success("Success", "CTOP_STATUS", pos.optString("CTOP_STATUS", "ACTIVE"));
        });
        server.on("getPOSAddrUpdateStatus", this::posStatus);
        server.on("savePOSAddrChangeConfirmStatus", this::posConfirm);
        // SIMs, numbers, plans
        server.on("validatePin", this::validatePin);
        server.on("getPlans", q -> {
            String ct = q.param("connection_type", "CONNECTION_TYPE");
            JSONArray r = new JSONArray(), a = arr("plans");
            for (int i = 0; i < a.length(); i++) if (ct.isEmpty() || a.getJSONObject(i).optString("CONNECTION_TYPE").equalsIgnoreCase(ct) || a.getJSONObject(i).optString("TYPE_CODE").equals(ct)) r.put(a.get(i));
            return success("Success", "PLANS", r, "SIM_TYPES", dropDown("simTypes"), "CSR_CENTER", csr(user(q)));
        });
        server.on("getReceiptSeqNumber", q -> success("Success", "CAF_SEQ_NO", String.valueOf(System.currentTimeMillis() % 100000000L) + (++server.seq),
                "DATE_TIME", now(), "CAF_LIST", dropDown("cafTypes"), "SWAP_REASONS", dropDown("swapReasons"), "isRetailerSIMSwap", "true", "OTP_BASED_P2P_FLAG", true));
        server.on("getListofEmptySims", this::emptySims);
        server.on("getPairedSim", q -> {
            JSONObject sim = find("sims", "PAIRED_GSM", q.param("GSMNO"));
            if (sim == null || !sim.optString("STATUS").equals("FREE")) return refusal("No paired SIM found for " + q.param("GSMNO"));
            return simRow(sim).put("STATUS", "0").put("MESSAGE", "Success").put("SIMNO", sim.optString("SIM_NO"));
        });
        server.on("getMobileNumberInfo", q -> {
            JSONObject n = find("numbers", "GSMNO", q.param("GSMNO"));
            if (n == null) return refusal("Number " + q.param("GSMNO") + " is not available");
            if (!n.optString("STATUS").equals("FREE") && !mineReserved(n, user(q))) return refusal("Number " + q.param("GSMNO") + " is " + n.optString("STATUS").toLowerCase());
            return success("Number is available", "PURPOSE", n.optString("TYPE"));
        });
        server.on("getGSMNumbers", q -> {
            JSONArray r = new JSONArray(), a = arr("numbers");
            for (int i = 0; i < a.length() && r.length() < 20; i++) {
                JSONObject n = a.getJSONObject(i);
                if (n.optString("STATUS").equals("FREE") && n.optString("TYPE").equals("NORMAL") && n.optString("GSMNO").contains(q.param("GSMNO"))) r.put(json("GSM_NUMBER", n.optString("GSMNO")));
            }
            return r.length() == 0 ? refusal("No numbers found") : success("Success", "GSM_DATA", r);
        });
        server.on("fetchCYMNNos", this::cymnNumbers);
        server.on("getPaidFancyNumbers", this::cymnNumbers);
        server.on("reserveNo", this::reserve);
        server.on("getReserveNosWithStatus", this::reserved);
        // MNP, SIM swap, conversion, states
        server.on("validateMNP", q -> {
            String g = q.param("GSM_NUMBER", "MOBILE_NO");
            if (!g.matches("[6-9][0-9]{9}")) return refusal("Invalid mobile number");
            if (find("subscribers", "GSM_NUMBER", g) != null) return refusal("Number " + g + " already belongs to this operator");
            if (find("jobs", "GSM_NUMBER", g) != null) return refusal("A port-in request for " + g + " is already in progress");
            return success("Number " + g + " is eligible for port-in");
        });
        server.on("validateP2POTP", q -> {
            JSONObject t = checkOtp(q.param("OTP_TXN_ID"), q.param("MOBILE_NO"), q.param("OTP"));
            return t == null ? refusal("Invalid OTP") : success("OTP validated successfully");
        });
        server.on("getStates", q -> success("Success", "STATES", arr("states")));
        server.on("fetchGSMInfo", this::gsmInfo);
        server.on("convertConnectionType", this::convert);
        // DKYC and bulk CUG OTPs
        server.on("DKYCService/sendOTP", this::dkycOtp);
        server.on("sendOTPForCUGKyc", this::dkycOtp);
        server.on("sendOSOTP", q -> { JSONObject t = sendOtp(q.param("MOBILE_NO"), "onboarding", q.param("LOGIN_ID")); return success("OTP sent", "OTP_TXN_ID", t.getString("TRANS_ID"), "OTP", hexEncode(t.getString("OTP"))); });
        server.on("DKYCService/validateOTP", q -> otpCheck(q, q.param("TX_ID", "OTP_TXN_ID"), q.param("GSMNO", "MOBILE_NO")));
        server.on("validateOSOTP", q -> otpCheck(q, q.param("OTP_TXN_ID"), q.param("MOBILE_NO")));
        server.on("fetchCUGGSMInfo", q -> {
            JSONObject sub = find("subscribers", "GSM_NUMBER", q.param("GSM_NO"));
            if (sub == null || sub.optString("CUG_CTOPNO").isEmpty()) return refusal("GSM number " + q.param("GSM_NO") + " is not a CUG connection");
            if (sub.optBoolean("KYC_DONE")) return refusal("KYC is already done for " + q.param("GSM_NO"));
            return success("Success", "GSM_NO", sub.optString("GSM_NUMBER"), "CONNECTION_TYPE", sub.optString("CONNECTION_TYPE"), "PLAN_NAME", sub.optString("PLAN_NAME"),
                    "CUST_NAME", account(sub).optString("CUST_NAME"), "SIMNUMBER", sub.optString("SIM_NO"), "IMSI", sub.optString("IMSI"), "POI_TYPE", sub.optString("POI_TYPE"), "POI_NUMBER", sub.optString("POI_NUMBER"),
                    "POA_TYPE", sub.optString("POA_TYPE"), "POA_NUMBER", sub.optString("POA_NUMBER"), "ALT_CONT_NO", sub.optString("ALT_CONT_NO"));
        });
        // re-verification
        server.on("validateAndFetchGSMInfo", this::revFetch);
        server.on("validateRevOTP", q -> otpCheck(q, q.param("OTP_TXN_ID"), q.param("GSM_NUMBER")));
        server.on("validateREVOTP", q -> otpCheck(q, q.param("OTP_TXN_ID", "TX_ID"), q.param("GSMNO")));
        server.on("validateRVMNAndSendOTP", this::revFetch);
        // e-KYC
        server.on("getAadharDetails", this::ekyc);
        server.on("authenticateaAdhar", this::ekyc);
        server.on("authenticateaAdharForPOSAddrUpdate", this::ekyc);
        server.on("checkAgentAadharAuthStatus", q -> {
            JSONObject a = obj("agentAuths").optJSONObject(profileField(user(q), "UserId"));
            if (a == null || !a.optString("DATE").equals(today())) return refusal("Agent Aadhaar authentication is required");
            return success("Agent already authenticated today", "AUTH_RES", a.getJSONObject("RES"));
        });
        server.on("getDedupeStatusInSA", q -> {
            String uid = q.param("CUST_UID_VID");
            int n = 0;
            JSONArray a = arr("subscribers");
            for (int i = 0; i < a.length(); i++) if (!uid.isEmpty() && uid.equals(a.getJSONObject(i).optString("AADHAR_NO"))) n++;
            a = arr("jobs");
            for (int i = 0; i < a.length(); i++) if (!uid.isEmpty() && uid.equals(a.getJSONObject(i).optString("AADHAR_NO"))) n++;
            int max = server.db.optJSONObject("settings").optInt("MAX_CONNECTIONS_PER_AADHAAR", 9);
            return n >= max ? refusal("Customer already holds " + n + " connections; no more connections are allowed") : success("Customer holds " + n + " connection(s)", "CONNECTION_COUNT", String.valueOf(n));
        });
        server.on("checkLowlevelEkycUser", q -> {   // the customer's e-KYC record: local when its address state is one of the circle's
            JSONObject kyc = q.body.optJSONObject("AADHAAR_DATA"), res = kyc == null ? null : find("residents", "UID_TOKEN", kyc.optString("UidData_tkn"));
            if (res == null) return refusal("Customer's e-KYC details not found");
            return find("circleStates", "STATE_NAME", res.optString("Poa_state")) != null ? success("Customer is local to the circle")
                    : refusal("Customer's Aadhaar address is in " + res.optString("Poa_state") + ". Please onboard as an outstation customer");
        });
        server.on("getUDC", q -> success("Success", "UDC", "UDC" + Math.abs(q.param("DEVICE_SNO").hashCode())));
        server.on("getWADH", q -> java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-256").digest(
                ("2.5" + "F" + "Y" + "N" + "N" + "N").getBytes("UTF-8"))));
        // 4G SIM upgrade
        server.on("fetchSIMUpgradeReasons", q -> success("Success", "UPGRADE_REASONS", dropDown("upgradeReasons")));
        server.on("sendOTPSIMUpgrade", this::upgradeOtp);
        server.on("validate4GSIMUpgradeOTP", q -> {
            JSONObject t = checkOtp(q.param("OTP_TXN_ID", "OTP_TX_ID"), q.param("GSM_NUMBER", "MOBILE_NO"), q.param("OTP"));
            if (t == null) return refusal("Invalid OTP");
            obj("validatedUpgrades").put(q.param("GSM_NUMBER", "MOBILE_NO"), now());
            return success("OTP validated", "OTP_VALIDATE_DATE", now(), "SIM_4G_TYPES", dropDown("sim4gTypes"));
        });
        server.on("simUpgrade", this::simUpgrade);
        server.on("submit4GSIMUpgradeOTP", this::simUpgrade);
        // SIM home delivery
        server.on("validateREFNO", q -> {
            JSONObject l = find("deliveryLeads", "REF_NO", q.param("REF_NO"));
            if (l == null) return refusal("Invalid reference number");
            if (l.optString("STATUS").equals("DELIVERED")) return refusal("SIM for " + q.param("REF_NO") + " is already delivered");
            JSONObject t = sendOtp(l.optString("ALT_CON_NO"), "SIM delivery", l.optString("REF_NO"));
            l.put("TX_ID", t.getString("TRANS_ID"));
            return success("Reference number validated", "GSM_NO", l.optString("GSM_NO"), "AADHAAR_NO", l.optString("AADHAAR_NO"), "ALT_CON_NO", l.optString("ALT_CON_NO"),
                    "ALT_NO_OTP", t.getString("OTP"), "ALT_OTP_TXN_ID", t.getString("TRANS_ID"), "DEL_CHARGES", l.optString("DEL_CHARGES", "0"),
                    "FRC_ID", l.optString("FRC_ID"), "FRC_NAME", l.optString("FRC_NAME"), "FRC_AMOUNT", l.optString("FRC_AMOUNT"));
        });
        server.on("validateSIMNO", q -> {
            JSONObject sim = find("sims", "SIM_NO", q.param("SIM_NO"));
            if (sim == null) return refusal("Invalid SIM number");
            if (!sim.optString("STATUS").equals("FREE")) return refusal("SIM " + q.param("SIM_NO") + " is already used");
            return success("SIM validated", "DATA", json("SIM_NO", sim.optString("SIM_NO"), "IMSI", sim.optString("IMSI")), "IMSI", sim.optString("IMSI"));
        });
        server.on("submitMobileAppJob", q -> {
            JSONObject l = find("deliveryLeads", "GSM_NO", q.param("GSM_NO"));
            if (l == null) return refusal("Delivery lead not found");
            if (checkOtp(q.param("TX_ID"), l.optString("ALT_CON_NO"), q.param("OTP")) == null) return refusal("Invalid OTP");
            JSONObject sim = find("sims", "SIM_NO", q.param("SIM_NO"));
            if (sim == null || !sim.optString("STATUS").equals("FREE")) return refusal("SIM " + q.param("SIM_NO") + " is not available");
            sim.put("STATUS", "USED").put("GSM_NUMBER", l.optString("GSM_NO"));
            l.put("STATUS", "DELIVERED").put("SIM_NO", q.param("SIM_NO")).put("DEL_LATITUDE", q.param("DEL_LATITUDE")).put("DEL_LONGITUDE", q.param("DEL_LONGITUDE")).put("DELIVERED_ON", now()).put("DATA", q.body);
            return success("SIM delivered and job submitted for " + l.optString("GSM_NO"));
        });
        // POS address update and approval
        server.on("getPOSSSAddress", q -> {
            JSONObject pos = find("pos", "POS_CODE", q.param("POS_CODE"));
            if (pos == null) pos = pos(user(q));
            if (pos == null) return refusal("POS details not found");
            return success("Success", "POS_SS_ADDR", json("HOUSE_NO", pos.optString("POS_HNO"), "STREET_ADDRESS", pos.optString("POS_STREET"), "AREA", pos.optString("POS_LOCALITY"),
                    "DISTRICT", pos.optString("POS_DISTRICT"), "CIRCLE_NAME", pos.optString("POS_STATE"), "PINCODE", pos.optString("POS_PINCODE")),
                    "POS_ADDR_ID", pos.optString("POS_ADDR_ID"), "REJECT_REASONS", dropDown("rejectReasons"), "poi_type", dropDown("posPoiTypes"), "poa_type", dropDown("posPoaTypes"),
                    "poi_issuing_auth", dropDown("posPoiIssuingAuth"), "poa_issuing_auth", dropDown("posPoaIssuingAuth"));
        });
        server.on("getPINCodeDetails", q -> {
            JSONArray r = all("pincodes", "PIN_CODE", q.param("PIN_CODE"));
            return r.length() == 0 ? refusal("Invalid PIN code " + q.param("PIN_CODE")) : success("Success", "PIN_CODE_DTLS", r);
        });
        server.on("updatePOSAddrDetails", this::posUpdate);
        server.on("getPOSAddrUpdatedList", q -> {
            JSONObject u = user(q);
            if (u == null || !profileField(u, "UserFlag").equals("5")) return refusal("You are not an approver");
            JSONArray r = new JSONArray(), a = arr("posUpdates");
            for (int i = 0; i < a.length(); i++) {
                JSONObject up = a.getJSONObject(i), pos = find("pos", "POS_CODE", up.optString("POS_CODE"));
                JSONObject ou = userBy(up.optString("POS_CODE"));
                if (ou != null && !profileField(ou, "SSACode").equals(profileField(u, "SSACode"))) continue;
                String st = up.optString("STATUS");   // PENDING / APPROVED / REJECTED -> the code and text aadhaar.PosApprovalAdapter shows
                r.put(json("POS_ADDR_ID", up.optString("POS_ADDR_ID"), "POS_CODE", up.optString("POS_CODE"), "POS_CTOP", pos == null ? "" : pos.optString("CTOPUP"),
                        "POS_NAME_SS", pos == null ? "" : pos.optString("POS_NAME_SS"), "POS_APPRV_STATUS", st.equals("APPROVED") ? "2" : st.equals("REJECTED") ? "-1" : "1",
                        "STATUS", st.charAt(0) + st.substring(1).toLowerCase(), "SUBMITTED", up.optString("SUBMITTED")));
            }
            return success("Success", "DATA", r);
        });
        server.on("getPOSDetails", q -> {
            JSONObject up = find("posUpdates", "POS_ADDR_ID", q.param("POS_ADDR_ID"));
            if (up == null) return refusal("Address update not found");
            JSONObject pos = find("pos", "POS_CODE", up.optString("POS_CODE"));
            JSONObject d = copy(up.getJSONObject("DATA"));
            d.remove("FILE");
            d.put("POS_ADDR_ID", up.optString("POS_ADDR_ID")).put("POS_CODE", up.optString("POS_CODE")).put("POS_CTOP", pos.optString("CTOPUP"));
            if (!d.has("POS_NAME")) d.put("POS_NAME", pos.optString("POS_NAME_SS"));
            if (!d.has("POS_OWNER_NAME")) d.put("POS_OWNER_NAME", pos.optString("POS_OWNER_NAME"));
            return success("Success", "DATA", d, "EXST_POS_DATA", pick(pos, "POS_NAME_SS", "POS_OWNER_NAME", "POS_HNO", "POS_STREET", "POS_LOCALITY", "POS_LANDMARK", "POS_CITY",
                    "POS_DISTRICT", "POS_STATE", "POS_PINCODE", "LATITUDE", "LONGITUDE"));
        });
        server.on("getPOSDocuments", q -> {
            JSONObject up = find("posUpdates", "POS_ADDR_ID", q.param("POS_ADDR_ID"));
            if (up == null) return refusal("Address update not found");
            JSONObject r = success("Success");
            byte[] zip = server.files.get("POSADDR" + up.optString("POS_ADDR_ID"));
            if (zip != null) try (java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
                for (java.util.zip.ZipEntry e; (e = z.getNextEntry()) != null; )
                    if (!e.isDirectory()) r.put(e.getName().replaceAll(".*/", ""), java.util.Base64.getEncoder().encodeToString(StubServer.readAll(z)));
            }
            return r;
        });
        server.on("approveOrRejectUpdatedPOSAddr", q -> {
            JSONObject up = find("posUpdates", "POS_ADDR_ID", q.param("POS_ADDR_ID"));
            if (up == null) return refusal("Address update not found");
            if (!up.optString("STATUS").equals("PENDING")) return refusal("Address update " + up.optString("POS_ADDR_ID") + " is already " + up.optString("STATUS").toLowerCase());
            JSONObject pos = find("pos", "POS_CODE", up.optString("POS_CODE"));
            boolean approve = q.param("APPROVE_FLAG").equals("1");
            if (!approve && q.param("REJECT_TYPE").isEmpty() && q.param("REJECT_COMMENTS").isEmpty()) return refusal("Select a reason for rejection");
            up.put("STATUS", approve ? "APPROVED" : "REJECTED").put("DECIDED_ON", now()).put("REJECT_TYPE", q.param("REJECT_TYPE")).put("REJECT_COMMENTS", q.param("REJECT_COMMENTS"));
            if (approve) {
                JSONObject d = up.getJSONObject("DATA");
                for (String k : new String[]{"POS_HNO", "POS_STREET", "POS_LANDMARK", "POS_LOCALITY", "POS_CITY", "POS_DISTRICT", "POS_STATE", "POS_PINCODE", "POS_OWNER_NAME", "POS_EMAIL", "POS_PAN"}) {
                    String v = q.param(k).isEmpty() ? d.optString(k) : q.param(k);
                    if (!v.isEmpty()) pos.put(k, v);
                }
                String lat = q.param("HOUSE_LATITUDE", "LATITUDE").isEmpty() ? d.optString("LATITUDE") : q.param("HOUSE_LATITUDE", "LATITUDE");
                String lon = q.param("HOUSE_LONGITUDE", "LONGITUDE").isEmpty() ? d.optString("LONGITUDE") : q.param("HOUSE_LONGITUDE", "LONGITUDE");
                if (!lat.isEmpty() && !lon.isEmpty()) pos.put("LATITUDE", lat).put("LONGITUDE", lon);
            }
            pos.put("POS_ADDR_STATUS", approve ? 0 : 4).put("POS_ADDR_ID", up.optString("POS_ADDR_ID"));
            return success(approve ? "POS address approved" : "POS address update rejected");
        });
        // PwD marking and help videos
        server.on("fetchCustomerInfoToOptPwD", q -> {
            JSONObject sub = q.param("GSM_NO").isEmpty() ? find("subscribers", "CAF_NO", q.param("CAF_NO")) : subscriber(q.param("GSM_NO"));
            if (sub == null) return refusal("Customer not found");
            return success("Success", "CUST_DATA", new JSONArray().put(json("CUSTOMER_ID", sub.optString("CUSTOMER_ID"), "CAF_NO", sub.optString("CAF_NO"), "GSM_NO", sub.optString("GSM_NUMBER"),
                    "NAME", account(sub).optString("CUST_NAME"), "CCMS_CIRCLE_ID", sub.optString("CCMS_CIRCLE_ID", "7"), "CCMS_CIRCLE_SH_CODE", sub.optString("CCMS_CIRCLE_SH_CODE", "KA"),
                    "CAF_PATH", sub.optString("CAF_PATH"), "PWD", sub.optString("PWD"))));
        });
        server.on("updatePwDStatus", q -> {
            JSONObject sub = find("subscribers", "CUSTOMER_ID", q.param("CUSTOMER_ID"));
            if (sub == null) return refusal("Customer not found");
            JSONArray files = q.body.optJSONArray("ZipFileList");
            if (q.param("PWD").equalsIgnoreCase("Y") && (files == null || files.length() == 0)) return refusal("Attach the disability certificate");
            sub.put("PWD", q.param("PWD")).put("PWD_DOCS", files == null ? new JSONArray() : files).put("PWD_UPDATED_BY", profileField(user(q), "UserId")).put("PWD_UPDATED_ON", now());
            return success("PwD status updated for " + sub.optString("GSM_NUMBER"));
        });
        try {
            JSONArray ups = arr("posUpdates");
            for (int i = 0; i < ups.length(); i++)
                if (ups.getJSONObject(i).has("FILES")) server.files.put("POSADDR" + ups.getJSONObject(i).optString("POS_ADDR_ID"), seedDocs(ups.getJSONObject(i).getJSONArray("FILES")));
        } catch (Exception e) { throw new IllegalStateException(e); }
        server.on("getHelpLinks", q -> success("Success", "HELP_LINKS", arr("helpLinks")));
        // helpers of the form CustomerForm1_KYC (other-version transport shared.KYCWSClient)
        server.on("validateCAFNo", q -> find("jobs", "CAF_NO", q.param("CAF_NO")) == null ? success("CAF number is valid") : refusal("CAF number " + q.param("CAF_NO") + " is already used"));
        server.on("getPlan", q -> {
            JSONObject sim = find("sims", "SIM_NO", q.param("sim_number", "SIM_NUMBER"));
            JSONObject plan = find("plans", "PLAN_CODE", sim == null ? "" : sim.optString("PLAN_CODE"));
            if (plan == null) return refusal("No plan found for SIM " + q.param("sim_number"));
            return success("Success", "CSR_CENTER", csr(user(q)), "PLAN_CODE", plan.optString("PLAN_CODE"), "PLAN_NAME", plan.optString("PLAN_NAME"), "PLANCHARGE", plan.optString("AMOUNT"),
                    "TOTALVALUE", sim.optString("TOTALVALUE"), "SERVICETAX", sim.optString("SERVICETAX"), "NETAMOUNT", plan.optString("AMOUNT"), "PRODUCT_CODE", sim.optString("PRODUCT_NAME"),
                    "CATEGORY_CODE", plan.optString("CONNECTION_TYPE"), "TALKVALUE", plan.optString("AMOUNT"), "VALIDITY", "28 days", "GRACEPERIOD", "15 days", "RETAIN", "0",
                    "FOOTNOTEREMARKS", "", "SIM_TYPES", dropDown("simTypes"));
        });
        server.on("OnboardIntegrationService/getStates", q -> success("Success", "STATES_DATA", arr("states"), "OTHER_STATES_DATA", arr("states")));
        server.on("getTariffPlans", q -> {
            JSONArray r = new JSONArray(), a = arr("plans");
            for (int i = 0; i < a.length(); i++) r.put(json("DD_CODE", a.getJSONObject(i).optString("PLAN_CODE"), "DD_VALUE", a.getJSONObject(i).optString("PLAN_NAME"),
                    "PLANCHARGE", a.getJSONObject(i).optString("AMOUNT"), "ACTIVATION_CHARGES", "0"));
            return success("Success", "tariff_plan", r);
        });
        server.on("getWestZoneBillingData", q -> success("Success", "ACCOUNT_CATEGORY", dropDown("accountCategories"), "EMF_CONFIG_ID", "1"));
        server.on("searchRetailorOrDSA", q -> {
            JSONArray r = new JSONArray(), a = arr("pos");
            for (int i = 0; i < a.length(); i++) {
                JSONObject p = a.getJSONObject(i);
                if (!q.param("SEARCH_KEY").isEmpty() && !(p.optString("POS_CODE") + p.optString("POS_NAME_SS")).toUpperCase().contains(q.param("SEARCH_KEY").toUpperCase())) continue;
                r.put(json("DISPLAY_VALUE", p.optString("POS_NAME_SS") + " (" + p.optString("POS_CODE") + ")", "DEALER_CODE", p.optString("POS_CODE"), "CTOPNO", p.optString("CTOPUP"), "DEALER_NAME", p.optString("POS_NAME_SS")));
            }
            return r.length() == 0 ? refusal("No retailer found") : success("Success", "SEARCH_DATA", r);
        });
        server.on("getDiscountDetails", q -> success("Success", "DISCOUNTS_DATA", new JSONArray()));
        server.on("checkDedupeOnAltContNumber", q -> {
            JSONArray a = arr("jobs");
            int n = 0;
            for (int i = 0; i < a.length() && !q.param("CUST_GSMNO").isEmpty(); i++) if (q.param("CUST_GSMNO").equals(a.getJSONObject(i).optString("ALT_CONT_NO"))) n++;
            return n >= 5 ? refusal("Alternate contact number " + q.param("CUST_GSMNO") + " is already used for " + n + " connections") : success("Alternate contact number accepted");
        });
        server.on("fetchSysDateTimeAndCAFNo", q -> success("Success", "SYS_TIME", new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date()), "CAF_NO", q.param("CAFNO_REQ").isEmpty() ? "" : "BE" + (System.currentTimeMillis() % 100000000L)));
        server.on("getDKYCDedupeStatus", this::dedupe);
        server.on("getDedupeStatus", this::dedupe);
        server.on("churnDedupe", q -> success("Dedupe data saved"));
        server.on("getDedupeData", q -> {
            JSONArray r = new JSONArray(), a = arr("subscribers");
            for (int i = 0; i < a.length(); i++) {
                JSONObject sub = a.getJSONObject(i);
                if (q.param("TRANSACTION_ID").equals(sub.optString("AADHAR_NO")) || q.param("GSM_NUMBER").equals(sub.optString("GSM_NUMBER")))
                    r.put(json("MSISDN", sub.optString("GSM_NUMBER"), "NAME", account(sub).optString("CUST_NAME"), "FATHER_NAME", sub.optString("FATHER_NAME")));
            }
            return success("Success", "DEDUPE_DATA", r);
        });
        server.on("uidAuthHandler.do", q -> {
            JSONObject res = find("residents", "AADHAR_NO", q.param("uid"));
            boolean match = res != null && res.optString("Poi_name").equalsIgnoreCase(q.param("name").trim());
            return match ? success("Demographic authentication successful", "AUTH_STATUS", "Y") : refusal("Demographic authentication failed").put("AUTH_STATUS", "N");
        });
        server.on("OrderManagementSoapHttpPort", q -> {
            arr("simRegistrations").put(json("REQUEST", q.raw, "received", now()));
            return success("SIM registration request accepted").put("Status", "success");
        });
        server.on("saveRegistrationId", q -> {
            JSONObject u = user(q);
            if (u == null) return refusal("Invalid user");
            boolean same = u.has("REGISTRATION_ID") && u.optString("REGISTRATION_ID").equals(q.param("REGISTRATION_ID"));
            u.put("REGISTRATION_ID", q.param("REGISTRATION_ID")).put("DEVICE_TYPE", q.param("DEVICE_TYPE"));
            arr("pushRegistrations").put(json("USER", u.optString("login"), "DATA", q.body, "received", now()));
            return success(same ? "Registration id is already saved for " + u.optString("login") : "Registration id saved for " + u.optString("login"));
        });
    }

    /** The documents zip of a seeded address update: the seed photo for each image, a one-page PDF for each PDF name. */
    byte[] seedDocs(JSONArray names) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            for (int i = 0; i < names.length(); i++) {
                String n = names.getString(i);
                z.putNextEntry(new java.util.zip.ZipEntry(n));
                z.write(n.endsWith(".pdf") ? pdf(n.replace(".pdf", "") + " (test document)") : java.util.Base64.getDecoder().decode(server.db.optString("photo")));
                z.closeEntry();
            }
        }
        return b.toByteArray();
    }

    static byte[] pdf(String text) {
        String[] obj = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>", null, "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        String content = "BT /F1 14 Tf 50 780 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        obj[3] = "<</Length " + content.length() + ">>\nstream\n" + content + "\nendstream";
        StringBuilder f = new StringBuilder("%PDF-1.4\n");
        StringBuilder x = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < obj.length; i++) { x.append(String.format("%010d 00000 n \n", f.length())); f.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n"); }
        int start = f.length();
        f.append(x).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return f.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    Object formFields(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        if (u == null) return refusal("Invalid user");
        JSONObject set = server.db.optJSONObject("settings"), t = server.db.optJSONObject("templates");
        String min = set.optString("MIN_APP_VERSION");
        if (!min.isEmpty() && num(q.param("APP_VERSION")) < num(min)) return json("STATUS", "2", "MESSAGE", "Please update the application");
        JSONObject r = success("Success");
        putAll(r, set);
        r.remove("MIN_APP_VERSION");
        r.remove("singleSession");
        JSONObject pos = pos(u);
        if (pos != null) for (String k : new String[]{"POS_ADDR_ID", "SP_USER_TOKEN", "SP_TERMINAL_ID", "BANK_ACC_DTLS_ID", "SP_REG_ID", "SKIP_FLAG"})
            if (pos.has(k)) r.put(k, pos.get(k));
        r.put("UnipackData", profile(u, json("Status", "success")));
        String ver = t.optString("DESIGN_VER");
        boolean same = ver.equals(q.param("DESIGN_VER"));
        r.put("DESIGN_VER", ver).put("isDesignSame", same ? "true" : "false").put("REQ_DATE", today());
        if (!same) for (Iterator<String> it = t.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("DESIGN_VER")) r.put(k, k.equals("DD_DATA") ? t.get(k) : t.get(k).toString());
        }
        return r;
    }

    static int num(String v) { try { return Integer.parseInt(v.replaceAll("[^0-9]", "")); } catch (Exception e) { return 0; } }

    static String posMessage(int status) {
        switch (status) {
            case 0: return "POS address is approved";
            case 1: return "POS address update is pending for approval";
            case 2: return "POS address is not available. Please update the POS address";
            case 3: return "Has your POS address changed? Confirm to continue onboarding";
            case 4: return "POS address update was rejected. Please update the POS address again";
            default: return "POS address status unknown";
        }
    }

    Object posStatus(StubServer.Req q) throws Exception {
        JSONObject pos = pos(user(q));
        if (pos == null) pos = find("pos", "POS_CODE", q.param("POS_CODE"));
        if (pos == null) return refusal("POS details not found");
        int st = pos.optInt("POS_ADDR_STATUS");
        return success("Success", "POS_ADDR_ID", pos.optString("POS_ADDR_ID"), "POS_ADDR_STATUS", String.valueOf(st),
                "POS_ADDR_MSG_M", posMessage(st), "POSUPD_WTHOUTAGRMNT", pos.optString("POSUPD_WTHOUTAGRMNT", "N"),
                "POSUPD_WTHOUTAGRMNT_MSG", pos.optString("POSUPD_WTHOUTAGRMNT_MSG"), "LATITUDE", pos.optString("LATITUDE"),
                "LONGITUDE", pos.optString("LONGITUDE"), "ALLOWED_DISTTANCE_KM", pos.optString("ALLOWED_DISTTANCE_KM", "5"));
    }

    Object posConfirm(StubServer.Req q) throws Exception {
        JSONObject pos = find("pos", "POS_ADDR_ID", q.param("POS_ADDR_ID"));
        if (pos == null) pos = pos(user(q));
        if (pos == null) return refusal("POS details not found");
        String c = q.param("CONFIRM_STATUS");
        if (!c.equals("Y") && !c.equals("N")) return refusal("Invalid confirmation");
        pos.put("POS_ADDR_STATUS", c.equals("N") ? 0 : 2).put("CONFIRMED", c).put("CONFIRMED_ON", now());
        return success(c.equals("N") ? "Thank you for confirming your POS address" : "Please update your POS address");
    }

    JSONArray dropDown(String name) throws Exception { JSONArray a = obj("dd").optJSONArray(name); return a == null ? new JSONArray() : a; }

    String csr(JSONObject u) throws Exception { JSONObject pos = pos(u); return pos == null ? "" : pos.optString("POS_NAME_SS"); }

    static JSONObject simRow(JSONObject sim) throws Exception {
        JSONObject r = pick(sim, "SIM_NO", "IMSI", "PLAN_CODE", "PLAN_NAME", "PRODUCT_NAME", "TOTALVALUE", "SERVICETAX", "ADVANCERENT");
        for (String k : new String[]{"TOTALVALUE", "SERVICETAX", "ADVANCERENT", "PLAN_CODE", "PLAN_NAME", "IMSI"}) if (!r.has(k)) r.put(k, "0");
        r.put("DISCOUNT_COUNT", sim.optInt("DISCOUNT_COUNT", 0));
        r.put("DEALER_DATA", json("DISPLAY_VALUE", sim.optString("LOCATION"), "DEALER_CODE", sim.optString("LOCATION"), "CTOPNO", sim.optString("DEALER_CTOPNO"), "DEALER_NAME", sim.optString("DEALER_NAME")));
        return r;
    }

    /** Free SIMs held by the user's POS (or any free SIM when it has none), matched on the typed digits. */
    Object emptySims(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        String part = q.param("LAST5_SIM_NO", "SIM_NO", "SIMNO"), ct = q.param("CONNECTION_TYPE", "connection_type");
        JSONArray r = new JSONArray(), a = arr("sims");
        for (int i = 0; i < a.length(); i++) {
            JSONObject sim = a.getJSONObject(i);
            if (!sim.optString("STATUS").equals("FREE") || !sim.optString("SIM_NO").contains(part)) continue;
            if (!sim.optString("LOCATION").isEmpty() && u != null && !sim.optString("LOCATION").equals(profileField(u, "UserCode")) && !sim.optString("LOCATION").equals(profileField(u, "SSACode"))) continue;
            String ctn = ct.equals("1") ? "PREPAID" : ct.equals("2") ? "POSTPAID" : ct;
            if (!ct.isEmpty() && !sim.optString("CONNECTION_TYPE").isEmpty() && !sim.optString("CONNECTION_TYPE").equalsIgnoreCase(ctn) && !sim.optString("TYPE_CODE").equals(ct)) continue;
            r.put(simRow(sim));
        }
        if (r.length() == 0) {
            for (int i = 0; i < a.length() && !part.isEmpty(); i++)
                if (a.getJSONObject(i).optString("SIM_NO").endsWith(part) && !a.getJSONObject(i).optString("STATUS").equals("FREE")) return refusal("SIM " + a.getJSONObject(i).optString("SIM_NO") + " is already used");
            return refusal("No empty SIMs found" + (part.isEmpty() ? "" : " for " + part));
        }
        return success("Success", "EMPTY_SIMS", r, "TERM_CODE", "T01");
    }

    static boolean matches(String v, String op, String str) {
        if (str.isEmpty()) return true;
        switch (op) {   // as ReserveNumber sends them: begins with, does not begin with, contains, does not contain, does not end with, ends with
            case "bw": return v.startsWith(str);
            case "bn": return !v.startsWith(str);
            case "cn": return v.contains(str);
            case "nc": return !v.contains(str);
            case "en": return !v.endsWith(str);
            default: return v.endsWith(str);
        }
    }

    /** Searchable free CYMN / fancy numbers, 10 a page; getPaidFancyNumbers lists the user's paid reservations. */
    Object cymnNumbers(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        boolean paid = q.op.equals("getPaidFancyNumbers");
        String filter = q.param("filter").toUpperCase(), face = q.param("facevalue");
        int page = Math.max(1, num(q.param("pageno"))), rows = Math.max(1, q.body.optInt("noofrows", 10));
        JSONArray all = new JSONArray(), a = arr("numbers");
        for (int i = 0; i < a.length(); i++) {
            JSONObject n = a.getJSONObject(i);
            if (paid) { if (mineReserved(n, u) && (n.optBoolean("PAID") || paid(n.optString("PAY_ID")))) all.put(pick(n, "GSMNO", "PRICE", "PIN_NO", "TXN_ID")); continue; }
            if (!n.optString("STATUS").equals("FREE") || n.optString("TYPE").equals("NORMAL")) continue;
            if (!filter.isEmpty() && !filter.equals("RESERVE") && !n.optString("TYPE").equals(filter)) continue;
            if (!face.isEmpty() && !face.equals("0") && !n.optString("PRICE").equals(face)) continue;
            if (!matches(n.optString("GSMNO"), q.param("searchoperator"), q.param("searchstring"))) continue;
            all.put(pick(n, "GSMNO", "PRICE", "TYPE"));
        }
        JSONArray r = new JSONArray();
        for (int i = (page - 1) * rows; i < all.length() && r.length() < rows; i++) r.put(all.get(i));
        if (r.length() == 0) return refusal("No numbers found");
        return success("Success", "ROWS", r, "CYMN_SOURCE", filter.equals("FANCY") ? 2 : 1, "TOTAL", String.valueOf(all.length()));
    }

    Object reserve(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        JSONObject n = find("numbers", "GSMNO", q.param("gsmno", "GSMNO"));
        String mob = q.param("usermobile", "USER_MOB_NO");
        if (u == null) return refusal("Invalid user");
        if (n == null) return refusal("Number " + q.param("gsmno") + " is not available");
        if (!n.optString("STATUS").equals("FREE")) return refusal("Number " + n.optString("GSMNO") + " is already " + n.optString("STATUS").toLowerCase());
        if (!mob.matches("[6-9][0-9]{9}")) return refusal("Enter a valid customer mobile number");
        String pin = n.optString("TYPE").equals("FANCY") ? "" + (char) ('A' + RND.nextInt(26)) + (char) ('A' + RND.nextInt(26)) + (10 + RND.nextInt(90)) : String.valueOf(1000 + RND.nextInt(9000));   // a fancy number's PIN mixes letters and digits, as the app asks
        double price = n.optDouble("PRICE", 0), tax = Math.round(price * 18) / 100.0;
        n.put("STATUS", "RESERVED").put("RESERVED_BY", profileField(u, "UserId")).put("USER_MOB_NO", mob).put("PIN_NO", pin).put("TXN_ID", id("RSV"))
                .put("RESERVED_ON", now()).put("PAID", price == 0).put("TRANS_TYPE", n.optString("TYPE")).put("CYMN_SOURCE", n.optString("TYPE").equals("FANCY") ? "2" : "1");
        server.sms(mob, "Number " + n.optString("GSMNO") + " is reserved for you. PIN " + pin + ". Share it with the retailer to get the connection.", pin);
        return success("Number " + n.optString("GSMNO") + " reserved. PIN sent to " + mob, "PIN", pin, "USERMOBILE", mob, "GSMNO", n.optString("GSMNO"),
                "AMOUNT", fmt(price), "DISCOUNT", "0", "TAX", fmt(tax), "TOTAL_AMT", fmt(price + tax), "TXN_ID", n.optString("TXN_ID"));
    }

    static String fmt(double d) { return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d); }

    Object reserved(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        JSONArray r = new JSONArray(), a = arr("numbers");
        for (int i = 0; i < a.length(); i++) {
            JSONObject n = a.getJSONObject(i);
            if (mineReserved(n, u)) r.put(pick(n, "GSMNO", "PRICE", "PIN_NO", "TXN_ID", "TRANS_TYPE", "CYMN_SOURCE", "USER_MOB_NO", "RESERVED_ON").put("CAF_STATUS", n.optBoolean("PAID") || paid(n.optString("PAY_ID")) ? "1" : "0"));
        }
        return r.length() == 0 ? refusal("No reserved numbers") : success("Success", "RESERVE_NOS", r);
    }

    Object validatePin(StubServer.Req q) throws Exception {
        JSONObject n = find("numbers", "PIN_NO", q.param("PIN"));
        String mob = q.param("MOBILE_NO");   // the reserved number (connection screen) or the customer's mobile (SIM allotment)
        if (n == null || !n.optString("STATUS").equals("RESERVED") || (!mob.isEmpty() && !mob.equals(n.optString("USER_MOB_NO")) && !mob.equals(n.optString("GSMNO")))) return refusal("Invalid PIN");
        // an unpaid fancy reservation is answered with the AMOUNT the agent pays next (payAmount)
        double price = n.optDouble("PRICE", 0), tax = Math.round(price * 18) / 100.0;
        return success("Pin Validated successfully", "GSMNO", n.optString("GSMNO"), "AMOUNT", fmt(price), "DISCOUNT", "0", "TAX", fmt(tax), "TOTAL_AMT", fmt(price + tax),
                "MOBILE_NO", n.optString("USER_MOB_NO"), "REG_AMOUNT", "0");
    }

    JSONObject subscriber(String gsm) throws Exception { return find("subscribers", "GSM_NUMBER", gsm); }

    static JSONObject account(JSONObject sub) throws Exception {
        JSONObject a = pick(sub, "GSM_NUMBER", "BILL_FNAME", "BILL_LNAME", "BILL_ADDRESS1", "BILL_ADDRESS2", "BILL_ADDRESS3", "BILL_CITY", "BILL_STATE", "BILL_ZIP",
                "UID_NO", "CUSTOMER_UID_TOKEN", "PLAN_CODE", "PLAN_NAME", "CONNECTION_TYPE", "isUSIM", "SSA_CODE", "IMSI");
        a.put("SIM_NO", sub.optString("SIM_NO")).put("SIMNUMBER", sub.optString("SIM_NO")).put("CUST_NAME", (sub.optString("BILL_FNAME") + " " + sub.optString("BILL_LNAME")).trim())
                .put("NAME", (sub.optString("BILL_FNAME") + " " + sub.optString("BILL_LNAME")).trim()).put("ADDRESS", sub.optString("BILL_ADDRESS1") + ", " + sub.optString("BILL_CITY"))
                .put("isNonAadhaar", sub.optString("AADHAR_NO").isEmpty() ? "true" : "false").put("AMOUNT_REQ", "N").put("STATUS", "ACTIVE");
        return a;
    }

    Object gsmInfo(StubServer.Req q) throws Exception {
        JSONObject sub = subscriber(q.param("GSM_NUMBER"));
        if (sub == null) return refusal("GSM number " + q.param("GSM_NUMBER") + " is not an active connection");
        if (!sub.optString("STATUS", "ACTIVE").equals("ACTIVE")) return refusal("GSM number " + q.param("GSM_NUMBER") + " is " + sub.optString("STATUS").toLowerCase());
        return success("Success", "GSM_INFO", account(sub));
    }

    Object convert(StubServer.Req q) throws Exception {
        JSONObject sub = subscriber(q.param("MOBILE_NO"));
        if (sub == null) return refusal("Mobile number " + q.param("MOBILE_NO") + " is not an active connection");
        String from = q.param("CONNECTION_TYPE").equals("1") ? "PREPAID" : "POSTPAID";
        if (!sub.optString("CONNECTION_TYPE").equalsIgnoreCase(from)) return refusal(q.param("MOBILE_NO") + " is not a " + from.toLowerCase() + " connection");
        JSONObject acc = account(sub);
        if (q.param("isNewSim").equals("true")) acc.remove("SIM_NO");   // SIM_NO names the SIM the number keeps (the form's isNewSim "false")
        JSONObject r = success("Success", "ACCOUNT_DETAILS", acc, "DISCOUNT_COUNT", 0, "INACTIVE_DATE", "", "BALANCE_DUE", sub.optString("BALANCE_DUE", "0"),
                "DEALER_DATA", json("DISPLAY_VALUE", "", "DEALER_CODE", "", "CTOPNO", "", "DEALER_NAME", ""));
        if (q.param("IS_OTP_BASED").equals("true")) {
            JSONObject t = sendOtp(sub.optString("GSM_NUMBER"), "connection conversion", q.param("LOGIN_ID"));
            r.put("OTP", t.getString("OTP")).put("OTP_TXN_ID", t.getString("TRANS_ID")).put("OTP_SENT_TIME", now()).put("PROC_RES", json("GSM_NUMBER", sub.optString("GSM_NUMBER")));
        }
        return r;
    }

    /** OTPs to the agent's and/or the customer's mobile: the reply carries them in hex text, as the screens compare them. */
    Object dkycOtp(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        if (u == null) return refusal("Invalid user");
        String ag = q.param("AGENT_GSMNO"), cu = q.param("CUST_GSMNO");
        if (!ag.isEmpty() && !ag.equals(u.optString("mobile")) && !ag.equals(profileField(u, "Activation_MobileNo")) && !assigned(u, ag)) return json("STATUS", "2", "MESSAGE", "Agent mobile number " + ag + " is not registered for this user");
        if (!cu.isEmpty() && !cu.matches("[6-9][0-9]{9}")) return refusal("Invalid customer mobile number");
        JSONObject r = success("OTP sent successfully", "AUTH_TYPE", q.param("AUTH_TYPE"));
        if (!ag.isEmpty()) { JSONObject t = sendOtp(ag, "agent verification", u.optString("login")); r.put("AGENT_OTP", hexEncode(t.getString("OTP"))).put("AGENT_TX_ID", t.getString("TRANS_ID")).put("AGENT_OTP_TIME", now()); }
        if (!cu.isEmpty()) {
            JSONObject t = sendOtp(cu, "customer verification", u.optString("login"));
            r.put("CUST_OTP", hexEncode(t.getString("OTP"))).put("CUST_TX_ID", t.getString("TRANS_ID")).put("CUST_OTP_TIME", now());
            if (ag.isEmpty()) r.put("OTP", hexEncode(t.getString("OTP"))).put("TX_ID", t.getString("TRANS_ID"));
        }
        return r;
    }

    boolean assigned(JSONObject u, String mob) {
        JSONArray a = u.optJSONArray("assignedMobiles");
        for (int i = 0; a != null && i < a.length(); i++) if (mob.equals(a.optJSONObject(i).optString("MOBILE_NUMBER"))) return true;
        return false;
    }

    Object otpCheck(StubServer.Req q, String tx, String mobile) throws Exception {
        return checkOtp(tx, mobile, q.param("OTP", "INPUT_OTP_VALUE")) == null ? refusal("Invalid OTP") : success("OTP validated successfully");
    }

    Object revFetch(StubServer.Req q) throws Exception {
        String g = q.param("GSM_NUMBER", "GSMNO");
        JSONObject sub = subscriber(g);
        if (sub == null) return refusal("GSM number " + g + " is not an active connection");
        JSONObject t = sendOtp(g, "re-verification", q.param("LOGIN_ID"));
        JSONObject info = account(sub).put("SIMNUMBER", sub.optString("SIM_NO")).put("IMSI", sub.optString("IMSI")).put("PLAN_CODE", sub.optString("PLAN_CODE"))
                .put("PLAN_NAME", sub.optString("PLAN_NAME")).put("REV_SSA_CODE", sub.optString("SSA_CODE")).put("CONNECTION_TYPE", sub.optString("CONNECTION_TYPE"))
                .put("OTP", t.getString("OTP")).put("OTP_TXN_ID", t.getString("TRANS_ID"));
        return success("OTP sent to " + g, "GSM_INFO", info, "SIMNUMBER", sub.optString("SIM_NO"), "IMSI", sub.optString("IMSI"), "PLAN_CODE", sub.optString("PLAN_CODE"),
                "PLAN_NAME", sub.optString("PLAN_NAME"), "REV_SSA_CODE", sub.optString("SSA_CODE"), "CONNECTION_TYPE", sub.optString("CONNECTION_TYPE"),
                "OTP", hexEncode(t.getString("OTP")), "OTP_TXN_ID", t.getString("TRANS_ID"), "TX_ID", t.getString("TRANS_ID"));
    }

    /** e-KYC: the resident held under the Aadhaar number, when the request carries a capture (PID block). */
    Object ekyc(StubServer.Req q) throws Exception {
        String uid = q.param("AADHAR_NO", "UID_VID");
        JSONObject res = find("residents", "AADHAR_NO", uid);
        if (res == null) res = find("residents", "UID_TOKEN", uid);
        if (res == null) res = find("residents", "UID_TOKEN", q.param("UID_TOKEN"));   // a declaration authenticated by the customer's token
        String pid = q.param("REQUEST_XML", "PID_DATA");
        if (res == null) return success("Authentication failed", "KycRes_ret", "n", "KycRes_code", "K-100", "ERR_MSG", "Invalid Aadhaar number").put("STATUS", "1").put("MESSAGE", "Invalid Aadhaar number " + uid);
        if (!captured(pid)) return refusal("Biometric capture is missing or failed. Please capture again");
        String code = id("KYC"), seq = id("AS");
        JSONObject r = success("Authentication successful");
        putAll(r, res);
        r.remove("AADHAR_NO");
        if (!r.has("Pht")) r.put("Pht", server.db.optString("photo"));
        r.put("KycRes_ret", "y").put("KycRes_code", code).put("KycRes_ts", now()).put("UidData_uid", "XXXXXXXX" + uid.substring(Math.max(0, uid.length() - 4)))
                .put("UidData_tkn", res.optString("UID_TOKEN")).put("AADHAR_SEQ_ID", seq).put("AUDIT_ID", id("AUD")).put("RESP_AUA_SERVER", code);
        r.put("AuthRes_ret", "y").put("AuthRes_code", code).put("AuthRes_ts", now());   // the forms' authenticateaAdhar (a declaration) reads the Auth response
        JSONObject u = user(q);
        if (q.param("AUTH_TYPE").equals("AA") && u != null) obj("agentAuths").put(profileField(u, "UserId"), json("DATE", today(), "RES", copy(r)));
        if (q.op.equals("authenticateaAdharForPOSAddrUpdate") && u != null) {
            JSONObject pos = pos(u);
            if (pos != null) pos.put("AADHAR_SEQ_ID", seq).put("AUTH_NAME", res.optString("Poi_name"));
            r.put("Poi_name", res.optString("Poi_name")).put("Poi_dob", res.optString("Poi_dob"));
            putAll(r, pick(u.getJSONObject("profile"), "UserId", "UserCode", "CircleCode", "Activation_MobileNo", "DealerName", "UserFlag", "AgentUserType", "SSACode", "CircleZoneCode"));
            r.put("userName", u.optString("login")).put("AADHAR_AC", server.db.getJSONObject("settings").optString("AADHAR_AC")).put("AADHAR_SA", server.db.getJSONObject("settings").optString("AADHAR_SA"));
        }
        return r;
    }

    /** A capture: the RD service's PidData without an error, or the UIDAI Auth request built from it (Meta dpId/rdsId, Skey, Hmac, Data filled). */
    static boolean captured(String x) {
        if (x.contains("PidData")) return !(x.replaceAll("\\s", "").contains("errCode=\"") && !x.replaceAll("\\s", "").contains("errCode=\"0\""));
        for (String part : new String[]{"<Meta[^>]*\\sdpId=\"[^\"$]+\"", "<Meta[^>]*\\srdsId=\"[^\"$]+\"", "<Skey[^>]*>\\s*[^<\\s$]", "<Hmac>\\s*[^<\\s$]", "<Data type=\"X\">\\s*[^<\\s$]"})
            if (!java.util.regex.Pattern.compile(part).matcher(x).find()) return false;
        return x.contains("<Auth");
    }

    Object upgradeOtp(StubServer.Req q) throws Exception {
        String g = q.param("MOBILE_NO", "GSM_NUMBER");
        JSONObject sub = subscriber(g);
        if (sub == null) return refusal("GSM number " + g + " is not an active connection");
        if (sub.optString("SIM_TYPE").equals("4G")) return refusal("GSM number " + g + " already has a 4G SIM");
        JSONObject t = sendOtp(g, "SIM upgrade", q.param("LOGIN_ID"));
        JSONObject data = account(sub);
        data.put("IMAGE_DATA", sub.optString("PHOTO"));
        return success("OTP sent to " + g, "OTP_TX_ID", t.getString("TRANS_ID"), "OTP", hexEncode(t.getString("OTP")), "SIM_UPGRADE_DATA", data);
    }

    /** simUpgrade and submit4GSIMUpgradeOTP: the new SIM must be free, the OTP right (or validated before). */
    Object simUpgrade(StubServer.Req q) throws Exception {
        String g = q.param("MOBILE_NO", "GSM_NUMBER");
        JSONObject sub = subscriber(g);
        if (sub == null) return refusal("GSM number " + g + " is not an active connection");
        boolean otpOk = obj("validatedUpgrades").has(g) || checkOtp(q.param("OTP_TXN_ID", "OTP_TX_ID"), g, q.param("OTP")) != null;
        if (!otpOk) return refusal("Invalid OTP");
        String simNo = q.param("NEW_SIM_NO", "SIM_NUMBER");
        JSONObject sim = find("sims", "SIM_NO", simNo);
        if (sim == null || !sim.optString("STATUS").equals("FREE")) return refusal("SIM " + simNo + " is not available");
        JSONObject u = user(q);
        sim.put("STATUS", "USED").put("GSM_NUMBER", g);
        sub.put("OLD_SIM_NO", sub.optString("SIM_NO")).put("SIM_NO", simNo).put("IMSI", sim.optString("IMSI")).put("SIM_TYPE", "4G");
        obj("validatedUpgrades").remove(g);
        arr("simUpgrades").put(json("USER_ID", profileField(u, "UserId"), "GSM_NUMBER", g, "CUSTOMER_NAME", account(sub).optString("CUST_NAME"), "UPGRADE_DATE_TIME", now(),
                "UPGRADE_TYPE", q.param("UPGRADE_TYPE", "4G"), "ACTIVATION_STATUS", "Pending", "NEW_SIM_NO", simNo, "OP", q.op));
        return success("SIM upgrade request for " + g + " submitted successfully");
    }

    /** A POS address update with Aadhaar auth and proofs (multipart zip): held as pending until an approver decides. */
    Object posUpdate(StubServer.Req q) throws Exception {
        JSONObject u = user(q), pos = pos(u);
        if (pos == null) pos = find("pos", "POS_CODE", q.param("POS_CODE"));
        if (pos == null) return refusal("POS details not found");
        if (q.param("AADHAR_SEQ_ID").isEmpty() || !q.param("AADHAR_SEQ_ID").equals(pos.optString("AADHAR_SEQ_ID"))) return refusal("Aadhaar authentication of the POS is required");
        byte[] zip = null;
        if (q.parts.containsKey("FILE")) { String b = StubServer.str(q.parts.get("FILE")).replaceAll("\\s", ""); if (!b.isEmpty()) zip = java.util.Base64.getDecoder().decode(b); }
        if (zip == null) return refusal("Address proof documents are missing");
        if (!q.param("HashKey").isEmpty() && !q.param("HashKey").equalsIgnoreCase(JobApi.md5(zip))) return refusal("Uploaded file is corrupted (checksum mismatch)");
        if (q.param("POS_PINCODE").isEmpty() || q.param("POS_HNO", "POS_STREET").isEmpty()) return refusal("Address is incomplete");
        JSONArray a = arr("posUpdates");
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).optString("POS_CODE").equals(pos.optString("POS_CODE")) && a.getJSONObject(i).optString("STATUS").equals("PENDING")) return refusal("An address update is already pending for approval");
        String addrId = String.valueOf(++server.seq);
        JSONObject d = copy(q.body);
        d.remove("FILE");
        JSONArray newest = new JSONArray().put(json("POS_ADDR_ID", addrId, "POS_CODE", pos.optString("POS_CODE"), "STATUS", "PENDING", "SUBMITTED", now(), "DATA", d));
        for (int i = 0; i < a.length(); i++) newest.put(a.get(i));   // newest first
        server.db.put("posUpdates", newest);
        server.files.put("POSADDR" + addrId, zip);
        pos.put("POS_ADDR_STATUS", 1).put("POS_ADDR_ID", addrId);
        return success("POS address submitted for approval", "POS_ADDR_ID", addrId);
    }

    /** Connections already held under the customer's Aadhaar number or name and date of birth. */
    Object dedupe(StubServer.Req q) throws Exception {
        String uid = q.param("CUST_UID_VID", "AADHAR_NO");
        int n = 0;
        JSONArray a = arr("subscribers");
        for (int i = 0; i < a.length(); i++) if (!uid.isEmpty() && uid.equals(a.getJSONObject(i).optString("AADHAR_NO"))) n++;
        int max = server.db.optJSONObject("settings").optInt("MAX_CONNECTIONS_PER_AADHAAR", 9);
        return success(n >= max ? "Customer already holds " + n + " connections" : "Dedupe check passed", "IS_DEDUPE", n > 0, "DEDUPE_DEDUPCNT", String.valueOf(n),
                "DEDUPE_DEDUPSTATUS", n >= max ? "BLOCKED" : "ALLOWED", "DEDUPE_TRANSACTIONID", id("DD"), "HEADER", "Dedupe", "LABEL", n + " existing connection(s)").put("STATUS", n >= max ? "1" : "0");
    }
}

/*
 * Stand-in for the operator's user services (/webresources/UserServices/*): device registration by
 * OTP, passwords, sign-in sessions, client data, Aadhaar numbers, sub-agents, complaint tickets.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;


class UserApi extends Api {

    UserApi(StubServer server) {
        super(server);
        server.on("UserServices/sendOTP", this::sendOtp);
        server.on("UserServices/validateOTP", this::validateOtp);
        server.on("updateUserPreferences", q -> setPassword(q, q.param("LOGIN_ID"), true));
        server.on("ChangePassword", q -> setPassword(q, q.param("LOGIN_ID", "UserName", "USER_NAME"), false));
        server.on("UpdatePreferences", this::updatePreferences);
        server.on("LoginAuthentication", this::login);
        server.on("LogoutUser", this::logout);
        server.on("LoginSLA", q -> {   // the sign-in's response times, kept per user
            JSONObject u = userBy(q.param("UID"));
            if (u == null) return userServicesReply(false, "Invalid user", null);
            arr("loginAudits").put(copy(q.body).put("USER", u.optString("login")).put("received", now()));
            return userServicesReply(true, "Audit saved", null);
        });
        server.on("SaveClientData", this::saveClientData);
        server.on("ExtSessionCheck", q -> {
            JSONObject u = user(q), sess = u == null ? null : session(u);
            String st = sess == null ? "SessionEmpty" : !q.param("UP_Auth_Key").isEmpty() && !q.param("UP_Auth_Key").equals(sess.optString("UP_Auth_Key")) ? "SessionMismatch" : "success";
            return userServicesReply(true, st.equals("success") ? "Session active" : "Session expired. Please re-login.", null).put("Status", st);
        });
        // Aadhaar numbers of the agent
        server.on("AddAadharNumbers", this::addAadhaar);
        server.on("UpdateUidToken", this::addAadhaar);
        server.on("UpdateUserAadhar", this::addAadhaar);
        server.on("DeleteAadharNumbers", q -> {
            JSONObject u = user(q);
            if (u == null) return userServicesReply(false, "Invalid user", null);
            JSONArray del = q.body.optJSONArray("AadharNumbers");
            int n = 0;
            for (int i = 0; del != null && i < del.length(); i++) {
                JSONObject d = del.optJSONObject(i);
                JSONArray a = arr("aadhaarNumbers");
                for (int k = a.length() - 1; k >= 0; k--)
                    if (a.getJSONObject(k).optString("UserId").equals(profileField(u, "UserId")) && a.getJSONObject(k).optString("AadharNumber").equals(d == null ? del.optString(i) : d.optString("AadharNumber"))) { a.remove(k); n++; }
            }
            return n == 0 ? userServicesReply(false, "Aadhaar number not found", null) : userServicesReply(true, n + " Aadhaar number(s) deleted", null);
        });
        // sub-agents and assigned mobile numbers
        server.on("UserAssignMobNumber", this::assignMobiles);
        server.on("AgentUserView", q -> {
            JSONObject a = userBy(q.param("Agent_User_ID"));
            if (a == null || a.optString("parent").isEmpty()) return userServicesReply(false, "Agent not found", null);
            JSONObject d = copy(a.optJSONObject("agent") == null ? new JSONObject() : a.getJSONObject("agent"));
            d.put("Agent_User_ID", profileField(a, "UserId")).put("Agent_Mobile_No", a.optString("mobile")).put("Agent_Name", profileField(a, "FirstName"));
            return userServicesReply(true, "Success", d);
        });
        server.on("CreateAgentUser", this::saveAgent);
        server.on("UpdateAgentUser", this::saveAgent);
        server.on("AgentUserDelete", q -> {
            JSONObject a = userBy(q.param("U_ID"));
            if (a == null || a.optString("parent").isEmpty()) return json("status", "fail", "message", "Agent not found");
            remove("users", a);
            obj("sessions").remove(a.optString("login"));
            return json("status", "success", "message", "Agent " + profileField(a, "FirstName") + " deleted");
        });
        // complaint tickets
        server.on("FetchAllTickets", q -> {
            JSONObject u = user(q);
            if (u == null) return json("STATUS", "FAIL", "MESSAGE", "Invalid user");
            return json("STATUS", "SUCCESS", "MESSAGE", "Success", "Data", all("tickets", "U_ID", profileField(u, "UID")));
        });
        server.on("FetchTicketDetails", q -> {
            JSONObject t = find("tickets", "TICKET_ID", q.param("TICKET_ID"));
            return t == null ? json("STATUS", "FAIL", "MESSAGE", "Ticket not found") : json("STATUS", "SUCCESS", "MESSAGE", "Success", "Data", t);
        });
        server.on("CreateTicket", q -> {
            JSONObject u = user(q);
            if (u == null) return json("STATUS", "FAIL", "MESSAGE", "Invalid user");
            if (q.param("DESCRIPTION", "COMMENTS").isEmpty()) return json("STATUS", "FAIL", "MESSAGE", "Please describe the complaint");
            String tid = String.valueOf(++server.seq);
            arr("tickets").put(json("TICKET_ID", tid, "U_ID", profileField(u, "UID"), "CATEGORY", q.param("CATEGORY"), "SUBJECT", q.param("SUBJECT"), "DESCRIPTION", q.param("DESCRIPTION", "COMMENTS"),
                    "SEVERITY_LEVEL", q.param("SEVERITY_LEVEL").isEmpty() ? "Medium" : q.param("SEVERITY_LEVEL"), "REPORTING_TIME", now(), "STATUS", "Pending", "REMARKS", "", "COMMENTS", new JSONArray(),
                    "ATTACHMENT", q.param("ATTACHMENT").isEmpty() ? "" : "received"));
            return json("STATUS", "SUCCESS", "MESSAGE", "Ticket " + tid + " raised", "TICKET_ID", tid);
        });
        server.on("UpdateTicket", q -> {
            JSONObject t = find("tickets", "TICKET_ID", q.param("TICKET_ID"));
            if (t == null) return json("STATUS", "FAIL", "MESSAGE", "Ticket not found");
            if (t.optString("STATUS").equals("Completed")) return json("STATUS", "FAIL", "MESSAGE", "Ticket " + q.param("TICKET_ID") + " is closed");
            if (!t.optString("U_ID").equals(q.param("U_ID"))) return json("STATUS", "FAIL", "MESSAGE", "Ticket " + q.param("TICKET_ID") + " is not yours");
            t.getJSONArray("COMMENTS").put(json("TIME", now(), "BY", q.param("U_ID"), "COMMENT", q.param("COMMENTS", "DESCRIPTION", "REMARKS")));
            if (!q.param("DESCRIPTION").isEmpty()) t.put("DESCRIPTION", q.param("DESCRIPTION"));
            if (!q.param("SEVERITY_LEVEL").isEmpty()) t.put("SEVERITY_LEVEL", q.param("SEVERITY_LEVEL"));
            t.put("REMARKS", "Updated on " + now());
            if (q.param("STATUS").equalsIgnoreCase("Completed")) t.put("STATUS", "Completed");
            return json("STATUS", "SUCCESS", "MESSAGE", "Ticket " + q.param("TICKET_ID") + " updated");
        });
        server.on("FetchCSCDealers", q -> userServicesReply(true, "Success", json("DEALERS", arr("cscDealers"))));
        server.on("FetchUsrServiceTypes", q -> userServicesReply(true, "Success", json("ServiceInfo", new JSONArray())));
    }

    JSONObject session(JSONObject u) throws Exception {
        return obj("sessions").optJSONObject(u.optString("login"));
    }

    Object sendOtp(StubServer.Req q) throws Exception {
        JSONObject u = userBy(q.param("LOGIN_ID"));
        if (u == null) u = user(q);
        if (u == null) return json("STATUS", "fail", "MESSAGE", "User is not registered. Please contact your administrator.");
        if (u.optBoolean("locked")) return json("STATUS", "fail", "MESSAGE", "User is locked");
        JSONObject t = sendOtp(u.optString("mobile"), "registration", u.optString("login"));
        String mob = u.optString("mobile");
        return json("STATUS", "success", "MESSAGE", "OTP sent to your registered mobile number XXXXXX" + mob.substring(Math.max(0, mob.length() - 4)),
                "MOBILE_NO", mob, "TRANS_ID", t.getString("TRANS_ID"), "USER_ID", profileField(u, "UserId"),
                "KEY_VALUE", hexEncode(t.getString("OTP")), "RET_TIME", "120", "LobType", profileField(u, "LobType"));
    }

    Object validateOtp(StubServer.Req q) throws Exception {
        JSONObject u = userBy(q.param("LOGIN_ID"));
        if (u == null) u = user(q);
        if (u == null) return json("STATUS", "fail", "MESSAGE", "User is not registered");
        if (q.body.optBoolean("OnlyResFlag")) {
            if (session(u) == null) return json("STATUS", "fail", "MESSAGE", "Session expired. Please re-login.");
            return profile(u, json("STATUS", "success", "MESSAGE", "Validated", "NextStage", "Dashboard"));
        }
        JSONObject t = checkOtp(q.param("TRANS_ID"), u.optString("mobile"), q.param("INPUT_OTP_VALUE"));
        if (t == null || !u.optString("login").equals(t.optString("LOGIN"))) return json("STATUS", "fail", "MESSAGE", "Invalid OTP");
        u.put("otpVerified", true);
        if (q.body.optBoolean("IsOneTimeUserRegistration")) {
            u.put("device", q.param("IMEI"));
            if (u.optString("password").isEmpty()) return json("STATUS", "success", "MESSAGE", "OTP validated. Please set your password", "NextStage", "FirstLogin");
            return profile(u, json("STATUS", "success", "MESSAGE", "Device registered successfully", "NextStage", "Login"));
        }
        return json("STATUS", "success", "MESSAGE", "OTP validated. Please set a new password", "NextStage", "ChangePWD", "UserName", u.optString("login"));
    }

    Object setPassword(StubServer.Req q, String login, boolean registration) throws Exception {
        JSONObject u = userBy(login);
        String np = q.param("NEW_PASSWORD", "NewPwd"), cp = q.param("CONFIRM_PASSWORD", "NewPwd");
        if (u == null) return userServicesReply(false, "User is not available. Please register", null);
        String old = q.param("OLD_PASSWORD", "OldPwd", "OldPassword");
        boolean allowed = old.isEmpty() ? u.optBoolean("otpVerified") : old.equals(u.optString("password"));
        if (!allowed) return userServicesReply(false, registration ? "Please validate the OTP first" : old.isEmpty() ? "Please validate the OTP first" : "Old password is wrong", null);
        if (np.isEmpty() || !np.equals(cp)) return userServicesReply(false, "New password and confirm password do not match", null);
        if (np.equals(u.optString("password"))) return userServicesReply(false, "New password must differ from the old password", null);
        u.put("password", np).put("stage", "").put("otpVerified", false);
        if (q.body.has("HINT_QUESTION")) u.put("hintQuestion", q.param("HINT_QUESTION")).put("hintAnswer", q.param("HINT_ANSWER"));
        return userServicesReply(true, "Password changed successfully. Please login", null);
    }

    Object updatePreferences(StubServer.Req q) throws Exception {
        JSONObject u = userBy(q.param("UserName"));
        if (u == null) return userServicesReply(false, "User is not available. Please register", null);
        if (!q.param("OldPwd").equals(u.optString("password"))) return userServicesReply(false, "Old password is wrong", null);
        String np = q.param("NewPwd");
        if (np.length() < 6 || np.equals(u.optString("password"))) return userServicesReply(false, "New password must have 6 or more characters and differ from the old one", null);
        u.put("password", np).put("stage", "").put("hintQuestion", q.param("HintQuestion")).put("hintAnswer", q.param("HintAnswer"));
        return userServicesReply(true, "Profile updated successfully. Please login again", null);
    }

    Object login(StubServer.Req q) throws Exception {
        JSONObject u = userBy(q.param("UserName"));
        if (u == null || u.optString("password").isEmpty())
            return userServicesReply(false, "User is not available. Please register", json("isUserExist", "-1"));
        if (u.optBoolean("locked")) return userServicesReply(false, "User is locked. Please contact your administrator", null);
        if (!u.optString("password").equals(q.param("Password"))) return userServicesReply(false, "Invalid Username/password", null);
        String t = String.valueOf(System.currentTimeMillis());
        JSONObject times = json("UID", profileField(u, "UID"), "ReqStartTime", t, "ReqReachedTime", t, "ReqProcessedTime", t);
        if (u.optString("stage").equals("firstLogin")) { JSONObject r = userServicesReply(false, "First login. Please update your profile", times); return r.put("Status", "FirstLogin"); }
        if (u.optString("stage").equals("passwordChange")) { JSONObject r = userServicesReply(false, "Your password has expired. Please change it", times); return r.put("Status", "PasswordChange"); }
        JSONObject sess = session(u);
        if (sess != null && server.db.optJSONObject("settings").optBoolean("singleSession", true))
            return userServicesReply(false, "User already logged with this user id in another device", json("SeqNumber", sess.optString("SeqNumber")));
        String seqNo = id("");
        String key = Long.toHexString(RND.nextLong());
        obj("sessions").put(u.optString("login"), json("SeqNumber", seqNo, "since", now(), "device", q.param("DeviceType"), "UP_Auth_Key", key));
        return userServicesReply(true, "Login successful", profile(u, json("SeqNumber", seqNo)).put("UP_Auth_Key", key));
    }

    Object logout(StubServer.Req q) throws Exception {
        JSONObject u = userBy(q.param("UserName"));
        JSONObject sess = u == null ? null : session(u);
        if (sess == null) return userServicesReply(false, "No active session for this user", null);
        if (!q.param("SeqNumber").isEmpty() && !q.param("SeqNumber").equals("0") && !q.param("SeqNumber").equals(sess.optString("SeqNumber")))
            return userServicesReply(false, "Invalid session", null);
        obj("sessions").remove(u.optString("login"));
        return userServicesReply(true, "Logged out successfully", null);
    }

    Object saveClientData(StubServer.Req q) throws Exception {
        JSONObject u = userBy(q.param("UserName"));
        if (u == null) return userServicesReply(false, "User is not available", null);
        arr("clientData").put(json("UserName", u.optString("login"), "OutputFileType", q.param("OutputFileType"), "VersionNo", q.param("VersionNo"),
                "Data", q.body.opt("Data"), "received", now()));
        return userServicesReply(true, "Client data saved", null);
    }

    Object addAadhaar(StubServer.Req q) throws Exception {
        JSONObject u = userBy(q.param("UserId", "USER_ID"));
        if (u == null) u = user(q);
        if (u == null) return userServicesReply(false, "Invalid user", null);
        String no = q.param("AadharNumber", "FormatedAadharNo", "UID_VID", "UID").replaceAll("\\s", "");
        if (no.isEmpty()) return userServicesReply(false, "Aadhaar number is required", null);
        JSONObject have = null;
        JSONArray a = arr("aadhaarNumbers");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString("UserId").equals(profileField(u, "UserId")) && a.getJSONObject(i).optString("AadharNumber").equals(no)) have = a.getJSONObject(i);
        if (have == null) {
            if (q.op.equals("AddAadharNumbers") && all("aadhaarNumbers", "UserId", profileField(u, "UserId")).length() >= num(profileField(u, "AadharMaxLimit"), 5)) return userServicesReply(false, "Aadhaar limit reached", null);
            have = json("UserId", profileField(u, "UserId"), "AadharNumber", no);
            a.put(have);
        }
        have.put("ReferenceName", q.param("ReferenceName").isEmpty() ? have.optString("ReferenceName") : q.param("ReferenceName"));
        if (!q.param("UIDTOKEN").isEmpty()) have.put("UID_TOKEN", q.param("UIDTOKEN"));
        if (!q.param("UID_VID").isEmpty()) have.put("UD_VID", q.param("UID_VID"));
        return userServicesReply(true, "Aadhaar details saved", null);
    }

    static int num(String v, int d) { try { return Integer.parseInt(v); } catch (Exception e) { return d; } }

    Object assignMobiles(StubServer.Req q) throws Exception {
        JSONObject u = user(q);
        if (u == null) return userServicesReply(false, "Invalid user", null);
        JSONArray have = u.optJSONArray("assignedMobiles");
        if (have == null) { have = new JSONArray(); u.put("assignedMobiles", have); }
        JSONArray add = q.body.optJSONArray("ADD_MOB_ARRAY"), del = q.body.optJSONArray("DELETE_MOB_ARRAY");
        for (int i = 0; add != null && i < add.length(); i++) {
            JSONObject m = add.getJSONObject(i);
            String no = m.optString("MOBILE_NUMBER", m.optString("NUMBER"));
            if (!no.matches("[6-9][0-9]{9}")) return userServicesReply(false, "Invalid mobile number " + no, null);
            for (int k = 0; k < have.length(); k++) if (have.getJSONObject(k).optString("MOBILE_NUMBER").equals(no)) return userServicesReply(false, "Mobile number " + no + " is already assigned", null);
            have.put(json("MOBILE_NUMBER", no, "NAME", m.optString("NAME")));
        }
        for (int i = 0; del != null && i < del.length(); i++) {
            JSONObject m = del.getJSONObject(i);
            String no = m.optString("MOBILE_NUMBER", m.optString("NUMBER"));
            for (int k = have.length() - 1; k >= 0; k--) if (have.getJSONObject(k).optString("MOBILE_NUMBER").equals(no)) have.remove(k);
        }
        return userServicesReply(true, "Mobile numbers updated", null);
    }

    /** CreateAgentUser (needs the OTP sent to the parent) and UpdateAgentUser. A created agent logs in after registering its mobile (sendOTP, validateOTP, password). */
    Object saveAgent(StubServer.Req q) throws Exception {
        boolean create = q.op.equals("CreateAgentUser");
        JSONObject parent = create ? userBy(q.param("Login_User_ID", "USER_NAME")) : null;
        JSONObject a = create ? null : userBy(q.param("Agent_User_ID"));
        String mob = q.param("Agent_Mobile_No");
        if (create) {
            if (parent == null) return json("status", "fail", "message", "Invalid user");
            JSONObject t = checkOtp(q.param("TRANS_ID"), parent.optString("mobile"), q.param("INPUT_OTP_VALUE"));
            if (t == null) return json("status", "fail", "message", "Invalid OTP");
            if (!mob.matches("[6-9][0-9]{9}")) return json("status", "fail", "message", "Invalid agent mobile number");
            if (userBy(mob) != null) return json("status", "fail", "message", "Mobile number " + mob + " is already registered");
            JSONObject prof = copy(parent.getJSONObject("profile"));
            prof.put("UserId", String.valueOf(++server.seq)).put("UID", String.valueOf(server.seq)).put("AgentIdentificationType", "INDIRECT").put("AgentUserType", q.param("Agent_User_Type").isEmpty() ? "Normal" : q.param("Agent_User_Type"));
            a = json("login", mob, "password", "", "mobile", mob, "stage", "", "parent", parent.optString("login"), "profile", prof);
            arr("users").put(a);
        } else if (a == null || a.optString("parent").isEmpty()) return json("status", "fail", "message", "Agent not found");
        else if (!mob.isEmpty() && !mob.equals(a.optString("mobile")) && userBy(mob) != null) return json("status", "fail", "message", "Mobile number " + mob + " is already registered");
        if (!mob.isEmpty()) a.put("mobile", mob);
        if (!q.param("Agent_Name").isEmpty()) a.getJSONObject("profile").put("FirstName", q.param("Agent_Name"));
        if (!q.param("Agent_Email_ID").isEmpty()) a.getJSONObject("profile").put("EmailID", q.param("Agent_Email_ID"));
        JSONObject info = a.optJSONObject("agent") == null ? new JSONObject() : a.getJSONObject("agent");
        for (String k : new String[]{"Agent_Email_ID", "POI_Type", "PV_LETTER_NO", "ISSUE_PS_NAME", "DISTRICT", "PV_LETTER_DATE"}) if (q.body.has(k)) info.put(k, q.param(k));
        if (q.body.optJSONObject("Agent_Address") != null) info.put("Agent_Address", q.body.getJSONObject("Agent_Address"));
        else if (q.body.has("House_No")) info.put("Agent_Address", pick(q.body, "House_No", "Street_Address", "Locality", "City", "State", "PinCode"));
        info.put("POI_Front", q.param("POI_Front_Img").isEmpty() ? info.optString("POI_Front") : "received");
        a.put("agent", info);
        return json("status", "success", "message", create ? "Agent created. The agent can register with mobile " + a.optString("mobile") : "Agent updated", "Agent_User_ID", profileField(a, "UserId"));
    }
}

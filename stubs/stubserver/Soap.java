/*
 * Stand-in for the operator's SOAP service (namespace http://www.vendor.example/) that
 * shared.KYCWSClient calls through ksoap2: reads the operation and its parameters from the
 * envelope and answers <OpResponse><OpResult>...</OpResult></OpResponse> from the server state.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

class Soap extends Api {

    Soap(StubServer server) { super(server); }

    static Object handle(StubServer server, StubServer.Req q) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element body = null;
        for (Node n = f.newDocumentBuilder().parse(new ByteArrayInputStream(q.raw.getBytes(StandardCharsets.UTF_8))).getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getLocalName().equals("Body")) body = (Element) n;
        Element op = null;
        for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) { op = (Element) n; break; }
        if (op == null) return null;
        JSONObject params = new JSONObject();
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) params.put(((Element) n).getLocalName(), n.getTextContent());
        String name = op.getLocalName(), result = new Soap(server).result(name, params);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + name
                + "Response xmlns=\"http://www.vendor.example/\"><" + name + "Result>" + result + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
    }

    static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** A .NET DataSet in a diffgram, as KYCWSClient reads it: diffgram/NewDataSet/Table rows. */
    static String table(JSONArray rows) throws Exception {
        // Unlike a .NET DataSet serialized by an ASMX web method, this diffgram has no inline
        // xs:schema ahead of it, and its Table rows carry no diffgr:id or msdata:rowOrder
        // attributes. Each row holds only one child element per key of its JSON object, with the
        // text escaped by esc.
        StringBuilder b = new StringBuilder("<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet>");
        for (int i = 0; i < rows.length(); i++) {
            b.append("<Table>");
            for (java.util.Iterator<String> it = rows.getJSONObject(i).keys(); it.hasNext(); ) { String k = it.next(); b.append('<').append(k).append('>').append(esc(rows.getJSONObject(i).optString(k))).append("</").append(k).append('>'); }
            b.append("</Table>");
        }
        return b.append("</NewDataSet></diffgr:diffgram>").toString();
    }

    String result(String op, JSONObject params) throws Exception {
        JSONObject u = userBy(params.optString("tUserName", params.optString("tUsername", params.optString("tUserId"))));
        switch (op) {
            case "AuthenticateUser": return u != null && !u.optString("password").isEmpty() && u.optString("password").equals(params.optString("tPassword")) ? "1" : "0";
            case "RegisterKYCDevice": if (u == null) return "0"; u.put("device", params.optString("tDeviceID")); return "1";
            case "GetKYCAppSettings": return u == null ? "" : esc(server.db.getJSONObject("settings").toString());
            case "KYCCheckPwd": return params.optString("tNewPwd").length() >= 6 && !params.optString("tNewPwd").equals(params.optString("tOldPwd")) ? "1" : "0";
            case "KYCChangePwd":
                if (u == null || !u.optString("password").equals(params.optString("tOldPwd")) || params.optString("tNewPwd").length() < 6) return "0";
                u.put("password", params.optString("tNewPwd"));
                return "1";
            case "GetKYCForgetPwd": return u == null ? "" : esc(profileField(u, "EmailID"));
            case "MailKYCForgetPwd":
                if (u == null || !profileField(u, "EmailID").equalsIgnoreCase(params.optString("teMailAddress"))) return "0";
                server.sms(profileField(u, "EmailID"), "Password reset requested for " + u.optString("login") + ". Please set a new password by OTP in the app.", null);
                return "1";
            case "KYCGetPwdInfo": return table(new JSONArray().put(json("MinLength", "6", "MaxLength", "15", "ReuseLimit", "3", "ExpiryDays", "90")));
            case "GetKYCActivationCount": return u == null ? "0" : String.valueOf(all("jobs", "USER_ID", profileField(u, "UserId")).length());
            case "GetKYCRejectedJobs": {
                JSONArray r = new JSONArray(), a = u == null ? new JSONArray() : all("jobs", "USER_ID", profileField(u, "UserId"));
                for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString("STATUS_CODE").equals("-1"))
                    r.put(json("RowNum", String.valueOf(r.length() + 1), "SimNo", a.getJSONObject(i).optString("SIM_NUMBER"), "MobileNo", a.getJSONObject(i).optString("GSM_NUMBER"),
                            "FirstName", a.getJSONObject(i).optString("NAME"), "LastName", "", "Comments", a.getJSONObject(i).optString("REMARKS"), "Captured", a.getJSONObject(i).optString("SUBMITTED_DATE")));
                return table(r);
            }
            case "GetKYCUserMetaData": {
                JSONObject j = find("jobs", "SIM_NUMBER", params.optString("tSimNo"));
                return table(j == null ? new JSONArray() : new JSONArray().put(pick(j, "CAF_NO", "GSM_NUMBER", "SIM_NUMBER", "NAME", "JOB_STATUS")));
            }
            case "GetKYCLOVs_mob": return esc(server.db.getJSONObject("templates").optJSONObject("DD_DATA").toString());
            case "GetIndexFields": case "GetIndexFields_Mob": {
                JSONObject t = server.db.getJSONObject("templates");
                Object v = t.opt(params.optString("lIndTemplateId"));
                return esc(v == null ? "" : v.toString());
            }
            case "KYCImageUpload": case "KYCCsvUpload": case "KYCRejImageUpload": case "KYCErrFileUpload":
                arr("soapUploads").put(json("OP", op, "SIM_NO", params.optString("tSimNo"), "FILE", params.optString("tFileName"),
                        "SIZE", String.valueOf((params.optString("tXMlData") + params.optString("tPhotoData") + params.optString("tCsvData") + params.optString("tFileData")).length()), "received", now()));
                return "1";
            default: return "";
        }
    }
}

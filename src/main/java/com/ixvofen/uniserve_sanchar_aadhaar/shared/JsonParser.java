/*
 * Reduces a server response, expected to be a JSON array, to one message string. Both overloads
 * pick an envelope object, take its "type" and "value" from the nested "data" object, and map
 * known error codes to user-facing text. The Context version reads that text from string
 * resources; the other uses fixed English. A condition code then reshapes the result, often into
 * "type~payload" so callers can split on "~". Any exception is printed and whatever message was
 * built so far is returned, or "" if parsing failed before one was assigned.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser{

    /**
     * Only RMErr4 to RMErr8 are replaced here; other error values pass through unchanged.
     * Conditions 8, 10, 12, 13, 15, 16 and 17 return "type~message", condition 1 extracts inner
     * text, and any other condition returns the message unprefixed.
     */
    public String ParseJsonResponse(String serverResponse,int condition, Context context) {

        String message = "";

        try {

            JSONArray json = new JSONArray(serverResponse);
            JSONObject jsonObject = null;
            // With exactly two elements the second one carries the payload; any other length,
            // including one, uses index 0, and an empty array throws, so "" is returned.
            if(json.length()==2){
                jsonObject = json.getJSONObject(1);
            }else{
                jsonObject = json.getJSONObject(0);
            }

            JSONObject jdata = jsonObject.getJSONObject("data");
            String msgType = jdata.getString("type");


            // All type and code comparisons ignore case, so "ERROR" and "error" take the same
            // branch.
            if (msgType.equalsIgnoreCase("error") || msgType.equalsIgnoreCase("errmsg") || msgType.equalsIgnoreCase("invalidinput")) {
                message = jdata.getString("value");
                if (message.equalsIgnoreCase("RMErr4") || message.equalsIgnoreCase("RMErr5") ||
                        message.equalsIgnoreCase("RMErr6") || message.equalsIgnoreCase("RMErr7") ||
                        message.equalsIgnoreCase("RMErr8")) //server connectivity related errors
                {
                    message= context.getString(R.string.json_error3);
                }
            } else if (msgType.equalsIgnoreCase("data") || msgType.equalsIgnoreCase("msg")) {
                message = jdata.getString("value");
            }else if (msgType.equalsIgnoreCase("redirect")) {
                // A redirect ignores "value" and always reports the literal "Success".
                message= "Success";
            }
            else {
                // Any unrecognised type is replaced with the generic resource text, so a caller
                // cannot see the raw value.
                message= context.getString(R.string.json_error4);
            }

            if(condition==1)
            {
                if (msgType.equalsIgnoreCase("data")) {

                    // Takes the text between the first '>' found from index 1 and the next '<'.
                    // For example, "<b> 42 </b>" gives start 2 and end 7, so substring(3, 7) is "
                    // 42 " and trims to "42". If no '<' follows, substring throws, the catch runs,
                    // and the untrimmed value is returned.
                    int start = message.indexOf(">", 1);
                    int end = message.indexOf("<", start);

                    message = message.substring(start + 1, end);
                    message = message.trim();
                }
            }else if(condition==8){
                if (msgType.equalsIgnoreCase("data")) {
                    // Here the value is itself a JSON object whose "Data" array holds the count in
                    // its first entry. For example, {"Data":[{"count":"5"}]} becomes "data~5",
                    // while an error keeps its text and becomes "error~text".
                    JSONObject jMessage = new JSONObject(message);
                    JSONArray jData = jMessage.getJSONArray("Data");
                    message = jData.getJSONObject(0).getString("count");
                }
                message=msgType+"~"+message;
            }else if(condition==12){
                message=msgType+"~"+message;
            }else if(condition==13){
                if (msgType.equalsIgnoreCase("data")) {
                    // The value is a JSON array, and its first entry's MSISDN and IMSI are joined,
                    // giving "data~MSISDN~IMSI". Splitting that on "~" yields three parts, not
                    // two.
                    JSONArray jdataneww = new JSONArray(message);
                    JSONObject getAlternateJson = jdataneww.getJSONObject(0);

                    String gsmNumber = getAlternateJson.getString("MSISDN");
                    String simNumber = getAlternateJson.getString("IMSI");

                    message = gsmNumber + "~" + simNumber;
                }
                message=msgType+"~"+message;
            }else if(condition==15)
            {
                message=msgType+"~"+message;
            }else if(condition==16)
            {
                message=msgType+"~"+message;
            }else if(condition==17)
            {
                message=msgType+"~"+message;
            } else if(condition==10)
            {
                message=msgType+"~"+message;
            }

        } catch (Exception e) {
            System.out.println("In JsonParser");
            e.printStackTrace();
        }
        return message;

    }

    /**
     * Besides RMErr4 to RMErr8, this version maps RMErr1 and RMErr3 to an unauthorised-user
     * message and RMErr2 to a session timeout. It reshapes only conditions 1, 8 and 12; every
     * other condition returns the message with no type prefix.
     */
    public String ParseJsonResponse(String serverResponse,int condition) {

        String message = "";


        try {

            JSONArray json = new JSONArray(serverResponse);
            JSONObject jsonObject = null;
            if(json.length()==2){
                jsonObject = json.getJSONObject(1);
            }else{
                jsonObject = json.getJSONObject(0);
            }

            JSONObject jdata = jsonObject.getJSONObject("data");
            String msgType = jdata.getString("type");


            if (msgType.equalsIgnoreCase("error") || msgType.equalsIgnoreCase("errmsg") || msgType.equalsIgnoreCase("invalidinput")) {
                message = jdata.getString("value");
                if (message.equalsIgnoreCase("RMErr1") || message.equalsIgnoreCase("RMErr3")) {
                    message= "Unauthorized user. Please login with proper user credentials.";
                }else if (message.equalsIgnoreCase("RMErr2")) //session timeout
                {
                    message= "Session time out, please login again.";
                }
                else if (message.equalsIgnoreCase("RMErr4") || message.equalsIgnoreCase("RMErr5") ||
                        message.equalsIgnoreCase("RMErr6") || message.equalsIgnoreCase("RMErr7") ||
                        message.equalsIgnoreCase("RMErr8")) //server connectivity related errors
                {
                    message= "Server connectivity problem, please try after some time.";
                }

            } else if (msgType.equalsIgnoreCase("data") || msgType.equalsIgnoreCase("msg")) {
                message = jdata.getString("value");
            }else if (msgType.equalsIgnoreCase("redirect")) {
                message= "Success";
            }
            else {
                message= "Internal Server Error";
            }



            if(condition==1)
            {
                if (msgType.equalsIgnoreCase("data")) {

                    int start = message.indexOf(">", 1);
                    int end = message.indexOf("<", start);

                    message = message.substring(start + 1, end);
                    message = message.trim();
                }
            }
            else if(condition==8){
                if (msgType.equalsIgnoreCase("data")) {
                    JSONObject jMessage = new JSONObject(message);
                    JSONArray jData = jMessage.getJSONArray("Data");
                    message = jData.getJSONObject(0).getString("count");
                }
                message=msgType+"~"+message;
            }
            else if(condition==12) // job counts: pending-completed-total
            {
                // The first array entry yields "pending-completed-total", with empty fields turned
                // into "0". For example, PENDING_JOBS "3", COMPLETED_JOBS "" and TOTAL_JOBS "10"
                // give "data~3-0-10".
                if (msgType.equalsIgnoreCase("data")) {
                    JSONArray jdatanew = new JSONArray(message);
                    JSONObject detailJson = jdatanew.getJSONObject(0);

                    String pendingJob = detailJson.getString("PENDING_JOBS");
                    if(pendingJob.equalsIgnoreCase(""))
                        pendingJob = "0";

                    // If COMPLETED_JOBS is missing, only the pending count is returned, and the
                    // early return skips the "type~" prefix.
                    try {
                        String completedJob = detailJson.getString("COMPLETED_JOBS");
                        if(completedJob.equalsIgnoreCase(""))
                            completedJob = "0";

                        message = pendingJob + "-" + completedJob;
                    } catch (Exception e) {
                        message = pendingJob;
                        System.out.println("In JsonParser");
                        e.printStackTrace();
                        return message;
                    }

                    // If TOTAL_JOBS is missing, "pending-completed" is returned, also without the
                    // "type~" prefix.
                    try {
                        String totalJob = detailJson.getString("TOTAL_JOBS");
                        if(totalJob.equalsIgnoreCase(""))
                            totalJob = "0";

                        message = message + "-" + totalJob;
                    } catch (Exception e) {
                        System.out.println("In JsonParser");
                        e.printStackTrace();
                        return message;
                    }
                }
                message = msgType+"~"+message;
            }
        } catch (Exception e) {
            System.out.println("In JsonParser");
            e.printStackTrace();
        }
        return message;

    }
}

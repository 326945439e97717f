/*
 * Turns a server reply, a JSON array of one or more objects, into a display string. parse picks
 * one element, reads its data object's type and value, and maps known error codes to fixed
 * messages. It then reshapes the value by mode: mode 1 strips markup from data, and modes 8 and 12
 * pull counts out of a nested JSON value and prefix the type with '~'. Any exception is printed,
 * and the result built up to that point is returned.
 */
package aadhaar;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseParser {
    public String parse(String response, int mode){
        String result="",type="";
        try {
            JSONArray jsonArray = new JSONArray(response);
            JSONObject jsonObject=null;
            // A two-element array carries its payload in the second element. Any other length uses
            // the first, and an empty array throws into the outer catch, so the initial result is
            // returned.
            if(jsonArray.length()==2){
                jsonObject=jsonArray.getJSONObject(1);
            }else{
                jsonObject=jsonArray.getJSONObject(0);
            }
            JSONObject dataObject = jsonObject.getJSONObject("data");
            type= dataObject.getString("type");


            // Error codes not matched below pass through unchanged as the result.
            if(type.equalsIgnoreCase("error") || type.equalsIgnoreCase("errmsg") || type.equalsIgnoreCase("invalidinput")){
                result = dataObject.getString("value");
                if(result.equalsIgnoreCase("RMErr1") || result.equalsIgnoreCase("RMErr3")){
                    result = "Unauthorized user. Please login with proper user credentials.";
                }else if(result.equalsIgnoreCase("RMErr2")){
                    result = "Session time out, please login again.";
                }else if(result.equalsIgnoreCase("RMErr4") || result.equalsIgnoreCase("RMErr5")
                        || result.equalsIgnoreCase("RMErr6") || result.equalsIgnoreCase("RMErr7") || result.equalsIgnoreCase("RMErr8")){
                    result = "Server connectivity problem, please try after some time.";
                }
            }else if(type.equalsIgnoreCase("data")|| type.equalsIgnoreCase("msg")) {
                result = dataObject.getString("value");
            }
            else if(type.equalsIgnoreCase("redirect")){
                result = "Success";
            }else{
                // Unrecognised types still reach the mode handling, so mode 8 gives, for example,
                // "foo~Internal Server Error".
                result = "Internal Server Error";
            }
            if(mode==1){
                if(type.equalsIgnoreCase("data")){
                    // Takes the text between the first '>' at or after index 1 and the next '<'.
                    // For "<b>Hello</b>", startIndex is 2 and lastIndex is 8, giving "Hello".
                    int startIndex = result.indexOf(">",1);
                    int lastIndex = result.indexOf("<",startIndex);
                    result = result.substring(startIndex+1,lastIndex);
                    result = result.trim();
                }
            }else if(mode==8){
                if(type.equalsIgnoreCase("data")) {
                    // The data value is itself JSON text, and only the first entry's count is
                    // kept: {"Data":[{"count":"5"}]} gives "data~5".
                    JSONObject resultObject = new JSONObject(result);
                    JSONArray resultArray = resultObject.getJSONArray("Data");
                    result = resultArray.getJSONObject(0).getString("count");
                }
                // Non-data types are prefixed too, for example "error~Session time out, please
                // login again.".
                result = type+"~"+result;
            }else if(mode==12){
                // Job counts are joined as pending-completed-total; a failed lookup returns what was built so far without the type prefix.
                if(type.equalsIgnoreCase("data")) {
                    // Example: [{"PENDING_JOBS":"","COMPLETED_JOBS":"3","TOTAL_JOBS":"7"}] becomes
                    // "0-3-7" and then "data~0-3-7".
                    JSONArray resultArray = new JSONArray(result);
                    JSONObject job =resultArray.getJSONObject(0);
                    try {
                        result = job.getString("PENDING_JOBS");
                        if(result.equalsIgnoreCase("")){
                            result = "0";
                        }
                        try {
                            String value = job.getString("COMPLETED_JOBS");
                            if(value.equalsIgnoreCase("")){
                                result += "-0";
                            }else{
                                result += "-"+value;
                            }
                            try {
                                value = job.getString("TOTAL_JOBS");
                                if(value.equalsIgnoreCase("")){
                                    result += "-0";
                                }else{
                                    result += "-"+value;
                                }
                            }catch (Exception e) {
                                System.out.println("In JsonParser");
                                e.printStackTrace();
                                return result;
                            }
                        } catch (Exception e) {
                            System.out.println("In JsonParser");
                            e.printStackTrace();
                            return result;
                        }
                    } catch (Exception e) {
                        System.out.println("In JsonParser");
                        e.printStackTrace();
                        return result;
                    }
                }
                result = type+"~"+result;
            }
        }catch (Exception e){
            System.out.println("In JsonParser");
            e.printStackTrace();
        }
        return result;
    }
}

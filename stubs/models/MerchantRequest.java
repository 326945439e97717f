// Stand-in for the payment SDK's model models.MerchantRequest: the body of the dynamic-QR request
// (merchant token and amount).
package models;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantRequest
{
    public final String token;
    public final double amount;

    public MerchantRequest(String token, double amount)
    {
        this.token = token;
        this.amount = amount;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("token", token);
        obj.put("amount", amount);
        return obj;
    }
}

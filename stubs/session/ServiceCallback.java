// Stand-in for the payment SDK's reply callback: the JSON reply of a request, or why it failed.
package session;

import org.json.JSONObject;

public interface ServiceCallback
{
    void onResponse(JSONObject reply);

    void onFailure(String message);
}

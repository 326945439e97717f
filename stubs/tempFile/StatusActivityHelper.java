// Stand-in for the payment SDK's reply handler of the status check run at once (no UTR): it closes
// the screen with the transaction's state in the "Status" extra ("SUCCESS", "PENDING" or the
// server's message).
package tempFile;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pelvatia.merchant_sdk.SPCheckStatusActivity;

import org.json.JSONObject;

import session.ServiceCallback;

public class StatusActivityHelper implements ServiceCallback
{
    private final SPCheckStatusActivity activity;

    public StatusActivityHelper(SPCheckStatusActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject reply)
    {
        activity.hideLoader();
        String status = ActivityHelper.describe(reply);
        Toast.makeText(activity, status, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("Status", status);
        activity.setResult("SUCCESS".equals(status) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    @Override
    public void onFailure(String message)
    {
        activity.showError("No Connection,Please try again");
    }
}

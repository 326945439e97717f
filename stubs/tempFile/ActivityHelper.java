// Stand-in for the payment SDK's reply handler of the status check with a UTR number: it shows the
// transaction's state on the check-status screen.
package tempFile;

import com.pelvatia.merchant_sdk.SPCheckStatusActivity;

import org.json.JSONObject;

import session.ServiceCallback;

public class ActivityHelper implements ServiceCallback
{
    private final SPCheckStatusActivity activity;

    public ActivityHelper(SPCheckStatusActivity activity)
    {
        this.activity = activity;
    }

    /** "SUCCESS" for a paid transaction, "PENDING" for an unpaid one, else the server's message. */
    static String describe(JSONObject reply)
    {
        if (!"0".equals(reply.optString("status"))) {
            return reply.optString("message", "FAILED");
        }
        return "1".equals(reply.optString("transactionStatus")) ? "SUCCESS" : "PENDING";
    }

    @Override
    public void onResponse(JSONObject reply)
    {
        activity.hideLoader();
        String status = describe(reply);
        activity.statusText.setText(status);
        activity.detailText.setText("Invoice " + activity.invoiceNumber + " / Rs. " + activity.amount);
        activity.messageText.setText(reply.optString("message"));
    }

    @Override
    public void onFailure(String message)
    {
        activity.showError("No Connection,Please try again");
    }
}

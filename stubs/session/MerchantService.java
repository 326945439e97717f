// Stand-in for the payment SDK's server interface: the dynamic-QR request (merchant details for a
// token) and the transaction status check, both JSON over HTTP POST to the base it is given.
package session;

import models.MerchantRequest;
import smsReceiver.TransactionRequest;

import org.json.JSONException;

public class MerchantService
{
    private final String baseUrl;

    MerchantService(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public ServiceCall dynamicQr(MerchantRequest request)
    {
        try {
            return new ServiceCall(baseUrl + "/PelvaTiaApp/merchant_sdk/dynamicQr", request.toJson().toString());
        } catch (JSONException e) {
            return new ServiceCall(baseUrl + "/PelvaTiaApp/merchant_sdk/dynamicQr", "{}");
        }
    }

    public ServiceCall checkStatus(TransactionRequest request)
    {
        try {
            return new ServiceCall(baseUrl + "/PelvaTiaApp/pelvatia/payment/status/external", request.toJson().toString());
        } catch (JSONException e) {
            return new ServiceCall(baseUrl + "/PelvaTiaApp/pelvatia/payment/status/external", "{}");
        }
    }
}

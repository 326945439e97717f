// Stand-in for the payment SDK's HTTP client (session.SessionManager.apiClient). The SDK's server is
// reached through the app's own server setting "PrimaryUrl" (file "AppSettings"), never a fixed host.
package session;

import android.content.Context;

public class ApiClient
{
    private final Context context;

    ApiClient(Context context)
    {
        this.context = context;
    }

    public MerchantService getService()
    {
        String base = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getString("PrimaryUrl", "");
        return new MerchantService(base);
    }
}

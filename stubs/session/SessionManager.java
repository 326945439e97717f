// Stand-in for the payment SDK's session.SessionManager: one shared session holding the client of
// the SDK's payment server (apiClient.getService()).
package session;

import android.content.Context;

public class SessionManager
{
    private static SessionManager instance;

    public final ApiClient apiClient;

    private SessionManager(Context context)
    {
        apiClient = new ApiClient(context.getApplicationContext());
    }

    public static synchronized SessionManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }
}

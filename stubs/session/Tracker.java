// Stand-in for the payment SDK's screen tracker session.Tracker (analytics): it records nothing
// beyond a log line naming the screen.
package session;

import android.app.Activity;
import android.util.Log;

public class Tracker
{
    public Tracker(Activity activity)
    {
        Log.i("Tracker", "screen " + activity.getClass().getSimpleName());
    }
}

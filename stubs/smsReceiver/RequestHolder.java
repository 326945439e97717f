// Stand-in for the payment SDK's push-registration holder smsReceiver.RequestHolder: one shared
// instance that keeps the SDK screens registered for push messages. There is no push service here,
// so it only remembers the screen registered last.
package smsReceiver;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class RequestHolder
{
    public static RequestHolder instance;

    private WeakReference<Activity> registered;

    public static RequestHolder create()
    {
        return new RequestHolder();
    }

    public void register(Activity activity)
    {
        registered = new WeakReference<Activity>(activity);
    }

    public Activity getRegistered()
    {
        return registered == null ? null : registered.get();
    }
}

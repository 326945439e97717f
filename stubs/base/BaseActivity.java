// Stand-in for the payment SDK's notification helper base.BaseActivity: posts a notification with the
// text it is given (the payment confirmation).
package base;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class BaseActivity
{
    private static final String CHANNEL_ID = "payments";
    private static int nextId = 1;

    private final Application application;

    public BaseActivity(Application application)
    {
        this.application = application;
    }

    public void showNotification(String message)
    {
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Payments", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(application, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(application);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Payment")
                .setContentText(message)
                .setAutoCancel(true);
        nm.notify(nextId++, builder.build());
    }
}

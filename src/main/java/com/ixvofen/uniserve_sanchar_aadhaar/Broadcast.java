/*
 * Receives a broadcast carrying a push message, stores the raw text in shared preferences under
 * its arrival time, and then either hands the message over to Login.service or posts a local
 * notification. onReceive takes the text from the message extra, or from gcm.notification.message
 * when that is empty. It parses the text as JSON to fill messageBody, messageTitle and
 * isAadharAuthFlag, reading from a nested notification object when there is one and from the top
 * level otherwise. showNotification builds a notification whose tap opens Pushnotification.
 * appContext is static, so it holds the context of the latest broadcast.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Broadcast extends BroadcastReceiver {

    /**
     * Assigned at the start of every onReceive, before showNotification uses it to build the tap
     * intent.
     */
    static Context appContext;

    /**
     * Default body, kept when the JSON has no body key or cannot be parsed.
     */
    String messageBody = "Testing plain Test";

    String messageTitle = "Title";

    boolean isAadharAuthFlag = false;

    /**
     * On Android 8.0 and later a channel must exist before posting; calling
     * createNotificationChannel again with the same id does not add a second channel.
     */
    public void showNotification(Context context, String title, String message) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "SancharAAdhar-01";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(channelId, "SancharAAdhar_bsnl_eCAF", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(R.drawable.custom).setContentTitle(title).
                setAutoCancel(true).
                setContentText(message);

        // The tap intent carries the messageBody field, not the message parameter, together with
        // is_from_noti set to true.
        Intent intent = new Intent(appContext, Pushnotification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", messageBody);

        intent.putExtra("is_from_noti",true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntent(intent);

        // A fixed request code of 0 with FLAG_UPDATE_CURRENT makes each new notification refresh
        // the extras of the same pending intent; FLAG_IMMUTABLE is required on Android 12 and
        // later.
        PendingIntent pi = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pi);
        Random random = new Random();

        // The id is random in 1000 to 9998 (nextInt(8999) gives 0 to 8998), so notifications
        // usually stack, while an equal id replaces the earlier one.
        notificationManager.notify(random.nextInt(8999) + 1000, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        appContext = context;

        Toast.makeText(context,"Notification received",Toast.LENGTH_LONG).show();

        String title = "";

        title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";

        String message = "";

        message = intent.getStringExtra("message") != null ? intent.getStringExtra("message") : "";

        // An empty message extra falls back to the gcm.notification.message extra.
        if (message.isEmpty()) {

            message = intent.getStringExtra("gcm.notification.message") != null ? intent.getStringExtra("gcm.notification.message") : "";
        }


        SharedPreferences settings = context.getSharedPreferences("BSNLpushnoti", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        String timestamp = System.currentTimeMillis() + "";

        // Keys are milliseconds since the epoch as text, so two messages arriving in the same
        // millisecond share a key and the later overwrites the earlier.
        editor.putString(timestamp, message);

        editor.apply();

        try {

            // Text that is not JSON throws here, and the title, body and flag keep their current
            // values.
            JSONObject jsonObject = new JSONObject(message);

            // A nested notification object takes precedence; the top-level keys are read only when
            // it is absent.
            if (jsonObject.has("notification")) {

                JSONObject nestedObj = jsonObject.getJSONObject("notification");

                if (nestedObj.has("body")) {
                    messageBody = nestedObj.getString("body");
                }

                if (nestedObj.has("title")) {
                    messageTitle = nestedObj.getString("title");
                }

                if (nestedObj.has("FROM_SWINK")) {
                    isAadharAuthFlag = nestedObj.getBoolean("FROM_SWINK");
                }

            } else {

                if (jsonObject.has("body")) {
                    messageBody = jsonObject.getString("body");
                }

                if (jsonObject.has("title")) {
                    messageTitle = jsonObject.getString("title");
                }

                if (jsonObject.has("FROM_SWINK")) {
                    isAadharAuthFlag = jsonObject.getBoolean("FROM_SWINK");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isAadharAuthFlag) {

            try {
                // On success the method returns here and posts no notification; a null
                // Login.service throws NullPointerException, which is caught.
                Login.service.stopRepeatingTask(isAadharAuthFlag);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Falls back to a local notification when the flag is unset or handing it over failed
        showNotification(appContext, messageTitle, messageBody);
    }
}

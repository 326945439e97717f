// Stand-in for Google Play services' com.google.android.gms.auth.api.phone.SmsRetrieverClient.
// It waits (up to five minutes) for the next SMS that Android delivers to the app
// (Telephony.Sms.Intents.SMS_RECEIVED_ACTION) and then sends the app SMS_RETRIEVED_ACTION, as Play
// services does: with the user-consent API the extras hold a success Status and the consent
// intent (Play services' consent screen, which hands the message back as the activity result);
// with the retriever API they hold the message itself. Without an SMS it reports TIMEOUT.
package com.google.android.gms.auth.api.phone;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    static final long TIMEOUT_MS = 5 * 60 * 1000L;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        // Play services only offers a message holding a 4 to 10 character alphanumeric code with a
        // digit; here any message from the sender qualifies.
        listen(senderPhoneNumber, true);
        return Tasks.forResult(null);
    }

    public Task<Void> startSmsRetriever() {
        // Any SMS is passed on here; Play services' retriever only delivers a message that carries
        // the app's hash string.
        listen(null, false);
        return Tasks.forResult(null);
    }

    private void listen(final String sender, final boolean consent) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (messages == null || messages.length == 0)
                    return;
                if (sender != null && !sender.equals(messages[0].getOriginatingAddress()))
                    return;
                StringBuilder body = new StringBuilder();
                for (SmsMessage message : messages)
                    body.append(message.getMessageBody());
                finish(this, handler);
                Intent result = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
                result.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
                if (consent) {
                    Intent consentIntent = new Intent();
                    consentIntent.setComponent(new ComponentName("com.google.android.gms",
                            "com.google.android.gms.auth.api.phone.ui.UserConsentPromptActivity"));
                    consentIntent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, body.toString());
                    result.putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consentIntent);
                } else {
                    result.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, body.toString());
                }
                send(result);
            }
        };
        // Listening to SMS_RECEIVED_ACTION needs the RECEIVE_SMS permission, which the Play
        // services API does not require of the app.
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                context.unregisterReceiver(receiver);
                Intent result = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
                result.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT));
                send(result);
            }
        }, receiver, SystemClock.uptimeMillis() + TIMEOUT_MS);
    }

    private void finish(BroadcastReceiver receiver, Handler handler) {
        handler.removeCallbacksAndMessages(receiver);
        context.unregisterReceiver(receiver);
    }

    private void send(Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

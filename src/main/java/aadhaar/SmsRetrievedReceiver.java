/*
 * Turns each SMS retrieval broadcast into a single audit log entry chosen by its status code.
 */
package aadhaar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS_RETRIEVED broadcast that SmsRetrieverService registers it for and writes the
 * outcome (the message, or the timeout) to the audit log.
 */
public class SmsRetrievedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        // With no extras or no status there is nothing to log.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null)
            return;
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // Adding to an empty string turns an absent message into the text null rather than
                // passing null on.
                AuditLogger.writeLog("SmsRetrievedReceiver", "onReceive", "SUCCESS",
                        "" + extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            case CommonStatusCodes.TIMEOUT:
                AuditLogger.writeLog("SmsRetrievedReceiver", "onReceive", "TIMEOUT", "");
                break;
            default:
                // Any other status code is logged by its number.
                AuditLogger.writeLog("SmsRetrievedReceiver", "onReceive", "STATUS", "" + status.getStatusCode());
        }
    }
}

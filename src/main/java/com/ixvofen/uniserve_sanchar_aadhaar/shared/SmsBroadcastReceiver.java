/*
 * Receives SMS Retriever broadcasts and passes the outcome to the listener held in the public
 * field. A success status hands the consent intent from the extras to onConsentIntent, and a
 * timeout status calls onTimeout. Every broadcast is audit-logged before its action is checked.
 * Other actions and other status codes do nothing.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import aadhaar.AuditLogger;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    public SmsConsentListener listener;
    public interface SmsConsentListener {
        void onConsentIntent(Intent intent);
        void onTimeout();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        AuditLogger.writeLog("SmsBroadcastReceiver" , "onReceive" , "SUCCESS" , "SmsReceiver Success  message " );
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Assumes a retrieved broadcast always carries both extras and a status.
            Status smsRetrieverStatus = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

            switch (smsRetrieverStatus.getStatusCode()) {
                // success
                case 0:
                    Intent messageIntent = extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                    System.out.println("Message : "+       messageIntent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
                    // Both branches call the listener directly, so it must be assigned before the
                    // receiver gets a broadcast.
                    listener.onConsentIntent(messageIntent);
                    break;
                // timeout
                case 15:
                    listener.onTimeout();
                    break;
            }
        }
    }
}

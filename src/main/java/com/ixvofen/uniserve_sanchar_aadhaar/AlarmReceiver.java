/*
 * Logs the daily wake-up and forwards it to the upload service as an MSG_UPDATE_UI message through
 * the shared Messenger.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import aadhaar.AuditLogger;
import aadhaar.MessengerHolder;

/**
 * MessengerService's daily alarm (action com.intense.javaversion.ACTION, at midnight): wakes the
 * upload worker so queued jobs are tried again.
 */
public class AlarmReceiver extends BroadcastReceiver {
    static final String ACTION = "com.intense.javaversion.ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ACTION.equals(intent.getAction()))
            return;
        AuditLogger.writeLog("AlarmReceiver", "onReceive", "daily alarm", "");
        Messenger service = MessengerHolder.getMessenger();
        // When no Messenger is held, the alarm is only logged.
        if (service != null) {
            try {
                // A failed send is logged and dropped.
                service.send(Message.obtain(null, MessengerService.MSG_UPDATE_UI));
            } catch (RemoteException e) {
                AuditLogger.writeLog("AlarmReceiver", "onReceive", "RemoteException", e.toString());
            }
        }
    }
}

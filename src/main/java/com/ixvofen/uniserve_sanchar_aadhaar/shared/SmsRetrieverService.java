/*
 * When created, the service starts the SMS Retriever for one message and registers an
 * SmsRetrievedReceiver on the application context for the retrieved broadcast. Only senders
 * holding SmsRetriever.SEND_PERMISSION can reach that receiver. The retriever task's success and
 * failure are only printed and audit-logged. onDestroy unregisters the receiver and clears the
 * field, so each create and destroy pair registers and unregisters it once.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import aadhaar.AuditLogger;
import aadhaar.SmsRetrievedReceiver;

public class SmsRetrieverService extends Service {


    SmsRetrievedReceiver  smsReceiver;

    public SmsRetrieverService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();


        // Created once per instance and registered on the application context; it is unregistered
        // when this service is destroyed.
        if(smsReceiver==null){
            smsReceiver= new SmsRetrievedReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // The permission argument limits senders to holders of the retriever's send permission.
        // The null scheduler runs onReceive on the main thread.
        this.getApplicationContext().registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);


        // The task completes asynchronously, so the listeners attached below still fire after this
        // call returns.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                System.out.println("SMS LOG  :successfully started an SMS Retriever for one SMS message");
                // Logging failures are caught here so that no exception escapes the task callback.
                try {
                    AuditLogger.writeLog("SmsRetrieverService", "onCreate", "addOnSuccessListener  onSuccess", "successfully started an SMS Retriever for one SMS message");
                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                System.out.println("SMS LOG  :failure");

                try {
                    AuditLogger.writeLog("SmsRetrieverService", "onCreate", "addOnFailureListener  onFailure",e.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        if (smsReceiver != null) {
            this.getApplicationContext().unregisterReceiver(smsReceiver);
            // Clearing the field keeps a second onDestroy from unregistering again, which would
            // throw IllegalArgumentException.
            smsReceiver = null;
        }
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        intent.getAction();
        try {
            AuditLogger.writeLog("SmsRetrieverService", "onStartCommand", "","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent. This runs onCreate again, which re-registers the receiver and restarts the
        // retriever.
        return START_REDELIVER_INTENT;
    }
}

/*
 * Extends SPDynamicQRActivity so the QR screen closes with a result once a "UPI_RESPONSE"
 * broadcast arrives. onStart registers statusReceiver, which logs the STATUS_RESPONSE extra, sets
 * RESULT_OK for "true" and RESULT_CANCELED otherwise, then finishes. Back presses are ignored, so
 * the broadcast is the only way this screen ends itself.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.pelvatia.merchant_sdk.SPDynamicQRActivity;

import aadhaar.AuditLogger;

public class SPDynamicactivity2 extends SPDynamicQRActivity {

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String dataString = intent.getStringExtra("STATUS_RESPONSE");
            AuditLogger.writeLog("USERNAME", "SPDynamicactivity2", "BroadcastReceiver", dataString);
            // The comparison ignores case, so "TRUE" also counts as success.
            if(dataString.equalsIgnoreCase("true")){
                //payment successful
                SPDynamicactivity2.this.setResult(RESULT_OK);
            }else{
                //payment not successful
                SPDynamicactivity2.this.setResult(RESULT_CANCELED);
            }
            SPDynamicactivity2.this.finish();
        }
    };

    @Override
    public void onBackPressed()
    {
        // back press is ignored while the QR screen is shown
    }



    @Override
    public void onResume() {
        super.onResume();
        AuditLogger.writeLog("SpDynamivActivity2", "onResume", "QRCODE", "");

    }

    @Override
    protected void onStart() {
        super.onStart();
        AuditLogger.writeLog("SpDynamivActivity2", "onStart", "QRCODE", "");

        if (g != null) {
            g.setVisibility(View.GONE);
        }

        // On API 33 and above, RECEIVER_NOT_EXPORTED stops broadcasts from other apps from
        // reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, new IntentFilter("UPI_RESPONSE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the flag does not exist, so only senders holding the app's own
            // signature permission reach the receiver.
            registerReceiver(statusReceiver, new IntentFilter("UPI_RESPONSE"), "com.ixvofen.uniserve_sanchar_aadhaar.permission.UPI_RESPONSE", null);
        }

    }
}

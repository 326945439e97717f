/*
 * Polls a status check up to three times, 25 seconds apart, while the service is started.
 * onStartCommand sets pollActive and runs repeatTask at once, and each tick starts a
 * StatusCheckTask and reschedules itself on the handler. The poll stops with "true" when a
 * response has status "0" and transactionStatus "1" while it is active, or with "false" when a
 * tick finds repeatCount at 3. Stopping broadcasts UPI_RESPONSE, cancels the pending tick and
 * stops the service.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import aadhaar.ApiClient;
import aadhaar.AuditLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class QRcodeService extends Service {

    /**
     * Created when the service is constructed on the main thread, so ticks and AsyncTask results
     * run on that same thread.
     */
    Handler handler = new Handler();
    /**
     * With the count starting at 0, ticks at 0, 25 and 50 s raise it to 1, 2 and 3 and launch
     * checks; the tick at 75 s sees 3 and stops with "false".
     */
    int repeatCount = 0;
    boolean pollActive = false;

    public QRcodeService() {
    }




    void startRepeating(){

        pollActive = true;
        repeatTask.run();

    }

    Runnable repeatTask = new Runnable() {
        @Override
        public void run() {

            Toast.makeText(QRcodeService.this, "repeating "+ repeatCount, Toast.LENGTH_SHORT).show();
            AuditLogger.writeLog("USERNAME", "background", "QRCODE Service",  repeatCount +"");
            if(repeatCount ==3){
                stopRepeatingTask(false);
                return;
            }
            repeatCount++;
            QRcodeService.StatusCheckTask statusCheckTask= new StatusCheckTask();

            statusCheckTask.execute(new String[]{"", ""});
          // The next tick is queued only after a check is launched; the stop branch returns before
          // this, which ends the chain.
          handler.postDelayed(repeatTask, 25 * 1000);
        }
    };

    void stopRepeatingTask(boolean status) {
        Intent in = new Intent("UPI_RESPONSE");
        // The boolean is sent as the string "true" or "false".
        in.putExtra("STATUS_RESPONSE", status+"");
        sendBroadcast(in);
        AuditLogger.writeLog("USERNAME", "background", "QRCODE Service",  repeatCount+"  :  "+"stopRepeatingTask");
        // This cancels the pending tick. A status check already in flight can still reach
        // handleResponse, but it stops the poll only while the poll is active.
        handler.removeCallbacks(repeatTask);
        pollActive = false;

        // Stopping the service leads to onDestroy, which cancels the tick again and clears
        // pollActive.
        stopService(new Intent(this, QRcodeService.class));
    }





    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(repeatTask);
        pollActive = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, "onStartCommand "+ repeatCount, Toast.LENGTH_SHORT).show();
        AuditLogger.writeLog("USERNAME", "background", "QRCODE Service",  repeatCount+"  :  "+"onStartCommand");

        startRepeating();

        // START_STICKY asks the system to restart the service after its process is killed, and the
        // poll then begins again from a new instance.
        return START_STICKY ;
    }


    class StatusCheckTask   extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a worker thread; both parameters are the empty strings passed from the tick.
            ApiClient apiClient= new ApiClient("");
            AuditLogger.writeLog("USERNAME", "background", "doInBackground",  repeatCount+"");
            return  apiClient.postJsonOrError( (String)params[0],(String)params[1] );
        }

        @Override
        protected void onPostExecute(Object json) {
            // Runs on the main thread, so handleResponse sees pollActive as the ticks and
            // stopRepeatingTask leave it.
            handleResponse((String)json);
        }



        protected void handleResponse(String s){
            super.onPostExecute(s);
            AuditLogger.writeLog("USERNAME", "background", "QRCODE Service",  repeatCount+"  :  "+s);


            // A null response is ignored, and unparsable JSON only prints a stack trace; in both
            // cases the poll keeps running.
            if(s!=null){
                try {
                    JSONObject jo= new JSONObject(s);

                    // optString returns "" for a missing key, so a response without these fields
                    // never matches. The pollActive check keeps a late response from stopping and
                    // broadcasting a second time.
                    if(pollActive && jo.optString("status").equalsIgnoreCase("0") && jo.optString("transactionStatus").equalsIgnoreCase("1")) {
                        stopRepeatingTask(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }




    }
}

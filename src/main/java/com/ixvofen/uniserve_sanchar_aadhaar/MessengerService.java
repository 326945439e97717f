/*
 * A long-lived service that clients talk to through a Messenger. Bound clients send register,
 * unregister, UI-update, logout and log-client codes, which IncomingHandler handles. The service
 * answers through the reply Messengers it stored. It also watches connectivity broadcasts: the
 * first connected event starts the UnicapJobManager worker thread, and later ones call setEvent on
 * it. onCreate schedules a daily repeating alarm aimed at AlarmReceiver. onDestroy stops the jobs
 * and unregisters the connectivity receiver.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.UnicapJobManager;

import java.util.ArrayList;
import java.util.Calendar;

public class MessengerService extends Service {
    /**
     * Becomes true once the worker thread has started, so later connectivity events signal that
     * thread instead of starting another.
     */
    Boolean bThreadStart = false;
    /**
     * bOnline tracks the latest connectivity broadcast. bLoggedIn is set by MSG_REGISTER_CLIENT
     * and cleared by MSG_LOGOUT or SessionExpired.
     */
    public Boolean bOnline = true, bLoggedIn = true;
    /**
     * Wraps IncomingHandler. Its binder is what onBind returns, so every client message lands in
     * handleMessage.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    /**
     * Reply Messengers of the registered clients. The send methods remove any client whose send
     * throws RemoteException.
     */
    ArrayList<Messenger> mClients = new ArrayList<Messenger>();
    /**
     * Holds only one log client; a new MSG_LOGSClient replaces the previous one.
     */
    Messenger LogClient = null;
    int mValue = 0;
    UnicapJobManager unicapJobManager;
    private final int m_nStartMode = START_STICKY;
    private final BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            // A null active network means no network at all, which the else branch treats as
            // offline.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // The network must be both available and connected; a network that is still connecting
            // counts as offline.
            if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                bOnline = true;
                // On the first connected event bThreadStart is false, so it is set and the thread
                // starts with the application context; the second event calls setEvent.
                if(bThreadStart) {
                    unicapJobManager.setEvent();
                }
                else{
                    bThreadStart = true;
                    unicapJobManager.startWorkerThread(m_context);
                }
            } else {
                // Going offline only records the flag; the worker thread keeps running.
                bOnline = false;
            }
        }
    };
    Context m_context;
    /**
     * Clients must send these same numeric codes. Codes with no case below, such as 5, go to the
     * default branch.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_UPDATE_UI = 3;
    public static final int MSG_PendingActivation = 4;
    public static final int MSG_LOGOUT = 6;
    public static final int MSG_LOGSClient = 7;
    public static final int MSG_UNREGISTERLOGSClient = 8;
    static AlarmManager m_AlarmManager;
    static PendingIntent m_PendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives this service instance; it is used for the worker
        // thread, the preferences and the PendingIntent.
        m_context = getApplicationContext();
        unicapJobManager = new UnicapJobManager(this);
        Log.i("resume", "Activity resumed. Registering connectivity receiver");
        registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("com.intense.javaversion.ACTION");
        // With the same request code and FLAG_UPDATE_CURRENT, each onCreate yields an equal
        // PendingIntent. setRepeating then replaces the earlier alarm instead of adding another.
        m_PendingIntent = PendingIntent.getBroadcast(m_context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        m_AlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        FireAlarmService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return m_nStartMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @SuppressLint("HandlerLeak")
    class IncomingHandler extends Handler { // Handler of incoming messages from clients.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    // ArrayList allows duplicates, so a Messenger registered twice gets two copies
                    // of each send until it is removed twice.
                    mClients.add(msg.replyTo);
                    bLoggedIn = true;
                    // Registering also marks the user logged in and starts the job.
                    unicapJobManager.startJob();
                    break;
                case MSG_UNREGISTER_CLIENT:
                    mClients.remove(msg.replyTo);
                    break;
                case MSG_UPDATE_UI:
                    unicapJobManager.startJob();
                    break;
                case MSG_PendingActivation:
                    // Accepted but no action is taken.
                    break;
                case MSG_LOGOUT:
                    bLoggedIn = false;
                    break;
                case MSG_LOGSClient:
                    LogClient = msg.replyTo;
                    break;
                case MSG_UNREGISTERLOGSClient:
                    LogClient = null;
                    break;
                default:
                    // Unknown codes go to the base Handler implementation.
                    super.handleMessage(msg);
            }
        }
    }

    boolean m_bAllowRebind = true; // indicates whether onRebind should be used
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when clients bind again after all of them
        // unbound.
        return m_bAllowRebind;
    }

    /**
     * Increments the stored upload counter and sends it to all registered clients.
     */
    public synchronized void sendMessageToClient() {
        // The counter persists under "UploadCount1", so it survives restarts. A missing key starts
        // from 0; for example, a stored 4 becomes 5 and 5 is sent.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(m_context);
        int nUnicapCounter = preference.getInt("UploadCount1", 0);
        nUnicapCounter++;
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("UploadCount1", nUnicapCounter);
        // commit writes synchronously, so the number clients receive matches the stored value.
        editor.commit();
        // Walking backwards lets mClients.remove(i) run without skipping the next client.
        for (int i=mClients.size()-1; i>=0; i--) {
            try {
                // Message code 10 with the counter as obj.
                mClients.get(i).send(Message.obtain(null, 10, nUnicapCounter));
            } catch (RemoteException e) {
                mClients.remove(i);
            }
        }
    }
    public synchronized void sendMessageToClientForDec_SavedForms() {
        for (int i=mClients.size()-1; i>=0; i--) {
            try {
                // Message code 7 with 0 as obj, sent to every registered client.
                mClients.get(i).send(Message.obtain(null, 7, 0));
            } catch (RemoteException e) {
                mClients.remove(i);
            }
        }
    }
    public synchronized void sendMessageToLogsClient() {
        try {
            if(LogClient!=null) {
                // Message code 7 with an empty string as obj, sent only to the single log client.
                LogClient.send(Message.obtain(null, 7, ""));
            }
        } catch (RemoteException e) {}
    }
    public void SessionExpired(){
        // Only clears the flag; clients and jobs stay as they are.
        bLoggedIn = false;
    }
    public void FireAlarmService(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // A lenient Calendar rolls hour 24 into 00:00 of the next day, so a call at 15:30 gives a
        // first trigger at the coming midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // RTC_WAKEUP wakes the device, and the alarm then repeats every INTERVAL_DAY; the platform
        // may deliver repeating alarms inexactly.
        m_AlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, m_PendingIntent);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Jobs are stopped before the receiver is unregistered; the daily alarm stays scheduled.
        unicapJobManager.stopJobs();
        unregisterReceiver(mConnReceiver);

        Log.i("Unicap Service", "Service Stopped.");
    }
}

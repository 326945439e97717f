/*
 * Runs one background worker thread for the owning MessengerService and wakes it through a shared
 * UnicapSemaphore. startWorkerThread loads the server URL, the client and the template name,
 * version and UUID, starts the worker if it is new, then signals it. startJob and setEvent signal
 * it again only while it is parked in a wait. resetEvent and stopJobs instead block the caller
 * until the next signal, and the Update methods pass notices on to the service.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.ixvofen.uniserve_sanchar_aadhaar.MessengerService;

import java.util.LinkedHashMap;
import java.util.List;

public class UnicapJobManager {

    MessengerService dad = null;

    String m_strUrl;
    KYCWSClient m_client;

    String m_strTemplateName;
    String m_strTemplateVersion ;
    String m_strUUID ;
    LinkedHashMap<String, String> m_hshMetaData;

    XMLParser m_parser ;
    DBHandler m_dbHandler ;
    int m_nUploadRetryCount = 3;
    String m_strReferenceNo = "";
    String m_strFileName;


    BroadcastReceiver ReceverSent;
    BroadcastReceiver ReceverDeliver;


    public UnicapJobManager(MessengerService inputdAD) {

        dad = inputdAD;
        m_strTemplateName = "";
        m_strTemplateVersion = "";
        m_strUUID = "";

        m_strReferenceNo = "";
        m_dbHandler = new DBHandler(dad);
        m_parser = new XMLParser(dad);

    }


    /**
     * Volatile so that a clear written by startJob or setEvent on one thread is seen by other
     * threads without locking.
     */
    volatile boolean bStopRunning = false;
    UnicapSemaphore unicapSemaphore = new UnicapSemaphore();
    /**
     * Created with the manager and never replaced, so it can be started at most once; after it
     * terminates, startWorkerThread no longer starts it.
     */
    WorkerThreadUnicap workerUnicap = new WorkerThreadUnicap(this);
    Context m_ctx = null;
    AppSettings m_appSettings;


    public synchronized void startJob(){

        bStopRunning = false;

        try{

            // While offline, the call only clears the stop flag and the worker is not woken.
            if( dad.bOnline ) {

                Thread.State state = workerUnicap.getState();


                // Signalling only a waiting worker keeps a busy worker's next wait from being
                // released at once by a leftover flag.
                if (state.equals(Thread.State.WAITING) || state.equals(Thread.State.TIMED_WAITING)) {
                    unicapSemaphore.setEvent();
                }
            }

        } catch (Exception ex){
            Log.e("Catch", ex.toString());
        }

    }


    public synchronized void startWorkerThread(Context ctx ) {

        try {

            m_ctx = ctx;


            Boolean b = workerUnicap.isAlive();

            Log.e("Worker Alive", b.toString());

            Thread.State state = workerUnicap.getState();

            Log.e("Thread State", state.toString());


            // Settings and template data are reloaded only while the worker is not alive, whether
            // it is new or already terminated.
            if (b == false) {

                m_appSettings = new AppSettings(ctx);
                m_strUrl = m_appSettings.getAppSetting("SettingURL");
                m_client = new KYCWSClient(m_strUrl);


                // Builds the template structure when none is cached; the list must then hold at
                // least four entries, or get(3) throws, the exception is logged and the final
                // signal is skipped.
                if (TemplateManager.getDocumentTemplateInfo() == null || TemplateManager.getDocumentTemplateInfo().isEmpty()) {
                    TemplateManager.getShared(ctx).putCustomerFormStructure();
                }
                List<String> lstTemplateInfo = TemplateManager.getDocumentTemplateInfo();
                m_strTemplateName = lstTemplateInfo.get(1);
                m_strTemplateVersion = lstTemplateInfo.get(2);
                m_strUUID = lstTemplateInfo.get(3);

                // A terminated thread cannot be started again
                if (!state.equals(Thread.State.TERMINATED)) {
                    workerUnicap.start();

                }

            }

            // Signals even when the worker is already running, so that worker's next wait returns
            // at once.
            unicapSemaphore.setEvent();

        } catch (Exception ex){
            Log.e("Catch", ex.toString());
        }


    }


    public void setEvent() {

        bStopRunning = false;

        Thread.State state = workerUnicap.getState();

        if (state.equals(Thread.State.WAITING) || state.equals(Thread.State.TIMED_WAITING)) {

            unicapSemaphore.setEvent();
        }


    }



    /**
     * Unless the worker is parked in a wait, the calling thread blocks here until the semaphore is next set.
     */
    public void resetEvent() {
        try {
            Thread.State state = workerUnicap.getState();

            if (!state.equals(Thread.State.WAITING) && !state.equals(Thread.State.TIMED_WAITING)) {

                unicapSemaphore.resetEvent();
                unicapSemaphore.waitEvent();

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * Blocks the caller as resetEvent does, but only while the worker is alive; any exception is
     * discarded.
     */
    public synchronized void stopJobs() {
        if(workerUnicap.isAlive()) {
            try {

                resetEvent();

            }catch (Exception e){}
        }

    }


    public void UpdateLogs(){
        dad.sendMessageToLogsClient();
    }

    public void UpdateSessionExpired(){
        dad.SessionExpired();
    }

    public void UpdateDecrementSavedCount(){
        dad.sendMessageToClientForDec_SavedForms();
    }

}

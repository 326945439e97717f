package com.ixvofen.uniserve_sanchar_aadhaar.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Message;

import com.ixvofen.uniserve_sanchar_aadhaar.MessengerService;
import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.CRSAuthenticate;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ChecksumMD5;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.SQLiteHelper;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What the upload tests share on top of StandInRun: agent1 signed in from LaunchActivity to the
 * Dashboard, which binds MessengerService; the connectivity broadcast that starts the upload
 * worker; a job saved the way CustomerForm1_KYC saves one and handed to the service; the local
 * job row; and the worker's passes, driven one at a time.
 */
public abstract class UploadRun extends StandInRun {
    static final String AGENT = "agent1";
    protected MessengerService service;

    @Before
    public void signedInWithTheUploadWorkerRunning() throws Exception {
        deleteTree(new File(NewFileUtils.getRootDir(app), "KYC_Onboard"));
        // Robolectric starts no service by itself: the one Dashboard binds.
        service = Robolectric.buildService(MessengerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MessengerService.class),
                new ComponentName(app, MessengerService.class), service.onBind(null));
        dashboard(AGENT, "Agent@123");
        assertNotNull("Dashboard did not bind MessengerService", ServiceHandler.getHandler());

        // The network comes up: MessengerService's receiver starts the upload worker.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        waitUntil("the upload worker's first pass", this::workerIdle);
    }

    /** The worker thread outlives the test's sandbox: end its loop as the process end would. */
    @After
    public void stopWorker() throws Exception {
        Object manager = field(service, "unicapJobManager");
        Field stop = manager.getClass().getDeclaredField("bStopRunning");
        stop.setAccessible(true);
        stop.setBoolean(manager, true);
        Thread worker = (Thread) field(manager, "workerUnicap");
        worker.interrupt();
        worker.join(5000);
    }

    /**
     * A job saved as CustomerForm1_KYC's save() leaves it: Data.xml and the photo in
     * KYC_Onboard/images/&lt;SIM&gt;, then the data row, the image rows and the job row (status 1
     * "Processing", created at "dd-MM-yyyy HH:mm:ss", with the given retry count) through DBHandler.
     */
    void savedJob(String jobId, String sim, String gsm, String caf, String created, int retries) throws Exception {
        File folder = new File(NewFileUtils.getRootDir(app), "KYC_Onboard/images/" + sim);
        folder.mkdirs();
        File photo = write(new File(folder, "PHOTO.jpeg"), "JPEG of " + gsm);
        File dataXml = write(new File(folder, "Data.xml"), "<IndexTemplate>" + property("first_name", "Asha")
                + property("last_name", "Rao") + property("caf_no", caf) + property("gsm_number", gsm)
                + property("sim_number", sim) + property("DesignKey", "") + property("Created_Date", created) + "</IndexTemplate>");
        ChecksumMD5 md5 = new ChecksumMD5();
        DBHandler db = new DBHandler(app);
        assertEquals(true, db.Storedata_Service(jobId, sim, gsm, dataXml.getAbsolutePath(), 0, 1, md5.Filechecksum(dataXml), "NEW", 1));
        db.storeImages_Service(jobId, sim, gsm, "PHOTO~" + photo.getAbsolutePath() + "~" + photo.length() + "~" + md5.Filechecksum(photo) + "~1|");
        db.InsertJob(jobId, sim, gsm, 1, AGENT, created, retries, "Processing", System.currentTimeMillis(), caf);
        db.close();
    }

    static File write(File f, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    static String property(String name, String value) {
        return "<Properties><PropertyName>" + name + "</PropertyName><PropertyValue>" + value
                + "</PropertyValue><RequiredField>false</RequiredField></Properties>";
    }

    /** The form's hand-over (message 3 to the bound service), then one pass of the worker. */
    void handedOver() throws Exception {
        ServiceHandler.getHandler().send(Message.obtain(null, 3));
        idle();
        waitUntil("the upload worker's pass", this::workerIdle);
    }

    /** The local job row: STATUS, MESSAGE, RETRYCOUNT. */
    String[] jobRow(String jobId) {
        try (SQLiteHelper helper = new SQLiteHelper(app);
             Cursor c = helper.getReadableDatabase()
                     .rawQuery("SELECT STATUS, MESSAGE, RETRYCOUNT FROM JOB_TABLE WHERE JOB_ID = ?", new String[]{jobId})) {
            assertEquals(true, c.moveToFirst());
            return new String[]{c.getString(0), c.getString(1), c.getString(2)};
        }
    }

    /** The job ids (UniqueKey) of the background uploads the server received, oldest first. */
    List<String> uploadsReceived() throws Exception {
        List<String> keys = new ArrayList<>();
        for (JSONObject r : server.requests())
            if (r.getString("path").endsWith("/Uniserve-Web") && r.getJSONObject("body").has("data"))
                keys.add(new JSONArray(new CRSAuthenticate().Decrypt(r.getJSONObject("body").getString("data").trim()))
                        .getJSONObject(0).getJSONObject("reqInput").getJSONObject("strKey").getJSONObject("formData").getString("UniqueKey"));
        return keys;
    }

    /** The upload worker waits for its next signal, with no signal pending: its pass is over. */
    boolean workerIdle() {
        try {
            for (int look = 0; look < 2; look++) {
                Object manager = field(service, "unicapJobManager");
                Thread.State s = ((Thread) field(manager, "workerUnicap")).getState();
                if (!(s == Thread.State.WAITING || s == Thread.State.TIMED_WAITING)
                        || (Boolean) field(field(manager, "unicapSemaphore"), "signal"))
                    return false;
                Thread.sleep(50);
            }
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                deleteTree(c);
        f.delete();
    }
}

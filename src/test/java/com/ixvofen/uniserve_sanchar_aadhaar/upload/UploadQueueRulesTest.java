package com.ixvofen.uniserve_sanchar_aadhaar.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** The queue and retry rules of the upload worker (shared.WorkerThreadUnicap). */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueRulesTest extends UploadRun {

    @Test
    public void oldestJobIsUploadedFirst() throws Exception {
        savedJob("4711000011", "8991000000000000012", "9447000102", "CAF900011", "17-12-2026 11:30:00", 0);
        savedJob("4711000012", "8991000000000000013", "9447000103", "CAF900012", "17-12-2026 09:15:00", 0);
        handedOver();

        // Job 11 is saved first but created at 11:30, job 12 at 09:15; the expected order 12 then
        // 11 shows the worker sorts by created time, not by insertion.
        assertEquals(Arrays.asList("4711000012", "4711000011"), uploadsReceived());
    }

    @Test
    public void uploadedJobLeavesTheQueue() throws Exception {
        savedJob("4711000021", "8991000000000000012", "9447000102", "CAF900021", "17-12-2026 09:00:00", 0);
        handedOver();
        savedJob("4711000022", "8991000000000000013", "9447000103", "CAF900022", "17-12-2026 10:00:00", 0);
        handedOver();

        // Each job appears once: had job 21 stayed queued after its upload, the second pass would
        // have sent it again and the list would read 21, 21, 22.
        assertEquals(Arrays.asList("4711000021", "4711000022"), uploadsReceived());
    }

    @Test
    public void jobAtTheRetryLimitIsOnlyTagged() throws Exception {
        // With 5 retries already recorded the job is never sent; only its message changes to Max
        // Retry Reached, while status 1 and the count stay.
        savedJob("4711000031", "8991000000000000012", "9447000102", "CAF900031", "17-12-2026 09:00:00", 5);
        handedOver();

        assertEquals(Collections.emptyList(), uploadsReceived());
        assertArrayEquals(new String[]{"1", "Max Retry Reached", "5"}, jobRow("4711000031"));
    }

    @Test
    public void expiredSessionEndsThePassUncounted() throws Exception {
        server.state().getJSONObject("sessions").remove(AGENT);
        savedJob("4711000041", "8991000000000000012", "9447000102", "CAF900041", "17-12-2026 09:00:00", 0);
        savedJob("4711000042", "8991000000000000013", "9447000103", "CAF900042", "17-12-2026 10:00:00", 0);
        handedOver();

        // Only the first job reaches the server: the pass stops there, the service marks the agent
        // logged out, and neither job's retry count rises.
        assertEquals(Collections.singletonList("4711000041"), uploadsReceived());
        assertFalse("the service takes the agent as logged out", service.bLoggedIn);
        assertArrayEquals(new String[]{"1", "Processing", "0"}, jobRow("4711000041"));
        assertArrayEquals(new String[]{"1", "Processing", "0"}, jobRow("4711000042"));
    }

    @Test
    public void unreachableServerLeavesTheJobQueuedUncounted() throws Exception {
        savedJob("4711000051", "8991000000000000012", "9447000102", "CAF900051", "17-12-2026 09:00:00", 0);
        // The server is stopped after the save, so the pass cannot connect; the job keeps status 1
        // and a count of 0, meaning a network failure is not counted as a retry.
        server.stop();
        handedOver();

        assertArrayEquals(new String[]{"1", "Processing", "0"}, jobRow("4711000051"));
    }

    @Test
    public void jobWhosePhotoWentMissingIsSetAsideUnsent() throws Exception {
        savedJob("4711000071", "8991000000000000012", "9447000102", "CAF900071", "17-12-2026 09:00:00", 0);
        // Deleting the photo after its image row was stored leaves the row pointing at a missing
        // file; the worker marks the job -2 corrupted and sends nothing.
        new File(NewFileUtils.getRootDir(app), "KYC_Onboard/images/8991000000000000012/PHOTO.jpeg").delete();
        handedOver();

        assertEquals(Collections.emptyList(), uploadsReceived());
        assertArrayEquals(new String[]{"-2", "corrupted", "0"}, jobRow("4711000071"));
    }

    @Test
    public void dailyAlarmRetriesAQueuedJob() throws Exception {
        savedJob("4711000061", "8991000000000000009", "9447000102", "CAF900061", "17-12-2026 09:00:00", 0);
        handedOver();
        assertArrayEquals(new String[]{"1", "Processing", "1"}, jobRow("4711000061"));

        // The number that held the SIM gives it up; at midnight the worker tries the job again.
        JSONArray sims = server.state().getJSONArray("sims");
        for (int i = 0; i < sims.length(); i++)
            if (sims.getJSONObject(i).getString("SIM_NO").equals("8991000000000000009"))
                sims.getJSONObject(i).put("STATUS", "FREE").remove("GSM_NUMBER");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm must be the daily one; the interval check makes sure the test
        // fires the worker's alarm and not some other.
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        alarms.fireAlarm(daily);
        idle();
        // The upload runs on the worker thread, so the row is read only after that thread's pass
        // is over.
        waitUntil("the upload worker's pass", this::workerIdle);

        // Status becomes 4 Activated while the count stays 1: success does not reset the earlier
        // refused attempt.
        assertArrayEquals(new String[]{"4", "Activated", "1"}, jobRow("4711000061"));
        assertEquals("9447000102", server.job("CAF900061").getString("GSM_NUMBER"));
    }
}

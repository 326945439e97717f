package com.ixvofen.uniserve_sanchar_aadhaar.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.DBHandler;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NewFileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The background CAF upload: a saved job handed to the bound MessengerService reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest extends UploadRun {

    @Test
    public void savedJobIsUploadedAndHeldByTheServer() throws Exception {
        String sim = "8991000000000000011";
        savedJob("4711000001", sim, "9447000101", "CAF900001", "17-12-2026 10:00:00", 0);
        File photo = new File(NewFileUtils.getRootDir(app), "KYC_Onboard/images/" + sim + "/PHOTO.jpeg");
        // The photo bytes are read before the hand-over, because a successful upload deletes the
        // file, as the last assertion checks.
        byte[] photoBytes = Files.readAllBytes(photo.toPath());
        handedOver();

        JSONObject held = server.job("CAF900001");
        assertEquals("9447000101", held.getString("GSM_NUMBER"));
        assertEquals(sim, held.getString("SIM_NUMBER"));
        assertEquals("Asha Rao", held.getString("NAME"));
        assertEquals("4711000001", held.getJSONObject("DATA").getString("UniqueKey"));
        // The server keeps the upload as a zip whose first entry is the photo under its own file
        // name, byte for byte.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.uploadedFile("CAF900001")))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("PHOTO.jpeg", entry.getName());
            assertArrayEquals(photoBytes, zip.readAllBytes());
        }
        assertArrayEquals(new String[]{"4", "Activated", "0"}, jobRow("4711000001"));
        assertTrue(new DBHandler(app).getAllUploadedNumbers().contains(sim));
        assertFalse("the job's images are removed once uploaded", photo.exists());
    }

    @Test
    public void refusedUploadStaysQueued() throws Exception {
        // The server refuses: this SIM is already in use for another number.
        savedJob("4711000002", "8991000000000000009", "9447000102", "CAF900002", "17-12-2026 10:00:00", 0);
        handedOver();

        assertNull(server.job("CAF900002"));
        // A refusal counts as a retry: the count goes from 0 to 1, status stays 1 Processing, and
        // the images stay on disk for the next pass.
        assertArrayEquals(new String[]{"1", "Processing", "1"}, jobRow("4711000002"));
        assertTrue(new File(NewFileUtils.getRootDir(app), "KYC_Onboard/images/8991000000000000009/PHOTO.jpeg").exists());
    }
}

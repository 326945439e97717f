package com.ixvofen.uniserve_sanchar_aadhaar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.Logs;
import com.ixvofen.uniserve_sanchar_aadhaar.PhysicalCAFs;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.SavedCafs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import aadhaar.CustomerDatabase;
import aadhaar.MediaDirFinder;

/** CAFs kept on the phone (saved drafts, the upload log) and the physical CAF lists. */
@RunWith(RobolectricTestRunner.class)
public class LocalCafsTest extends ScreenRun {

    /** A draft as a form saves it: a CUSTOMER_DATA row and images/<id>/ with Data.xml and a photo. */
    void savedDraft(String id, String caf, String gsm, String sim) throws Exception {
        File dir = new File(new MediaDirFinder().getExternalMediaDir(app), "KYC_Onboard/images/" + id);
        assertTrue(dir.mkdirs());
        StringBuilder xml = new StringBuilder("<CustomerForm>");
        String[][] props = {{"DesignKey", "M_EKYC"}, {"caf_no", caf}, {"JOB_TYPE", "DKYC"}, {"CONTAINS_IMAGE", "true"},
                {"gsm_number", gsm}, {"sim_number", sim}, {"first_name", "Latha"}, {"last_name", "S"}, {"USER_ID", "101"}};
        for (String[] p : props)
            xml.append("<Properties><PropertyName>").append(p[0]).append("</PropertyName><PropertyValue>")
                    .append(p[1]).append("</PropertyValue></Properties>");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Data.xml"))) {
            out.write(xml.append("</CustomerForm>").toString().getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "CUST_PHOTO.jpeg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        new CustomerDatabase(app).insertCustomerData(id, sim, gsm, dir.getAbsolutePath(), 0, 0, "", "DKYC", 1);
    }

    /** A saved draft picked in Saved CAFs and uploaded; the server holds the job. */
    @Test
    public void uploadsASavedDraft() throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        savedDraft("4f1c2a", "BD30000001", "9447000102", "8991000000000000015");
        SavedCafs saved = fromTile(dashboard, R.id.saved_caf, SavedCafs.class);
        ListView list = saved.getListView();
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        tap(saved, R.id.btn_save);
        assertEquals("9447000102", server.job("BD30000001").getString("GSM_NUMBER"));
        assertEquals("4f1c2a.zip", server.job("BD30000001").getString("FILE_NAME"));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The saved drafts screen, its first draft tapped and uploaded. */
    SavedCafs uploadFirst(Dashboard dashboard) {
        SavedCafs saved = fromTile(dashboard, R.id.saved_caf, SavedCafs.class);
        tapRow(saved.getListView(), 0);
        tap(saved, R.id.btn_save);
        return saved;
    }

    /** A saved eKYC draft uploaded in a session whose form templates came without the eKYC form. */
    @Test
    public void uploadsASavedDraftOfAFormNotLoaded() throws Exception {
        server.state().getJSONObject("templates").remove("M_EKYC");
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        savedDraft("4f1c2c", "BD30000002", "9447000102", "8991000000000000015");
        ListView list = uploadFirst(dashboard).getListView();
        assertEquals("9447000102", server.job("BD30000002").getString("GSM_NUMBER"));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A draft that lost its CAF number is refused with the server's message and stays on the phone. */
    @Test
    public void draftWithoutItsCafNumberIsRefused() throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        savedDraft("4f1c2b", "", "9447000102", "8991000000000000015");
        ListView list = uploadFirst(dashboard).getListView();
        assertTrue(dialogText(), dialogText().contains("CAF number is missing"));
        assertNull(server.job("9447000102"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A pending physical CAF submitted, then removed again from the submitted list. */
    @Test
    public void submitsAndRemovesAPhysicalCaf() throws Exception {
        PhysicalCAFs screen = fromDrawer(dashboard("agent1", "Agent@123"), R.string.item_physicalcafs, PhysicalCAFs.class);
        ListView pending = screen.findViewById(R.id.accounts_ask_to_add_list);
        assertTrue(rowsText(pending), rowsText(pending).contains("9447000203"));
        tapRow(pending, 0);
        tap(screen, R.id.accounts_submit);
        assertTrue(server.job("BK20000003").getBoolean("PCAF_SUBMITTED"));

        tap(screen, R.id.submitted_agent_tab);
        ListView submitted = screen.findViewById(R.id.accounts_submitted_list);
        tap(row(submitted, 0).findViewById(R.id.arrow_image));
        assertFalse(server.job("BK20000003").getBoolean("PCAF_SUBMITTED"));
    }

    /** A pending CAF checked before the pending list is reloaded is not submitted once nothing is checked. */
    @Test
    public void reloadedPendingListForgetsOldChecks() throws Exception {
        PhysicalCAFs screen = fromDrawer(dashboard("agent1", "Agent@123"), R.string.item_physicalcafs, PhysicalCAFs.class);
        tapRow(screen.findViewById(R.id.accounts_ask_to_add_list), 0);
        tap(screen, R.id.submitted_agent_tab);
        tap(screen, R.id.pending_agent_tab);
        tap(screen, R.id.accounts_submit);
        assertFalse(server.job("BK20000003").optBoolean("PCAF_SUBMITTED"));
    }

    /** The local upload log lists the jobs uploaded from this phone by day. */
    @Test
    public void showsTheLocalUploadLog() {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
        new CustomerDatabase(app).insertJob("4f1c2a", "8991000000000000015", "9447000102", 1, "agent1", now, 0,
                "Uploaded", System.currentTimeMillis(), "BD30000001");
        Logs logs = fromDrawer(dashboard, R.string.item_logs, Logs.class);
        ExpandableListView list = logs.findViewById(R.id.logs_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        String child = texts(list.getExpandableListAdapter().getChildView(0, 0, true, null, list));
        assertTrue(child, child.contains("4f1c2a") && child.contains("BD30000001"));
    }
}

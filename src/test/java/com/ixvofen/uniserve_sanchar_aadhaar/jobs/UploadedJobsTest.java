package com.ixvofen.uniserve_sanchar_aadhaar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import android.app.Dialog;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.Edit_Can_FRC;
import com.ixvofen.uniserve_sanchar_aadhaar.FRC;
import com.ixvofen.uniserve_sanchar_aadhaar.Job_Status;
import com.ixvofen.uniserve_sanchar_aadhaar.R;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The uploaded-jobs list (Job_Status) and what its row menu does. */
@RunWith(RobolectricTestRunner.class)
public class UploadedJobsTest extends ScreenRun {

    /**
     * Signs in as agent1 and opens Job_Status behind `tile`; the tests reach it through both the
     * landline and onboarding_frc tiles.
     */
    Job_Status jobStatus(int tile) {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        return fromTile(dashboard, tile, Job_Status.class);
    }

    /**
     * Walks every adapter position and returns the first row whose text contains gsm. It is a
     * substring match, and when no row matches the error lists every row's text.
     */
    static View rowOf(ListView list, String gsm) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(gsm))
                return row;
        }
        throw new AssertionError(gsm + " not listed: " + rowsText(list));
    }

    /** The jobs the server holds, a job's status timeline, and its receipt shared as text. */
    @Test
    public void listsJobsWithTimelineAndSharedReceipt() {
        Job_Status screen = jobStatus(R.id.landline);
        ListView list = screen.findViewById(R.id.lv_jobs_status);
        String rows = rowsText(list);
        assertTrue(rows, rows.contains("9447000201") && rows.contains("9447077771"));
        assertTrue(rows, !rows.contains("9447000001"));   // the re-verification job is not listed here

        View row = rowOf(list, "9447000201");
        // Tapping the SIM box opens the status timeline, while tapping the name box opens the row
        // menu that choose picks from.
        tap(row.findViewById(R.id.box_simnumber));
        assertTrue(dialogText(), dialogText().contains("Activated"));

        tap(row.findViewById(R.id.box_customer_name));
        choose("Share");
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text writes the CAF number after "CAF Number:" with no space.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("CAF Number:BE20000001"));
    }

    /** An FRC added to a pending job from the FRC job list, paid again while its payment is not received, then cancelled in Edit_Can_FRC. */
    @Test
    public void addsAndCancelsAnFrc() throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        Job_Status list = fromTile(dashboard, R.id.onboarding_frc, Job_Status.class);
        tap(rowOf((ListView) list.findViewById(R.id.lv_jobs_status), "9447000203").findViewById(R.id.box_customer_name));
        choose("FRC");
        FRC frc = opened(list, FRC.class);
        type(frc, R.id.frc, "FRC 199");
        tap(frc, R.id.id_submit);
        // The charges dialog takes two steps: Next first, then the MPIN and submit in the same
        // dialog.
        Dialog charges = latestDialog();
        tap(charges.findViewById(R.id.id_next));
        type(charges.findViewById(R.id.edit_mpin_password), "1234");
        tap(charges.findViewById(R.id.id_submit));
        // The typed name "FRC 199" is stored on the job as the id FRC199.
        assertEquals("FRC199", server.job("BK20000003").getString("FRC_ID"));

        // its CTOPUP payment not received, the job list offers to pay it again; once paid it is not offered
        String unpaid = server.job("BK20000003").optString("FRC_PAY_ID");
        Job_Status jobs = fromTile(dashboard, R.id.landline, Job_Status.class);
        tap(rowOf((ListView) jobs.findViewById(R.id.lv_jobs_status), "9447000203").findViewById(R.id.box_customer_name));
        choose("Re-submit FRC");
        Dialog mpin = latestDialog();
        type(mpin.findViewById(R.id.etQuery2), "1234");
        tap(mpin.findViewById(R.id.bt_application_submit));
        String paying = server.job("BK20000003").getString("FRC_PAY_ID");
        // markPaid runs inside the assertion, so the test also fails if the server cannot find the
        // new pay id.
        assertTrue(!paying.equals(unpaid) && server.markPaid(paying));
        Job_Status paid = fromTile(dashboard, R.id.landline, Job_Status.class);
        tap(rowOf((ListView) paid.findViewById(R.id.lv_jobs_status), "9447000203").findViewById(R.id.box_customer_name));
        // The row menu is an AlertDialog list. Its items are read as text to check that Re-submit
        // FRC is gone once paid while Edit SIM stays.
        String menu = rowsText(((android.app.AlertDialog) latestDialog()).getListView());
        assertTrue(menu, menu.contains("Edit SIM") && !menu.contains("Re-submit FRC"));

        Job_Status again = fromTile(dashboard, R.id.onboarding_frc, Job_Status.class);
        tap(rowOf((ListView) again.findViewById(R.id.lv_jobs_status), "9447000203").findViewById(R.id.box_customer_name));
        choose("FRC Edit/Cancel");
        Edit_Can_FRC edit = opened(again, Edit_Can_FRC.class);
        tap(edit, R.id.rp_cancel);
        tap(edit, R.id.rp_btn_can);
        tap(latestDialog().findViewById(R.id.confirmyes));
        // A cancel leaves FRC_ID as an empty string; getString would throw if the key were
        // removed.
        assertEquals("", server.job("BK20000003").getString("FRC_ID"));
    }

    /** An FRC name typed that is not in the fetched list is refused with a message, the screen stays open. */
    @Test
    public void refusesAnFrcNameNotInTheList() throws Exception {
        // Seeds the job with an existing FRC, so Edit_Can_FRC has one to edit without going
        // through the add flow.
        server.job("BK20000003").put("FRC_ID", "FRC199").put("FRC_NAME", "FRC 199").put("FRC_AMT", "199");
        Job_Status list = jobStatus(R.id.onboarding_frc);
        tap(rowOf((ListView) list.findViewById(R.id.lv_jobs_status), "9447000203").findViewById(R.id.box_customer_name));
        choose("FRC Edit/Cancel");
        Edit_Can_FRC edit = opened(list, Edit_Can_FRC.class);
        // A name absent from the fetched list must make proceed show the refusal.
        type(edit, R.id.frc_name, "FRC 39");
        tap(edit, R.id.rp_proceed);
        assertTrue(dialogText(), dialogText().contains("Please select an FRC."));
        // A screen that is not finishing shows the refusal did not close it.
        assertTrue(!edit.isFinishing());
    }

    /** The SIM of a pending job changed to a free SIM of the POS. */
    @Test
    public void editsTheSimOfAPendingJob() throws Exception {
        Job_Status screen = jobStatus(R.id.landline);
        tap(rowOf((ListView) screen.findViewById(R.id.lv_jobs_status), "9447000203").findViewById(R.id.box_customer_name));
        choose("Edit SIM");
        Dialog simDialog = latestDialog();
        // The SIM is searched by its trailing digits; "00012" leads to the SIM 8991000000000000012
        // asserted below.
        type(simDialog.findViewById(R.id.editText11), "00012");
        tap(simDialog.findViewById(R.id.btn_search));
        tap(simDialog.findViewById(R.id.btn_submit));
        assertEquals("8991000000000000012", server.job("BK20000003").getString("SIM_NUMBER"));
    }

    /** A fancy-number payment re-submitted with CTOPUP and MPIN for the number's price; once paid the job moves on. */
    @Test
    public void resubmitsAFancyPayment() throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        Job_Status screen = fromTile(dashboard, R.id.landline, Job_Status.class);
        tap(rowOf((ListView) screen.findViewById(R.id.lv_jobs_status), "9447077771").findViewById(R.id.box_customer_name));
        choose("Re-submit Fancy Payment");
        Dialog mpin = latestDialog();
        // This dialog takes both the CTOPUP number and the MPIN, where the FRC re-submit asked
        // only for the MPIN.
        type(mpin.findViewById(R.id.etQuery), "9876500001");
        type(mpin.findViewById(R.id.etQuery2), "1234");
        tap(mpin.findViewById(R.id.bt_application_submit));
        JSONObject job = server.job("BE20000004");
        // After the re-submit the job's status code is "-2"; the listing shows "Pending for
        // verification" only once the payment is marked paid.
        assertEquals("-2", job.getString("STATUS_CODE"));
        org.json.JSONArray payments = server.state().getJSONArray("payments");
        // The newest payment is the last array element. Its id must equal the job's PAY_ID and its
        // amount must be 1500, compared with a delta of 0.
        JSONObject payment = payments.getJSONObject(payments.length() - 1);
        assertEquals(job.getString("PAY_ID"), payment.getString("id"));
        assertEquals("the fancy number's price, from CTOPUP", 1500, payment.getDouble("amount"), 0);
        assertTrue(server.markPaid(job.getString("PAY_ID")));

        // A fresh list is opened because the earlier one still shows the status from before the
        // payment.
        Job_Status again = fromTile(dashboard, R.id.landline, Job_Status.class);
        String row = texts(rowOf((ListView) again.findViewById(R.id.lv_jobs_status), "9447077771"));
        assertTrue(row, row.contains("Pending for verification"));
    }
}

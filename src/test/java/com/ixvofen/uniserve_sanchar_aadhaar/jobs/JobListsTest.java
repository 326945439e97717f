package com.ixvofen.uniserve_sanchar_aadhaar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.ixvofen.uniserve_sanchar_aadhaar.CAFActivation;
import com.ixvofen.uniserve_sanchar_aadhaar.CAFActivation_Details;
import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.InventoryStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.OTP_P2P_Status;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.Rejected_jobs;
import com.ixvofen.uniserve_sanchar_aadhaar.Reverification_Jobs;
import com.ixvofen.uniserve_sanchar_aadhaar.Sim4gReports;
import com.ixvofen.uniserve_sanchar_aadhaar.SimEx_reports;
import com.ixvofen.uniserve_sanchar_aadhaar.SimExchange;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The job lists and reports of the agent, from their tiles and drawer items. */
@RunWith(RobolectricTestRunner.class)
public class JobListsTest extends ScreenRun {

    Dashboard agent() {
        return dashboard("agent1", "Agent@123");
    }

    /** The rejected jobs, and the reason of one. */
    @Test
    public void showsRejectedJobsWithTheirReason() {
        Rejected_jobs screen = fromTile(agent(), R.id.mobility, Rejected_jobs.class);
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(rowsText(list), 1, list.getAdapter().getCount());
        tap(row(list, 0));
        idle();
        assertTrue(dialogText(), dialogText().contains("9447000202") && dialogText().contains("Customer photo not clear"));
    }

    /** The re-verification jobs uploaded by the agent. */
    @Test
    public void listsReverificationJobs() {
        Reverification_Jobs screen = fromTile(agent(), R.id.pwd_container, Reverification_Jobs.class);
        String rows = rowsText((ListView) screen.findViewById(R.id.jobsList));
        assertTrue(rows, rows.contains("9447000001") && !rows.contains("9447000201"));
        assertTrue("the job's status shown, not its instance id: " + rows, rows.contains("Re-verified") && !rows.contains("INS505"));
    }

    /** The OTP-based P2P jobs. */
    @Test
    public void listsOtpP2pJobs() {
        OTP_P2P_Status screen = fromTile(agent(), R.id.otp_status_container, OTP_P2P_Status.class);
        String rows = rowsText((ListView) screen.findViewById(R.id.p2p_elv));
        assertTrue(rows, rows.contains("9447000301") && rows.contains("9447000302"));
    }

    /** A P2P job the server holds without a transaction date yet is listed with the others. */
    @Test
    public void listsOtpP2pJobsWithAnUndatedOne() throws Exception {
        server.state().getJSONArray("p2pJobs").put(new JSONObject().put("USER_ID", "101").put("GSM_NUMBER", "9447000303")
                .put("CUSTOMER_NAME", "Asha P").put("STATUS", "Pending").put("TXN_DATE_TIME", ""));
        OTP_P2P_Status screen = fromTile(agent(), R.id.otp_status_container, OTP_P2P_Status.class);
        String rows = rowsText((ListView) screen.findViewById(R.id.p2p_elv));
        assertTrue(rows, rows.contains("9447000301") && rows.contains("9447000303"));
    }

    /** Inventory status looked up by GSM number and by SIM number. */
    @Test
    public void looksUpInventoryByGsmAndBySim() {
        InventoryStatus screen = fromTile(agent(), R.id.inventory_update, InventoryStatus.class);
        pick((AutoCompleteTextView) screen.findViewById(R.id.txt_select_caf_type), "CAF Entry Mobile");
        pick((AutoCompleteTextView) screen.findViewById(R.id.txt_select_search_key), "GSM Number");
        type(screen, R.id.txt_gsm_number, "9447000102");
        tap(screen, R.id.btn_submit);
        String result = texts(screen.findViewById(R.id.layout_inventory_result));
        assertTrue(result, result.contains("9447000102") && result.contains("FREE"));

        pick((AutoCompleteTextView) screen.findViewById(R.id.txt_select_search_key), "SIM Number");
        type(screen, R.id.txt_sim_number, "8991000000000000009");
        tap(screen, R.id.btn_submit);
        result = texts(screen.findViewById(R.id.layout_inventory_result));
        assertTrue(result, result.contains("9447000001") && result.contains("USED"));
    }

    /** The SIM upgrade report from the drawer. */
    @Test
    public void showsTheSimUpgradeReport() {
        SimEx_reports screen = fromDrawer(agent(), R.string.item_sim_up_rept, SimEx_reports.class);
        String rows = rowsText((ListView) screen.findViewById(R.id.parentapp_list));
        assertTrue(rows, rows.contains("9447000401") && rows.contains("Vinod K"));
    }

    /** Two 4G SIM upgrades made with the customer's OTP, listed from the drawer's "SIM Upgrade OTP" and searched by number. */
    @Test
    public void listsTheSimUpgradesMadeWithCustomerOtp() {
        Dashboard dashboard = agent();
        upgradeWithCustomerOtp(dashboard, "9447000001", "Prepaid", "00015");
        upgradeWithCustomerOtp(dashboard, "9447000003", "PostPaid", "00013");
        Sim4gReports screen = fromDrawer(dashboard, R.string.nav_sim4g_reports, Sim4gReports.class);
        ListView list = screen.findViewById(R.id.parentapp_list);
        String rows = rowsText(list);
        assertTrue(rows, rows.contains("9447000001\n8991000000000000015") && rows.contains("9447000003\n8991000000000000013"));
        assertTrue(rows, rows.contains("Pending") && !rows.contains("9447000401"));   // not the upgrade made without OTP
        type(screen, R.id.searchBox, "000003");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowsText(list), rowsText(list).contains("9447000003"));
    }

    /** SimExchange's "4G upgrade with customer OTP": the customer's OTP validated, a free SIM chosen, the upgrade submitted. */
    void upgradeWithCustomerOtp(Dashboard dashboard, String gsm, String connection, String simEnd) {
        SimExchange exchange = fromTile(dashboard, R.id.sim_exchange_container, SimExchange.class);
        type(exchange, R.id.et_5, gsm);
        pick((AutoCompleteTextView) exchange.findViewById(R.id.connectiontype), connection);
        pick((AutoCompleteTextView) exchange.findViewById(R.id.upgradereason), "3G to 4G upgrade");
        exchange.findViewById(R.id.et_5).requestFocus();
        tap(exchange, R.id.getOtpButton);                   // the OTP sent to the customer's phone
        pick((AutoCompleteTextView) exchange.findViewById(R.id.upgradereason), "4G upgrade with customer OTP");
        type(exchange, R.id.otp4g, server.lastOtp(gsm));
        tap(exchange, R.id.validateButton);
        type(exchange, R.id.et_3, simEnd);
        exchange.findViewById(R.id.et_3).requestFocus();
        tap(exchange, R.id.searchButton);
        ListView sims = exchange.findViewById(R.id.sim_listview);
        tapRow(sims, 0);
        tap(exchange, R.id.nextButton);
        assertTrue(dialogText(), dialogText().contains("SIM upgrade request for " + gsm + " submitted successfully"));
    }

    /** A pending BP job activated from CAF activation (its tile is hidden on the Dashboard as written). */
    @Test
    public void activatesAPendingBpJob() throws Exception {
        // The first commit's Dashboard always hides the CAF-activation tile, the only way in, so the test clicks it itself.
        Dashboard agent = agent();
        agent.findViewById(R.id.flip_caf).performClick();
        idle();
        CAFActivation screen = opened(agent, CAFActivation.class);
        ListView list = screen.findViewById(R.id.joblistview);
        assertTrue(rowsText(list), rowsText(list).contains("9447000203"));
        tap(row(list, 0).findViewById(R.id.job_status_tv));
        CAFActivation_Details details = opened(screen, CAFActivation_Details.class);
        assertEquals("Do the FRC once the BP plan is activated", ((android.widget.TextView) details.findViewById(R.id.frc_msg)).getText().toString());
        tap(details, R.id.btn_activate);
        assertTrue(server.job("BK20000003").getBoolean("BP_ACTIVATED"));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }
}

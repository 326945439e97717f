package com.ixvofen.uniserve_sanchar_aadhaar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.MnpEdit;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.onboarding.NewConnectionJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UPC code of a pending MNP job, or the SIM of a pending job, changed from the drawer's Edit MNP item. */
@RunWith(RobolectricTestRunner.class)
public class MnpEditTest extends ScreenRun {

    @Test
    public void editsTheUpcOfAPendingMnpJob() throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        MnpEdit mnp = fromDrawer(dashboard, R.string.nav_edit_mnp, MnpEdit.class);
        type(mnp, R.id.etcustomerinput, "9447000203");
        tap(mnp, R.id.btnfetchDetail);
        type(mnp, R.id.etdatemobile, "AB654321");
        // pickDate returns the dd-MM-yyyy text of the date two days ahead, so the next line checks
        // that the field shows exactly the date picked.
        String upcDate = NewConnectionJobsTest.pickDate(mnp, R.id.etdatemobile1, R.id.datePicker, R.id.activationDate, 2);   // inside the UPC's validity
        assertEquals(upcDate, ((android.widget.TextView) mnp.findViewById(R.id.etdatemobile1)).getText().toString());
        tap(mnp, R.id.btnNext);
        // The new UPC is read back from the job's DATA object, and the date from the
        // submitUPCEditData request body as UPC_DATE.
        assertEquals("AB654321", server.job("BK20000003").getJSONObject("DATA").getString("upc_code"));
        assertEquals(upcDate, lastRequest("submitUPCEditData").getJSONObject("body").getString("UPC_DATE"));
    }

    /** The pending job BK20000003 found by its CAF number. */
    MnpEdit jobByCafNumber() {
        MnpEdit mnp = fromDrawer(dashboard("agent1", "Agent@123"), R.string.nav_edit_mnp, MnpEdit.class);
        // The customer tab and the CAF radio come before typing, so the input is searched as a CAF
        // number rather than a mobile number.
        tap(mnp, R.id.customerTabBtn);
        tap(mnp.findViewById(R.id.radioCaf));
        type(mnp, R.id.etcustomerinput, "BK20000003");
        tap(mnp, R.id.btnfetchDetail);
        return mnp;
    }

    @Test
    public void swapsTheSimOfAJobFoundByItsCafNumber() throws Exception {
        MnpEdit mnp = jobByCafNumber();
        // dialogText() is only the failure message; the check is that the subscriber's name shows
        // in the fetched details.
        assertTrue(dialogText(), texts(mnp.findViewById(R.id.detailItemsContainer)).contains("Mohan Das"));
        tap(mnp.findViewById(R.id.btnOtpSim));
        tap(mnp, R.id.btnNext);
        // These are the SIM's trailing digits, so "00012" leads to the SIM 8991000000000000012
        // asserted below.
        type(mnp, R.id.etcdigits, "00012");
        tap(mnp, R.id.searchSimButton);
        tap(mnp, R.id.submitSimBtn);
        assertEquals("8991000000000000012", server.job("BK20000003").getString("SIM_NUMBER"));
        assertEquals("the back-office link the sign-in gave", "KA_BO", lastRequest("SIMEdit").getJSONObject("body").getString("BO_DBLink"));
    }

    /** A SIM picked from one list, then a new search: the SIM submitted is the one the new list shows checked. */
    @Test
    public void submitsTheSimShownCheckedAfterANewSearch() throws Exception {
        MnpEdit mnp = jobByCafNumber();
        tap(mnp.findViewById(R.id.btnOtpSim));
        tap(mnp, R.id.btnNext);
        type(mnp, R.id.etcdigits, "00001");
        tap(mnp, R.id.searchSimButton);
        ListView sims = mnp.findViewById(R.id.simListView);
        // Row index 1, the second SIM, is picked, then the screen backs out and the same digits
        // are searched again, refilling the same ListView.
        tapRow(sims, 1);
        tap(mnp, R.id.backBtn1);
        tap(mnp, R.id.btnNext);
        type(mnp, R.id.etcdigits, "00001");
        tap(mnp, R.id.searchSimButton);
        // checkedRow reads the SIM number of the row whose radio is checked after the new search,
        // so the assertion ties the submitted SIM to that row and not to the earlier tap.
        String checked = checkedRow(sims, R.id.simRadioButton, R.id.simNumberText);
        tap(mnp, R.id.submitSimBtn);
        assertEquals(checked, server.job("BK20000003").getString("SIM_NUMBER"));
    }
}

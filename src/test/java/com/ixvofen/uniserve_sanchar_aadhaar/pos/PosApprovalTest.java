/*
 * Walks an approver through the three POSAddressApproval stages for the first pending row of the
 * POS approval list, then checks that the server applied the change. The new street is read from
 * the server's pending update before approving. After approval the POS record must carry that
 * street and status 0, and the update must be APPROVED. find and pendingUpdateOf search the server
 * state by POS_CODE.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.pos;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.POSAddressApproval;
import com.ixvofen.uniserve_sanchar_aadhaar.POSApproval;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.jobs.ScreenRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The approver goes through a pending POS address change (details, address, documents) and approves it. */
@RunWith(RobolectricTestRunner.class)
public class PosApprovalTest extends ScreenRun {

    @Test
    public void approvesAPendingPosAddressChange() throws Exception {
        Dashboard dashboard = dashboard("approver1", "Appr@123");
        POSApproval approvals = fromTile(dashboard, R.id.pos_approval, POSApproval.class);
        ListView pending = approvals.findViewById(R.id.list_pos);
        // Row 0 of the list supplies the POS code that every later lookup uses.
        android.view.View first = row(pending, 0);
        String posCode = ((TextView) first.findViewById(R.id.textViewRowPosCode)).getText().toString();
        // Read before approving, so the assertion compares the POS record with the street the
        // update carried.
        String newStreet = pendingUpdateOf(posCode).getJSONObject("DATA").getString("POS_STREET");
        tap(first.findViewById(R.id.textViewRowPosCtop));
        // Each stage opens a new POSAddressApproval from the one before, so details, address and
        // documents are separate activities.
        POSAddressApproval details = opened(approvals, POSAddressApproval.class);
        tap(details, R.id.btnNext);
        POSAddressApproval address = opened(details, POSAddressApproval.class);
        tap(address, R.id.stage2Next);
        POSAddressApproval documents = opened(address, POSAddressApproval.class);
        // Every proof PDF is opened before approve is tapped.
        for (String doc : "2,7,8,9,10".split(","))           // every proof PDF is looked at first
            tap(documents.getWindow().getDecorView().findViewWithTag(doc));
        tap(documents, R.id.approve);

        JSONObject pos = find("pos", posCode);
        // Status 0 after approval, with the street replaced by the pending one.
        assertEquals(0, pos.getInt("POS_ADDR_STATUS"));
        assertEquals(newStreet, pos.getString("POS_STREET"));
        assertEquals("APPROVED", pendingUpdateOf(posCode).getString("STATUS"));
    }

    /**
     * Returns the first entry whose POS_CODE matches, and fails the test with an AssertionError
     * naming the list when none does.
     */
    JSONObject find(String list, String posCode) throws Exception {
        JSONArray a = server.state().getJSONArray(list);
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getString("POS_CODE").equals(posCode))
                return a.getJSONObject(i);
        throw new AssertionError(posCode + " not in " + list);
    }

    JSONObject pendingUpdateOf(String posCode) throws Exception {
        return find("posUpdates", posCode);
    }
}

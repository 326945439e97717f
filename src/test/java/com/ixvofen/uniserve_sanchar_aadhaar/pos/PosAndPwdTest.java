package com.ixvofen.uniserve_sanchar_aadhaar.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.ixvofen.uniserve_sanchar_aadhaar.DKYCBulkGSMSearch;
import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.PwDUpdate;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.jobs.ScreenRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A POS address change refused on the Dashboard; a customer marked PwD. */
@RunWith(RobolectricTestRunner.class)
public class PosAndPwdTest extends ScreenRun {

    JSONObject find(String list, String key, String value) throws Exception {
        JSONArray a = server.state().getJSONArray(list);
        for (int i = 0; i < a.length(); i++)
            if (value.equals(a.getJSONObject(i).optString(key)))
                return a.getJSONObject(i);
        throw new AssertionError(value + " not in " + list);
    }

    /** The POS whose address change awaits confirmation answers "No"; the address stays and the tile goes on. */
    @Test
    public void refusesAPosAddressChange() throws Exception {
        Dashboard dashboard = dashboard("csc1", "Csc@1234");
        tap(dashboard, R.id.bulk_end_user_enrollment);   // the connection tile a bulk user is shown
        assertTrue(dialogText(), latestDialog().isShowing());
        tap(latestDialog().findViewById(R.id.b_cancel));
        assertEquals("N", lastRequest("savePOSAddrChangeConfirmStatus").getJSONObject("body").getString("CONFIRM_STATUS"));
        assertEquals(0, find("pos", "POS_CODE", "CSC3001").getInt("POS_ADDR_STATUS"));
        opened(dashboard, DKYCBulkGSMSearch.class);   // then the tile's own screen
    }

    /** A customer found by GSM number marked PwD with a scanned certificate. */
    @Test
    public void marksACustomerPwdWithACertificate() throws Exception {
        mediaStore();
        PwDUpdate pwd = fromTile(dashboard("csc1", "Csc@1234"), R.id.pwd_update_container, PwDUpdate.class);
        type(pwd, R.id.et_gsm, "9447000002");
        tap(pwd, R.id.rv_authenticate);
        tap(pwd.findViewById(R.id.radioPwdYes));
        tap(pwd, R.id.photoview);
        takePhoto(pwd);
        scanDocument(pwd);
        tap(latestDialog().findViewById(R.id.buttonOk));
        tap(pwd, R.id.rv_submit);
        JSONObject customer = find("subscribers", "GSM_NUMBER", "9447000002");
        assertEquals("Y", customer.getString("PWD"));
        assertTrue(customer.getJSONArray("PWD_DOCS").length() > 0);
    }

    /** A customer found by GSM number marked not PwD, which needs no certificate. */
    @Test
    public void marksACustomerNotPwd() throws Exception {
        PwDUpdate pwd = fromTile(dashboard("csc1", "Csc@1234"), R.id.pwd_update_container, PwDUpdate.class);
        type(pwd, R.id.et_gsm, "9447000002");
        tap(pwd, R.id.rv_authenticate);
        tap(pwd.findViewById(R.id.radioPwdNo));
        tap(pwd, R.id.rv_submit);
        assertEquals("N", find("subscribers", "GSM_NUMBER", "9447000002").getString("PWD"));
    }
}

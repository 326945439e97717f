package com.ixvofen.uniserve_sanchar_aadhaar.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.CustomerForm1_KYC;
import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.Phone_No_Verification;
import com.ixvofen.uniserve_sanchar_aadhaar.New_Connection_Latest;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.SimAllotment_latest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The digital-KYC new connection, through the KYC form (CustomerForm1_KYC): from the D-KYC
 * tile, the agent's and the customer's OTPs, the connection screen, the SIM allotment and the form
 * with the customer's documents, up to the CAF the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalKycJobTest extends FormRun {

    /** Signed in as agent1, from the D-KYC tile: the agent's and the customer's mobiles verified by OTP (a wrong OTP refused), through the connection screen and the SIM allotment to the KYC form. */
    CustomerForm1_KYC openForm() {
        String agentMobile = "9876500001";   // agent1's CTOPUP: the agent mobile of a DIRECT agent
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        tap(dashboard, R.id.dkyc_enrollment);
        giveFix(12.9750, 77.5990);
        Phone_No_Verification verify = fromTile(dashboard, R.id.dkyc_enrollment, Phone_No_Verification.class);
        assertEquals(agentMobile, text(verify, R.id.agent_mobile_number));
        type(verify, R.id.customer_mobile_number, "9845011111");
        tap(verify.findViewById(R.id.cust_yes_radio));
        tap(verify, R.id.customer_pwd);
        type(verify, R.id.otp_sent_field, "000000".equals(server.lastOtp(agentMobile)) ? "111111" : "000000");
        tap(verify, R.id.agent_verify_otp);
        assertTrue(dialogText(), dialogText().contains(verify.getString(R.string.incorrect_otp)));
        type(verify, R.id.otp_sent_field, server.lastOtp(agentMobile));
        tap(verify, R.id.agent_verify_otp);
        assertTrue(dialogText(), String.valueOf(lastRequest("DKYCService/validateOTP")).contains(server.lastOtp(agentMobile)));   // the agent's OTP taken to the server
        type(verify, R.id.customer_otp_sent_field, server.lastOtp("9845011111"));
        tap(verify, R.id.customer_verify_otp);
        New_Connection_Latest connection = next(verify, New_Connection_Latest.class);
        assertEquals("3", connection.getIntent().getStringExtra("CASE"));
        pick(connection, R.id.auto_complete_subscriber_type, "Local");
        pick(connection, R.id.auto_complete_caf_type, "NEW CONNECTION");
        tap(connection, R.id.next_button);

        SimAllotment_latest allotment = next(connection, SimAllotment_latest.class);
        tap(allotment, R.id.gsm_tab);
        type(allotment, R.id.gsm_input, "9447000101");
        tap(allotment, R.id.mobile_search);
        assertEquals("8991000000000000014", text(allotment, R.id.selected_sim));
        tap(allotment, R.id.confirm);
        return next(allotment, CustomerForm1_KYC.class);
    }

    /** The customer's photo, the voter ID as proof of identity and address, and the paper CAF. */
    public static void attachDocuments(CustomerForm1_KYC form) throws Exception {
        photograph(form, "SUBSCRIBER_PHOTO");
        pick(form, R.id.auto_select_poi, "Voter ID");
        photograph(form, "POI");
        tap(form.findViewById(R.id.chk_poa));
        idle();
        photograph(form, "CAF");
        tap(form, R.id.btn_Attach_submit);
        tap(inDialog(R.id.btn_ok));
    }

    public static void enterCustomer(CustomerForm1_KYC form) {
        enterCustomer(form, "Prepaid Voucher 107");
    }

    public static void enterCustomer(CustomerForm1_KYC form, String plan) {
        fill(form, "first_name", "ASHA");
        fill(form, "last_name", "RAO");
        fill(form, "f_h_name", "MOHAN RAO");
        choose(form, "gender", "F");
        fill(form, "dob", "15-08-1990");
        fill(form, "alt_cont_no", "9845012345");
        fill(form, "poi_number", "KA0123456");
        choose(form, "poi_issuing_auth", "Election Commission");
        fill(form, "perm_addr_hno", "12");
        fill(form, "perm_addr_street", "MGRoad");
        fill(form, "perm_addr_locality", "Shanthinagar");
        fill(form, "perm_addr_city", "Bengaluru");
        choose(form, "perm_addr_state", "KARNATAKA");
        fill(form, "perm_addr_pin", "560001");
        leave(form, "perm_addr_pin");
        choose(form, "perm_addr_district", "BANGALORE URBAN");
        fill(form, "loc_addr_hno", "12");
        fill(form, "loc_addr_street", "MGRoad");
        fill(form, "loc_addr_locality", "Shanthinagar");
        fill(form, "loc_addr_city", "Bengaluru");
        choose(form, "loc_addr_state", "KARNATAKA");
        fill(form, "loc_addr_pin", "560001");
        leave(form, "loc_addr_pin");
        choose(form, "loc_addr_district", "BANGALORE URBAN");
        choose(form, "plan_code", plan);
        tap(field(form, "labelKYC_DOCS_CHK"));
    }

    /** Next on the filled form: the dedupe check passes, and the CAF is saved without an FRC. */
    static void submitWithoutFrc(CustomerForm1_KYC form) {
        tap(form, R.id.btn_Attach_submit);
        assertTrue(dialogText(), dialogText().contains("Dedupe check passed"));
        tap(inDialog(R.id.btn_continue));
        tap(inDialog(R.id.btn_save_caf));
    }

    @Test
    public void digitalKycConnectionIsHeldByTheServer() throws Exception {
        CustomerForm1_KYC form = openForm();
        assertEquals("8991000000000000014", value(form, "sim_number"));
        assertEquals("9447000101", value(form, "gsm_number"));
        attachDocuments(form);
        enterCustomer(form);
        submitWithoutFrc(form);

        JSONObject job = server.job("9447000101");
        String cafNo = job.getString("CAF_NO");
        assertTrue(dialogText(), dialogText().contains("CAF NO : " + cafNo));
        assertTrue(dialogText().contains("Submitted Successfully"));
        assertEquals("8991000000000000014", job.getString("SIM_NUMBER"));
        assertEquals("ASHA RAO", job.getString("NAME"));
        assertEquals("Pending for verification", job.getString("JOB_STATUS"));
        JSONObject caf = job.getJSONObject("DATA");
        assertEquals("KA0123456", caf.getString("poi_number"));
        assertEquals("02", caf.getString("poi_type"));
        assertEquals("MOHAN RAO", caf.getString("f_h_name"));
        assertEquals("1990-08-15", caf.getString("dob"));
        assertEquals("560001", caf.getString("perm_addr_pin"));
        assertEquals("9845012345", caf.getString("alt_cont_no"));
        assertEquals("PV107", caf.getString("plan_code"));
        assertTrue(server.uploadedFile(cafNo).length > 0);
        assertEquals("USED", sim("8991000000000000014").getString("STATUS"));
        assertEquals("the upload's audit is held with the CAF", cafNo, server.state().getJSONArray("jobAudits").getJSONObject(0).getString("CAF_NO"));
    }

    /** The form's customer-OTP step after the dedupe check: the server's refusal shown (the OTP was used on the verification screen), a new OTP sent, the right one uploads the CAF. */
    @Test
    public void customerOtpStepUploadsTheCaf() throws Exception {
        CustomerForm1_KYC form = openForm();
        attachDocuments(form);
        enterCustomer(form);
        tap(form, R.id.btn_Attach_submit);
        assertTrue(dialogText(), dialogText().contains("Dedupe check passed"));
        tap(inDialog(R.id.icon));
        // In D-KYC CustomerForm1_KYC hides ll_Declaration, which holds the customer-OTP step, and never shows it
        // again: the only way in is hidden by the first commit's own code, so the test types and clicks itself.
        android.widget.TextView otp = form.findViewById(R.id.et_cust_otp);
        otp.setText(server.lastOtp("9845011111"));
        clickHidden(form, R.id.btn_cust_next);
        assertTrue(dialogText(), dialogText().contains("Invalid OTP"));
        assertNull(server.job("9447000101"));

        clickHidden(form, R.id.btn_cust_resend);
        otp.setText(server.lastOtp("9845011111"));
        clickHidden(form, R.id.btn_cust_next);
        assertEquals("ASHA RAO", server.job("9447000101").getString("NAME"));
        assertTrue(dialogText(), dialogText().contains("Submitted Successfully"));
    }

    static void clickHidden(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void formWillNotGoOnWithoutTheCustomersPhoto() throws Exception {
        CustomerForm1_KYC form = openForm();
        pick(form, R.id.auto_select_poi, "Voter ID");
        photograph(form, "POI");
        tap(form, R.id.btn_Attach_submit);
        assertEquals(form.getString(R.string.toast_images), toastText());
        assertTrue(form.findViewById(R.id.btn_Attach_submit).isShown());
    }

    /** A document photographed with the phone turned (EXIF: rotate 270°) is cropped upright: taken portrait, it comes out landscape. */
    @Test
    public void documentPhotographedTurnedIsCroppedUpright() throws Exception {
        CustomerForm1_KYC form = openForm();
        pick(form, R.id.auto_select_poi, "Voter ID");
        Bitmap poi = photograph(form, "POI", ExifInterface.ORIENTATION_ROTATE_270);
        assertTrue(poi.getWidth() + "x" + poi.getHeight(), poi.getWidth() > poi.getHeight());
    }

    /** The crop screen's corners, accepted as shown, keep the whole photo. */
    @Test
    public void acceptedCropKeepsTheWholePhoto() throws Exception {
        CustomerForm1_KYC form = openForm();
        pick(form, R.id.auto_select_poi, "Voter ID");
        Bitmap poi = photograph(form, "POI", ExifInterface.ORIENTATION_NORMAL);
        assertEquals("300x400", poi.getWidth() + "x" + poi.getHeight());
    }

    @Test
    public void simUsedMeanwhileIsRefusedAndNoCafIsHeld() throws Exception {
        CustomerForm1_KYC form = openForm();
        attachDocuments(form);
        enterCustomer(form);
        // Another agent's job took the SIM while this form was being filled.
        sim("8991000000000000014").put("STATUS", "USED").put("GSM_NUMBER", "9447000999");
        submitWithoutFrc(form);

        assertTrue(dialogText(), dialogText().contains("SIM 8991000000000000014 is already used"));
        assertNull(server.job("9447000101"));
    }

    @Test
    public void numberGoneIntoServiceMeanwhileIsRefusedAndNoCafIsHeld() throws Exception {
        CustomerForm1_KYC form = openForm();
        attachDocuments(form);
        enterCustomer(form);
        // Another agent's connection on this number went into service while this form was being filled.
        server.state().getJSONArray("subscribers").put(new JSONObject().put("GSM_NUMBER", "9447000101").put("STATUS", "ACTIVE"));
        submitWithoutFrc(form);

        assertTrue(dialogText(), dialogText().contains("Number 9447000101 is already in service"));
        assertNull(server.job("9447000101"));
    }

    JSONObject sim(String number) throws Exception {
        JSONArray sims = server.state().getJSONArray("sims");
        for (int i = 0; i < sims.length(); i++)
            if (sims.getJSONObject(i).getString("SIM_NO").equals(number))
                return sims.getJSONObject(i);
        throw new AssertionError("no SIM " + number);
    }

    static String value(CustomerForm1_KYC form, String name) {
        return ((TextView) field(form, name)).getText().toString();
    }
}

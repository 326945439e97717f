package com.ixvofen.uniserve_sanchar_aadhaar.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.New_Connection_Latest;
import com.ixvofen.uniserve_sanchar_aadhaar.Phone_No_Verification;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.SimSelection;
import com.ixvofen.uniserve_sanchar_aadhaar.AuthenticateKYC1;
import com.ixvofen.uniserve_sanchar_aadhaar.EKYCDetails1;
import com.ixvofen.uniserve_sanchar_aadhaar.SimAllotment_latest;
import com.ixvofen.uniserve_sanchar_aadhaar.CustomerForm1_KYC;
import com.ixvofen.uniserve_sanchar_aadhaar.forms.DigitalKycJobTest;
import com.ixvofen.uniserve_sanchar_aadhaar.forms.FormRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The new-connection jobs that run through New_Connection_Latest's own sections: a
 * fancy number reserved for the customer and paid, port-in (MNP), SIM replacement and
 * prepaid→postpaid conversion, each from its Dashboard tile to the SIM selection the screen opens,
 * with one wrong input its code refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class NewConnectionJobsTest extends ScreensRun {

    /** The connection screen from the e-KYC tile (CASE 0), fingerprint chosen. */
    New_Connection_Latest ekycConnection() {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        tap(dashboard, R.id.ekyc_enrollment);
        giveFix(12.9750, 77.5990);
        tap(dashboard, R.id.ekyc_enrollment);
        Dialog choice = ShadowDialog.getLatestDialog();
        tap(choice.findViewById(R.id.btn_ok));
        return opened(dashboard, New_Connection_Latest.class);
    }

    /** The connection screen from the D-KYC tile (CASE 3), the agent's and the customer's mobiles verified by OTP. */
    New_Connection_Latest dkycConnection() {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        tap(dashboard, R.id.dkyc_enrollment);
        giveFix(12.9750, 77.5990);
        Phone_No_Verification verify = fromTile(dashboard, R.id.dkyc_enrollment, Phone_No_Verification.class);
        type(verify, R.id.customer_mobile_number, "9845011111");
        tap(verify.findViewById(R.id.cust_yes_radio));
        tap(verify, R.id.customer_pwd);
        type(verify, R.id.otp_sent_field, server.lastOtp("9876500001"));
        tap(verify, R.id.agent_verify_otp);
        type(verify, R.id.customer_otp_sent_field, server.lastOtp("9845011111"));
        tap(verify, R.id.customer_verify_otp);
        return next(verify, New_Connection_Latest.class);
    }

    static void select(New_Connection_Latest c, int id, String item) {
        pick((AutoCompleteTextView) c.findViewById(id), item);
    }

    /** A CAF type the circle offers besides the seeded ones (getReceiptSeqNumber's CAF_LIST). */
    void circleOffers(String code, String cafType) throws Exception {
        server.state().getJSONObject("dd").getJSONArray("cafTypes").put(new JSONObject().put("DD_CODE", code).put("DD_VALUE", cafType));
    }

    /** Port-in: the donor's UPC fills operator and circle; a UPC of this operator in this circle and a number already ours are refused, another goes on to the SIM, the agent's and subscriber's Aadhaar authentication and the KYC form: the CAF the server holds carries the UPC and the donor. */
    @Test
    public void portInValidatesTheNumberThenChoosesASim() throws Exception {
        FormRun.formsOnPhone();
        rdServiceInstalled();
        New_Connection_Latest c = ekycConnection();
        select(c, R.id.auto_complete_subscriber_type, "Local");
        select(c, R.id.auto_complete_caf_type, "MNP");
        assertTrue(shown(c, R.id.sim_replacement_layout));
        String upcDate = pickDate(c, R.id.edittext3, R.id.dp, R.id.done, 2);   // two days on, inside the UPC's validity
        assertEquals(upcDate, ((android.widget.TextView) c.findViewById(R.id.edittext3)).getText().toString());
        select(c, R.id.auto_complete_sector, "Prepaid");
        type(c, R.id.father_name_edittext, "BB123456");   // this operator's own UPC in the agent's own circle
        type(c, R.id.mobile_no_edittext, "9845033333");
        tap(c, R.id.next_button1);
        assertTrue(dialogText(), dialogText().contains("Number BSNL(B) is not eligible"));
        ShadowDialog.getLatestDialog().dismiss();

        type(c, R.id.father_name_edittext, "AB123456");
        assertEquals("AIRTEL", ((AutoCompleteTextView) c.findViewById(R.id.auto_complete_pin)).getText().toString());
        assertEquals("KA", ((AutoCompleteTextView) c.findViewById(R.id.auto_complete_address)).getText().toString());
        type(c, R.id.mobile_no_edittext, "9447000001");
        tap(c, R.id.next_button1);
        assertTrue(dialogText(), dialogText().contains("already belongs to this operator"));

        type(c, R.id.mobile_no_edittext, "9845033333");
        tap(c, R.id.next_button1);
        Intent selection = startedIntent(c, SimSelection.class);
        assertEquals("9845033333", selection.getStringExtra("Mobile_No"));
        assertEquals("AB123456", selection.getStringExtra("upc_code"));
        assertEquals("AIRTEL", selection.getStringExtra("prev_optr"));
        assertTrue(selection.getStringExtra("ShowFields").endsWith("_MNP"));
        assertEquals("9845033333", lastRequest("validateMNP").getJSONObject("body").getString("GSM_NUMBER"));

        // a free SIM of the POS for the ported number, then the customer's Aadhaar authentication
        AuthenticateKYC1 subscriber = agentAuthenticated(selection, "00012");
        EKYCDetails1 customer = authenticated(subscriber, R.id.editTextName, "Mantra L1", "234567890124");
        tap(customer, R.id.show_ekyc_details_next);
        JSONObject caf = cafSaved(startedIntent(customer, CustomerForm1_KYC.class), "9845033333");
        assertEquals("8991000000000000012", caf.getString("SIM_NUMBER"));
        JSONObject mnp = caf.getJSONObject("DATA");
        assertEquals("AB123456", mnp.getString("upc_code"));
        assertEquals(upcDate.replaceAll("(..)-(..)-(....)", "$3-$2-$1"), mnp.getString("upc_date"));
        assertEquals("AIRTEL", mnp.getString("donar_optr_id_ecaf"));
        assertEquals("the donor operator's UPC letter", "A", mnp.getString("donar_optr_code"));
        assertEquals("the port-in declaration ticked", "1", mnp.getString("MNP_DECL_MSG"));
    }

    /** SIM replacement: the subscriber found by number, the Aadhaar's last digits and the billed name checked (wrong ones refused), a new SIM, agent and subscriber e-KYC, the KYC form saved: the number moves to the new SIM. */
    @Test
    public void simReplacementChecksTheSubscriberThenChoosesASim() throws Exception {
        FormRun.formsOnPhone();
        rdServiceInstalled();
        New_Connection_Latest c = ekycConnection();
        select(c, R.id.auto_complete_subscriber_type, "Local");
        select(c, R.id.auto_complete_caf_type, "SIM REPLACEMENT");
        assertTrue(shown(c, R.id.city_layout));
        select(c, R.id.auto_complete_city, "SIM Damaged");
        type(c, R.id.auto_complete_district, "KARNATAKA");   // the issued state, picked from the states list
        type(c, R.id.sim_replace_gsm_number, "9447000999");
        tap(c, R.id.next_buttonq);
        assertTrue(dialogText(), dialogText().contains("is not an active connection"));
        ShadowDialog.getLatestDialog().dismiss();   // the agent closes the message

        type(c, R.id.sim_replace_gsm_number, "9447000002");
        tap(c, R.id.next_buttonq);
        type(c, R.id.mobile_aadhaar_edittext, "9999");
        type(c, R.id.bill_name_edittext, "Lakshmi Devi");
        tap(c, R.id.final_submitbtn);
        assertTrue(dialogText(), dialogText().contains("Aadhaar number should be match with Billing UID number"));
        ShadowDialog.getLatestDialog().dismiss();

        type(c, R.id.mobile_aadhaar_edittext, "1238");   // the last digits of her Aadhaar
        type(c, R.id.bill_name_edittext, "Ramesh Rao");   // not the billed name
        tap(c, R.id.final_submitbtn);
        assertTrue(dialogText(), dialogText().contains("Customer name should be match with Billing firstname"));
        assertTrue(!shown(c, R.id.proceed_button));
        ShadowDialog.getLatestDialog().dismiss();

        type(c, R.id.bill_name_edittext, "Lakshmi Devi");
        tap(c, R.id.final_submitbtn);
        assertTrue(shown(c, R.id.proceed_button));
        type(c, R.id.cnumber, "9876500001");
        type(c, R.id.confirmcnumber, "1234");
        tap(c, R.id.proceed_button);
        Intent selection = startedIntent(c, SimSelection.class);
        assertEquals("9447000002", selection.getStringExtra("Mobile_No"));
        assertEquals("SIM Damaged", selection.getStringExtra("SWAP_REASON_TYPE"));
        assertEquals("SIM REPLACEMENT", selection.getStringExtra("ShowFields"));
        assertEquals("8991000000000000008", new JSONObject(selection.getStringExtra("GSM_Info")).getString("SIM_NO"));
        assertEquals("9876500001", selection.getStringExtra("SWAP_CTOPUP_NO"));

        // a free SIM of the POS, the agent and the subscriber authenticated, the KYC form saved: the number moves to the new SIM
        AuthenticateKYC1 subscriber = agentAuthenticated(selection, "00015");
        String billed = ((android.widget.TextView) subscriber.findViewById(R.id.editTextName)).getText().toString();
        assertEquals("the billed Aadhaar, masked", "XXXXXXXX1238", billed);
        EKYCDetails1 customer = authenticated(subscriber, R.id.editTextName, "Mantra L1", billed);
        assertEquals("TKN345678901238", lastRequest("getAadharDetails").getJSONObject("body").getString("AADHAR_NO"));
        tap(customer, R.id.show_ekyc_details_next);
        JSONObject job = cafSaved(startedIntent(customer, CustomerForm1_KYC.class), "9447000002", "345678901238", "Lakshmi");
        assertEquals("8991000000000000015", job.getString("SIM_NUMBER"));
        assertEquals("SIM Damaged", job.getJSONObject("DATA").getString("SWAP_REASON_ecaf"));
        assertEquals("8991000000000000015", held("subscribers", "GSM_NUMBER", "9447000002").getString("SIM_NO"));
        assertEquals("USED", held("sims", "SIM_NO", "8991000000000000015").getString("STATUS"));
        assertEquals("INACTIVE", held("sims", "SIM_NO", "8991000000000000008").getString("STATUS"));
    }

    /** A lost SIM: the date of loss is picked, and one still to come (tomorrow) is refused; yesterday is taken. */
    @Test
    public void simLossRefusesADateOfLossStillToCome() throws Exception {
        server.state().getJSONObject("dd").getJSONArray("swapReasons").put(new JSONObject().put("DD_CODE", "1").put("DD_VALUE", "SIM Stolen").put("SWAP_FLAG", "L"));
        New_Connection_Latest c = ekycConnection();
        select(c, R.id.auto_complete_subscriber_type, "Local");
        select(c, R.id.auto_complete_caf_type, "SIM REPLACEMENT");
        select(c, R.id.auto_complete_city, "SIM Stolen");
        assertTrue(shown(c, R.id.form_layout2));   // the loss details
        android.widget.TextView lossDate = c.findViewById(R.id.loss_date_input);
        pickDate(c, R.id.loss_date_input, R.id.dp, R.id.done, 1);
        assertEquals("tomorrow is refused", "DD-MM-YYYY", lossDate.getText().toString());
        String yesterday = pickDate(c, R.id.loss_date_input, R.id.dp, R.id.done, -1);
        assertEquals(yesterday, lossDate.getText().toString());
    }

    /** Prepaid → postpaid from the D-KYC tile: a postpaid number is refused, a prepaid one found (with a bill name not its own refused), taken on to a new SIM, the KYC form filled and saved: the number is now postpaid. */
    @Test
    public void prepaidToPostpaidConversionFindsTheAccount() throws Exception {
        FormRun.formsOnPhone();
        New_Connection_Latest c = dkycConnection();
        select(c, R.id.auto_complete_subscriber_type, "Local");
        select(c, R.id.auto_complete_caf_type, "Prepaid - Postpaid");
        assertTrue(c.findViewById(R.id.mobile_number_edittext).isShown());   // the conversion step, inside form_layout
        tap(c.findViewById(R.id.new_sim_radio));
        type(c, R.id.bill_name_edittext2, "Suresh Gowda");

        type(c, R.id.mobile_number_edittext, "9447000002");
        tap(c, R.id.proceed_button_prepaid);
        assertTrue(dialogText(), dialogText().contains("9447000002 is not a prepaid connection"));
        ShadowDialog.getLatestDialog().dismiss();

        type(c, R.id.bill_name_edittext2, "Ramesh Rao");   // not the name in the bill
        type(c, R.id.mobile_number_edittext, "9447000001");
        tap(c, R.id.proceed_button_prepaid);
        assertTrue(dialogText(), dialogText().contains("Please enter Valid Name as in bill"));
        assertTrue(!c.findViewById(R.id.customer_details_proceed_button).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        type(c, R.id.bill_name_edittext2, "Suresh Gowda");
        tap(c, R.id.proceed_button_prepaid);
        assertEquals("1", lastRequest("convertConnectionType").getJSONObject("body").getString("CONNECTION_TYPE"));
        tap(c.findViewById(R.id.customer_details_proceed_button));
        Intent selection = startedIntent(c, SimSelection.class);
        assertEquals("PREPAID_TO", selection.getStringExtra("ShowFields"));
        assertEquals("3", selection.getStringExtra("CASE"));

        SimSelection sims = org.robolectric.Robolectric.buildActivity(SimSelection.class, selection).setup().get();
        idle();
        type(sims, R.id.editTxt_simno, "00012");
        tap(sims, R.id.btn_submit);
        tap(sims, R.id.btn_listsubmit);
        Intent form = startedIntent(sims, CustomerForm1_KYC.class);   // the OTPs done, D-KYC goes straight to the form
        assertEquals("PREPAID_TO", form.getStringExtra("ShowFields"));
        assertEquals("the prepaid account found", "PREPAID", new JSONObject(form.getStringExtra("P2P_ACC")).getString("CONNECTION_TYPE"));

        CustomerForm1_KYC caf = org.robolectric.Robolectric.buildActivity(CustomerForm1_KYC.class, form).setup().get();
        idle();
        DigitalKycJobTest.attachDocuments(caf);
        DigitalKycJobTest.enterCustomer(caf);
        tap(caf, R.id.btn_Attach_submit);
        tap(FormRun.inDialog(R.id.btn_continue));
        tap(FormRun.inDialog(R.id.btn_save_caf));
        JSONObject job = server.job("9447000001");
        assertEquals("Prepaid - Postpaid", job.getString("CAF_TYPE"));
        assertEquals("8991000000000000012", job.getString("SIM_NUMBER"));
        assertEquals("true", job.getJSONObject("DATA").getString("isNewSim"));
        assertEquals("9447000001", job.getJSONObject("DATA").getJSONObject("GSM_INFO").getString("GSM_NUMBER"));
        JSONObject number = held("subscribers", "GSM_NUMBER", "9447000001");
        assertEquals("POSTPAID", number.getString("CONNECTION_TYPE"));
        assertEquals("8991000000000000012", number.getString("SIM_NO"));
    }

    /** The circle has the bill-name comparison off: no bill name is asked for, and the prepaid account found is shown. */
    @Test
    public void conversionWithoutNameComparisonShowsTheAccount() throws Exception {
        server.state().getJSONObject("settings").put("IS_P2P_NAME_COMP_ALLOW", "false");
        New_Connection_Latest c = dkycConnection();
        select(c, R.id.auto_complete_subscriber_type, "Local");
        select(c, R.id.auto_complete_caf_type, "Prepaid - Postpaid");
        assertTrue(!c.findViewById(R.id.bill_name_edittext2).isShown());
        tap(c.findViewById(R.id.new_sim_radio));
        type(c, R.id.mobile_number_edittext, "9447000001");
        tap(c, R.id.proceed_button_prepaid);
        assertTrue("the number is looked up", lastRequest("convertConnectionType") != null);
        assertTrue(c.findViewById(R.id.customer_details_proceed_button).isShown());
    }

    /** A fancy number reserved for the customer: its PIN checked (a wrong one refused), the agent pays from CTOPUP, then the SIM, both Aadhaar authentications and the KYC form: the CAF the server holds with the fancy number. */
    @Test
    public void fancyNumberIsValidatedAndPaidInsideTheConnection() throws Exception {
        FormRun.formsOnPhone();
        rdServiceInstalled();
        JSONObject number = held("numbers", "GSMNO", "9447077777");   // reserved as reserveNo leaves it: a letters-and-digits PIN sent to the customer, unpaid
        number.put("STATUS", "RESERVED").put("RESERVED_BY", "101").put("USER_MOB_NO", "9876500002").put("PIN_NO", "AB12")
                .put("TXN_ID", "RSV9001").put("PAID", false).put("TRANS_TYPE", "FANCY");
        New_Connection_Latest c = ekycConnection();
        select(c, R.id.auto_complete_subscriber_type, "Local");
        select(c, R.id.auto_complete_caf_type, "Fancy");
        assertTrue(shown(c, R.id.check_box_layout));
        tap(c, R.id.aadhaar_checkbox);
        tap(c, R.id.next_button);
        Dialog reserve = ShadowDialog.getLatestDialog();
        type(reserve.findViewById(R.id.addressField2), "9447077777");
        type(reserve.findViewById(R.id.landmarkField), "ZZ99");
        tap(reserve.findViewById(R.id.backButton));
        assertTrue(dialogText(), dialogText().contains("Invalid PIN"));

        type(reserve.findViewById(R.id.addressField2), "9447077777");
        type(reserve.findViewById(R.id.landmarkField), "AB12");
        tap(reserve.findViewById(R.id.backButton));
        assertEquals("2500", ((android.widget.TextView) reserve.findViewById(R.id.amountView)).getText().toString());
        type(reserve.findViewById(R.id.alternateNumberField), "9876500001");
        type(reserve.findViewById(R.id.confirmField), "1234");
        tap(reserve.findViewById(R.id.confirmButton));
        assertEquals("the amount shown is the one paid", "2500", lastRequest("payAmount").getJSONObject("body").optString("PRICE"));
        JSONObject paid = held("payments", "GSMNO", "9447077777");
        assertEquals("9876500001", paid.getString("CTOPUP"));
        assertEquals(paid.getString("id"), number.getString("PAY_ID"));

        Intent selection = startedIntent(c, SimSelection.class);
        assertEquals("9876500002", new JSONObject(selection.getStringExtra("RESERVE_DATA")).getString("USER_MOB_NO"));
        AuthenticateKYC1 subscriber = agentAuthenticated(selection, "00012");
        EKYCDetails1 customer = authenticated(subscriber, R.id.editTextName, "Mantra L1", "234567890124");
        tap(customer, R.id.show_ekyc_details_next);
        JSONObject caf = cafSaved(startedIntent(customer, CustomerForm1_KYC.class), "9447077777");
        assertEquals("Fancy", caf.getString("CAF_TYPE"));
        assertEquals("8991000000000000012", caf.getString("SIM_NUMBER"));
    }

    /** On SimSelection from `selection`: the free SIM ending in `sim` chosen, the agent authenticated (Mantra L1, agent1's own Aadhaar), the subscriber's authentication with consent given. */
    AuthenticateKYC1 agentAuthenticated(Intent selection, String sim) {
        SimSelection sims = org.robolectric.Robolectric.buildActivity(SimSelection.class, selection).setup().get();
        idle();
        type(sims, R.id.editTxt_simno, sim);
        tap(sims, R.id.btn_submit);
        tap(sims, R.id.btn_listsubmit);
        AuthenticateKYC1 agent = opened(sims, AuthenticateKYC1.class);
        consentGiven();
        EKYCDetails1 agentDetails = authenticated(agent, R.id.aadhaar_number_input, "Mantra L1", "456789012341");
        tap(agentDetails, R.id.show_ekyc_details_next);
        AuthenticateKYC1 subscriber = opened(agentDetails, AuthenticateKYC1.class);
        consentGiven();
        return subscriber;
    }

    /** The scanner behind the RD-service apps StandInRun installs ready, and the screens' success sounds known to the phone's player. */
    static void rdServiceInstalled() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        rdservice.RdServiceStub.deviceReady = true;
        // the phone's player knows the screens' success sounds
        for (int sound : new int[]{R.raw.success_sound, R.raw.success})
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                    "android.resource://" + app.getPackageName() + "/" + sound), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** The consent boxes of the dialog on screen ticked, then Accept. */
    static void consentGiven() {
        Dialog consent = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.consent_accept_button) != null)
                consent = d;
        assertTrue("no consent dialog: " + dialogText(), consent != null);
        for (int id : new int[]{R.id.pos_consent_first_check, R.id.pos_consent_second_check, R.id.customer_consent_first_check, R.id.customer_consent_second_check, R.id.customer_consent_third_check}) {
            android.view.View box = consent.findViewById(id);
            if (box != null && box.isShown())
                ((android.widget.CheckBox) box).setChecked(true);
        }
        tap(consent.findViewById(R.id.consent_accept_button));
        assertTrue("consent accepted", !consent.isShowing());
    }

    static String capturedBy;   // the RD-service action the last capture asked for

    /** Aadhaar authentication on the screen: the Mantra L1 scanner, the number, a finger, the e-KYC details it opens. */
    static EKYCDetails1 authenticated(AuthenticateKYC1 screen, int field, String device, String aadhaar) {
        AutoCompleteTextView scanner = screen.findViewById(R.id.rd_device_selector);
        if (scanner.isShown())
            pick(scanner, device);
        else   // the subscriber's screen hides the choice: the agent's scanner carries over
            assertEquals(device, scanner.getText().toString());
        type(screen, field, aadhaar);
        tap(screen, R.id.button1);
        capturedBy = fingerCaptured(screen);
        tap(screen, R.id.button2);
        Dialog proceed = ShadowDialog.getLatestDialog();
        if (proceed != null && proceed.isShowing() && proceed.findViewById(R.id.positive) != null)
            tap(proceed.findViewById(R.id.positive));
        return opened(screen, EKYCDetails1.class);
    }

    /** The date `days` from today turned on the wheels of the date picker `field` opens, and taken: the date as dd-MM-yyyy. */
    public static String pickDate(android.app.Activity screen, int field, int picker, int done, int days) {
        tap(screen, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.add(java.util.Calendar.DATE, days);
        android.view.ViewGroup wheels = dialog.findViewById(picker);
        for (int[] wheel : new int[][]{{2, date.get(java.util.Calendar.YEAR)}, {1, date.get(java.util.Calendar.MONTH)}, {0, date.get(java.util.Calendar.DAY_OF_MONTH)}}) {
            android.widget.NumberPicker w = (android.widget.NumberPicker) wheels.getChildAt(wheel[0]);
            int old = w.getValue();
            w.setValue(wheel[1]);
            org.robolectric.Shadows.shadowOf(w).getOnValueChangeListener().onValueChange(w, old, wheel[1]);
        }
        tap(dialog.findViewById(done));
        return new java.text.SimpleDateFormat("dd-MM-yyyy").format(date.getTime());
    }

    /** A finger on the scanner: the capture the screen asked the RD service for, answered. */
    static String fingerCaptured(android.app.Activity screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertTrue("no RD-service capture started", request != null);
        org.robolectric.Shadows.shadowOf(screen).receiveResult(request.intent, android.app.Activity.RESULT_OK, rdservice.RdServiceStub.answer(request.intent));
        idle();
        return request.intent.getAction();
    }

    /** The e-KYC connection screens from the tile to the subscriber's Aadhaar authentication (fingerprint or face). */
    AuthenticateKYC1 agentAuthentication(boolean face) throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        tap(dashboard, R.id.ekyc_enrollment);
        giveFix(12.9750, 77.5990);
        tap(dashboard, R.id.ekyc_enrollment);
        Dialog choice = ShadowDialog.getLatestDialog();
        if (face) {
            android.widget.RadioGroup group = choice.findViewById(R.id.radioGroup);
            for (int i = 0; i < group.getChildCount(); i++)
                if (group.getChildAt(i).getId() != R.id.rbNo)
                    tap(group.getChildAt(i));
        }
        tap(choice.findViewById(R.id.btn_ok));
        New_Connection_Latest c = opened(dashboard, New_Connection_Latest.class);
        select(c, R.id.auto_complete_subscriber_type, "Local");
        select(c, R.id.auto_complete_caf_type, "NEW CONNECTION");
        tap(c, R.id.next_button);
        SimAllotment_latest allot = opened(c, SimAllotment_latest.class);
        tap(allot, R.id.sim_aadhar_radio);
        type(allot, R.id.gsm_input1, "9447000102");
        type(allot, R.id.sim_input, "00009");
        allot.findViewById(R.id.sim_input).requestFocus();
        tap(allot, R.id.proceed);
        assertTrue(dialogText(), dialogText().contains("already used"));
        type(allot, R.id.sim_input, "00011");
        tap(allot, R.id.proceed);
        ListView sims = allot.findViewById(R.id.sim_list);
        tapRow(sims, 0);
        tap(allot, R.id.reserve);
        AuthenticateKYC1 agent = opened(allot, AuthenticateKYC1.class);
        consentGiven();
        return agent;
    }

    /** The KYC form `form` opens, filled from the resident's e-KYC details, the documents photographed, then saved: the CAF the server holds for `gsm`. */
    JSONObject cafSaved(Intent form, String gsm) throws Exception {
        return cafSaved(form, gsm, "234567890124", "Suresh Gowda");
    }

    /** The same for the resident with this Aadhaar number, whose details the form takes, its first name `first` (a SIM replacement's is the billed one). */
    JSONObject cafSaved(Intent form, String gsm, String aadhaar, String first) throws Exception {
        JSONObject resident = held("residents", "AADHAR_NO", aadhaar);
        CustomerForm1_KYC kyc = org.robolectric.Robolectric.buildActivity(CustomerForm1_KYC.class, form).setup().get();
        idle();
        assertEquals(first, ((android.widget.TextView) FormRun.field(kyc, "first_name")).getText().toString());
        FormRun.photograph(kyc, "SUBSCRIBER_PHOTO");
        boolean swap = !kyc.findViewById(R.id.auto_select_poi).isEnabled();   // a SIM replacement keeps the billed Aadhaar as POI, and needs no dedupe
        if (!swap)
            pick((AutoCompleteTextView) kyc.findViewById(R.id.auto_select_poi), "Voter ID");
        FormRun.photograph(kyc, "POI");
        tap(kyc.findViewById(R.id.chk_poa));
        idle();
        FormRun.photograph(kyc, "CAF");
        tap(kyc, R.id.btn_Attach_submit);
        tap(FormRun.inDialog(R.id.btn_ok));
        FormRun.choose(kyc, "plan_code", "Prepaid Voucher 107");
        FormRun.fill(kyc, "poi_number", swap ? aadhaar : "KA0123456");
        if (!swap) {
            FormRun.choose(kyc, "poi_issuing_auth", "Election Commission");   // the POA is the POI: its fields are hidden
        }
        FormRun.fill(kyc, "last_name", "...");
        FormRun.leave(kyc, "loc_addr_pin");
        tap(FormRun.field(kyc, "labelcheck_same_local"));   // permanent address same as local
        idle();
        tap(FormRun.field(kyc, "labelKYC_DOCS_CHK"));
        android.view.View mnp = kyc.getWindow().getDecorView().findViewWithTag("labelMNP_DECL_MSG");
        if (mnp != null && mnp.isShown())
            ((android.widget.CheckBox) mnp).setChecked(true);   // the port-in declaration
        tap(kyc, R.id.btn_Attach_submit);
        if (!swap) {
            assertTrue(dialogText(), dialogText().contains("Dedupe check passed"));
            tap(FormRun.inDialog(R.id.btn_continue));
            tap(FormRun.inDialog(R.id.btn_save_caf));
        }
        JSONObject job = server.job(gsm);
        assertTrue(dialogText(), dialogText().contains("CAF NO : " + job.getString("CAF_NO")));
        assertEquals("the resident's name from Aadhaar, as the form upper-cases it", first.toUpperCase() + " ...", job.getString("NAME"));
        assertEquals(resident.getString("Poa_co").toUpperCase(), job.getJSONObject("DATA").getString("f_h_name").toUpperCase());
        return job;
    }

    /** E-KYC new connection by fingerprint: the agent, then the subscriber (a wrong Aadhaar number refused) authenticated through the RD service, on to the KYC form with the resident's details, filled and saved: the CAF the server holds. */
    @Test
    public void ekycConnectionAuthenticatesAgentAndSubscriber() throws Exception {
        FormRun.formsOnPhone();
        rdServiceInstalled();
        AuthenticateKYC1 agent = agentAuthentication(false);
        EKYCDetails1 agentDetails = authenticated(agent, R.id.aadhaar_number_input, "Mantra L1", "456789012341");   // agent1's own Aadhaar number
        assertTrue(texts(agentDetails.getWindow().getDecorView()).contains("Ravi Kumar"));
        assertEquals("today's agent authentication is held", "AA", lastRequest("getAadharDetails").getJSONObject("body").getString("AUTH_TYPE"));
        assertTrue(server.state().getJSONObject("agentAuths").has("101"));
        tap(agentDetails, R.id.show_ekyc_details_next);

        AuthenticateKYC1 subscriber = opened(agentDetails, AuthenticateKYC1.class);
        consentGiven();
        type(subscriber, R.id.editTextName, "234567890125");   // check digit wrong
        tap(subscriber, R.id.button1);
        assertEquals(subscriber.getString(R.string.aadhaar_verhoff), toastText().trim());

        EKYCDetails1 customer = authenticated(subscriber, R.id.editTextName, "Mantra L1", "234567890124");
        tap(customer, R.id.show_ekyc_details_next);
        Intent form = startedIntent(customer, com.ixvofen.uniserve_sanchar_aadhaar.CustomerForm1_KYC.class);
        assertEquals("M_EKYC", form.getStringExtra("TemplateKey"));
        assertEquals("8991000000000000011", form.getStringExtra("SimNumber"));
        assertEquals("9447000102", form.getStringExtra("MobileNo"));
        assertEquals("true", form.getStringExtra("AGENT_AUTH"));
        assertEquals("true", form.getStringExtra("SUBSCRIBER_AUTH"));
        assertTrue(form.getSerializableExtra("SUBSCRIBER_LIST").toString().contains("perm_addr_pin|560010"));
        assertEquals("8991000000000000011", cafSaved(form, "9447000102").getString("SIM_NUMBER"));
    }

    /** The same connection with face authentication chosen: the face RD service captures agent and subscriber, the KYC form saves the CAF. */
    @Test
    public void ekycConnectionByFace() throws Exception {
        FormRun.formsOnPhone();
        rdServiceInstalled();
        AuthenticateKYC1 agent = agentAuthentication(true);
        assertEquals("true", settings().getString("IS_FACIAL", ""));
        EKYCDetails1 agentDetails = authenticated(agent, R.id.aadhaar_number_input, "Facial", "456789012341");
        assertEquals(rdservice.RdServiceStub.ACTION_FACE_CAPTURE, capturedBy);
        tap(agentDetails, R.id.show_ekyc_details_next);
        AuthenticateKYC1 subscriber = opened(agentDetails, AuthenticateKYC1.class);
        consentGiven();
        EKYCDetails1 customer = authenticated(subscriber, R.id.editTextName, "Facial", "234567890124");
        assertEquals(rdservice.RdServiceStub.ACTION_FACE_CAPTURE, capturedBy);
        assertEquals("234567890124", lastRequest("getAadharDetails").getJSONObject("body").getString("AADHAR_NO"));
        tap(customer, R.id.show_ekyc_details_next);
        cafSaved(startedIntent(customer, CustomerForm1_KYC.class), "9447000102");
    }
}

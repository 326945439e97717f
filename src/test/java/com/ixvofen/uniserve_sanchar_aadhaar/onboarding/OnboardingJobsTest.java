/*
 * Runs the agent's onboarding jobs end to end: each test logs in through the Dashboard, opens a
 * tile, types into the screens that follow and answers their sub-screens (barcode reader, face
 * capture, fingerprint authentication) the way those screens would. It then reads what the server
 * recorded through server.job, held and server.state. Each job also sends one wrong input and
 * checks that it is refused, such as an OTP that cannot match, an already used SIM or an empty
 * field. upgradePastTheOtp, numberVerified and reverificationHeld hold the shared steps of the
 * SIM-exchange and re-verification tests and must be called in that flow order. The Robolectric
 * main looper is advanced through idle and waitUntil where a screen answers asynchronously.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.ixvofen.uniserve_sanchar_aadhaar.AuthenticateKYC1;
import com.ixvofen.uniserve_sanchar_aadhaar.BarcodeReader;
import com.ixvofen.uniserve_sanchar_aadhaar.CustomerForm1_KYC;
import com.ixvofen.uniserve_sanchar_aadhaar.DKYCBulkForm;
import com.ixvofen.uniserve_sanchar_aadhaar.DKYCBulkGSMSearch;
import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.EKYCDetails1;
import com.ixvofen.uniserve_sanchar_aadhaar.EVerificationForm;
import com.ixvofen.uniserve_sanchar_aadhaar.FaceTracker2;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.ReverifyMobile;
import com.ixvofen.uniserve_sanchar_aadhaar.SimDeliveryActivity;
import com.ixvofen.uniserve_sanchar_aadhaar.SimExchange;
import com.ixvofen.uniserve_sanchar_aadhaar.forms.DigitalKycJobTest;
import com.ixvofen.uniserve_sanchar_aadhaar.forms.FormRun;
import com.ixvofen.uniserve_sanchar_aadhaar.forms.RealTabHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import devicestub.CameraScene;

/**
 * Mobile onboarding jobs, from the Dashboard's tiles through the screens the
 * program opens, with the stand-in server behind; each with one wrong input its code refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest extends ScreensRun {

    /**
     * The agent OTP field's label includes this number, and server.lastOtp is read with it to get
     * the code the server sent.
     */
    static final String AGENT_MOBILE = "9876500003";   // approver1's activation mobile: the agent mobile of the bulk (DEPT) user

    /** The screen's started activity-for-result, answered as the device's screen would. */
    static Intent requested(Activity screen, Class<?> target) {
        // Started-for-result intents are taken from a queue; any intent for another class met
        // along the way is consumed and is not available to later calls.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        while (started != null && !started.intent.getComponent().getClassName().equals(target.getName()))
            started = shadowOf(screen).getNextStartedActivityForResult();
        // A null here means the queue ran out without the target, so the screen never asked for
        // it.
        if (started == null)
            throw new AssertionError(target.getSimpleName() + " not started from " + screen.getClass().getSimpleName());
        // The exact intent is returned because receiveResult matches the answer to this request.
        return started.intent;
    }

    /** Bulk (CUG) end-user KYC: number found, POI/POA checked, agent and customer OTPs (a wrong one refused), then the D-KYC form filled and saved: the CAF the server holds. */
    @Test
    public void bulkCugKycVerifiesOtpsAndOpensTheForm() throws Exception {
        // The CAF form used later reads its templates through the phone's forms setup, so this
        // comes before any screen opens.
        FormRun.formsOnPhone();
        Dashboard dashboard = dashboard("approver1", "Appr@123");   // UserFlag 5, dealer type DEPT: shown the bulk tile
        assertTrue(shown(dashboard, R.id.bulk_end_user_enrollment));
        DKYCBulkGSMSearch search = fromTile(dashboard, R.id.bulk_end_user_enrollment, DKYCBulkGSMSearch.class);
        type(search, R.id.edt_gsm_number, "9447000003");
        tap(search, R.id.btnSubmitGSM);
        assertTrue(shown(search, R.id.layoutDetails));
        type(search, R.id.PoiNumber, "KA0123456");
        type(search, R.id.PoaNumber, "KA0123456");
        press(search, "Validate");
        assertTrue(shown(search, R.id.verifiedLayout));
        // The customer mobile is filled from the server's record of the searched number, not
        // typed, so it shows the lookup succeeded.
        assertEquals("9845000003", ((EditText) search.findViewById(R.id.edt_customer_mobile_num)).getText().toString());
        press(search, "Send OTP");

        DKYCBulkForm form = opened(search, DKYCBulkForm.class);
        assertTrue(texts(form.getWindow().getDecorView()).contains("9447000003"));
        // The wrong code is chosen so it can never equal the real one: if the server sent
        // "000000", "111111" is typed, otherwise "000000".
        fill(form, "Agent OTP (" + AGENT_MOBILE + ")", "000000".equals(server.lastOtp(AGENT_MOBILE)) ? "111111" : "000000");
        press(form, "Verify Agent OTP");
        assertTrue(dialogText(), dialogText().contains(form.getString(R.string.incorrect_otp)));

        // Only after the refusal is the real agent OTP given; the customer OTP then follows, and
        // the form expects them in that order.
        fill(form, "Agent OTP (" + AGENT_MOBILE + ")", server.lastOtp(AGENT_MOBILE));
        press(form, "Verify Agent OTP");
        fill(form, "Customer OTP (9845000003)", server.lastOtp("9845000003"));
        press(form, "Verify Customer OTP");
        // The consent checkbox is found by its label, which names the number being enrolled.
        tap(labelled(form, "The customer consents to the KYC of 9447000003"));
        press(form, "Proceed");

        // Proceed must start the CAF form with template M_EKYC, CASE 3, the searched number and
        // the SIM the server ties to it, and with a CAF sequence that starts with BD.
        Intent kyc = startedIntent(form, CustomerForm1_KYC.class);
        assertEquals("M_EKYC", kyc.getStringExtra("TemplateKey"));
        assertEquals("3", kyc.getStringExtra("CASE"));
        assertEquals("9447000003", kyc.getStringExtra("MobileNo"));
        assertEquals("8991000000000000007", kyc.getStringExtra("SimNumber"));
        assertTrue(kyc.getStringExtra("CAF_Seqence_No").startsWith("BD"));

        // The CAF screen is built from the very intent the bulk form produced, so every extra
        // checked above reaches it.
        CustomerForm1_KYC caf = Robolectric.buildActivity(CustomerForm1_KYC.class, kyc).setup().get();
        // Pending main-looper work, such as loading the form, is run before documents are
        // attached.
        idle();
        DigitalKycJobTest.attachDocuments(caf);
        DigitalKycJobTest.enterCustomer(caf, "Postpaid 399");
        tap(caf, R.id.btn_Attach_submit);
        assertTrue(dialogText(), dialogText().contains("Dedupe check passed"));
        tap(FormRun.inDialog(R.id.btn_continue));   // "Submit Job": a postpaid CAF goes without FRC
        JSONObject job = server.job("9447000003");
        // The confirmation dialog must show the CAF number the server stored for this mobile.
        assertTrue(dialogText(), dialogText().contains("CAF NO : " + job.getString("CAF_NO")));
        // The stored CAF number equals the sequence number generated before the form opened, so
        // the number is kept through to submission.
        assertEquals(kyc.getStringExtra("CAF_Seqence_No"), job.getString("CAF_NO"));
        assertEquals("8991000000000000007", job.getString("SIM_NUMBER"));
        assertEquals("ASHA RAO", job.getString("NAME"));
        // The POI number checked during the bulk search ends up in the saved CAF's DATA.
        assertEquals("KA0123456", job.getJSONObject("DATA").getString("poi_number"));
    }

    /** 4G SIM exchange: customer OTP (a wrong one refused), a free SIM chosen (a used one refused), the number moved to it. */
    @Test
    public void exchangesSimWithCustomerOtp() throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        SimExchange exchange = fromTile(dashboard, R.id.sim_exchange_container, SimExchange.class);
        type(exchange, R.id.et_5, "9447000001");
        pick((AutoCompleteTextView) exchange.findViewById(R.id.connectiontype), "Prepaid");
        pick((AutoCompleteTextView) exchange.findViewById(R.id.upgradereason), "3G to 4G upgrade");
        // Focus goes back to the number field before the OTP request, a step repeated in
        // upgradePastTheOtp.
        exchange.findViewById(R.id.et_5).requestFocus();
        tap(exchange, R.id.getOtpButton);
        String otp = server.lastOtp("9447000001");

        // The same never-matching choice as in the bulk test: "111111" when the real OTP is
        // "000000", else "000000".
        type(exchange, R.id.et_OTP, "000000".equals(otp) ? "111111" : "000000");
        tap(exchange, R.id.detailproceedbutton);
        assertTrue(dialogText(), dialogText().contains(exchange.getString(R.string.wrong_otp)));

        type(exchange, R.id.et_OTP, otp);
        tap(exchange, R.id.detailproceedbutton);
        tap(exchange, R.id.nextButton);
        // A search for "00009" hits a SIM the server already marks as used, and the search must be
        // refused.
        type(exchange, R.id.et_3, "00009");
        exchange.findViewById(R.id.et_3).requestFocus();
        tap(exchange, R.id.searchButton);
        assertTrue(dialogText(), dialogText().contains("already used"));   // a used SIM is refused
        type(exchange, R.id.et_3, "00012");
        tap(exchange, R.id.searchButton);
        ListView sims = exchange.findViewById(R.id.sim_listview);
        // The first row of the "00012" search is picked; the assertions below expect it to be SIM
        // 8991000000000000012.
        tapRow(sims, 0);
        tap(exchange, R.id.nextButton);
        // Two more Next taps carry the picked SIM through to submission, which the success dialog
        // confirms.
        tap(exchange, R.id.nextButton);
        assertTrue(dialogText(), dialogText().contains("SIM upgrade request for 9447000001 submitted successfully"));
        // On the server the new SIM turns USED and the subscriber's SIM_NO moves to it; both
        // records must change together.
        assertEquals("USED", held("sims", "SIM_NO", "8991000000000000012").getString("STATUS"));
        assertEquals("8991000000000000012", held("subscribers", "GSM_NUMBER", "9447000001").getString("SIM_NO"));
    }

    /** A SIM picked, then back to the details and a new search: the SIM upgraded to is the one the new list shows checked. */
    @Test
    public void upgradesToTheSimShownCheckedAfterANewSearch() throws Exception {
        SimExchange exchange = upgradePastTheOtp();
        // Next moves from the customer's details to the SIM search step.
        tap(exchange, R.id.nextButton);
        type(exchange, R.id.et_3, "00001");
        exchange.findViewById(R.id.et_3).requestFocus();
        tap(exchange, R.id.searchButton);
        ListView sims = exchange.findViewById(R.id.sim_listview);
        // Row 1 is picked on the first search and then left behind by going back.
        tapRow(sims, 1);
        tap(exchange, R.id.nextButton);
        tap(exchange, R.id.backButton);
        // Going back and then Next again reaches the SIM step anew, and the second search rebuilds
        // the list.
        tap(exchange, R.id.nextButton);
        type(exchange, R.id.et_3, "00001");
        exchange.findViewById(R.id.et_3).requestFocus();
        tap(exchange, R.id.searchButton);
        // checkedRow reads the number of whichever row shows its radio button checked after the
        // new search.
        String checked = checkedRow(sims, R.id.rbn1, R.id.tvn1);
        tap(exchange, R.id.nextButton);
        tap(exchange, R.id.nextButton);
        // The upgrade must use the SIM the new list shows checked, not the one tapped before going
        // back.
        assertEquals(checked, held("subscribers", "GSM_NUMBER", "9447000001").getString("SIM_NO"));
    }

    /** The 4G SIM upgrade of 9447000001 from 3G, past the customer's OTP to their details. */
    SimExchange upgradePastTheOtp() {
        // A fresh agent1 Dashboard is opened for each call, so each test starts its own upgrade of
        // 9447000001.
        SimExchange exchange = fromTile(dashboard("agent1", "Agent@123"), R.id.sim_exchange_container, SimExchange.class);
        type(exchange, R.id.et_5, "9447000001");
        pick((AutoCompleteTextView) exchange.findViewById(R.id.connectiontype), "Prepaid");
        pick((AutoCompleteTextView) exchange.findViewById(R.id.upgradereason), "3G to 4G upgrade");
        exchange.findViewById(R.id.et_5).requestFocus();
        tap(exchange, R.id.getOtpButton);
        // The real OTP is entered at once; the wrong-OTP case is covered in
        // exchangesSimWithCustomerOtp.
        type(exchange, R.id.et_OTP, server.lastOtp("9447000001"));
        tap(exchange, R.id.detailproceedbutton);
        return exchange;
    }

    /** The top back button at the SIM step returns to the customer's details, all still shown. */
    @Test
    public void backFromTheSimStepKeepsTheCustomerDetails() throws Exception {
        SimExchange exchange = upgradePastTheOtp();
        // Texts inside the details layout are captured before moving on, so they can be compared
        // after returning.
        String details = texts(exchange.findViewById(R.id.detailslayout));
        tap(exchange, R.id.nextButton);
        // tv_back is the top back button, which differs from the bottom backButton used in the
        // upgrade test.
        tap(exchange, R.id.tv_back);
        assertEquals(details, texts(exchange.findViewById(R.id.detailslayout)));
    }

    /** SIM home delivery: reference number, customer OTP (a wrong one refused), SIM barcode, photo, location. */
    @Test
    public void deliversASimToTheCustomer() throws Exception {
        Dashboard dashboard = dashboard("csc1", "Csc@1234");   // UserFlag 3: shown the SIM-lead tile
        assertTrue(shown(dashboard, R.id.flip_row));
        SimDeliveryActivity delivery = fromTile(dashboard, R.id.flip_row, SimDeliveryActivity.class);
        // A location fix at these coordinates is set before the job starts, since the job ends
        // with a location.
        giveFix(12.9716, 77.5946);
        type(delivery, R.id.et_refNumber, "REF1001");
        tap(delivery, R.id.valReferenceButton);
        String otp = server.lastOtp("9845000501");

        type(delivery, R.id.et_otp, "000000".equals(otp) ? "111111" : "000000");
        tap(delivery, R.id.otpSubButton);
        // A mismatched OTP shows up only as the OTP field being cleared.
        assertEquals("", ((EditText) delivery.findViewById(R.id.et_otp)).getText().toString());   // "OTP Mismatch"
        type(delivery, R.id.et_otp, otp);
        tap(delivery, R.id.otpSubButton);
        // The OTP section still shows after the correct code.
        assertTrue(shown(delivery, R.id.otpSection));

        // the SIM's barcode in front of the camera, read by the app's scanner screen
        tap(delivery, R.id.simBarcodeButton);
        // The scan request sent by the delivery screen is fetched, and its intent is then reused
        // to build the reader and to route the answer back.
        Intent scan = requested(delivery, BarcodeReader.class);
        // The barcode is placed in front of the camera before the reader is built, so it can read
        // it when it starts.
        CameraScene.showCode("8991000000000000015", BarcodeFormat.CODE_128);
        org.robolectric.android.controller.ActivityController<BarcodeReader> reader = Robolectric.buildActivity(BarcodeReader.class, scan).setup();
        // The reader finishes itself once a code is read; waiting on isFinishing avoids taking its
        // result too early.
        waitUntil("the barcode read", () -> reader.get().isFinishing());
        // The reader's own result code and intent are handed back to the delivery screen against
        // the same request.
        shadowOf(delivery).receiveResult(scan, shadowOf(reader.get()).getResultCode(), shadowOf(reader.get()).getResultIntent());
        // idle() lets the delivery screen handle the result before the SIM field is checked.
        idle();
        assertEquals("8991000000000000015", ((EditText) delivery.findViewById(R.id.et_simno)).getText().toString());

        // the customer's photo, as the face-capture screen leaves it in the file it was given
        tap(delivery, R.id.pictureView);
        Intent face = requested(delivery, FaceTracker2.class);
        // The photo is written into the FILEPATH the delivery screen passed, and RESULT_OK comes
        // with an empty intent, so the screen must read the photo from that file.
        FileOutputStream out = new FileOutputStream(new File(face.getStringExtra("FILEPATH")));
        out.write(CameraScene.photoJpeg());
        out.close();
        shadowOf(delivery).receiveResult(face, Activity.RESULT_OK, new Intent());
        idle();

        tap(delivery, R.id.btn_aadhar_Submit);
        assertTrue(dialogText(), dialogText().contains("SIM delivered and job submitted"));
        // The lead is found by its reference number and must be DELIVERED, and the scanned SIM
        // must be USED.
        JSONObject lead = held("deliveryLeads", "REF_NO", "REF1001");
        assertEquals("DELIVERED", lead.getString("STATUS"));
        assertEquals("USED", held("sims", "SIM_NO", "8991000000000000015").getString("STATUS"));
    }
    /** ReverifyMobile from its tile: the number found and its OTP verified (a wrong one refused). */
    ReverifyMobile numberVerified(String gsm) {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        // The tile is tapped once before giveFix, while no fix is set; the screen is then reached
        // from the same tile after the fix is given.
        tap(dashboard, R.id.reverify_button_container);
        giveFix(12.9750, 77.5990);
        ReverifyMobile reverify = fromTile(dashboard, R.id.reverify_button_container, ReverifyMobile.class);
        pick((AutoCompleteTextView) reverify.findViewById(R.id.customer_type), "Local");
        AutoCompleteTextView state = reverify.findViewById(R.id.simState);
        // The first state the adapter offers is picked, so the test does not depend on the state
        // list's order.
        pick(state, String.valueOf(state.getAdapter().getItem(0)));
        type(reverify, R.id.gsmNumber, gsm);
        tap(reverify, R.id.keyword_click);
        String otp = server.lastOtp(gsm);

        // The never-matching choice again: "111111" if the real OTP is "000000", else "000000".
        type(reverify, R.id.armsOTP, "000000".equals(otp) ? "111111" : "000000");
        tap(reverify, R.id.button_VERIFY);
        // The refusal shows as an error set on the OTP field, not as a dialog.
        assertTrue(((EditText) reverify.findViewById(R.id.armsOTP)).getError() != null);   // "Please enter Valid OTP"
        type(reverify, R.id.armsOTP, otp);
        tap(reverify, R.id.button_VERIFY);
        assertTrue(reverify.findViewById(R.id.mReceipt).isShown());   // the OTP step done: the CAF number is asked for
        // The receipt control is tapped so the screen shows its CAF number, which the callers read
        // next.
        tap(reverify, R.id.mReceipt);
        return reverify;
    }

    /** The re-verification job the server took last, for `gsm`, and the confirmation the form shows. */
    JSONObject reverificationHeld(String gsm) throws Exception {
        // The newest job is taken as the last element of the server's jobs array, so a call must
        // follow the submission directly.
        org.json.JSONArray jobs = server.state().getJSONArray("jobs");
        JSONObject job = jobs.getJSONObject(jobs.length() - 1);
        assertEquals(gsm, job.getString("GSM_NUMBER"));
        assertTrue(job.getBoolean("IS_REVERIFICATION"));
        // The whole confirmation text is matched, with its line breaks, against the stored CAF
        // number and mobile.
        assertTrue(dialogText(), dialogText().contains("Reverification CAF NO : " + job.getString("CAF_NO") + "\nMobile No : " + gsm + "\nSubmitted Successfully"));
        return job;
    }

    /** Re-verification by digital KYC: the number's OTP (a wrong one refused), a DV CAF number, the re-verification form filled with the documents and saved. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void reverifiesASubscriberDigitally() throws Exception {
        FormRun.formsOnPhone();
        ReverifyMobile reverify = numberVerified("9447000002");
        // The CAF number is read from the screen before submission and later compared with the
        // stored job; the digital route gives it a DV prefix.
        String cafNo = ((TextView) reverify.findViewById(R.id.cafSeqNumber)).getText().toString();
        assertTrue(cafNo.startsWith("DV"));
        tap(reverify, R.id.btnVERIFY);
        type(reverify, R.id.customerMobileNo, "9845022222");
        tap(reverify, R.id.submit_newRenewal);
        EVerificationForm form = opened(reverify, EVerificationForm.class);
        assertEquals("3", form.getIntent().getStringExtra("CASE"));
        // Each pair is a field key and a value; choose sets dropdown fields and fill sets text
        // fields.
        for (String[] f : new String[][]{{"gender", "F"}, {"nationality", "Indian"}, {"poi_type", "Voter ID"}, {"poi_issuing_auth", "Election Commission"},
                {"poa_type", "Voter ID"}, {"poa_issuing_auth", "Election Commission"}, {"perm_addr_state", "Karnataka"}})
            FormRun.choose(form, f[0], f[1]);
        for (String[] f : new String[][]{{"first_name", "LAKSHMI"}, {"last_name", "DEVI"}, {"f_h_name", "PRAKASH"}, {"dob", "01-01-1990"},
                {"alt_cont_no", "9845022222"}, {"poi_number", "KA0123456"}, {"poa_number", "KA0123456"}, {"perm_addr_hno", "7"},
                {"perm_addr_city", "Bengaluru"}, {"perm_addr_district", "BANGALORE URBAN"}, {"perm_addr_pin", "560003"}})
            FormRun.fill(form, f[0], f[1]);
        tap(form, R.id.btn_sub_next);   // the documents' photos are on the next tab
        for (String image : new String[]{"SUBSCRIBER_PHOTO", "POI", "POA", "CAF"})
            FormRun.photograph(form, image);
        tap(form, R.id.btn_Attach_submit);

        JSONObject job = reverificationHeld("9447000002");
        assertEquals(cafNo, job.getString("CAF_NO"));
        // A documents-based re-verification must be stored as job type RE-KYC; the e-KYC route
        // below must give RE-EKYC.
        assertEquals("re-verified by documents", "RE-KYC", job.getString("JOB_TYPE"));
        assertEquals("LAKSHMI DEVI", job.getString("NAME"));
        assertEquals("9845022222", job.getString("ALT_CONT_NO"));
        assertEquals("KA0123456", job.getJSONObject("DATA").getString("poi_number"));
        // "Voter ID" is picked on the form but the server must hold "02", so a code for the chosen
        // type is sent, not its label.
        assertEquals("02", job.getJSONObject("DATA").getString("poi_type"));
        // The date typed as "01-01-1990" must be stored as "1990-01-01", so the form reorders
        // day-month-year into year-month-day.
        assertEquals("1990-01-01", job.getJSONObject("DATA").getString("dob"));
    }

    /** Re-verification by e-KYC: an EV CAF number, the agent and the subscriber authenticated by fingerprint, the form filled from Aadhaar, the customer's declaration, saved. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void reverifiesASubscriberByEkyc() throws Exception {
        FormRun.formsOnPhone();
        // Fingerprint capture goes through an installed RD service, which must be there before the
        // authentication screens open.
        NewConnectionJobsTest.rdServiceInstalled();

        ReverifyMobile reverify = numberVerified("9447000001");
        // Choosing e-KYC must switch the CAF number to an EV prefix, checked next.
        tap(reverify, R.id.radio_eKYC);
        String cafNo = ((TextView) reverify.findViewById(R.id.cafSeqNumber)).getText().toString();
        assertTrue(cafNo.startsWith("EV"));
        tap(FormRun.inDialog(R.id.submitButton));   // by fingerprint, not face
        tap(reverify, R.id.btnVERIFY);
        AuthenticateKYC1 agent = opened(reverify, AuthenticateKYC1.class);
        NewConnectionJobsTest.consentGiven();
        // The agent authenticates first through the Aadhaar number field; the subscriber follows
        // through a different input on the next AuthenticateKYC1.
        EKYCDetails1 agentDetails = NewConnectionJobsTest.authenticated(agent, R.id.aadhaar_number_input, "Mantra L1", "456789012341");
        tap(agentDetails, R.id.show_ekyc_details_next);
        AuthenticateKYC1 subscriber = opened(agentDetails, AuthenticateKYC1.class);
        NewConnectionJobsTest.consentGiven();
        EKYCDetails1 customer = NewConnectionJobsTest.authenticated(subscriber, R.id.editTextName, "Mantra L1", "234567890124");
        tap(customer, R.id.show_ekyc_details_next);

        EVerificationForm form = opened(customer, EVerificationForm.class);
        // The first name comes from the subscriber's Aadhaar data, not from typing; only the
        // alternate contact is filled by hand.
        assertEquals("Suresh Gowda", ((TextView) FormRun.field(form, "first_name")).getText().toString());
        FormRun.fill(form, "alt_cont_no", "9845012345");
        tap(form, R.id.btn_sub_next);
        tap(form, R.id.text_decl_capture);   // the customer's declaration, by finger on the L1 scanner
        // The declaration capture must go to the Mantra RD service package; peek leaves the
        // request queued for fingerCaptured to answer.
        assertEquals("com.mantra.mfs110.rdservice", org.robolectric.Shadows.shadowOf(form).peekNextStartedActivityForResult().intent.getPackage());
        NewConnectionJobsTest.fingerCaptured(form);
        tap(FormRun.inDialog(R.id.btn_continue));
        tap(form, R.id.btn_decl_submit);

        JSONObject job = reverificationHeld("9447000001");
        assertEquals(cafNo, job.getString("CAF_NO"));
        assertEquals("RE-EKYC", job.getString("JOB_TYPE"));
        assertEquals("Suresh Gowda", job.getString("NAME"));
        // The father or husband name in DATA comes from the Aadhaar record, with its "S/O" prefix
        // kept.
        assertEquals("S/O Ramegowda", job.getJSONObject("DATA").getString("f_h_name"));
        assertEquals("9845012345", job.getString("ALT_CONT_NO"));
    }
}

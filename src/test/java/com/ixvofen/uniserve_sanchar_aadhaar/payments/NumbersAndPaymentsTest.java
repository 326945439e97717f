package com.ixvofen.uniserve_sanchar_aadhaar.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.Job_Status;
import com.ixvofen.uniserve_sanchar_aadhaar.New_Connection_Latest;
import com.ixvofen.uniserve_sanchar_aadhaar.PayFancyNumber;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.ReserveNumber;
import com.ixvofen.uniserve_sanchar_aadhaar.ReservedNumber;
import com.ixvofen.uniserve_sanchar_aadhaar.SPDynamicactivity2;
import com.ixvofen.uniserve_sanchar_aadhaar.SimSelection;
import com.ixvofen.uniserve_sanchar_aadhaar.SP_MobileVerify;
import com.ixvofen.uniserve_sanchar_aadhaar.SP_UpdateBank;
import com.ixvofen.uniserve_sanchar_aadhaar.Sp_HomeActivity;
import com.ixvofen.uniserve_sanchar_aadhaar.Sp_ReceivePaytype;
import com.ixvofen.uniserve_sanchar_aadhaar.Sp_Registration;
import com.ixvofen.uniserve_sanchar_aadhaar.Sp_TransactionHistory;
import com.ixvofen.uniserve_sanchar_aadhaar.Sp_TransactionStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.Sp_pdf_Loader;
import com.ixvofen.uniserve_sanchar_aadhaar.Sp_profile;
import com.ixvofen.uniserve_sanchar_aadhaar.jobs.ScreenRun;
import com.ixvofen.uniserve_sanchar_aadhaar.onboarding.ScreensRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Fancy numbers (reserve, pay, use) and the UPI merchant screens. */
@RunWith(RobolectricTestRunner.class)
public class NumbersAndPaymentsTest extends ScreensRun {

    /**
     * The reservation test also reads the reservation PIN back with server.lastOtp(MOBILE), so the
     * PIN SMS goes to this number.
     */
    static final String MOBILE = "9876543210";      // agent1 signs in by mobile: its login id is all digits
    /**
     * The tests expect this number already filled in on PayFancyNumber and on SP_MobileVerify, and
     * they read the merchant OTPs sent to it. MPIN 1234 is accepted; 9999 is refused.
     */
    static final String CTOPUP = "9876500001";      // agent1's CTOPUP (MPIN 1234), also its merchant mobile

    /** agent1's POS made a UPI merchant on the server (what the merchant registration ends in), before sign-in. */
    void merchantOnServer() throws Exception {
        // Edits go into the object server.state() returns, which these tests treat as the server's
        // live state.
        JSONObject state = server.state();
        // Creating the map only when it is absent keeps any existing merchants. The put on key
        // "101" replaces that key, so running this twice leaves one merchant. "101" is also the
        // RESERVED_BY and USER_ID the server records for this agent elsewhere in the tests.
        if (!state.has("merchants"))
            state.put("merchants", new JSONObject());
        state.getJSONObject("merchants").put("101", new JSONObject().put("NAME", "Sri Ganesh Mobiles").put("MOBILE_NO", CTOPUP)
                .put("BANK", new JSONObject().put("accountName", "Ravi Kumar").put("accountNumber", "30012345678").put("ifsc", "SBIN0001234")
                        .put("bankName", "State Bank of India").put("branchName", "MG Road, Bengaluru").put("accountType", "Saving")));
        // This needs a pos entry with POS_CODE POS1001 in the server state; held returns null
        // otherwise, and the put would throw. registersAsMerchantByOtp compares the saved
        // SP_USER_TOKEN with this entry's SP_USER_TOKEN.
        held("pos", "POS_CODE", "POS1001").put("SP_REG_ID", "REG9001").put("SP_USER_TOKEN", "0a1b2c3d4e5f")
                .put("SP_TERMINAL_ID", "TID9001").put("BANK_ACC_DTLS_ID", "BAD9001");
    }

    /**
     * fromTile returns the ReserveNumber screen that the tile with this id opened, going by the
     * class passed in.
     */
    ReserveNumber fancyNumbers(Dashboard dashboard) {
        return fromTile(dashboard, R.id.onboarding_aadhaar_nominee, ReserveNumber.class);
    }

    /**
     * rowWith throws an AssertionError listing every row's text when no row shows gsm, so a
     * missing number fails here and names what was listed.
     */
    static void select(ReserveNumber screen, String gsm) {
        tap(rowWith((ListView) screen.findViewById(R.id.mlist), gsm).findViewById(R.id.item_select));
    }

    /** Fancy numbers searched by face value and by how the number begins, one reserved; the server holds it for the agent. */
    @Test
    public void searchesAndReservesAFancyNumber() throws Exception {
        // The unfiltered fancy list already shows 9447077777. The two filtered searches below each
        // remove it or keep it, which shows that the filter ran.
        ReserveNumber screen = fancyNumbers(dashboard(MOBILE, "Agent@123"));
        assertTrue(rowsText((ListView) screen.findViewById(R.id.mlist)).contains("9447077777"));

        // Each search is the same sequence: tap search, give the input, tap search again. Only the
        // list after the second tap is checked.
        tap(screen, R.id.action_searchBtn);
        // A face value of 1000 keeps 9447012121 and drops 9447099999, so the filter works on the
        // value and not just on the digits.
        type(screen, R.id.and_input_edt, "1000");
        tap(screen, R.id.action_searchBtn);
        String rows = rowsText((ListView) screen.findViewById(R.id.mlist));
        assertTrue(rows, rows.contains("9447012121") && !rows.contains("9447099999"));

        tap(screen, R.id.action_searchBtn);
        // After "begin with" is picked and 944709 typed, of the three numbers checked only
        // 9447099999 starts with that prefix.
        pick((AutoCompleteTextView) screen.findViewById(R.id.showdropdown_auto_tv), "begin with");
        type(screen, R.id.showinput_edt, "944709");
        tap(screen, R.id.action_searchBtn);
        rows = rowsText((ListView) screen.findViewById(R.id.mlist));
        assertTrue(rows, rows.contains("9447099999") && !rows.contains("9447077777") && !rows.contains("9447012121"));

        select(screen, "9447099999");
        // Plain reserve, not fancy_reserve_btn. It ends in a dialog that carries popTitle2, and no
        // payment screen opens.
        tap(screen, R.id.reserve_btn);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.popTitle2));
        // The server records three things: STATUS RESERVED, RESERVED_BY as the agent's id, and a
        // PIN_NO equal to the last code sent to MOBILE.
        JSONObject number = held("numbers", "GSMNO", "9447099999");
        assertEquals("RESERVED", number.getString("STATUS"));
        assertEquals("101", number.getString("RESERVED_BY"));
        assertEquals(number.getString("PIN_NO"), server.lastOtp(MOBILE));   // the PIN SMS to the agent's mobile
    }

    /** After paging on in the CYMN list, switching to fancy numbers lists them from page one. */
    @Test
    public void switchingToFancyNumbersStartsAtPageOne() throws Exception {
        // The drawer entry opens ReserveNumber on its CYMN list, whereas the tile opens it on
        // fancy numbers.
        ReserveNumber screen = fromDrawer(dashboard(MOBILE, "Agent@123"), R.string.nav_reserve_number, ReserveNumber.class);
        ListView list = screen.findViewById(R.id.mlist);
        assertTrue(rowsText(list), rowsText(list).contains("9447012345"));
        tap(screen, R.id.imageNext);   // page 2 of the CYMN numbers: none left
        // 9447077777 is on page one of the fancy list in the earlier test. Finding it here means
        // the page count was reset and not carried over from the CYMN paging.
        tap(screen, R.id.fancy_btn);
        assertTrue(rowsText(list), rowsText(list).contains("9447077777"));
    }

    /** The reserved fancy number paid with CTOPUP and MPIN; a wrong MPIN is refused, the payment stays unpaid. */
    @Test
    public void paysAFancyNumberWithMpin() throws Exception {
        ReserveNumber screen = fancyNumbers(dashboard(MOBILE, "Agent@123"));
        select(screen, "9447077777");
        // fancy_reserve_btn asks for confirmation first. modify_ok_btn1 in that dialog leads on to
        // PayFancyNumber.
        tap(screen, R.id.fancy_reserve_btn);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.modify_ok_btn1));
        PayFancyNumber pay = opened(screen, PayFancyNumber.class);
        assertEquals(CTOPUP, ((TextView) pay.findViewById(R.id.editCtopUp)).getText().toString());

        // A refused MPIN must leave no PAY_ID on the number; optString gives "" when the key is
        // absent.
        type(pay, R.id.editMpin, "9999");
        tap(pay, R.id.btnSubmit);
        assertTrue(dialogText(), dialogText().contains("Invalid MPIN"));
        assertEquals("", held("numbers", "GSMNO", "9447077777").optString("PAY_ID"));

        // With the right MPIN a success dialog names the number. A payment keyed by the number's
        // PAY_ID now exists but is still unpaid; it counts as paid only once received.
        type(pay, R.id.editMpin, "1234");
        tap(pay, R.id.btnSubmit);
        TextView done = ShadowDialog.getLatestDialog().findViewById(R.id.alertBodyTxt);
        assertTrue(done.getText().toString(), done.getText().toString().contains("9447077777"));
        JSONObject payment = held("payments", "id", held("numbers", "GSMNO", "9447077777").getString("PAY_ID"));
        assertFalse(payment.getBoolean("paid"));
    }

    /** Reserved numbers: an unpaid one goes to payment, a paid one starts a new connection with it. */
    @Test
    public void startsAConnectionFromAReservedNumber() throws Exception {
        Dashboard dashboard = dashboard(MOBILE, "Agent@123");
        ReserveNumber reserve = fancyNumbers(dashboard);
        select(reserve, "9447012121");
        tap(reserve, R.id.reserve_btn);
        select(reserve, "9447099999");
        tap(reserve, R.id.reserve_btn);
        // PAID is set straight in server state, standing for the payment having arrived, so the
        // two reserved numbers differ only in that flag.
        held("numbers", "GSMNO", "9447012121").put("PAID", true);   // its payment received

        ReservedNumber reserved = fromDrawer(dashboard, dashboard.getString(R.string.nav_reserved_numbers), ReservedNumber.class);
        ListView list = reserved.findViewById(R.id.list_reserve);
        // The unpaid number's Proceed goes to PayFancyNumber with the number in the GSMNO extra.
        tap(rowWith(list, "9447099999").findViewById(R.id.buttonRowProceed));
        assertEquals("9447099999", startedIntent(reserved, PayFancyNumber.class).getStringExtra("GSMNO"));

        tap(rowWith(list, "9447012121").findViewById(R.id.buttonRowProceed));
        // A paid number's Proceed offers a choice. The second entry of NewConnectionLists is the
        // one that starts New_Connection_Latest carrying the reservation.
        choose(reserved.getResources().getStringArray(R.array.NewConnectionLists)[1]);
        Intent connection = startedIntent(reserved, New_Connection_Latest.class);
        assertEquals("1", connection.getStringExtra("IS_RESERVED"));
        assertTrue(connection.getStringExtra("RESERVE_DATA").contains("9447012121"));

        // the CAF type is the reservation's (fancy): the subscriber type chosen, Next opens the SIM screens
        New_Connection_Latest c = Robolectric.buildActivity(New_Connection_Latest.class, connection).setup().get();
        // New_Connection_Latest is built by hand from the captured intent, because the started
        // intent is only recorded and not launched.
        type(c, R.id.auto_complete_subscriber_type, "Local");
        // The CAF type is taken from the reservation and shows Fancy without the user picking it.
        assertEquals("Fancy", ((TextView) c.findViewById(R.id.auto_complete_caf_type)).getText().toString());
        // The plan is chosen by calling its item-click listener at position 0, with a throwaway
        // ListView that carries the same adapter, so no dropdown popup has to be shown.
        AutoCompleteTextView plan = c.findViewById(R.id.auto_complete_bundle_plan);   // bundle plan NONE picked
        ListView plans = new ListView(c);
        plans.setAdapter(plan.getAdapter());
        plan.getOnItemClickListener().onItemClick(plans, null, 0, 0);
        tap(c, R.id.next_button);
        // The reservation data travels on from the connection screen to SimSelection unchanged.
        assertTrue(startedIntent(c, SimSelection.class).getStringExtra("RESERVE_DATA").contains("9447012121"));
    }

    /** A UPI payment by dynamic QR for a job: unpaid, then paid once the test marks it. */
    @Test
    public void receivesAUpiPaymentByDynamicQr() throws Exception {
        Job_Status jobs = paymentChosen();
        Sp_ReceivePaytype receive = opened(jobs, Sp_ReceivePaytype.class);

        // unpaid: the poll ends without payment, the external check says so, the retry screen shows
        SPDynamicactivity2 qr = showQr(receive, "150");
        assertEquals("Sri Ganesh Mobiles", qr.merchantText.getText().toString());
        assertNotNull(((ImageView) qr.findViewById(R.id.qrImage)).getDrawable());
        // pass advances the main looper one second at a time and idles after each step. Twenty-one
        // seconds is enough for the unpaid poll to end and the QR screen to finish.
        pass(21);
        assertTrue(qr.isFinishing());
        // The QR screen's result has to be handed back by hand, because Robolectric does not
        // deliver it to Sp_ReceivePaytype.
        answer(receive, qr);
        Dialog result = ShadowDialog.getLatestDialog();
        // After an unpaid result the dialog shows rv_done, the retry control; the paid dialog
        // further down shows the amount instead.
        assertTrue(result.findViewById(R.id.rv_done).isShown());

        // paid: retry, the payment is marked paid, the poll sees it and the success screen shows
        tap(result.findViewById(R.id.rv_done));
        SPDynamicactivity2 qr2 = waitForQr(receive);
        // The audit request the QR screen sent carries trans_id. Marking that id paid on the
        // server is what the next poll should see.
        JSONObject audit = lastRequest("qrcode/audit").getJSONObject("body");
        assertTrue(server.markPaid(audit.getString("trans_id")));
        // Six seconds are enough for one more poll after markPaid; the screen must then finish
        // with the paid result.
        pass(6);
        assertTrue(qr2.isFinishing());
        answer(receive, qr2);
        Dialog paid = ShadowDialog.getLatestDialog();
        assertTrue(paid.findViewById(R.id.rs_rupee_text).isShown());
        assertEquals("Rs. 150.00", ((TextView) paid.findViewById(R.id.rs_rupee_text)).getText().toString());
        String txn = ((TextView) paid.findViewById(R.id.transaction_id)).getText().toString();
        // The shown transaction id must be OT followed by 18 digits with the first one nonzero, 20
        // characters in all, and must equal the audited trans_id.
        assertTrue(txn, txn.matches("OT[1-9][0-9]{17}") && txn.equals(audit.getString("trans_id")));
    }

    /** The QR code tapped while it still loads saves nothing; the screen stays and then shows the code. */
    @Test
    public void qrTappedWhileItLoadsKeepsTheScreen() throws Exception {
        Job_Status jobs = paymentChosen();
        Sp_ReceivePaytype receive = opened(jobs, Sp_ReceivePaytype.class);
        type(receive, R.id.et_amount, "150");
        tap(receive, R.id.rv_qrcode);
        // The QR screen is started for a result. Its intent is taken from the queue and the screen
        // is built by hand.
        Intent started = shadowOf(receive).getNextStartedActivityForResult().intent;
        final SPDynamicactivity2 qr;
        // Holding the server object's lock while the screen sets up and the image is tapped keeps
        // the reply waiting until the block ends, so the tap lands while the code is still
        // loading.
        synchronized (server) {     // the server answers the QR request only after the tap
            qr = Robolectric.buildActivity(SPDynamicactivity2.class, started).setup().get();
            tap(qr.qrImage);
        }
        // The merchant name appearing marks the QR reply as handled. The tap must not have
        // finished the screen before that.
        waitUntil("the QR code", () -> qr.merchantText.getText().length() > 0);
        assertFalse(qr.isFinishing());
    }

    /** The screen turned while its QR request runs: the turned screen opens the QR code of that request's id and amount, and turned again opens it no second time. */
    @Test
    public void qrRequestRunningWhenTurnedReachesTheTurnedScreen() throws Exception {
        Job_Status jobs = paymentChosen();
        ActivityController<Sp_ReceivePaytype> screen = Robolectric.buildActivity(Sp_ReceivePaytype.class, startedIntent(jobs, Sp_ReceivePaytype.class)).setup();
        type(screen.get(), R.id.et_amount, "150");
        // performClick runs without idling the looper, so the request's reply has not yet reached
        // the screen when it turns.
        shownView(screen.get().findViewById(R.id.rv_qrcode)).performClick();   // the reply not yet handed to the screen
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity. The reply to the request made before the
        // turn must now reach the new instance.
        Sp_ReceivePaytype turnedScreen = screen.configurationChange(turned).get();
        idle();
        SPDynamicactivity2 qr = waitForQr(turnedScreen);
        // The QR screen opened from the turned instance must carry the trans_id of that same
        // audited request and the amount typed before the turn.
        assertEquals(lastRequest("qrcode/audit").getJSONObject("body").getString("trans_id"), qr.getIntent().getStringExtra("transaction_id"));
        assertEquals("150", qr.getIntent().getStringExtra("amount"));
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        turnedScreen = screen.configurationChange(turned).get();
        idle();
        // The loop empties the started-for-result queue of the screen turned back to portrait and
        // fails if any entry opens the QR screen a second time.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(turnedScreen).getNextStartedActivityForResult()) != null; )
            assertNotEquals(SPDynamicactivity2.class.getName(), started.intent.getComponent().getClassName());
    }

    /** The merchant agent's job list, "Receive Payment" chosen for job 9447000203. */
    Job_Status paymentChosen() throws Exception {
        // Must run before dashboard() signs in; otherwise the agent has no merchant when the
        // payment screens load.
        merchantOnServer();
        Job_Status jobs = fromTile(dashboard(MOBILE, "Agent@123"), R.id.landline, Job_Status.class);
        // Tapping the customer-name box of job 9447000203 opens the action choice from which
        // "Receive Payment" is picked.
        tap(rowWith((ListView) jobs.findViewById(R.id.lv_jobs_status), "9447000203").findViewById(R.id.box_customer_name));
        choose("Receive Payment");
        return jobs;
    }

    SPDynamicactivity2 showQr(Sp_ReceivePaytype receive, String amount) {
        type(receive, R.id.et_amount, amount);
        tap(receive, R.id.rv_qrcode);
        return waitForQr(receive);
    }

    SPDynamicactivity2 waitForQr(Sp_ReceivePaytype receive) {
        // The next started-for-result intent must be the QR screen; any other screen there fails
        // the assertEquals.
        ShadowActivity.IntentForResult started = shadowOf(receive).getNextStartedActivityForResult();
        assertEquals(SPDynamicactivity2.class.getName(), started.intent.getComponent().getClassName());
        SPDynamicactivity2 qr = Robolectric.buildActivity(SPDynamicactivity2.class, started.intent).setup().get();
        // The wait checks merchantText for null first, because the field may not yet be set when
        // the wait begins.
        waitUntil("the QR code", () -> qr.merchantText != null && qr.merchantText.getText().length() > 0);
        return qr;
    }

    /** The waiting screen's result handed back to the payment screen. */
    static void answer(Sp_ReceivePaytype receive, SPDynamicactivity2 qr) {
        ShadowActivity shadow = shadowOf(qr);
        // receiveResult passes the QR screen's result code and data to the payment screen as its
        // own result; idle then runs what that triggers.
        shadowOf(receive).receiveResult(qr.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Registration as a UPI merchant: mobile OTP (a wrong one refused), then the bank account. */
    @Test
    public void registersAsMerchantByOtp() throws Exception {
        Dashboard dashboard = dashboard(MOBILE, "Agent@123");
        SP_MobileVerify verify = fromTile(dashboard, R.id.agent_layout_sub, SP_MobileVerify.class);
        assertEquals(CTOPUP, ((EditText) verify.findViewById(R.id.mobile_edit)).getText().toString());
        tap(verify, R.id.link1);
        View terms = opened(verify, Sp_pdf_Loader.class).getWindow().getDecorView();
        // The document screen's text must begin with its title and Close, and exactly one page
        // image must be drawn.
        assertTrue(texts(terms), texts(terms).startsWith("Terms and Conditions\nClose\n"));
        assertEquals(1, pagesShown(terms));
        // Consent is ticked before submitting, and the submit sends the OTP to CTOPUP.
        tap(verify.findViewById(R.id.consent_check));
        tap(verify, R.id.submit_layout);
        String otp = server.lastOtp(CTOPUP);
        assertNotNull(otp);

        // The wrong code is chosen so that it can never equal the real one: 111111 if the sent
        // code is 000000, otherwise 000000.
        type(verify, R.id.otp_edit, otp.equals("000000") ? "111111" : "000000");
        tap(verify, R.id.submit_layout);
        assertTrue(dialogText(), dialogText().contains("Invalid OTP"));
        // started empties the started-activity queue, so the later opened() sees only what the
        // right OTP starts.
        assertFalse(started(verify, Sp_Registration.class));

        // Thirty seconds on the main looper let the resend countdown expire, so the resend tap
        // below is accepted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));   // the resend countdown runs out
        tap(verify, R.id.resend_button);
        type(verify, R.id.otp_edit, server.lastOtp(CTOPUP));
        tap(verify, R.id.submit_layout);
        Sp_Registration register = opened(verify, Sp_Registration.class);
        fill(register, "Account Holder Name", "रवि कुमार");   // a name in its own script reaches the server as typed
        fill(register, "Account Number", "30012345678");
        fill(register, "Confirm Account Number", "30012345678");
        fill(register, "IFSC", "SBIN0001234");
        // Verify IFSC looks the code up and fills the Bank Name field, which is found by its label
        // because this screen is built in code.
        press(register, "Verify IFSC");
        assertEquals("State Bank of India", ((TextView) labelled(register, "Bank Name")).getText().toString());
        press(register, "Register");

        assertTrue(dialogText(), dialogText().contains("Merchant registered successfully"));
        JSONObject merchant = server.state().getJSONObject("merchants").getJSONObject("101");
        assertEquals("30012345678", merchant.getJSONObject("BANK").getString("accountNumber"));
        assertEquals("रवि कुमार", merchant.getJSONObject("BANK").getString("accountName"));
        // A successful registration saves the server's SP_USER_TOKEN for this POS into the app
        // settings.
        assertEquals(held("pos", "POS_CODE", "POS1001").getString("SP_USER_TOKEN"), settings().getString("SP_USER_TOKEN", ""));
    }

    /** An IFSC changed after its lookup is registered only with its own bank, once looked up. */
    @Test
    public void changedIfscIsRegisteredWithItsOwnBank() throws Exception {
        SP_MobileVerify verify = fromTile(dashboard(MOBILE, "Agent@123"), R.id.agent_layout_sub, SP_MobileVerify.class);
        tap(verify.findViewById(R.id.consent_check));
        tap(verify, R.id.submit_layout);
        type(verify, R.id.otp_edit, server.lastOtp(CTOPUP));
        tap(verify, R.id.submit_layout);
        Sp_Registration register = opened(verify, Sp_Registration.class);
        fill(register, "Account Holder Name", "Ravi Kumar");
        fill(register, "Account Number", "30012345678");
        fill(register, "Confirm Account Number", "30012345678");
        fill(register, "IFSC", "SBIN0001234");
        press(register, "Verify IFSC");
        // The IFSC is changed after the first lookup. The test expects the Register press straight
        // after the change to keep the old bank from being stored.
        fill(register, "IFSC", "CNRB0000567");
        press(register, "Register");
        press(register, "Verify IFSC");
        press(register, "Register");
        JSONObject bank = server.state().getJSONObject("merchants").getJSONObject("101").getJSONObject("BANK");
        // The stored IFSC and bank name must both belong to the second code, which was looked up
        // before the last Register.
        assertEquals("CNRB0000567 Canara Bank", bank.getString("ifsc") + " " + bank.getString("bankName"));
    }

    /** A digit typed at the start of the mobile number is checked there: no number starts with 1-5. */
    @Test
    public void refusesALowDigitTypedBeforeTheMobileNumber() throws Exception {
        SP_MobileVerify verify = fromTile(dashboard(MOBILE, "Agent@123"), R.id.agent_layout_sub, SP_MobileVerify.class);
        EditText mobile = verify.findViewById(R.id.mobile_edit);
        type(mobile, "98765");
        // Inserting at index 0 goes through the field's input checks as typing would. A leading 5
        // is refused and the text stays as it was.
        mobile.getText().insert(0, "5");
        assertEquals("98765", mobile.getText().toString());
    }

    /** The pages a document screen shows (each an image). */
    static int pagesShown(View v) {
        // Each ImageView with a drawable counts as one page, and ViewGroups are summed recursively
        // over their children.
        int pages = v instanceof ImageView && ((ImageView) v).getDrawable() != null ? 1 : 0;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                pages += pagesShown(((ViewGroup) v).getChildAt(i));
        return pages;
    }

    /** The bank-account update opened from the profile, past its OTP, with the new account number typed. */
    SP_UpdateBank newAccountPastOtp(Sp_profile profile) throws Exception {
        // The update control's id comes from the payment_features library's R, not from the app's
        // R.
        tap(profile, ss.in10s.payment_features.R.id.update_bank);
        SP_UpdateBank bank = opened(profile, SP_UpdateBank.class);
        // The first ButtonSend sends the OTP to CTOPUP; the second submits the code typed between
        // them.
        tap(bank, R.id.ButtonSend);
        type(bank, R.id.fieldOTP, server.lastOtp(CTOPUP));
        tap(bank, R.id.ButtonSend);
        type(bank, R.id.fieldAccountNumber, "50098765432");
        type(bank, R.id.fieldConfirmAccountNumber, "50098765432");
        return bank;
    }

    /** The merchant profile, and the bank account changed after an OTP. */
    @Test
    public void showsProfileAndUpdatesBankAccount() throws Exception {
        merchantOnServer();
        Dashboard dashboard = dashboard(MOBILE, "Agent@123");
        Sp_HomeActivity home = fromTile(dashboard, R.id.agent_layout_sub, Sp_HomeActivity.class);
        Sp_profile profile = tapTo(home, R.id.lin_reg, Sp_profile.class);
        String shown = texts(profile.getWindow().getDecorView());
        // The account number 30012345678 is shown masked to its last four digits, 5678.
        assertTrue(shown, shown.contains("State Bank of India") && shown.contains("XXXXXX5678"));

        SP_UpdateBank bank = newAccountPastOtp(profile);
        EditText ifsc = bank.findViewById(R.id.fieldIFSC);
        type(ifsc, "CNRB0000567");
        // Calling the focus listener with false stands for leaving the field, which triggers the
        // IFSC lookup; idle lets its reply arrive.
        ifsc.getOnFocusChangeListener().onFocusChange(ifsc, false);
        idle();
        tap(bank, R.id.ButtonProceed);

        assertTrue(dialogText(), dialogText().contains("Bank account updated successfully"));
        JSONObject account = server.state().getJSONObject("merchants").getJSONObject("101").getJSONObject("BANK");
        assertEquals("50098765432", account.getString("accountNumber"));
        // The stored bank name comes from the lookup of CNRB0000567, not from what the merchant
        // had before.
        assertEquals("Canara Bank", account.getString("bankName"));
    }

    /** An IFSC changed while its field keeps the focus is looked up before the account is updated. */
    @Test
    public void ifscChangedInItsFieldIsLookedUpBeforeTheUpdate() throws Exception {
        merchantOnServer();
        Sp_HomeActivity home = fromTile(dashboard(MOBILE, "Agent@123"), R.id.agent_layout_sub, Sp_HomeActivity.class);
        Sp_profile profile = tapTo(home, R.id.lin_reg, Sp_profile.class);
        SP_UpdateBank bank = newAccountPastOtp(profile);
        EditText ifsc = bank.findViewById(R.id.fieldIFSC);
        type(ifsc, "CNRB0000567");
        ifsc.getOnFocusChangeListener().onFocusChange(ifsc, false);
        // The second code is typed with no focus change, so its lookup has to come from the
        // Proceed path.
        type(ifsc, "SBIN0001234");
        tap(bank, R.id.ButtonProceed);
        // Proceed is pressed twice. The stored IFSC must end up paired with its own bank and not
        // with the one looked up for the earlier code.
        tap(bank, R.id.ButtonProceed);
        JSONObject account = server.state().getJSONObject("merchants").getJSONObject("101").getJSONObject("BANK");
        assertEquals("SBIN0001234 State Bank of India", account.getString("ifsc") + " " + account.getString("bankName"));
    }

    /** The merchant's transactions, and one transaction's detail. */
    @Test
    public void showsTransactionHistoryAndDetail() throws Exception {
        merchantOnServer();
        // Created only when absent, so any payments the server already holds are kept alongside
        // this one.
        if (!server.state().has("payments"))
            server.state().put("payments", new org.json.JSONArray());
        // USER_ID 101 and paid true make this payment one of the merchant's own settled
        // transactions, so the history lists it.
        server.state().getJSONArray("payments")
                .put(new JSONObject().put("id", "UPI9001").put("invoiceNumber", "OT900000000000000001").put("TXN_ID", "OT900000000000000001")
                        .put("type", "UPI").put("amount", "250").put("CAF_NO", "BE20000001").put("GSM_NO", "9447000201")
                        .put("USER_ID", "101").put("created", "01-06-2025 10:15:00").put("paid", true));
        Dashboard dashboard = dashboard(MOBILE, "Agent@123");
        Sp_HomeActivity home = fromTile(dashboard, R.id.agent_layout_sub, Sp_HomeActivity.class);
        Sp_TransactionHistory history = tapTo(home, R.id.lin_esign, Sp_TransactionHistory.class);
        ListView list = history.findViewById(R.id.listview_history);
        // The loop keeps the last row showing the CAF number. That position is tapped to open the
        // detail.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(row(list, i)).contains("BE20000001"))
                position = i;
        tapRow(list, position);
        Sp_TransactionStatus detail = opened(history, Sp_TransactionStatus.class);
        String shown = texts(detail.getWindow().getDecorView());
        // The detail shows the payment id, the CAF number and the amount formatted as Rs. 250.00
        // from the stored 250.
        assertTrue(shown, shown.contains("UPI9001") && shown.contains("BE20000001") && shown.contains("Rs. 250.00"));
    }
}

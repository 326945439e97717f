package com.ixvofen.uniserve_sanchar_aadhaar.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.ixvofen.uniserve_sanchar_aadhaar.AutoOTPRead;
import com.ixvofen.uniserve_sanchar_aadhaar.ChangePassword;
import com.ixvofen.uniserve_sanchar_aadhaar.CreatePassword;
import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.ForgotPassword_New;
import com.ixvofen.uniserve_sanchar_aadhaar.LaunchActivity;
import com.ixvofen.uniserve_sanchar_aadhaar.Login;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.Settings;
import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;
import com.ixvofen.uniserve_sanchar_aadhaar.UpdateProfile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Registration, settings, sign-in and the password and session work around it. */
@RunWith(RobolectricTestRunner.class)
public class AccessJobsTest extends StandInRun {

    /**
     * Scans the server's users array for the record whose login matches; a missing login throws
     * AssertionError, so the test fails naming the login instead of failing later on a null
     * record.
     */
    JSONObject user(String login) throws Exception {
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("login").equals(login))
                return users.getJSONObject(i);
        throw new AssertionError("no user " + login);
    }

    /**
     * A session exists when the server state has a sessions object holding the login as a key;
     * optJSONObject gives null when there is no sessions object at all, which counts as no
     * session.
     */
    boolean hasSession(String login) throws Exception {
        JSONObject sessions = server.state().optJSONObject("sessions");
        return sessions != null && sessions.has(login);
    }

    /** Register by mobile number, the OTP SMS read with the user's consent, then a password. */
    @Test
    public void registersByMobileOtpAndSetsPassword() throws Exception {
        AutoOTPRead otp = launch(AutoOTPRead.class);
        type(otp, R.id.username, "9876543211");
        tap(otp, R.id.btn_verifyOtp);
        assertTrue(otp.findViewById(R.id.txtAutoReadNotice).isShown());   // the OTP step, inside layoutOTP

        // The OTP message from the outbox is delivered as an SMS; the screen answers by starting
        // the user-consent activity for a result, and the next lines answer it as if the user had
        // allowed the read.
        receiveSms("9876543211", server.outbox().get(0).text);
        ShadowActivity.IntentForResult consent = shadowOf(otp).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms", consent.intent.getComponent().getPackageName());
        // The consent result carries the SMS text under EXTRA_SMS_MESSAGE, copied from the consent
        // intent itself, so the screen reads back exactly the message the server sent.
        shadowOf(otp).receiveResult(consent.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, consent.intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)));
        // idle() runs the work posted by the result before the new-password step is checked.
        idle();
        assertTrue(otp.findViewById(R.id.newPasswordEdt).isShown());   // the new-password step, inside layout_onetime

        type(otp, R.id.newPasswordEdt, "Reg@2024");
        type(otp, R.id.conPasswordEdt, "Reg@2024");
        tap(otp, R.id.activity_detailViewmSubmitButton);
        next(otp, Login.class);
        // The mobile 9876543211 belongs to agent2 in the server state, so the new password must
        // land on that record.
        assertEquals("Reg@2024", user("agent2").getString("password"));
    }

    /** Registration with the app started anew at the new-password step: Login then offers the registered mobile. */
    @Test
    public void newPasswordAfterRestartKeepsTheUserName() throws Exception {
        AutoOTPRead otp = launch(AutoOTPRead.class);
        type(otp, R.id.username, "9876543211");
        tap(otp, R.id.btn_verifyOtp);
        receiveSms("9876543211", server.outbox().get(0).text);
        ShadowActivity.IntentForResult consent = shadowOf(otp).getNextStartedActivityForResult();
        shadowOf(otp).receiveResult(consent.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, consent.intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)));
        idle();
        assertTrue(otp.findViewById(R.id.newPasswordEdt).isShown());

        // A second launch stands for the app being started anew; the test types straight into the
        // new-password fields, so the screen has to reopen at that step.
        AutoOTPRead again = launch(AutoOTPRead.class);
        type(again, R.id.newPasswordEdt, "Reg@2024");
        type(again, R.id.conPasswordEdt, "Reg@2024");
        tap(again, R.id.activity_detailViewmSubmitButton);
        Login login = next(again, Login.class);
        // Login prefills its user-name field with the mobile used to register.
        assertEquals("9876543211", ((android.widget.EditText) login.findViewById(R.id.username)).getText().toString());
    }

    /** On a fresh install only the onboard address is changed in Settings, and the app's requests then go to it. */
    @Test
    public void serverAddressesEditedInSettingsAreUsed() throws Exception {
        // Clearing the settings makes the launcher behave as on a fresh install and write its
        // default addresses; PrimaryUrl is then checked to show the defaults were written.
        settings().edit().clear().commit();
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ActivityController<AutoOTPRead> screen = Robolectric.buildActivity(AutoOTPRead.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        AutoOTPRead otp = screen.get();
        assertEquals("https://portal.example", settings().getString("PrimaryUrl", ""));
        tap(otp, R.id.help);
        Settings edit = next(otp, Settings.class);
        type(edit, R.id.onboardUrl, server.baseUrl());
        tap(edit, R.id.btn_settings_save);
        assertTrue(edit.isFinishing());

        screen.pause().resume();
        type(otp, R.id.username, "9876543211");
        tap(otp, R.id.btn_verifyOtp);
        assertEquals("9876543211", server.outbox().get(0).to);
    }

    /** A registered device signs in with user id and password and reaches the Dashboard. */
    @Test
    public void signsInToDashboard() throws Exception {
        // Success is checked in four places: the started Dashboard, a session on the server, the
        // saved Is_Login flag as the string "true", and the first login audit entry with user and
        // audit type.
        Login login = signIn("agent1", "Agent@123");
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hasSession("agent1"));
        assertEquals("true", settings().getString("Is_Login", ""));
        JSONObject audit = server.state().getJSONArray("loginAudits").getJSONObject(0);
        assertEquals("agent1", audit.getString("USER"));
        assertEquals("Login", audit.getString("AuditType"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A wrong password shows the refusal in a dialog, starts no screen and leaves no session
        // on the server.
        Login login = signIn("agent1", "Agent@999");
        assertTrue(dialogText().contains("Invalid Username/password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(hasSession("agent1"));
    }

    /** A newer app version on the server stops the sign-in at the update dialog (Play Store). */
    @Test
    public void newerServerVersionForcesUpdate() throws Exception {
        // A far higher server version with the force flag on makes the version check stop sign-in
        // at the update dialog.
        server.state().getJSONObject("settings").put("MobileVersion", "99.9").put("IS_FORECE_UPD_REQ", true);
        Login login = signIn("agent1", "Agent@123");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        // The positive button starts an ACTION_VIEW intent whose data names the app's package, the
        // page for the update.
        tap(update.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("com.ixvofen.uniserve_sanchar_aadhaar"));
    }

    /** The version check with a two-digit part: the server's 0.11 is older than the app's 1.0, so sign-in goes on. */
    @Test
    public void olderServerVersionDoesNotForceUpdate() throws Exception {
        // The force flag stays on, so only the version comparison lets sign-in go on: compared
        // part by part, 0 against 1 already decides that 0.11 is older than 1.0, even though 11 is
        // larger than 0 in the second part.
        server.state().getJSONObject("settings").put("MobileVersion", "0.11").put("IS_FORECE_UPD_REQ", true);
        Intent opened = shadowOf(signIn("agent1", "Agent@123")).getNextStartedActivity();
        // A null intent here would mean the update dialog stopped the sign-in.
        assertTrue("no screen opened", opened != null);
        assertEquals(Dashboard.class.getName(), opened.getComponent().getClassName());
    }

    /** The first sign-in opens UpdateProfile, which replaces the initial password. */
    @Test
    public void firstLoginUpdatesProfile() throws Exception {
        // agent3 is seeded for a first sign-in, so signIn leads to UpdateProfile instead of
        // Dashboard; the old password, new password, hint question and answer are all filled.
        UpdateProfile profile = next(signIn("agent3", "Temp@123"), UpdateProfile.class);
        type(profile, R.id.oldPassword, "Temp@123");
        type(profile, R.id.newPassword, "Mine@123");
        type(profile, R.id.hintQuestion, "City");
        type(profile, R.id.hintAnswer, "Pune");
        tap(profile, R.id.submit_button);
        next(profile, Login.class);
        // Submitting replaces the password and empties the user's stage field on the server.
        assertEquals("Mine@123", user("agent3").getString("password"));
        assertEquals("", user("agent3").getString("stage"));
    }

    /** Login's forgot-password link, the OTP sent to the user's mobile typed in: CreatePassword. */
    CreatePassword createPasswordAfterOtp(String login, String mobile) {
        // registered() puts the device in the registered state, so launching AutoOTPRead forwards
        // to Login instead of showing registration.
        registered();
        Login screen = next(launch(AutoOTPRead.class), Login.class);
        type(screen, R.id.username, login);
        // The forgot link takes the typed user id; the server sends the OTP to that user's mobile,
        // which the caller passes in so lastOtp can read it from the outbox.
        tap(screen, R.id.forgotpassword);
        ForgotPassword_New forgot = next(screen, ForgotPassword_New.class);
        type(forgot, R.id.txtOtp, server.lastOtp(mobile));
        tap(forgot, R.id.btnVerifyOtp);
        return next(forgot, CreatePassword.class);
    }

    /** After the OTP, CreatePassword sets a new password (with hint) and the user signs in with it. */
    @Test
    public void createsPasswordAfterOtp() throws Exception {
        CreatePassword create = createPasswordAfterOtp("agent1", "9876543210");
        type(create, R.id.txtNewPassword, "Next@123");
        type(create, R.id.txtConfirmPassword, "Next@123");
        type(create, R.id.txtQuestion, "Pet");
        type(create, R.id.txtAnswer, "Tom");
        tap(create, R.id.Profile_btnSubmit);
        next(create, Login.class);
        // The stored password changes only once submit has returned to Login.
        assertEquals("Next@123", user("agent1").getString("password"));
    }

    /** Status "PasswordChange" at sign-in opens ChangePassword; old, new and confirm change it. */
    @Test
    public void changesPasswordWhenTold() throws Exception {
        // agent4's sign-in answers with the PasswordChange status, which opens ChangePassword
        // instead of Dashboard.
        ChangePassword change = next(signIn("agent4", "Old@1234"), ChangePassword.class);
        type(change, R.id.txtOldPassword, "Old@1234");
        type(change, R.id.txtNewPassword, "New@5678");
        type(change, R.id.txtConfirmPassword, "New@5678");
        tap(change, R.id.btnSubmit);
        // A successful change closes the screen.
        assertTrue(change.isFinishing());
        assertEquals("New@5678", user("agent4").getString("password"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        ChangePassword change = next(signIn("agent4", "Old@1234"), ChangePassword.class);
        type(change, R.id.txtOldPassword, "Bad@1234");
        type(change, R.id.txtNewPassword, "New@5678");
        type(change, R.id.txtConfirmPassword, "New@5678");
        tap(change, R.id.btnSubmit);
        assertTrue(dialogText().contains("Old password is wrong"));
        // The refused change leaves the stored password as it was.
        assertEquals("Old@1234", user("agent4").getString("password"));
    }

    /** Forgot password sends an OTP to the registered mobile and, once it is right, opens CreatePassword. */
    @Test
    public void forgotPasswordVerifiesOtp() throws Exception {
        CreatePassword create = createPasswordAfterOtp("agent1", "9876543210");
        // CreatePassword receives the login id as the LOGIN_ID extra, and the first message in the
        // outbox went to agent1's registered mobile.
        assertEquals("agent1", create.getIntent().getStringExtra("LOGIN_ID"));
        assertEquals("9876543210", server.outbox().get(0).to);
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        registered();
        Login screen = next(launch(AutoOTPRead.class), Login.class);
        type(screen, R.id.username, "agent1");
        tap(screen, R.id.forgotpassword);
        ForgotPassword_New forgot = next(screen, ForgotPassword_New.class);
        String right = server.lastOtp("9876543210");
        // Picks a code sure to differ from the one sent: if the real OTP is 111111 the test types
        // 222222, otherwise 111111.
        type(forgot, R.id.txtOtp, right.equals("111111") ? "222222" : "111111");
        tap(forgot, R.id.btnVerifyOtp);
        assertTrue(dialogText().contains("Invalid OTP"));
        // The refused OTP starts no CreatePassword.
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    /** Signed in elsewhere: the user chooses to log out that session, then signs in. */
    @Test
    public void logsOutTheOtherSession() throws Exception {
        // Seeding a session for agent1 makes the sign-in find the user signed in elsewhere, so it
        // shows a choice dialog instead of opening Dashboard.
        server.state().put("sessions", new JSONObject().put("agent1", new JSONObject().put("SeqNumber", "S77")));
        Login login = signIn("agent1", "Agent@123");
        Dialog choice = ShadowDialog.getLatestDialog();
        // Choosing first_login and confirming with retry_ok removes the other session on the
        // server; the sign-in is then repeated from copylayout.
        tap(choice.findViewById(R.id.first_login));
        tap(choice.findViewById(R.id.retry_ok));
        assertFalse(hasSession("agent1"));
        tap(login, R.id.copylayout);
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The CTOPUP number status check on the login screen. */
    @Test
    public void checksCtopupStatus() throws Exception {
        registered();
        Login login = next(launch(AutoOTPRead.class), Login.class);
        // showmobilednumberDialog opens the status dialog; the same dialog is reused for the
        // second number, so its field is retyped instead of the dialog being reopened.
        tap(login, R.id.showmobilednumberDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 9876500001 gets the ACTIVE answer from the server; 9999900001 is unknown to it and gets
        // the not-registered answer.
        type(dialog, R.id.number, "9876500001");
        tap(dialog.findViewById(R.id.done));
        assertTrue(dialogText().contains("ACTIVE"));

        type(dialog, R.id.number, "9999900001");
        tap(dialog.findViewById(R.id.done));
        assertTrue(dialogText().contains("not registered"));
    }

    /**
     * Dialog form of the inherited type helper: the view is looked up in the dialog's own view
     * tree, since a dialog's views are not part of the activity's.
     */
    static void type(Dialog d, int id, String text) {
        type(d.findViewById(id), text);
    }

    /** Logging out from the drawer ends the session on the server. */
    @Test
    public void logsOutFromTheDrawer() throws Exception {
        Dashboard dashboard = next(signIn("agent1", "Agent@123"), Dashboard.class);
        assertTrue(hasSession("agent1"));
        tap(dashboard, R.id.info_header_toggle_button);
        // Opens the drawer, then finds the row whose item text equals the logout string; position
        // stays -1 when no row matches, which fails the next assertion, and with several matches
        // the last one wins.
        android.widget.ListView menu = dashboard.findViewById(R.id.drawer_menu);
        String logout = dashboard.getString(R.string.item_logout);
        int position = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (logout.equals(String.valueOf(menu.getAdapter().getItem(i))))
                position = i;
        assertTrue("no logout item in the drawer", position >= 0);
        tapRow(menu, position);
        // The session check goes through waitUntil instead of a single assertion; the lambda wraps
        // the checked exception from hasSession because the condition cannot throw it.
        waitUntil("the session to end", () -> {
            try {
                return !hasSession("agent1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The drawer's items other than Logout each open their screen; none ends the session. */
    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        android.widget.ListView menu = dashboard.findViewById(R.id.drawer_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            String item = String.valueOf(menu.getAdapter().getItem(i));
            if (item.equals(dashboard.getString(R.string.item_logout)))
                continue;
            // Drains the queue of started intents so that the check after the tap sees only what
            // this item started.
            while (shadowOf(dashboard).getNextStartedActivity() != null)
                ;
            tap(dashboard, R.id.info_header_toggle_button);   // each item closes the drawer
            tapRow(menu, i);
            // Each item must neither end the session nor finish the Dashboard, and must start some
            // screen.
            assertTrue(item + " logged out", hasSession("agent1") && !dashboard.isFinishing());
            assertTrue(item + " opened nothing", shadowOf(dashboard).getNextStartedActivity() != null);
        }
    }

    /** "More options" on the registration screen writes to support by e-mail. */
    @Test
    public void mailsSupport() throws Exception {
        AutoOTPRead otp = launch(AutoOTPRead.class);
        // More options opens a dialog whose receipt-label row is the mail-support item.
        tap(otp, R.id.more_options);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.activity_detailViewReceiptLabel));
        Intent chooser = shadowOf(otp).getNextStartedActivity();
        // The started intent is a chooser; the ACTION_SEND intent itself travels inside it as
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String to = mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
        // The first recipient must have the shape of an e-mail address: a local part, an @, and a
        // domain with at least one dot.
        assertTrue(to, to.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"));
    }

    /** A user name typed instead of a mobile number gets no way past the OTP to sign-in. */
    @Test
    public void userNameAloneDoesNotSkipTheOtp() throws Exception {
        AutoOTPRead otp = launch(AutoOTPRead.class);
        // A non-numeric entry must neither start a screen nor finish this one, so nothing leads
        // past the OTP step.
        type(otp, R.id.username, "GuestUser");
        tap(otp, R.id.btn_verifyOtp);
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void unregisteredMobileGetsNoOtp() throws Exception {
        AutoOTPRead otp = launch(AutoOTPRead.class);
        // A mobile unknown to the server gets no SMS, the password field stays hidden and a
        // not-registered dialog is shown.
        type(otp, R.id.username, "9123456780");
        tap(otp, R.id.btn_verifyOtp);
        assertTrue(server.outbox().isEmpty());
        assertFalse(otp.findViewById(R.id.txtPassword1).isShown());
        assertTrue(dialogText().contains("not registered"));
    }
}

/*
 * Checks what the Dashboard does when it opens after sign-in, and the checks the e-KYC tile makes
 * before onboarding. It signs in against a test server and inspects the server's recorded requests
 * and state, the app's files and its settings. requested scans the request log by path suffix. The
 * onboarding tests tap the tile before and after a location is given. The giveFix override adds a
 * check that LocationService received each location.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.New_Connection_Latest;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The work the Dashboard does when it opens, and the POS checks before onboarding. */
@RunWith(RobolectricTestRunner.class)
public class DashboardStartupTest extends StandInRun {

    /**
     * Matches on the end of the path, so the same endpoint is found under any base URL.
     */
    boolean requested(String endpoint) {
        for (JSONObject r : server.requests())
            if (r.optString("path").endsWith(endpoint))
                return true;
        return false;
    }

    /** After signing in the agent stays on the Dashboard: it doesn't open the new-connection screen by itself. */
    @Test
    public void staysOnTheDashboardAfterSignIn() {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        Intent started;
        // Drains every activity the Dashboard started; intents without a component are allowed,
        // and none may name New_Connection_Latest.
        while ((started = shadowOf(dashboard).getNextStartedActivity()) != null)
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(New_Connection_Latest.class.getName()));
    }

    /** The form templates and circle settings from getFormFieldsForMobile are stored. */
    @Test
    public void storesFormTemplatesAndCircleSettings() {
        dashboard("agent1", "Agent@123");
        // Each template file must exist in the files dir and be non-empty, since length() is 0 for
        // a missing file.
        for (String form : new String[]{"M_EKYC.xml", "M_KYC.xml", "dropdown.xml"})
            assertTrue(form, new File(app.getFilesDir(), form).length() > 0);
        // Circle settings from the same response are stored as strings.
        assertEquals("TRUE", settings().getString("FRC_ENABLE", ""));
        assertEquals("STUBAC01", settings().getString("AADHAR_AC", ""));
    }

    /** The daily OTP re-validation and the device data upload reach the server once a day. */
    @Test
    public void runsTheDailySync() throws Exception {
        dashboard("agent1", "Agent@123");
        assertTrue(requested("UserServices/validateOTP"));
        JSONArray uploads = server.state().getJSONArray("clientData");
        // The first upload must be the signed-in user's.
        assertEquals("agent1", uploads.getJSONObject(0).getString("UserName"));
        // The date of the last send is stored as today formatted dd/MM/yyyy, which holds the sync
        // to once a day.
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()),
                settings().getString("validate_Send_Date", ""));
    }

    /** The device registers for push messages once. */
    @Test
    public void registersForPushMessages() throws Exception {
        // The ANDROID_ID is set so the id sent at registration can be compared.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2a9c0e7b1d4e63");   // this phone's id
        dashboard("agent1", "Agent@123");
        JSONArray registrations = server.state().getJSONArray("pushRegistrations");
        // Exactly one registration: a second would break the once-only rule.
        assertEquals(1, registrations.length());
        assertEquals("agent1", registrations.getJSONObject(0).getString("USER"));
        // Assumes agent1 is the first entry of the server's users.
        JSONObject agent1 = server.state().getJSONArray("users").getJSONObject(0);
        assertEquals("the phone kept on the user's record", "5f2a9c0e7b1d4e63", agent1.getString("REGISTRATION_ID"));
        // The settings flag is stored as "true" after registering.
        assertEquals("true", settings().getString("DeviceKey_generaded2", ""));
    }

    /** With the POS address approved and a fix within 5 km, the e-KYC tile goes on to onboarding. */
    @Test
    public void posStatusAndDistanceAllowOnboarding() {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        tap(dashboard, R.id.ekyc_enrollment);
        // Before any location arrives, the tile refuses with a retry toast.
        assertTrue(toastText().contains("Please try again."));

        giveFix(12.9750, 77.5990);
        tap(dashboard, R.id.ekyc_enrollment);
        // The onboarding dialog is the one holding radioGroup.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup));
    }

    @Test
    public void fixBeyondAllowedDistanceIsRefused() {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        tap(dashboard, R.id.ekyc_enrollment);
        // This location lies about 0.525 degrees of latitude, roughly 58 km, north of the one
        // accepted above, so it is outside the 5 km allowed.
        giveFix(13.5000, 77.5946);
        tap(dashboard, R.id.ekyc_enrollment);
        assertTrue(dialogText().contains("range to onboard"));
    }

    @Test
    public void posAddressToUpdateStopsOnboarding() throws Exception {
        // Sets agent2's server password so the sign-in below matches; agent2's POS address status
        // requires an update.
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("login").equals("agent2"))
                users.getJSONObject(i).put("password", "Pos@2024");
        Dashboard dashboard = dashboard("agent2", "Pos@2024");
        tap(dashboard, R.id.ekyc_enrollment);
        assertTrue(requested("POSInfo/getPOSAddrUpdateStatus"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A dialog shows, but it has no radioGroup, so it is not the onboarding choice.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup));
    }

    /** LocationService as Dashboard started it, and a GPS fix at lat / lon arriving. */
    @Override
    public void giveFix(double lat, double lon) {
        super.giveFix(lat, lon);
        // LocationService keeps the latitude as static text, and this confirms that the location
        // reached it before the test goes on.
        assertEquals(String.valueOf(lat), LocationService.latitudeText);
    }
}

/*
 * Adds a sub-agent through the Manage agents screen and checks both the list shown and the users
 * the server holds. The helpers run in the order the screens need. manageAgents signs in as
 * agent1, opens Manage agents from the drawer and taps add. agentForm builds the AgentAddress
 * activity from the started intent and types the common fields. submitWithParentOtp submits and
 * enters the OTP the server sent to the parent's mobile. The second test also checks how the
 * police letter date is sent to the server.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.AgentAddress;
import com.ixvofen.uniserve_sanchar_aadhaar.ManageAccounts;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.jobs.ScreenRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sub-agent added from Manage agents (address, ID proof photos, the parent's OTP). */
@RunWith(RobolectricTestRunner.class)
public class SubAgentTest extends ScreenRun {

    @Test
    public void addsASubAgent() throws Exception {
        // An empty circle leaves the stored CircleCode untouched.
        ManageAccounts manage = manageAgents("");
        // AgentAddress is not launched by Robolectric, so the test builds it from the intent
        // Manage agents started.
        Intent add = startedIntent(manage, AgentAddress.class);
        AgentAddress form = agentForm(add, "9845098450");
        pick((AutoCompleteTextView) form.findViewById(R.id.poiTypeInput), "Unique Identification Authority of India");
        // The front and back ID photos are taken after the proof type is picked.
        tap(form.getWindow().getDecorView().findViewWithTag("POI"));
        takePhoto(form);
        tap(form.getWindow().getDecorView().findViewWithTag("POIBack"));
        takePhoto(form);

        submitWithParentOtp(form);

        // Hands the form's result intent back to Manage agents as its activity result, and the
        // list reloads with the new agent.
        shadowOf(manage).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        idle();
        assertTrue(rowsText((ListView) manage.findViewById(R.id.aadhar_list)).contains("Kiran Rao"));
        // Looked up by the mobile typed in agentForm.
        assertTrue("the sub-agent is a user of the server", serverUser("9845098450") != null);
    }

    /** Circle 65: the police verification letter's date, picked, then the picker reopened and cancelled: the server holds the picked month. */
    @Test
    public void keepsTheLetterMonthWhenThePickerIsCancelled() throws Exception {
        // Circle 65 is stored before add is tapped, and this test fills the police letter number,
        // station, district and date.
        AgentAddress form = agentForm(startedIntent(manageAgents("65"), AgentAddress.class), "9845098451");
        type(form, R.id.letterNumber, "PV1234");
        type(form, R.id.issuePsName, "Indiranagar PS");
        type(form, R.id.district, "Bengaluru Urban");
        tap(form, R.id.letterDate);
        // The date picked with done sets the text read back below.
        tap(latestDialog().findViewById(R.id.done_button));
        String picked = ((TextView) form.findViewById(R.id.letterDate)).getText().toString();
        tap(form, R.id.letterDate);
        // Cancelling the reopened picker must leave both the shown and the sent date as first
        // picked.
        tap(latestDialog().findViewById(R.id.cancel_button));
        pick((AutoCompleteTextView) form.findViewById(R.id.poiTypeInput), "Unique Identification Authority of India");
        // Besides the two ID photos, the letter's front and back photos are taken.
        for (String doc : new String[]{"POI", "POIBack", "LetterFront", "LetterBack"}) {
            tap(form.getWindow().getDecorView().findViewWithTag(doc));
            takePhoto(form);
        }

        submitWithParentOtp(form);
        // The shown date is day-month-year joined by dashes, with the month as a number.
        String[] dmy = picked.split("-");
        // The server form swaps the numeric month for its monthList entry and keeps the last two
        // digits of the year. For example, month 03 picks monthList[2], and a four-digit year
        // keeps only its last two digits.
        String month = form.getResources().getStringArray(R.array.monthList)[Integer.parseInt(dmy[1]) - 1];
        assertEquals(dmy[0] + "-" + month + "-" + dmy[2].substring(2), serverUser("9845098451").getJSONObject("agent").getString("PV_LETTER_DATE"));
    }

    /** Manage agents opened from the drawer (the circle set first when given), and its add button tapped. */
    private ManageAccounts manageAgents(String circle) throws Exception {
        mediaStore();
        ManageAccounts manage = fromDrawer(dashboard("agent1", "Agent@123"), R.string.item_manage_agents, ManageAccounts.class);
        // The circle is written to the settings store after the screen opens and before add is
        // tapped.
        if (!circle.isEmpty())
            new aadhaar.SettingsStore(manage).putString("CircleCode", circle);
        tap(manage.findViewById(R.id.agent_elements));
        tap(manage, R.id.add_btn);
        return manage;
    }

    /** The add-agent form with the sub-agent's name, address and the given mobile typed. */
    private AgentAddress agentForm(Intent add, String mobile) throws Exception {
        // setup runs the activity through create, start and resume, so its fields exist before
        // typing.
        AgentAddress form = Robolectric.buildActivity(AgentAddress.class, add).setup().get();
        type(form, R.id.agentName, "Kiran Rao");
        type(form, R.id.houseNo, "14");
        type(form, R.id.locality, "Indiranagar");
        type(form, R.id.streetAddress, "100 Feet Road");
        type(form, R.id.city, "Bengaluru");
        type(form, R.id.state, "Karnataka");
        type(form, R.id.pinCode, "560038");
        // The mobile is the key serverUser later matches, so each test gives a different one.
        type(form, R.id.agentMobile, mobile);
        type(form, R.id.agentEmail, "kiran.rao@mail.in");
        return form;
    }

    /** Submit, then the parent agent's OTP typed in the dialog: the form closes with RESULT_OK. */
    private void submitWithParentOtp(AgentAddress form) throws Exception {
        tap(form, R.id.btnSubmit);
        Dialog otp = latestDialog();
        // The OTP is the last one the server sent to the parent agent's mobile.
        type(otp.findViewById(R.id.inputOtp), server.lastOtp("9876543210"));
        tap(otp.findViewById(R.id.btnSubmit));
        // A RESULT_OK result code shows the form accepted the OTP and finished the add.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** The server's user with this mobile, or null. */
    private JSONObject serverUser(String mobile) throws Exception {
        // Matches the optional mobile field, so users without one are skipped, and the first match
        // wins.
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (mobile.equals(users.getJSONObject(i).optString("mobile")))
                return users.getJSONObject(i);
        return null;
    }
}

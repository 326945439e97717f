/*
 * Exercises the support screens against the test server and the Robolectric shadows. The
 * complaints test lists the seeded tickets, opens one, and raises a new one. The new ticket's
 * result must go back to the grid by hand, and then the list and the server both gain it. The help
 * video test checks the view intent a row tap starts. The push test sends the push broadcast by
 * action, then follows the notification's saved content intent into the inbox it opens.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ixvofen.uniserve_sanchar_aadhaar.Complaints;
import com.ixvofen.uniserve_sanchar_aadhaar.Complaints_grid;
import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.HelpVideo;
import com.ixvofen.uniserve_sanchar_aadhaar.Pushnotification;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.jobs.ScreenRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Complaint tickets, help videos and the push-message inbox. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest extends ScreenRun {

    /** The agent's tickets listed, one opened, and a new one raised (the list reloads with it). */
    @Test
    public void listsOpensAndRaisesComplaints() throws Exception {
        Dashboard dashboard = dashboard("agent1", "Agent@123");
        Complaints_grid grid = fromTile(dashboard, R.id.agent_complaints_sub, Complaints_grid.class);
        ListView tickets = grid.findViewById(R.id.lst_tickets);
        // The server starts with two tickets for agent1, and the rows' text is the failure
        // message.
        assertEquals(rowsText(tickets), 2, tickets.getAdapter().getCount());

        tapRow(tickets, 1);     // sorted by id, newest first: 7001
        // The opened ticket must show its status and description.
        Complaints existing = opened(grid, Complaints.class);
        String shown = texts(existing.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Completed") && shown.contains("CAF upload takes long"));

        tap(grid, R.id.rippleAddTicket);
        Intent raise = startedIntent(grid, Complaints.class);
        // Robolectric does not launch the started activity, so the new-ticket screen is built from
        // the captured intent.
        Complaints fresh = Robolectric.buildActivity(Complaints.class, raise).setup().get();
        type(fresh, R.id.edt_description, "Receipt printer not pairing");
        tap(fresh, R.id.rippleSubmit);
        assertEquals(Activity.RESULT_OK, shadowOf(fresh).getResultCode());
        // The fresh screen's result is handed back to the grid, which reloads its list to three.
        shadowOf(grid).receiveResult(raise, Activity.RESULT_OK, shadowOf(fresh).getResultIntent());
        idle();
        assertEquals(3, tickets.getAdapter().getCount());
        JSONArray held = server.state().getJSONArray("tickets");
        // The new ticket is appended last in the server's list.
        assertEquals("Receipt printer not pairing", held.getJSONObject(held.length() - 1).getString("DESCRIPTION"));
    }

    /** A help video from the drawer opens in YouTube. */
    @Test
    public void opensAHelpVideo() {
        HelpVideo help = fromDrawer(dashboard("agent1", "Agent@123"), R.string.item_helpvideo, HelpVideo.class);
        ListView videos = help.findViewById(R.id.lv_male);
        // Every row whose text holds the title is tapped, and the next started activity read below
        // is the first one launched.
        for (int i = 0; i < videos.getAdapter().getCount(); i++) {
            android.view.View row = row(videos, i);
            if (texts(row).contains("How to do e-KYC"))
                tap(row.findViewById(R.id.tv_title));
        }
        Intent play = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The view intent carries the video id in a YouTube app scheme.
        assertEquals("vnd.youtube:ekycdemo01", play.getDataString());
    }

    /** A push message is kept, notified, and read in the notifications inbox. */
    @Test
    public void showsAPushMessageInTheInbox() throws Exception {
        String message = new JSONObject().put("notification",
                new JSONObject().put("title", "New plan").put("body", "Prepaid 199 now has 3 GB per day")).toString();
        // The message extra holds a JSON notification object with a title and a body.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        app.sendBroadcast(push);                            // by action, as the push service sends it
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted must carry the pushed title.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New plan", shadowOf(shown).getContentTitle().toString());

        // The notification's pending intent must target the inbox activity.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Pushnotification.class.getName(), open.getComponent().getClassName());
        // The inbox is built from that saved intent and must list the pushed body.
        Pushnotification inbox = Robolectric.buildActivity(Pushnotification.class, open).setup().get();
        String rows = rowsText((ListView) inbox.findViewById(R.id.list_view));
        assertTrue(rows, rows.contains("Prepaid 199 now has 3 GB per day"));
    }
}

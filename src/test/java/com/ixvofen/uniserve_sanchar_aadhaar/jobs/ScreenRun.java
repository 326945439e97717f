package com.ixvofen.uniserve_sanchar_aadhaar.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the after-upload, POS and support tests share on top of StandInRun: the signed-in
 * Dashboard, the screen a tap opened (the Dashboard also opens New_Connection_Latest on every
 * resume, so the started screens are searched), list rows, dialogs and the requests the stand-in
 * server received.
 */
public abstract class ScreenRun extends StandInRun {

    /** The Dashboard of a signed-in user (GPS on, as the onboarding tiles want it). */
    public Dashboard dashboard(String user, String password) {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLocationEnabled(true);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return next(signIn(user, password), Dashboard.class);
    }

    /** The first screen of this class that `from` started since the last look, set up with its intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = startedIntent(from, screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent startedIntent(Activity from, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()))
                return intent;
        assertNotNull(screen.getSimpleName() + " not opened from " + from.getClass().getSimpleName(), null);
        return null;
    }

    /** The screen a Dashboard tile opens. */
    public <T extends Activity> T fromTile(Dashboard dashboard, int tile, Class<T> screen) {
        tap(dashboard, tile);
        return opened(dashboard, screen);
    }

    /** Row `position` of a list, laid out as the list shows it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String rowsText(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            b.append(texts(row(list, i))).append("|");
        return b.toString();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the item with this text in the single-choice list of the latest AlertDialog. */
    public static void choose(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        throw new AssertionError("no item " + item + " in " + texts(dialog.getWindow().getDecorView()));
    }

    /** The last request the stand-in server received on this endpoint (path ending), or null. */
    public JSONObject lastRequest(String endpoint) {
        JSONObject found = null;
        for (JSONObject r : server.requests())
            if (r.optString("path").endsWith(endpoint))
                found = r;
        return found;
    }
}

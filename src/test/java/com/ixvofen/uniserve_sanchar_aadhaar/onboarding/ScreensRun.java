package com.ixvofen.uniserve_sanchar_aadhaar.onboarding;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * What the onboarding and payment tests share on top of StandInRun: the signed-in Dashboard, the
 * screen a tap opened, list rows, the drawer, time passing, and the stand-in server's state.
 */
public abstract class ScreensRun extends StandInRun {

    /** The Dashboard of a signed-in user, with GPS on (the onboarding tiles want it). */
    public Dashboard dashboard(String user, String password) {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLocationEnabled(true);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return next(signIn(user, password), Dashboard.class);
    }

    /** The first screen of this class that `from` started since the last look, set up with its intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, startedIntent(from, screen)).setup().get();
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

    /** Whether a screen of this class was started since the last look (the queue is consumed). */
    public static boolean started(Activity from, Class<?> screen) {
        Intent intent;
        boolean found = false;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()))
                found = true;
        return found;
    }

    /** The screen a Dashboard tile opens. */
    public <T extends Activity> T fromTile(Dashboard dashboard, int tile, Class<T> screen) {
        tap(dashboard, tile);
        return opened(dashboard, screen);
    }

    /** The screen a tap on this view of `from` opens. */
    public static <T extends Activity> T tapTo(Activity from, int id, Class<T> screen) {
        tap(from, id);
        return opened(from, screen);
    }

    /** The screen the drawer item with this text opens. */
    public <T extends Activity> T fromDrawer(Dashboard dashboard, String item, Class<T> screen) {
        tap(dashboard, R.id.info_header_toggle_button);
        ListView menu = dashboard.findViewById(R.id.drawer_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                idle();
                return opened(dashboard, screen);
            }
        throw new AssertionError("no drawer item " + item);
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String rowsText(ListView list) {
        StringBuilder b = new StringBuilder();
        if (list.getAdapter() != null)
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                b.append(texts(row(list, i))).append("|");
        return b.toString();
    }

    /** The row of a list that shows this text. */
    public static View rowWith(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text))
                return row;
        }
        throw new AssertionError(text + " not listed: " + rowsText(list));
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

    /** The view under root whose text or hint is this text (screens built in code have no ids). */
    public static View labelled(View root, String text) {
        if (root instanceof android.widget.TextView) {
            android.widget.TextView tv = (android.widget.TextView) root;
            if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint())))
                return root;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static View labelled(Activity a, String text) {
        View v = labelled(a.getWindow().getDecorView(), text);
        assertNotNull("nothing labelled " + text + " on " + a.getClass().getSimpleName(), v);
        return v;
    }

    /** Types into the field with this hint on a screen built in code. */
    public static void fill(Activity a, String hint, String text) {
        ((android.widget.TextView) labelled(a, hint)).setText(text);
    }

    /** Taps the button with this text on a screen built in code. */
    public static void press(Activity a, String text) {
        tap(labelled(a, text));
    }

    /** Time passing on the phone (timers, polls). */
    public static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle();
        }
    }

    /** The last request the stand-in server received on this endpoint (path ending), or null. */
    public JSONObject lastRequest(String endpoint) {
        JSONObject found = null;
        for (JSONObject r : server.requests())
            if (r.optString("path").endsWith(endpoint))
                found = r;
        return found;
    }

    /** The entry of a state list of the stand-in server whose key has this value, or null. */
    public JSONObject held(String list, String key, String value) throws Exception {
        JSONArray a = server.state().optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++)
            if (value.equals(a.getJSONObject(i).optString(key)))
                return a.getJSONObject(i);
        return null;
    }

    /** LocationService as the app started it, and a GPS fix at lat / lon arriving. */
    public void giveFix(double lat, double lon) {
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(LocationService.class.getName()))
            started = shadowOf(app).getNextStartedService();
        assertNotNull("LocationService was not started", started);
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).simulateLocation(fix);
        idle();
    }
}

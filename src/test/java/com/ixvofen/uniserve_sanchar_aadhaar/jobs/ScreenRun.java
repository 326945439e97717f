package com.ixvofen.uniserve_sanchar_aadhaar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;

import com.scanlibrary.ScanActivity;

import devicestub.CameraScene;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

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

    /** The screen a drawer item (by its label's string id) opens: the menu opened, the item tapped. */
    public <T extends Activity> T fromDrawer(Dashboard dashboard, int label, Class<T> screen) {
        tap(dashboard, R.id.info_header_toggle_button);
        ListView menu = dashboard.findViewById(R.id.drawer_menu);
        String text = dashboard.getString(label);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                idle();
                return opened(dashboard, screen);
            }
        throw new AssertionError("no drawer item " + text);
    }

    /**
     * Picks `item` from the drop-down of a pick-only field as a tap on that row does: the text is
     * replaced and the field's item-click listener gets the row (AutoCompleteTextView's completion).
     */
    public static void pick(AutoCompleteTextView field, String item) {
        for (int i = 0; i < field.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(field.getAdapter().getItem(i)))) {
                ListView rows = new ListView(field.getContext());
                rows.setAdapter(field.getAdapter());
                field.setText(item, false);
                if (field.getOnItemClickListener() != null)
                    field.getOnItemClickListener().onItemClick(rows, null, i, i);
                idle();
                return;
            }
        throw new AssertionError("no " + item + " to pick");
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

    /** The phone's media store, which the camera intents of the screens write through. */
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /**
     * The camera app answering the ACTION_IMAGE_CAPTURE `screen` started last: the scene's photo
     * written to the EXTRA_OUTPUT uri's file, then RESULT_OK.
     */
    public void takePhoto(Activity screen) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no camera started", asked);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor c = screen.getContentResolver().query(out, null, null, null, null)) {
            c.moveToFirst();
            try (FileOutputStream f = new FileOutputStream(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)))) {
                f.write(CameraScene.photoJpeg());
            }
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The document scanner `screen` started last, run: the crop saved and its result handed back. */
    public void scanDocument(Activity screen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), asked.intent.getComponent().getClassName());
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, asked.intent).setup().get();
        idle();
        tap(scanner, scan.ui.R.id.btn_scb_scan);
        waitUntil("the scan to be saved", scanner::isFinishing);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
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

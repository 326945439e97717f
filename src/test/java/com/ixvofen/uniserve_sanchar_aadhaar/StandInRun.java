package com.ixvofen.uniserve_sanchar_aadhaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.LocationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import aadhaar.UrlMapper;
import rdservice.RdServiceStub;
import session.SessionManager;
import stubserver.StubServer;

/**
 * What the start-path tests share: the stand-in server on 127.0.0.1 with the app's server settings
 * pointed at it, the RD-service apps on the phone (the stand-in answering them), the permissions
 * the app asks for granted, and the user's side of the device
 * (taps, typing, an SMS arriving, the screen that opens next), and what the screen tests share:
 * the signed-in Dashboard, the screen a tap opened, list rows, the drawer, dialogs and the
 * requests the stand-in server received, a GPS fix arriving.
 */
public abstract class StandInRun {
    protected StubServer server;
    protected Application app;

    @Before
    public void startStandIns() throws Exception {
        // Background requests run to their end inside the tap; their replies arrive on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The phone's shared storage, where the app keeps its logs and templates (its media dir).
        ShadowEnvironment.addExternalDir("sdcard");
        // Statics outlive a test in Robolectric's sandbox: start each run as a fresh process does.
        UrlMapper.instance = null;
        Login.service = null;
        Field session = SessionManager.class.getDeclaredField("instance");   // the payment SDK's, bound to the first test's server
        session.setAccessible(true);
        session.set(null, null);
        LocationService.latitudeText = "";
        LocationService.longitudeText = "";
        pointSettingsAt(app, server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                SmsRetriever.SEND_PERMISSION);   // held by Play services, whose stand-in sends SMS_RETRIEVED from here
        webServiceRunning();
        rdServicesInstalled();
    }

    /**
     * The RD-service apps on the phone, other apps than this one: a Mantra scanner's (L0 and L1)
     * answering the fingerprint INFO / CAPTURE actions and the face RD app answering face CAPTURE,
     * each through the stand-in rdservice.RdServiceStub.
     */
    public void rdServicesInstalled() {
        ShadowPackageManager phone = shadowOf(app.getPackageManager());
        for (String name : new String[]{"com.mantra.rdservice", "com.mantra.mfs110.rdservice", "in.gov.uidai.facerd"}) {
            PackageInfo rd = new PackageInfo();
            rd.packageName = name;
            rd.applicationInfo = new ApplicationInfo();
            rd.applicationInfo.packageName = name;
            phone.installPackage(rd);
            ComponentName service = new ComponentName(name, RdServiceStub.class.getName());
            phone.addActivityIfNotPresent(service);
            boolean face = name.endsWith("facerd");
            for (String action : face ? new String[]{RdServiceStub.ACTION_FACE_CAPTURE} : new String[]{RdServiceStub.ACTION_INFO, RdServiceStub.ACTION_CAPTURE}) {
                IntentFilter filter = new IntentFilter(action);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                phone.addIntentFilterForActivity(service, filter);
            }
        }
    }

    @After
    public void stopStandIns() {
        server.stop();
    }

    /** The app's server settings (SharedPreferences "AppSettings") pointed at the stand-in server. */
    public static void pointSettingsAt(Context context, String base) {
        context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                .putString("URLS_MOB_LL_Second_instance5", "Done")
                .putString("PrimaryUrl", base).putString("SecondaryUrl", base).putString("BaseUrl", base)
                .putString("SettingURL", base + "/Uniserve-Web").putString("OnboardURL", base + "/OB_SERVICE_MOB")
                .putString("SettingURL1", base).putString("OnboardURL1", base).commit();
    }

    public SharedPreferences settings() {
        return app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    /** A device that registered before: AutoOTPRead goes straight on to Login. */
    public void registered() {
        settings().edit().putString("MOBILE_CHECK", "true").putString("FIRST_LOGIN_DONE", "true").commit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen `from` opened, asserted to be `screen`, started with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** LaunchActivity as the launcher starts it, and the screen it hands on to. */
    public static <T extends Activity> T launch(Class<T> reached) {
        return next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), reached);
    }

    /** Login, reached from LaunchActivity on a registered device, signed in as user / password. */
    public Login signIn(String user, String password) {
        registered();
        Login login = next(launch(AutoOTPRead.class), Login.class);
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        tap(login, R.id.copylayout);
        return login;
    }

    /** The Dashboard of a signed-in user, with GPS on (the onboarding tiles want it). */
    public Dashboard dashboard(String user, String password) {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLocationEnabled(true);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return next(signIn(user, password), Dashboard.class);
    }

    /**
     * The first screen of this class that `from` started since the last look, set up with its
     * intent (a screen may have started others before it, so the started screens are searched).
     */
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

    /** The screen a Dashboard tile opens. */
    public <T extends Activity> T fromTile(Dashboard dashboard, int tile, Class<T> screen) {
        tap(dashboard, tile);
        return opened(dashboard, screen);
    }

    /** The screen the drawer item with this text opens: the menu opened, the item tapped. */
    public <T extends Activity> T fromDrawer(Dashboard dashboard, String item, Class<T> screen) {
        tap(dashboard, R.id.info_header_toggle_button);
        ListView menu = dashboard.findViewById(R.id.drawer_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                tapRow(menu, i);
                return opened(dashboard, screen);
            }
        throw new AssertionError("no drawer item " + item);
    }

    /** The screen a drawer item (by its label's string id) opens. */
    public <T extends Activity> T fromDrawer(Dashboard dashboard, int label, Class<T> screen) {
        return fromDrawer(dashboard, dashboard.getString(label), screen);
    }

    /** Row `position` of a list, laid out as the list shows it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text (view `text`) of the list's row whose radio button (view `radio`) is checked. */
    public static String checkedRow(ListView list, int radio, int text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = row(list, i);
            if (((RadioButton) r.findViewById(radio)).isChecked())
                return ((TextView) r.findViewById(text)).getText().toString();
        }
        return null;
    }

    public static String rowsText(ListView list) {
        StringBuilder b = new StringBuilder();
        if (list.getAdapter() != null)
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                b.append(texts(row(list, i))).append("|");
        return b.toString();
    }

    /**
     * Picks `item` from the drop-down of a pick-only field as a tap on that row does: the text is
     * replaced and the field's item-click listener gets the row (AutoCompleteTextView's completion).
     */
    public static void pick(AutoCompleteTextView field, String item) {
        ListAdapter offered = shownView(field).getAdapter();
        String where = field.getTag() != null ? String.valueOf(field.getTag()) : name(field);
        assertNotNull("nothing offered in " + where, offered);
        ListView rows = new ListView(field.getContext());
        rows.setAdapter(offered);
        for (int i = 0; i < offered.getCount(); i++)
            if (item.equals(String.valueOf(offered.getItem(i)))) {
                field.setText(item, false);
                if (field.getOnItemClickListener() != null)
                    field.getOnItemClickListener().onItemClick(rows, null, i, i);
                idle();
                return;
            }
        throw new AssertionError(item + " is not offered in " + where);
    }

    /** Taps row `position` of a list that is shown. */
    public static void tapRow(ListView list, int position) {
        shownView(list).performItemClick(row(list, position), position, position);
        idle();
    }

    /** Picks the item with this text in the single-choice list of the latest AlertDialog. */
    public static void choose(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                tapRow(list, i);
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

    public static void type(Activity a, int id, String text) {
        type(a.findViewById(id), text);
    }

    public static void type(View field, String text) {
        ((TextView) shownView(field)).setText(text);
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    public static void tap(View v) {
        shownView(v).performClick();
        idle();
    }

    /** The view, refused unless it and every parent it sits in are shown: tests touch only what the user sees. */
    public static <V extends View> V shownView(V v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p.getVisibility() != View.VISIBLE)
                throw new AssertionError(name(v) + " is not shown" + (p == v ? "" : ": its parent " + name(p) + " is hidden"));
        return v;
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return String.valueOf(v);
        }
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** All text of the dialogs on screen. */
    public static String dialogText() {
        StringBuilder b = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                b.append(texts(d.getWindow().getDecorView()));
        return b.toString();
    }

    /** The text of the last toast (the app's toasts carry their own layout). */
    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null)
            return "";
        return toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView)
            b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The SMS the stand-in server sent to `mobile` arriving on this phone (SMS_RECEIVED, 3GPP PDU). */
    public void receiveSms(String from, String text) {
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(from, text)}).putExtra("format", "3gpp"));
        idle();
    }

    /** A GSM SMS-DELIVER PDU: no SMSC, originating address, 7-bit text. */
    public static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            int lo = from.charAt(i) - '0', hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
            pdu.write(hi << 4 | lo);
        }
        pdu.write(0x00);
        pdu.write(0x00);
        for (int i = 0; i < 7; i++)
            pdu.write(i == 0 ? 0x52 : 0x10);
        pdu.write(text.length());
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0)
            pdu.write(acc & 0xFF);
        return pdu.toByteArray();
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

    /** WebService running for Login's bindService (Robolectric starts no service by itself). */
    public void webServiceRunning() {
        WebService service = Robolectric.buildService(WebService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebService.class),
                service.onBind(null));
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.AutoOTPRead;
import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.Login;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.StoreAllStructures;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TemplateManager;
import com.scanlibrary.ScanActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * What the form tests share on top of StandInRun: the forms' parsed templates reset, the phone's
 * gallery and camera, and the user's side of the forms (the screen that opens next with its
 * messages handled, picking from a list, the form's fields by name).
 */
public abstract class FormRun extends StandInRun {

    @Before
    @Override
    public void startStandIns() throws Exception {
        super.startStandIns();
        registered();
        formsOnPhone();
    }

    /** The phone's gallery and the forms' parsed templates reset. */
    public static void formsOnPhone() throws Exception {
        Robolectric.setupContentProvider(PhoneGallery.class, "media");
        // The forms' parsed templates are statics too (TemplateManager, StoreAllStructures).
        for (Field f : TemplateManager.class.getDeclaredFields())
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                    && f.getType() != String.class) {
                f.setAccessible(true);
                f.set(null, null);
            }
        StoreAllStructures.m_hsMutipleTemplateStructure = null;
    }

    /** Signed in from LaunchActivity on a registered device: the Dashboard Login opens. */
    Dashboard signInToDashboard(String user, String password) {
        AutoOTPRead auto = launch(AutoOTPRead.class);
        idle();
        Login login = next(auto, Login.class);
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        tap(login, R.id.copylayout);
        return next(login, Dashboard.class);
    }

    /** The screen `from` opened, asserted to be `screen` (StandInRun.next), with its messages handled. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        T started = StandInRun.next(from, screen);
        idle();
        return started;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void pick(Activity a, int id, String item) {
        pick((AutoCompleteTextView) a.findViewById(id), item);
    }

    /** The view with `id` in the dialog shown last. */
    public static View inDialog(int id) {
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull("the dialog on screen has no " + id, v);
        return v;
    }

    /** The text the latest toast was made with. */
    public static String toastText() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A document photo for the form's image field `tag`: the tap opens the phone's camera, which
     * saves its photo where the form asked; the form then hands it to the crop screen (the
     * document-scan library's ScanActivity), where the user accepts the corners.
     */
    public static void photograph(Activity form, String tag) throws Exception {
        photograph(form, tag, ExifInterface.ORIENTATION_NORMAL);
    }

    /** The same with the camera held as the EXIF `orientation` says; returns the crop as the crop screen saved it. */
    public static Bitmap photograph(Activity form, String tag, int orientation) throws Exception {
        tap(form.getWindow().getDecorView().findViewWithTag(tag));
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull("no camera for " + tag, camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 180, 160));
        boolean file = "file".equals(output.getScheme());   // the re-verification form hands the camera a file of its own
        File taken = file ? new File(output.getPath()) : PhoneGallery.fileOf(output);
        try (FileOutputStream out = new FileOutputStream(taken)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface exif = new ExifInterface(taken.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();

        if (file)
            return null;   // and takes the photo as it is, without the crop screen
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull("no crop screen for " + tag, crop);
        ScanActivity crops = Robolectric.buildActivity(ScanActivity.class, crop.intent).setup().visible().get();
        idle();
        tap(crops.getWindow().getDecorView().findViewById(scan.ui.R.id.btn_scb_scan));
        waitUntil("the crop of " + tag, crops::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crops).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crops).getResultIntent().getStringExtra(ScanActivity.SCANNED_RESULT));
        assertNotNull(cropped);
        shadowOf(form).receiveResult(crop.intent, shadowOf(crops).getResultCode(), shadowOf(crops).getResultIntent());
        idle();
        return cropped;
    }

    /** The view of the form field named `name` (the form tags each field with its template name). */
    public static View field(Activity form, String name) {
        View v = form.getWindow().getDecorView().findViewWithTag(name);
        assertNotNull("the form has no field " + name, v);
        return v;
    }

    public static void fill(Activity form, String name, String value) {
        type(field(form, name), value);
    }

    public static void choose(Activity form, String name, String value) {
        pick((AutoCompleteTextView) field(form, name), value);
    }

    /** The user leaves field `name` (the form looks PIN codes up then). */
    public static void leave(Activity form, String name) {
        View v = field(form, name);
        v.getOnFocusChangeListener().onFocusChange(v, false);
        idle();
    }
}

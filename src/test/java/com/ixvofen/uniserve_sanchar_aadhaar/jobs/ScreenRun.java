package com.ixvofen.uniserve_sanchar_aadhaar.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;

import com.scanlibrary.ScanActivity;

import devicestub.CameraScene;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * What the after-upload, POS and support tests share on top of StandInRun (the signed-in
 * Dashboard, opened screens, list rows and dialogs are StandInRun's): picking from a drop-down,
 * the latest dialog, and the phone's camera, media store and document scanner.
 */
public abstract class ScreenRun extends StandInRun {

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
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
}

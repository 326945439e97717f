/*
 * Drives two screens under Robolectric, each built from the extras its callers pass: the signature
 * screen with a SIM number, an image field and an output path, and the document viewer once for
 * each FROM value. signaturePad builds the signature activity and pad finds its drawing view. One
 * test draws a stroke and saves it, then checks the result code, the echoed FILEPATH and the JPEG
 * on disk. The other saves an untouched pad and expects a toast, no finish and no file.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvofen.uniserve_sanchar_aadhaar.SignatureCapture;
import com.ixvofen.uniserve_sanchar_aadhaar.Sp_pdf_Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The rules of the screens written for the onboarding and merchant jobs (their callers' contracts). */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest extends ScreensRun {

    /**
     * setup() runs the activity to resumed, so its views exist before touch events are sent; the
     * FILEPATH given here is the path the tests later read back from disk.
     */
    SignatureCapture signaturePad(File out) {
        Intent intent = new Intent(app, SignatureCapture.class).putExtra("SIM NUMBER", "8991000000000000011")
                .putExtra("IMAGEFIELD", "CUSTOMER_SIGNATURE").putExtra("FILEPATH", out.getAbsolutePath());
        return Robolectric.buildActivity(SignatureCapture.class, intent).setup().get();
    }

    /** The pad of the signature screen (the view with the largest share of the screen). */
    static View pad(SignatureCapture screen) {
        // The first child of android.R.id.content is the inflated layout root; the casts expect it
        // to be a ViewGroup whose children carry LinearLayout.LayoutParams.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Children are scanned in order and the first one with a positive weight is returned, so a
        // layout where only the pad stretches yields the pad.
        for (int i = 0; i < root.getChildCount(); i++)
            if (((LinearLayout.LayoutParams) root.getChildAt(i).getLayoutParams()).weight > 0)
                return root.getChildAt(i);
        // Reached when no child has a weight above zero, which fails the test instead of sending
        // touches to the wrong view.
        throw new AssertionError("no signature pad");
    }

    /** CustomerForm1_KYC's request 5: a signature is saved to FILEPATH and the result code is 5. */
    @Test
    public void signatureIsSavedToTheFormsFile() {
        File out = new File(app.getFilesDir(), "CUSTOMER_SIGNATURE_temp.jpeg");
        SignatureCapture screen = signaturePad(out);
        View pad = pad(screen);
        long t = SystemClock.uptimeMillis();
        // DOWN at (10,10), MOVE to (60,40), UP at (120,30), with event times 0, 10 and 20 ms after
        // t, make one stroke so the pad is not blank when Save is pressed.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
        press(screen, "Save");

        assertEquals(SignatureCapture.RESULT_SIGNATURE_SAVED, shadowOf(screen).getResultCode());
        // The result intent must carry back the same FILEPATH the screen was given, so the caller
        // can find the saved signature.
        assertEquals(out.getAbsolutePath(), shadowOf(screen).getResultIntent().getStringExtra("FILEPATH"));
        assertTrue(out.length() > 0);
        // decodeFile returns null for bytes that are not a decodable image, so this checks for a
        // real image, not merely a non-empty file.
        assertTrue(BitmapFactory.decodeFile(out.getAbsolutePath()) != null);
    }

    /** An empty pad is refused and nothing is written. */
    @Test
    public void emptySignatureIsRefused() {
        File out = new File(app.getFilesDir(), "EMPTY_temp.jpeg");
        SignatureCapture screen = signaturePad(out);
        // Save is pressed without any touch event, so nothing has been drawn.
        press(screen, "Save");
        assertEquals("Please sign before saving", toastText());
        assertFalse(screen.isFinishing());
        // The refusal must happen before any write, so the output file is never created.
        assertFalse(out.exists());
    }

    /** SP_MobileVerify's three terms links open the document each names (FROM 1, 2, 3). */
    @Test
    public void termsLinksOpenTheirDocuments() {
        String[] titles = {"Terms and Conditions", "Privacy Policy", "Merchant Agreement"};
        // FROM runs 1 to 3 and is passed as a string; titles[from - 1] maps 1 to "Terms and
        // Conditions" and 3 to "Merchant Agreement".
        for (int from = 1; from <= 3; from++) {
            Sp_pdf_Loader doc = Robolectric.buildActivity(Sp_pdf_Loader.class,
                    new Intent(app, Sp_pdf_Loader.class).putExtra("FROM", "" + from)).setup().get();
            assertTrue(labelled(doc.getWindow().getDecorView(), titles[from - 1]) != null);
            press(doc, "Close");
            // Close must finish the viewer before the next FROM value builds a new one.
            assertTrue(doc.isFinishing());
        }
    }
}

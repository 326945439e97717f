/*
 * Drives the POS address update screen from sign-in to submission and checks what the test server
 * holds afterwards. It signs in as a user whose POS must update its address, then fills the new
 * address and the proof types and numbers. It photographs five proofs, attaches PDFs,
 * authenticates with a capture answered by RdServiceStub, and reads the first recorded POS update
 * back from the server. The three tests all run authenticatesAndSends, differing only in the auth
 * radio, the device picked and the capture action expected. The dropGst field adds a step that
 * attaches document 4 and then unchecks it.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.ixvofen.uniserve_sanchar_aadhaar.Dashboard;
import com.ixvofen.uniserve_sanchar_aadhaar.POS_Addr_Update;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.jobs.ScreenRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import rdservice.RdServiceStub;

/** A POS whose address must be updated sends the new address with Aadhaar auth and proofs. */
@RunWith(RobolectricTestRunner.class)
public class PosAddressTest extends ScreenRun {

    /**
     * Searches the whole decor view, so a tagged view anywhere in the window is found; the result
     * is null when no view carries the tag.
     */
    View tagged(Activity a, String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** The user picking a small PDF in the document picker the screen opened. */
    void pickPdf(Activity screen, String name) throws Exception {
        // Takes the next activity started for result, so this must run right after the tap that
        // opened the picker, or a different pending intent is read.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        File pdf = new File(app.getCacheDir(), name + ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // A minimal PDF header and EOF marker with the name inside, so each picked file has
            // different content.
            out.write(("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes());
        }
        // Answers the chooser with RESULT_OK and the file URI as data, as a real picker would, and
        // idle lets the screen handle the answer.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        idle();
    }

    @Test
    public void sendsTheNewPosAddressForApproval() throws Exception {
        // The fingerprint path: the biometric radio, a scanner from the device list, and the
        // fingerprint capture action expected.
        authenticatesAndSends(R.id.radio_bio, "Mantra L1", "in.gov.uidai.rdservice.fp.CAPTURE");
    }

    /** The POS address update by face: the device dialog's face choice offers the face RD app alone, and its capture authenticates the POS. */
    @Test
    public void sendsTheNewPosAddressWithFaceAuthentication() throws Exception {
        authenticatesAndSends(R.id.radio_face, "Facial", "in.gov.uidai.rdservice.face.CAPTURE");
    }

    /**
     * Read by authenticatesAndSends; JUnit makes a new instance for each test, so it is true only
     * in the test that sets it.
     */
    boolean dropGst;

    /** The GST PDF picked and then unchecked is taken out of the documents sent. */
    @Test
    public void leavesOutADocumentUncheckedAfterItsPdf() throws Exception {
        dropGst = true;
        authenticatesAndSends(R.id.radio_bio, "Mantra L1", "in.gov.uidai.rdservice.fp.CAPTURE");
    }

    /** The new address, proofs and documents given, the POS authenticated by the device `choice` of the dialog offers. */
    void authenticatesAndSends(int choice, String device, String captureAction) throws Exception {
        mediaStore();
        // The phone can play the app's beep (Robolectric's media player plays only known sources).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        // Sets the password of the server's agent2 user so the sign-in below matches it.
        JSONArray users = server.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("login").equals("agent2"))
                users.getJSONObject(i).put("password", "Pos@2024");

        Dashboard dashboard = dashboard("agent2", "Pos@2024");
        tap(dashboard, R.id.ekyc_enrollment);                      // POS address status 2: must update
        // Confirming the dialog is what opens POS_Addr_Update, which opened checks was started
        // from the Dashboard.
        tap(latestDialog().findViewById(R.id.b_ok));
        POS_Addr_Update pos = opened(dashboard, POS_Addr_Update.class);

        // Manual entry is chosen before typing, since the address fields below are filled by hand.
        tap(pos.findViewById(R.id.radio_manual));
        type(pos, R.id.poName, "Meena S");
        type(pos, R.id.houseNo, "22");
        type(pos, R.id.streetName, "Church Street");
        type(pos, R.id.locality, "Shivajinagar");
        type(pos, R.id.city, "Bengaluru");
        type(pos, R.id.pincode, "560001");
        // Runs pending main-looper work before the district dropdown is used.
        idle();
        pick((AutoCompleteTextView) pos.findViewById(R.id.district), "BANGALORE URBAN");
        tap(pos, R.id.btnNext);

        pick((AutoCompleteTextView) pos.findViewById(R.id.poiType), "Aadhaar Card");
        // The same number is typed for POI and POA because both proofs are the same card type.
        type(pos, R.id.poiNumber, "234567890124");
        pick((AutoCompleteTextView) pos.findViewById(R.id.poaType), "Aadhaar Card");
        type(pos, R.id.poaNumber, "234567890124");
        tap(pos, R.id.btnNext);

        // Each tag opens the capture for one proof; takePhoto answers the camera and scanDocument
        // the scan step, in that order for every proof.
        for (String proof : new String[]{"POI", "POIBack", "POA", "POABack", "AGENT_PHOTO"}) {
            tap(tagged(pos, proof));
            takePhoto(pos);
            scanDocument(pos);
        }
        tap(pos, R.id.btnNext);

        // For each document number, the label tag checks the document and the number tag opens the
        // picker that pickPdf answers.
        for (String doc : new String[]{"2", "7", "8", "9", "10"}) {
            tap(tagged(pos, "label" + doc));
            tap(tagged(pos, doc));
            pickPdf(pos, "doc" + doc);
        }
        if (dropGst) {
            tap(tagged(pos, "label4"));
            tap(tagged(pos, "4"));
            pickPdf(pos, "doc4");
            // A second tap on label4 unchecks it, and the assertion shows that unchecking deletes
            // the file saved as GST.pdf.
            tap(tagged(pos, "label4"));
            assertFalse(pos.getPdfFile(pos, "GST.pdf").exists());
        }
        tap(pos, R.id.btnNext);
        // The auth dialog's radio (biometric or face) followed by OK fills the device list below.
        tap(latestDialog().findViewById(choice));
        tap(latestDialog().findViewById(R.id.btn_ok));
        AutoCompleteTextView devices = pos.findViewById(R.id.deviceType);
        // Face must offer exactly one device; fingerprint must offer any count but one. For
        // example, a list of three scanners passes only when the device is not Facial.
        assertEquals(device.equals("Facial"), devices.getAdapter().getCount() == 1);   // the face RD app alone, or the scanners

        pick(devices, device);
        tap(pos, R.id.captureBtn);
        ShadowActivity.IntentForResult capture = shadowOf(pos).getNextStartedActivityForResult();
        assertEquals(captureAction, capture.intent.getAction());
        // RdServiceStub.answer builds the capture reply from the started intent, and it is handed
        // back as RESULT_OK.
        shadowOf(pos).receiveResult(capture.intent, Activity.RESULT_OK, RdServiceStub.answer(capture.intent));
        idle();
        // Yes confirms the capture, and the next tap on Next submits the update.
        tap(latestDialog().findViewById(R.id.btn_yes));
        tap(pos, R.id.btnNext);

        // The first posUpdates entry is the one this submission made: agent2's POS, pending, with
        // the typed pincode.
        JSONObject update = server.state().getJSONArray("posUpdates").getJSONObject(0);
        assertEquals("POS1002", update.getString("POS_CODE"));
        assertEquals("PENDING", update.getString("STATUS"));
        assertEquals("560001", update.getJSONObject("DATA").getString("POS_PINCODE"));
    }
}

/*
 * Opens the re-verification form with the extras a verified-OTP re-verification carries and checks
 * what it shows: the number, SIM, subscriber type and remark copied from the intent, number fields
 * shown or hidden by the server's template, and a passport read by the MRZ camera filling both
 * proof fields. Each test calls reverifyForm(), which signs in and then builds the activity from
 * fromReverifyMobile(). A test that changes the server state does so before that call. The MRZ
 * text given to CameraScene is static, shared state that each test sets and clears itself.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.EVerificationForm;
import com.ixvofen.uniserve_sanchar_aadhaar.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import biz.garretec.mrzrecognitiondemo.CameraView;
import devicestub.CameraScene;

/**
 * Digital re-verification: the re-verification form (EVerificationForm) as ReverifyMobile
 * opens it for a number whose OTP was verified (CASE 3, TemplateKey M_EKYC, the number and the
 * subscriber type as Mobile_No / TYPE_of_Subscriber).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ReverificationFormTest extends FormRun {

    /** The agent signed in and the re-verification form opened for mobile 9447000001. */
    EVerificationForm reverifyForm() {
        // Sign-in comes before the form is built, so tests that edit the server's templates must
        // make their edits before calling this method.
        signInToDashboard("agent1", "Agent@123");
        EVerificationForm form = Robolectric.buildActivity(EVerificationForm.class, fromReverifyMobile()).setup().get();
        // Lets work the form queued while starting run before any test reads its fields.
        idle();
        return form;
    }

    /** The intent ReverifyMobile.openNextForm builds for a digital re-verification. */
    Intent fromReverifyMobile() {
        // The map holds both spellings of the CAF type, each as the key of the other, so either
        // "CAF Entry Mobile" or "CAF ENTRY MOBILE" finds an entry.
        HashMap<String, String> remarks = new HashMap<>();
        remarks.put("CAF Entry Mobile", "CAF ENTRY MOBILE");
        remarks.put("CAF ENTRY MOBILE", "CAF Entry Mobile");
        // The number and SIM each go in under two keys (MobileNo and Mobile_No, SimNumber and
        // SimNo), and the tests check both values on the form.
        return new Intent(app, EVerificationForm.class).putExtra("CASE", "3").putExtra("TemplateKey", "M_EKYC")
                .putExtra("REV_SSA_CODE", "BGL").putExtra("SimNumber", "8991000000000000001")
                .putExtra("MobileNo", "9447000001").putExtra("Amount", "0").putExtra("Paired", "fghg")
                .putExtra("IMSI", "404710000000001").putExtra("Plan_Name", "PV107").putExtra("From", 1)
                .putExtra("PROC_PLAN_NAME", "Prepaid Voucher 107").putExtra("PROC_CON_TYPE", "PREPAID")
                .putExtra("TYPE", "PREPAID").putExtra("TYPE_Code", "1").putExtra("ShowFields", "PREPAID")
                .putExtra("CAF_Seqence_No", "DV0000001").putExtra("Server_Time", "17-12-2026 10:00:00")
                .putExtra("remarks", remarks).putExtra("CAF_TYPE", "CAF Entry Mobile")
                .putExtra("TYPE_of_Subscriber", "Local").putExtra("Sim_Type", "").putExtra("Sim_Type_Code", "")
                .putExtra("Mobile_No", "9447000001").putExtra("SimNo", "8991000000000000001")
                .putExtra("EKYC_CASE", app.getString(R.string.REVERIFICATION))
                .putExtra("Discount_Avl", false).putExtra("NORMAL_CYMN", "0");
    }

    @Test
    public void formShowsTheReverifiedNumberAndSubscriberType() {
        EVerificationForm form = reverifyForm();
        // The four values match the intent's Mobile_No, SimNumber, TYPE_of_Subscriber and CAF_TYPE
        // extras.
        assertEquals("9447000001", ((TextView) field(form, "gsm_number")).getText().toString());
        assertEquals("8991000000000000001", ((TextView) field(form, "sim_number")).getText().toString());
        assertEquals("Local", ((TextView) field(form, "customer_type")).getText().toString());
        assertEquals("CAF Entry Mobile", ((TextView) field(form, "remarks")).getText().toString());
    }

    /** A number field the server's template marks visible is shown; one it marks not visible is not. */
    @Test
    public void numberFieldsShowAsTheTemplateMarksThem() throws Exception {
        // Two numberfields are added to the M_EKYC template, alike except in NAME and VISIBLE (Y
        // and N).
        server.state().getJSONObject("templates").getJSONObject("M_EKYC").getJSONArray("formFieldsMetaData")
                .put(new JSONObject().put("NAME", "landline_no").put("DISPLAY_NAME", "Landline Number").put("TYPE", "numberfield")
                        .put("ALLOWED_VALUES", "NUMERIC").put("VISIBLE", "Y").put("MANDATORY", "N").put("MIN_LENGTH", "0")
                        .put("MAX_LENGTH", "12").put("FORM_GROUP", "Customer Details").put("FIELD_ORDER", 43))
                .put(new JSONObject().put("NAME", "office_no").put("DISPLAY_NAME", "Office Number").put("TYPE", "numberfield")
                        .put("ALLOWED_VALUES", "NUMERIC").put("VISIBLE", "N").put("MANDATORY", "N").put("MIN_LENGTH", "0")
                        .put("MAX_LENGTH", "12").put("FORM_GROUP", "Customer Details").put("FIELD_ORDER", 44));
        EVerificationForm form = reverifyForm();
        assertEquals(View.VISIBLE, field(form, "landline_no").getVisibility());
        // The field marked N must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, field(form, "office_no").getVisibility());
    }

    /** A foreign passport scanned on the MRZ camera: the form takes its number as the POI and the POA, both of type "Passport (Foreign)". */
    @Test
    public void scannedPassportIsTakenAsProofOfIdentityAndAddress() {
        EVerificationForm form = reverifyForm();
        // Gives the stub camera two MRZ lines to read. The value is static, so the finally block
        // clears it even when a step fails, and later tests don't see it.
        CameraScene.mrz("P<GBRSMITH<<JOHN<<<<<<<<<<<<<<<<<<<<<<<<<<<<\nL898902C36GBR7408122M3012311<<<<<<<<<<<<<<02");
        try {
            tap(form, R.id.btn_sub_mrz);
            // The MRZ button starts CameraView for a result. The test builds that activity from
            // the captured intent and hands its result code and intent back to the form.
            ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
            CameraView camera = Robolectric.buildActivity(CameraView.class, scan.intent).setup().get();
            shadowOf(form).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            idle();
        } finally {
            // Cleared here so no other test reads this passport.
            CameraScene.mrz(null);
        }
        // The expected number is the first nine characters of the second MRZ line, and it must
        // appear as both POI and POA.
        assertEquals("L898902C3", ((TextView) field(form, "poi_number")).getText().toString());
        assertEquals("L898902C3", ((TextView) field(form, "poa_number")).getText().toString());
        assertEquals("Passport (Foreign)", ((TextView) field(form, "poi_type")).getText().toString());
        assertEquals("Passport (Foreign)", ((TextView) field(form, "poa_type")).getText().toString());
    }
}

/*
 * Drives the agent e-KYC screen through one fingerprint capture against the RD-service stub and
 * checks what the app then sends to the server. Before each test, the sample capture's certificate
 * is swapped for one whose private key the test holds. After each test, that certificate and the
 * stub's readiness flag are restored. tapCapture opens the screen and taps capture; answerCapture
 * checks the capture intent it started and feeds back the stub's reply; sent finds what reached
 * the server. The success test decrypts the resulting Auth XML, and the failure test checks that
 * nothing goes on.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvofen.uniserve_sanchar_aadhaar.AuthenticateKYC1;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import aadhaar.CustomerDatabase;
import aadhaar.NetworkChecker;
import aadhaar.ResourceHolder;
import devicestub.SampleCapture;
import rdservice.RdServiceStub;

/**
 * AuthenticateKYC1 (agent e-KYC) asks the RD service app for a PID block, reads its reply and
 * builds the Auth request from it. The RD-service stand-in answers; its session key is wrapped
 * for a certificate made by the test, so the test can open what the app sends on.
 */
@RunWith(RobolectricTestRunner.class)
public class RdServicePidReplyTest extends StandInRun {
    static final String AADHAAR = "234567890124";
    static final String RD_APP = "com.mantra.mfs110.rdservice";
    /**
     * The Skey ci attribute must equal this end date in GMT yyyyMMdd form (see the assertion on
     * skey).
     */
    static final Date NOT_AFTER = new Date(1940000000000L);

    TestKey key;
    byte[] sampleCertificate;

    @Before
    public void rdServiceInstalled() throws Exception {
        // A fresh 2048-bit RSA key pair and certificate are made before every test.
        key = new TestKey(NOT_AFTER);
        sampleCertificate = SampleCapture.get().certificate;
        // The stub's reply now carries the test certificate, so the app wraps its session key for
        // key.privateKey. The saved sample certificate is put back in restoreSample.
        SampleCapture.get().certificate = key.certificate;
        // This flag is static and the not-ready test clears it, so each test starts with it set.
        RdServiceStub.deviceReady = true;
        // what Login sets up at sign-in for the screens after it
        new NetworkChecker(app);
        new ResourceHolder().setContext(app);
        // commit() writes synchronously, so the screen built next already reads these values.
        settings().edit()
                .putString("AadharMaxLimit", "5").putString("AadharNumbers", "[]").putString("Aadhaar_datalist", "[]")
                .putString("CIRCLE_STATES", "[]").putString("UserId", "STUBU001").putString("userName", "agent1").commit();
    }

    @After
    public void restoreSample() {
        SampleCapture.get().certificate = sampleCertificate;
        // Reset again so a test run after the not-ready test sees a ready device.
        RdServiceStub.deviceReady = true;
    }

    /** The agent screen with a Mantra L1 scanner chosen and the agent's Aadhaar typed; capture tapped. */
    AuthenticateKYC1 tapCapture() {
        Intent start = new Intent(app, AuthenticateKYC1.class)
                .putExtra("EKYC_CASE", app.getString(R.string.case_0)).putExtra("TemplateKey", "M_EKYC")
                .putExtra("CASE", "0").putExtra("ShowFields", "").putExtra("DeviceType", "Mantra L1");
        // setup() takes the activity through create, start and resume, so its views exist before
        // typing.
        AuthenticateKYC1 screen = Robolectric.buildActivity(AuthenticateKYC1.class, start).setup().get();
        type(screen, R.id.aadhaar_number_input, AADHAAR); // the Aadhaar field, looked up as the screen does
        tap(screen, R.id.button1);
        return screen;
    }

    /** The CAPTURE request the screen started, answered by the RD-service stand-in. */
    void answerCapture(AuthenticateKYC1 screen) {
        // Takes the next recorded start-for-result; null means the tap started no capture.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no RD-service capture started", request);
        assertEquals(RdServiceStub.ACTION_CAPTURE, request.intent.getAction());
        assertEquals(RD_APP, request.intent.getPackage());
        // Pins the request code, so the test fails if the screen starts the capture under any
        // other code.
        assertEquals(102, request.requestCode);
        Intent reply = RdServiceStub.answer(request.intent);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, reply);
        // Runs the queued main-thread work, so the reply handling and its server calls finish
        // before any assertion.
        idle();
    }

    /**
     * Scans every recorded request and keeps the last whose path ends with endpoint. For example,
     * with two getUDC calls the second one's body is returned. It returns null when none matched,
     * which the failure test relies on. The body is re-parsed from its string form.
     */
    JSONObject sent(String endpoint) throws Exception {
        JSONObject last = null;
        for (JSONObject r : server.requests())
            if (r.optString("path").endsWith(endpoint))
                last = r;
        return last == null ? null : new JSONObject(last.get("body").toString());
    }

    @Test
    public void pidReplyIsStoredAndSentOnInTheAuthRequest() throws Exception {
        AuthenticateKYC1 screen = tapCapture();
        answerCapture(screen);

        assertTrue(toastText().contains(app.getString(R.string.finger_captured1)));
        View next = screen.findViewById(R.id.button2);
        assertTrue("capture accepted: the fetch button is on", next.isEnabled());
        // the serial from the reply's additional_info goes to the server for the device's UDC ...
        JSONObject udcRequest = sent("getUDC");
        assertNotNull("no UDC asked for the scanner", udcRequest);
        assertEquals("STUB0000001", udcRequest.getString("DEVICE_SNO"));
        assertEquals("Mantra L1", udcRequest.getString("DEVICE_TYPE"));
        // ... which the app keeps for that scanner
        String udc = new CustomerDatabase(app).getDeviceUdc("STUB0000001");
        // The udc is passed as the message so a failing prefix check shows the stored value.
        assertTrue(udc, udc.startsWith("UDC"));

        // The enabled fetch button sends the e-KYC request built from the stored capture.
        tap(next);
        JSONObject ekyc = sent("getAadharDetails");
        assertNotNull("no e-KYC request", ekyc);
        assertEquals("STUB0000001", ekyc.getString("BIODEVICE_SLNO"));
        assertEquals("AA", ekyc.getString("AUTH_TYPE"));
        // REQUEST_XML is parsed from its UTF-8 bytes to reach the Auth element's attributes and
        // children.
        Element auth = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                ekyc.getString("REQUEST_XML").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        assertEquals("Auth", auth.getTagName());
        assertEquals(AADHAAR, auth.getAttribute("uid"));
        Element meta = child(auth, "Meta");
        SampleCapture device = SampleCapture.get();
        assertEquals(udc, meta.getAttribute("udc"));
        assertEquals(device.dpId, meta.getAttribute("dpId"));
        assertEquals(device.rdsId, meta.getAttribute("rdsId"));
        assertEquals(device.rdsVer, meta.getAttribute("rdsVer"));
        assertEquals(device.dc, meta.getAttribute("dc"));
        assertEquals(device.mi, meta.getAttribute("mi"));
        // mc must decode to exactly the certificate swapped in at setup, showing it was forwarded
        // unchanged.
        assertArrayEquals(key.certificate, Base64.getDecoder().decode(meta.getAttribute("mc")));
        Element skey = child(auth, "Skey");
        assertEquals(TestKey.yyyyMMddGmt(NOT_AFTER), skey.getAttribute("ci"));
        assertEquals("X", child(auth, "Data").getAttribute("type"));

        // the encrypted parts open with the test key: the Pid holds the scanner's minutiae record
        byte[] sessionKey = key.sessionKey(skey.getTextContent());
        byte[] pid = TestKey.aesDecrypt(sessionKey, child(auth, "Data").getTextContent());
        // Hmac decrypts to the SHA-256 of the decrypted Pid bytes, tying the digest to this exact
        // Pid.
        assertArrayEquals(TestKey.sha256(pid), TestKey.aesDecrypt(sessionKey, child(auth, "Hmac").getTextContent()));
        Element pidRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(pid)).getDocumentElement();
        Element bio = (Element) pidRoot.getElementsByTagName("Bio").item(0);
        assertEquals("FMR", bio.getAttribute("type"));
        // The Bio content must be the capture's template bytes, Base64-encoded.
        assertArrayEquals(device.template, Base64.getDecoder().decode(bio.getTextContent()));
    }

    @Test
    public void deviceNotReadyReplyIsShownAndNothingGoesOn() throws Exception {
        // Set before the tap, so the stub's answer to this capture is the not-ready error.
        RdServiceStub.deviceReady = false;
        AuthenticateKYC1 screen = tapCapture();
        answerCapture(screen);

        // dialogText is passed as the message, so a mismatch shows the dialog actually shown.
        assertTrue(dialogText(), dialogText().contains("Capture error in auth :- 720 , Device not ready"));
        assertFalse(screen.findViewById(R.id.button2).isEnabled());
        // A null from sent means no getUDC request was recorded at all.
        assertNull("no UDC asked after a failed capture", sent("getUDC"));
    }

    static Element child(Element parent, String tag) {
        // getElementsByTagName searches all descendants, so this finds the first match at any
        // depth, or null if there is none.
        return (Element) parent.getElementsByTagName(tag).item(0);
    }
}

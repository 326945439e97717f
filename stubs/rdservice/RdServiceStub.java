/*
 * Stand-in for the UIDAI RD-service capture apps (registered-device services of the fingerprint
 * scanner makers, and the face RD app) that AuthenticateKYC1, POS_Addr_Update and the forms call
 * by Intent. It answers
 *   in.gov.uidai.rdservice.fp.INFO     -> extras RD_SERVICE_INFO (<RDService status=..>) and
 *                                          DEVICE_INFO (<DeviceInfo ..>)
 *   in.gov.uidai.rdservice.fp.CAPTURE  -> extra PID_DATA, from the PID_OPTIONS extra
 *   in.gov.uidai.rdservice.face.CAPTURE-> extra response, from the request extra
 * with a <PidData> block built the way the callers parse it: Resp (errCode, errInfo, counts),
 * DeviceInfo (dpId, rdsId, rdsVer, dc, mi, mc, additional_info Param srno), Skey (ci), Hmac and
 * Data. It does no biometrics: the Pid block holds the sample capture of
 * devicestub.SampleCapture (its ISO minutiae record, or for a face the scene's photo), encrypted
 * with a fresh AES-256 session key (AES/ECB/PKCS5, as the Auth API 1.6 stand-in does), its
 * SHA-256 hash encrypted with the same key as Hmac, and the key wrapped with RSA/PKCS1 by the
 * public key of the sample's test certificate, whose expiry (yyyyMMdd) is ci.
 * A test gives a capture through SampleCapture, sets deviceReady = false for "device not
 * ready" (errCode 720), and builds the reply with answer(requestIntent) or by running this
 * Activity on the Intent the app started. The RD service is another app on the phone: the tests'
 * base registers this Activity with the package manager under the RD apps' package names, with
 * the INFO / CAPTURE intent filters; the app's manifest does not declare it.
 */
package rdservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import devicestub.CameraScene;
import devicestub.SampleCapture;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilderFactory;

public class RdServiceStub extends Activity {

    public static final String ACTION_INFO = "in.gov.uidai.rdservice.fp.INFO";
    public static final String ACTION_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    public static final String ACTION_FACE_CAPTURE = "in.gov.uidai.rdservice.face.CAPTURE";

    /** False: the scanner behind the service is not ready (NOTREADY, errCode 720). */
    public static volatile boolean deviceReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent reply = answer(getIntent());
        setResult(reply == null ? RESULT_CANCELED : RESULT_OK, reply);
        finish();
    }

    /** The result Intent for a request the app started; null for an action it does not serve. */
    public static Intent answer(Intent request) {
        String action = request.getAction();
        Intent reply = new Intent();
        if (ACTION_INFO.equals(action)) {
            reply.putExtra("RD_SERVICE_INFO", "<RDService status=\"" + (deviceReady ? "READY" : "NOTREADY")
                    + "\" info=\"Stand-in RD service\"><Interface id=\"CAPTURE\" path=\"" + ACTION_CAPTURE
                    + "\"/><Interface id=\"DEVICEINFO\" path=\"" + ACTION_INFO + "\"/></RDService>");
            reply.putExtra("DEVICE_INFO", deviceInfo(SampleCapture.get()));
        } else if (ACTION_CAPTURE.equals(action)) {
            reply.putExtra("PID_DATA", capture(request.getStringExtra("PID_OPTIONS"), false));
        } else if (ACTION_FACE_CAPTURE.equals(action)) {
            reply.putExtra("response", capture(request.getStringExtra("request"), true));
        } else {
            return null;
        }
        return reply;
    }

    /** The PidData block for the given PidOptions. */
    static String capture(String pidOptions, boolean face) {
        SampleCapture sample = SampleCapture.get();
        Element opts;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(pidOptions.trim().getBytes("UTF-8")));
            NodeList list = doc.getElementsByTagName("Opts");
            if (list.getLength() == 0) {
                return error(sample, 100, "Opts missing in PidOptions");
            }
            opts = (Element) list.item(0);
        } catch (Exception e) {
            return error(sample, 100, "Invalid PidOptions: " + e.getMessage());
        }
        if (!deviceReady) {
            return error(sample, 720, "Device not ready");
        }
        String fCount = opts.getAttribute("fCount");
        int fingers = face ? 0 : (fCount.isEmpty() ? 1 : Integer.parseInt(fCount.trim()));
        String ts = timestamp("yyyy-MM-dd'T'HH:mm:ss", null);
        StringBuilder pid = new StringBuilder("<Pid ts=\"").append(ts).append("\" ver=\"")
                .append(opts.getAttribute("pidVer").isEmpty() ? "2.0" : opts.getAttribute("pidVer")).append('"');
        if (!opts.getAttribute("wadh").trim().isEmpty()) {
            pid.append(" wadh=\"").append(opts.getAttribute("wadh").trim()).append('"');
        }
        pid.append("><Bios>");
        String posh = opts.getAttribute("posh").isEmpty() || opts.getAttribute("posh").equals("0") ? "UNKNOWN" : opts.getAttribute("posh");
        if (face) {
            pid.append("<Bio type=\"FID\" posh=\"UNKNOWN\">").append(base64(CameraScene.photoJpeg())).append("</Bio>");
        }
        for (int i = 0; i < fingers; i++) {
            pid.append("<Bio type=\"FMR\" posh=\"").append(posh).append("\">").append(base64(sample.template)).append("</Bio>");
        }
        pid.append("</Bios></Pid>");
        try {
            byte[] plain = pid.toString().getBytes("UTF-8");
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey sessionKey = generator.generateKey();
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, sessionKey);
            String data = base64(aes.doFinal(plain));
            String hmac = base64(aes.doFinal(MessageDigest.getInstance("SHA-256").digest(plain)));
            X509Certificate certificate = sample.x509();
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            String skey = base64(rsa.doFinal(sessionKey.getEncoded()));
            String ci = timestamp("yyyyMMdd", certificate.getNotAfter());
            return "<PidData>" + resp(0, "Success", face ? 0 : fingers, opts.getAttribute("fType"), sample)
                    + deviceInfo(sample)
                    + "<Skey ci=\"" + ci + "\">" + skey + "</Skey>"
                    + "<Hmac>" + hmac + "</Hmac>"
                    + "<Data type=\"X\">" + data + "</Data></PidData>";
        } catch (Exception e) {
            return error(sample, 730, "Capture failed: " + e.getMessage());
        }
    }

    private static String resp(int code, String info, int fingers, String fType, SampleCapture sample) {
        return "<Resp errCode=\"" + code + "\" errInfo=\"" + info + "\" fCount=\"" + fingers + "\" fType=\""
                + (fType == null || fType.isEmpty() ? "0" : fType) + "\" iCount=\"0\" pCount=\"0\" nmPoints=\""
                + (fingers > 0 ? sample.nmPoints : 0) + "\" qScore=\"" + (fingers > 0 ? sample.quality : 0) + "\"/>";
    }

    private static String error(SampleCapture sample, int code, String info) {
        return "<PidData>" + resp(code, info.replace("\"", "'").replace("<", "(").replace(">", ")"), 0, "", sample)
                + deviceInfo(sample) + "</PidData>";
    }

    static String deviceInfo(SampleCapture sample) {
        return "<DeviceInfo dpId=\"" + sample.dpId + "\" rdsId=\"" + sample.rdsId + "\" rdsVer=\"" + sample.rdsVer
                + "\" dc=\"" + sample.dc + "\" mi=\"" + sample.mi + "\" mc=\"" + base64(sample.certificate)
                + "\"><additional_info><Param name=\"srno\" value=\"" + sample.srno
                + "\"/></additional_info></DeviceInfo>";
    }

    private static String base64(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    private static String timestamp(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        if (date != null) {
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format.format(date == null ? new Date() : date);
    }
}

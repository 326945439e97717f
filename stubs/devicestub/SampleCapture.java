/*
 * Stand-in helper (no vendor counterpart): the one capture that every device stand-in in stubs/
 * hands out - the fingerprint SDKs (Morpho, SecuGen, Mantra, Startek, Evolute/Cynevio FPS,
 * DigitalPersona, Precision), and the UIDAI RD-service capture app (rdservice.RdServiceStub).
 * It is read from devicestub/sample_capture.xml (class path, else stubs/devicestub/ under the
 * working directory); a test may load another file with load(File) or change the fields.
 * Nothing here does biometrics: the image and the minutiae record are fixed sample bytes.
 */
package devicestub;

import android.graphics.Bitmap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilderFactory;

public class SampleCapture {

    /** True while a stand-in USB/Bluetooth scanner counts as plugged in; none is, unless a test says so. */
    public static volatile boolean deviceAttached = false;

    private static SampleCapture current;

    public String dpId, rdsId, rdsVer, dc, mi, srno, make, model;
    public int width, height, quality, nfiq, nmPoints;
    /** 8-bit grey pixels, width x height. */
    public byte[] image;
    /** ISO 19794-2 finger minutiae record (starts with "FMR"). */
    public byte[] template;
    /** DER bytes of the X.509 certificate whose public key wraps the RD-service session key. */
    public byte[] certificate;

    public static synchronized SampleCapture get() {
        if (current == null) {
            try {
                InputStream in = SampleCapture.class.getClassLoader().getResourceAsStream("devicestub/sample_capture.xml");
                if (in == null) {
                    in = new FileInputStream(new File(System.getProperty("user.dir"), "stubs/devicestub/sample_capture.xml"));
                }
                current = parse(in);
            } catch (Exception e) {
                throw new IllegalStateException("sample capture file not found: " + e, e);
            }
        }
        return current;
    }

    /** Makes the capture in the given file (same layout as sample_capture.xml) the current one. */
    public static synchronized void load(File file) throws Exception {
        current = parse(new FileInputStream(file));
    }

    static SampleCapture parse(InputStream in) throws Exception {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            SampleCapture c = new SampleCapture();
            Element dev = (Element) doc.getElementsByTagName("Device").item(0);
            c.dpId = dev.getAttribute("dpId");
            c.rdsId = dev.getAttribute("rdsId");
            c.rdsVer = dev.getAttribute("rdsVer");
            c.dc = dev.getAttribute("dc");
            c.mi = dev.getAttribute("mi");
            c.srno = dev.getAttribute("srno");
            c.make = dev.getAttribute("make");
            c.model = dev.getAttribute("model");
            Element f = (Element) doc.getElementsByTagName("Finger").item(0);
            c.width = Integer.parseInt(f.getAttribute("width"));
            c.height = Integer.parseInt(f.getAttribute("height"));
            c.quality = Integer.parseInt(f.getAttribute("quality"));
            c.nfiq = Integer.parseInt(f.getAttribute("nfiq"));
            c.nmPoints = Integer.parseInt(f.getAttribute("nmPoints"));
            c.image = b64(doc.getElementsByTagName("Image").item(0).getTextContent());
            c.template = b64(doc.getElementsByTagName("Template").item(0).getTextContent());
            c.certificate = b64(doc.getElementsByTagName("Certificate").item(0).getTextContent());
            return c;
        } finally {
            in.close();
        }
    }

    private static byte[] b64(String text) {
        return java.util.Base64.getMimeDecoder().decode(text.trim());
    }

    public X509Certificate x509() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate));
    }

    /** The image as an ARGB bitmap (grey levels). */
    public Bitmap bitmap() {
        return greyToBitmap(image, width, height);
    }

    public static Bitmap greyToBitmap(byte[] grey, int w, int h) {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length && i < grey.length; i++) {
            int g = grey[i] & 0xFF;
            px[i] = 0xFF000000 | (g << 16) | (g << 8) | g;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The image as an uncompressed 8-bit grey BMP file. */
    public static byte[] greyToBmp(byte[] grey, int w, int h) {
        int row = (w + 3) & ~3;
        int size = 54 + 1024 + row * h;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(54 + 1024);
        b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 8).putInt(0)
                .putInt(row * h).putInt(3780).putInt(3780).putInt(256).putInt(0);
        for (int i = 0; i < 256; i++) {
            b.put((byte) i).put((byte) i).put((byte) i).put((byte) 0);
        }
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < row; x++) {
                b.put(x < w && y * w + x < grey.length ? grey[y * w + x] : 0);
            }
        }
        return b.array();
    }
}

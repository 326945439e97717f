/*
 * Checks the encrypted Pid block the biometric component builds from a scanner capture, with the
 * USB scanner made present through Robolectric's USB shadow and the capture data supplied by
 * SampleCapture. Setup plugs in the device and configures the component with a fixed timestamp, a
 * 65-minutia cut and a test certificate; capture then sets the output format and attempt number
 * and runs the capture, and openPid uses the test key's private half to recover the session key
 * and decrypt the Pid and its Hmac. The tests read the opened block as XML or by hand-parsing
 * protobuf fields and compare its templates with the component's ISO template.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.Pelderex.Component.FP.CommonAPI.PrecisionCommonAPIErrorCodes;
import com.Pelderex.authapi.appcode.common.OutputDataType;
import com.google.protobuf.CodedInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import devicestub.SampleCapture;

/**
 * The encrypted Pid block that BiometricComponent forms from a capture of the Precision G2010
 * scanner (stand-in), set up as LandLineCustomerForm sets it up: as XML through FormAuthXML and
 * Encrypter, as protobuf through EncryptionModule. The test key's private half opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricPidTest {
    /**
     * Fixed timestamp handed to the component; each test expects it back unchanged in the Pid's ts
     * and from getTimeStamp.
     */
    static final String TS = "2025-03-04T05:06:07";
    /**
     * Expiry of the test certificate; openPid expects the component to report it as a GMT yyyyMMdd
     * date.
     */
    static final Date NOT_AFTER = new Date(1940000000000L);

    TestKey key;
    BiometricComponent scanner;
    /**
     * The SampleCapture template as it was before the test, kept because tests replace it and
     * unplug puts it back for the tests that follow.
     */
    byte[] sampleTemplate;

    @Before
    public void plugInScanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A USB device whose serial reader returns the serial the tests later expect from
        // getSerialNumber; it is registered with permission granted so the component's device
        // search finds it.
        UsbDevice g2010 = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x2D38, 0x07DA, 0, 0, 0, "Precision",
                "PB510 G2010", "1.0", new UsbConfiguration[0], "STUB0000001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "STUB0000001";
                    }
                });
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(g2010, true);
        key = new TestKey(NOT_AFTER);
        sampleTemplate = SampleCapture.get().template;
        scanner = new BiometricComponent();
        scanner.SetApplicationContext(app);
        scanner.setTimeStamp(TS);
        scanner.FindConnectedDevice();
        // Capture timeout of 15 * 1000, i.e. 15000; template trimming at 65, which the 130-minutia
        // test checks; encryption on with the test certificate so the output can be opened with
        // its private half.
        scanner.setCaptureTimeOut(15 * 1000);
        scanner.setTemplateTrimingCount(65);
        scanner.set2FA(true);
        scanner.setCaptureAttempt(0);
        scanner.setUIDAIEncryptionRequired(true);
        scanner.setUidaiCert(key.certificate);
    }

    @After
    public void unplug() {
        // Releases the device and restores the template so a replaced one does not carry over into
        // later tests.
        scanner.UnInitDevice();
        SampleCapture.get().template = sampleTemplate;
    }

    int capture(OutputDataType type, int attempt) {
        scanner.setOutputdatatype(type);
        scanner.setCaptureAttempt(attempt);
        // A second capture in the same test finds the device already initialized, so that code is
        // accepted besides success.
        int init = scanner.initDevice();
        if (init != PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED)
            assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS, init);
        return scanner.FPCapture();
    }

    /** The Pid block opened with the session key, after checking that Hmac is its SHA-256. */
    byte[] openPid() throws Exception {
        // The component's session key is unwrapped with the test key's private half and must be 32
        // bytes; Pid and Hmac are both decrypted with it, and the Hmac must equal the SHA-256 of
        // the decrypted Pid.
        byte[] sessionKey = key.sessionKey(scanner.getSessionKey());
        assertEquals(32, sessionKey.length);
        byte[] pid = TestKey.aesDecrypt(sessionKey, scanner.getPIDData());
        assertArrayEquals("Hmac is the SHA-256 of the Pid block", TestKey.sha256(pid),
                TestKey.aesDecrypt(sessionKey, scanner.getHMacData()));
        assertEquals(TestKey.yyyyMMddGmt(NOT_AFTER), scanner.getCertExpiryDate());
        return pid;
    }

    @Test
    public void xmlPidCarriesTheCapturedMinutiae() throws Exception {
        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS, capture(OutputDataType.XML, 0));

        Element pid = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(openPid())).getDocumentElement();
        assertEquals("Pid", pid.getTagName());
        assertEquals(TS, pid.getAttribute("ts"));
        assertEquals("1.0", pid.getAttribute("ver"));
        NodeList bios = pid.getElementsByTagName("Bio");
        assertEquals(1, bios.getLength());
        Element bio = (Element) bios.item(0);
        assertEquals("Bios", bio.getParentNode().getNodeName());
        assertEquals("FMR", bio.getAttribute("type"));
        assertEquals("UNKNOWN", bio.getAttribute("posh"));
        byte[] minutiae = Base64.getDecoder().decode(bio.getTextContent().trim());
        assertArrayEquals(scanner.getISOTemplate(), minutiae);
        // the sample's 12 minutiae, cut to at most 65: 28 header bytes, 6 a minutia, 2 extension bytes
        assertEquals("FMR", new String(minutiae, 0, 3, StandardCharsets.US_ASCII));
        // 12 minutiae give 28 + 12 * 6 + 2 = 102 bytes, and 12 is below the 65 cut, so nothing is
        // removed.
        assertEquals(28 + 12 * 6 + 2, minutiae.length);
        assertEquals("STUB0000001", scanner.getSerialNumber());
        assertEquals(TS, scanner.getTimeStamp());
    }

    @Test
    public void protobufPidCarriesBothFingersNewestFirst() throws Exception {
        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS, capture(OutputDataType.PROTOBUFF, 1));
        byte[] first = scanner.getISOTemplate();
        byte[] other = sampleTemplate.clone();
        other[29] ^= 0x01; // another finger: the first minutia's x differs
        SampleCapture.get().template = other;
        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS, capture(OutputDataType.PROTOBUFF, 2));
        byte[] second = scanner.getISOTemplate();
        assertFalse(Arrays.equals(first, second));

        // Pid { ts = 1, ver = 2, bios = 3 { bio = 1 { type = 1, posh = 2, content = 3 } } }
        CodedInputStream in = CodedInputStream.newInstance(openPid());
        String ts = null, ver = null;
        List<byte[]> contents = new ArrayList<>();
        // A tag's upper bits (tag >>> 3) are the field number and its low three bits the wire
        // type; for example tag 0x1A is field 3, length-delimited, whose bytes are parsed again as
        // the Bios message. Other fields are skipped, and a tag of 0 ends the stream.
        for (int tag; (tag = in.readTag()) != 0; ) {
            if (tag >>> 3 == 1) ts = in.readString();
            else if (tag >>> 3 == 2) ver = in.readString();
            else if (tag >>> 3 == 3) {
                CodedInputStream bios = CodedInputStream.newInstance(in.readByteArray());
                for (int t; (t = bios.readTag()) != 0; ) {
                    assertEquals(1, t >>> 3);
                    CodedInputStream bio = CodedInputStream.newInstance(bios.readByteArray());
                    int type = 0;
                    byte[] content = null;
                    for (int b; (b = bio.readTag()) != 0; ) {
                        if (b >>> 3 == 1) type = bio.readEnum();
                        else if (b >>> 3 == 3) content = bio.readByteArray();
                        else bio.skipField(b);
                    }
                    // Enum value 0 stands for FMR, and every Bio must have it.
                    assertEquals("FMR", 0, type);
                    contents.add(content);
                }
            } else in.skipField(tag);
        }
        assertEquals(TS, ts);
        assertEquals("1.0", ver);
        // Both captures are present, the second capture first.
        assertEquals(2, contents.size());
        assertArrayEquals(second, contents.get(0));
        assertArrayEquals(first, contents.get(1));
    }

    @Test
    public void aRecordOf130MinutiaeIsCutTo65() throws Exception {
        // Grows the sample to 130 minutiae, 28 + 130 * 6 + 2 = 810 bytes, with the count in byte
        // 27 and bytes 1 and 5 of each minutia set from its index so the entries differ; the final
        // two bytes are zeroed.
        byte[] big = Arrays.copyOf(sampleTemplate, 28 + 130 * 6 + 2);
        big[27] = (byte) 130;
        for (int m = 0; m < 130; m++) {
            big[28 + m * 6 + 1] = (byte) m;
            big[28 + m * 6 + 5] = (byte) (m % 100);
        }
        big[28 + 130 * 6] = big[28 + 130 * 6 + 1] = 0;
        SampleCapture.get().template = big;
        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS, capture(OutputDataType.XML, 0));
        // After the cut the count byte reads 65 and the record is 28 + 65 * 6 + 2 = 420 bytes.
        assertEquals(65, scanner.getISOTemplate()[27]);
        assertEquals(28 + 65 * 6 + 2, scanner.getISOTemplate().length);
    }

    @Test
    public void theSameFingerTwiceIsRefused() throws Exception {
        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS, capture(OutputDataType.XML, 1));
        String firstPid = scanner.getPIDData();
        assertNotNull(firstPid);

        // Attempt 2 with the unchanged template is refused as the same finger, and the Pid from
        // attempt 1 stays in place.
        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGER_ALREADY_GIVEN, capture(OutputDataType.XML, 2));
        assertEquals(firstPid, scanner.getPIDData());
    }
}

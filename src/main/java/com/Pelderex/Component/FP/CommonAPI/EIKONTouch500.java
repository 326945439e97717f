/*
 * Drives a USB fingerprint scanner through the PtAPI session classes and does ISO template
 * extraction and matching through the AnsiIso engine, reporting each step as an integer code from
 * PrecisionCommonAPIErrorCodes. One shared instance keeps the open session objects and the outputs
 * of the last capture in fields that the getters read back. The application context must be set
 * first, since every USB scan reads it; without it no device is found. InitiateScanner must open
 * the session before CaptureFingerprint, which reads through the open connection. Each extraction
 * or comparison builds a new engine, licenses it through InitiateIDKit and terminates it in a
 * finally block.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.Pelderex.Component.FP.Global.PrecisionLogger;
import com.crossmatch.bc.qualityandwsqcompress.NfiqAndWsqCompression;
import com.digitalpersona.android.ptapi.PtConnectionAdvancedI;
import com.digitalpersona.android.ptapi.PtException;
import com.digitalpersona.android.ptapi.PtGlobal;
import com.digitalpersona.android.ptapi.struct.PtInputSab;
import com.digitalpersona.android.ptapi.struct.PtInputSecret;
import com.digitalpersona.android.ptapi.struct.PtSessionCfgV5;
import com.innovatrics.iengine.ansiiso.AnsiIso;
import com.innovatrics.iengine.ansiiso.RawImage;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Each public operation returns a result code rather than throwing; results such as images and
 * templates are stored in fields for the getters below.
 */
public class EIKONTouch500 extends FingerprintCapture {

    //======================EIKONTOUCH500 VARIABLES =======================/
    private static EIKONTouch500 EIKONTouch500instance = new EIKONTouch500();
    /**
     * Reassigned on every USB scan by isDeviceConnected and FindDevice.
     */
    private UsbManager usbmanager = null;
    /**
     * Left pointing at the last device isDeviceConnected inspected, whether or not it matched.
     */
    private UsbDevice usbdevice = null;
    private Context context = null;
    /**
     * Returned by GetDeviceType when the scanner is attached.
     */
    private int DeviceType = 0;
    private String DeviceMake = "Authentec";
    private String DeviceModel = "EIKONTOUCH500";
    /**
     * Product and vendor IDs that both must match an attached USB device for it to count as this
     * scanner.
     */
    private int EIKONTouch500ProductID = 0x2016;
    private int EIKONTouch500VendorID = 0x147e;
    /**
     * Written only by FindDevice, so it is current only right after one of the
     * GetDevice/GetAttached methods runs.
     */
    private boolean isscannerconnected = false;
    /**
     * Both session fields are null whenever no session is open; every failure and uninit path
     * resets them.
     */
    private PtGlobal ptglobal = null;
    private PtConnectionAdvancedI ptconnection = null;
    /**
     * Replaced with a new engine on each extraction or comparison and terminated at the end of
     * that call.
     */
    private AnsiIso ansiIso = null;

    //======================Global Vaiables ====================//
    private int enablelog = -1;
    /**
     * Stays empty until an initialization reads a non-null guid from the device.
     */
    private String SerialNumber="";
    /**
     * Holds the last successful grab; most capture failures reset it to null.
     */
    private byte[] rawImage = null;
    /**
     * The -1 values mean no capture has filled them yet.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    /**
     * Set by ExtractISOTemplate, not by a capture.
     */
    private int imageQuality = -1;
    private int nfiqvalue = -1;
    private byte[] isoTemplate = null;
    private byte[] properitaryTemplate = null;
    private byte[] liveTemplate = null;
    private String ReadData = null;
    private NfiqAndWsqCompression nfiqandwsqcompression = null;


    /**
     * Returns the eagerly created single instance, so all callers share one session and one set of
     * result fields.
     */
    protected static EIKONTouch500 getInstance() {
        return EIKONTouch500instance;
    }

    /**
     * Opens the PtAPI session: checks USB for the scanner, initializes PtGlobal, opens the USB
     * connection, adjusts the session config and stores the device guid as a hex serial number. A
     * PtException is mapped to a result code by its value, then the connection is closed and the
     * API terminated so no half-open session stays behind. For example, -1039 and -1003 both give
     * ALREADY_INITIALIZED, while a code not listed keeps INITILIZATION_FAILED.
     */
    @Override
    protected int InitiateScanner() {
        int ResultCode = -1;
        try {
            // isDeviceConnected swallows its own exceptions, so a missing context ends here as
            // NO_SCANNER_FOUND rather than in a catch block.
            if (isDeviceConnected()) {
                ptglobal = new PtGlobal(context);
                ptglobal.initialize();
                ptconnection = ptglobal.open("USB");
                configureOpenedDevice();
                // A null guid leaves SerialNumber at its previous value.
                byte[] sn = ptconnection.extendedInfo().guid;
                if (sn != null)
                    SerialNumber = bytesToHex(sn);
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Init Scanner success",enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
            } else
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;

        }
        catch(UnsatisfiedLinkError ex){
            // The native library could not be linked, so the session fields are dropped without
            // calling close or terminate.
            ResultCode=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
            ptglobal =null;
            ptconnection =null;
            PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Exception unsatisfied linking error:libjniPtapi.so not loaded",enablelog);
        }
        catch (PtException ex) {
            PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init Failed:" + ex.getCode(), enablelog);
            // Set first as the default; only the codes tested below replace it.
            ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
            // Two codes map to permission not granted (-1046 and -1106) and two to no scanner
            // (-1077 and -1069).
            if (ex.getCode() == -1046) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Access Denied",enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED;
            }
            else if (ex.getCode() == -1039) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Already Opened",enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
            }
            else if (ex.getCode() == -1003) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device API Already initialized",enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
            }
            else if (ex.getCode() == -1002) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device API Not INIT",enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
            }
            else if (ex.getCode() == -1077) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Not Found",enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
            }
            else if (ex.getCode() == -1069) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Not Found",enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
            } else if (ex.getCode() == -1106) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Permission Not Granted",enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED;
            }
            else{
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Other General Error Code",enablelog);
            }
            // Close and terminate each have their own try so a failing close still lets terminate
            // run.
            try {
                CloseConnection();
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init scanner connection closed",enablelog);
            } catch (PtException ex1) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init, ptexception in scanner connection close:" + ex1.getCode(), enablelog);
            }
            try {
                TerminateAPI();
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init scanner Terminate API",enablelog);
            }
            catch (PtException ex2) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init,ptexception in scanner Terminate API", enablelog);
            }
            // Nulling here keeps a later UnInitiateScanner from closing or terminating objects
            // already released.
            ptglobal = null;
            ptconnection = null;
        }
        catch(Exception ex)
        {
            // Any other exception gets the same cleanup as a PtException but no code mapping.
            ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
            try {
                CloseConnection();
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, General Exception in init scanner connection closed",enablelog);
            } catch (PtException ex1) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, General Exception in init, ptexception in scanner connection close:" + ex1.getCode(), enablelog);
            }
            try {
                TerminateAPI();
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, General Exception in init scanner Terminate API",enablelog);
            }
            catch (PtException ex2) {
                PrecisionLogger.Write("EIKONTouch500, InitiateScanner, General Exception in init,ptexception in scanner Terminate API", enablelog);
            }
            ptglobal = null;
            ptconnection = null;
            PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Exception in scanner initialization",enablelog);
        }
        return ResultCode;
    }

    /**
     * Reads the version 5 session config, ORs in the device-change callback bit and writes it
     * back. The OR keeps any bits already set, so a callbackLevel of 0x1 becomes 0x40001.
     */
    private void configureOpenedDevice() throws PtException {
        final int PT_ATRMOD_CALLBACK_DEVCHANGE = 0x40000;
        PtSessionCfgV5 sessionCfgEx = ptconnection.getSessionCfgEx((short) 5);
        sessionCfgEx.callbackLevel = sessionCfgEx.callbackLevel | PT_ATRMOD_CALLBACK_DEVCHANGE;
        ptconnection.setSessionCfgEx((short) 5, sessionCfgEx);

    }

    /**
     * Writes two lowercase hex digits per byte; a byte's sign does not matter, so bytes 0x0A and
     * 0xFF give "0aff". An empty array gives an empty string.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * Does nothing when no connection is open, which lets the error paths call it unconditionally.
     */
    private void CloseConnection() throws PtException {
        if (ptconnection != null) {
            ptconnection.close();
        }
    }

    /**
     * Likewise a no-op when PtGlobal was never created or was already released.
     */
    private void TerminateAPI() throws PtException {
        if (ptglobal != null) {
            ptglobal.terminate();
        }
    }

    /**
     * Closes the connection, then terminates the API, each in its own try; every step that
     * succeeds sets SUCCESS, so the code returned reflects the last step run. For example, a
     * failing close followed by a successful terminate returns SUCCESS. Both session fields are
     * cleared in every case.
     */
    @Override
    protected int UnInitiateScanner() {
        int ResultCode = -1;
        try {
            try {
                CloseConnection();
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
                PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, CloseConnection Success",enablelog);
            } catch (PtException ex1) {
                PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, ptexception in close connection:" + ex1.getCode(), enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_DEINIT_FAILED;
            }
            try {
                TerminateAPI();
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
                PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, Terminate API Success",enablelog);
            } catch (PtException ex1) {
                PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, PtException in Terminate API:" + ex1.getCode(), enablelog);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_DEINIT_FAILED;
            }
            ptglobal = null;
            ptconnection = null;
            // A detached scanner replaces either outcome with NO_SCANNER_FOUND.
            if (!isDeviceConnected())
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
        }
        catch(Exception e){
            PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, Exception in UnInitScanner:"+e.getMessage(),enablelog);
            ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
        }
        return ResultCode;
    }

    /**
     * Grabs one image from the open connection, stores it with the sensor's width and height and
     * computes its NFIQ value; success requires an NFIQ above zero. With no open session the grab
     * throws a NullPointerException, which the general catch turns into EXCEPTION.
     */
    @Override
    protected int CaptureFingerprint(int TimeOut) {
        int ResultCode = -1;
        try {
            byte[] img = null;
            if (TimeOut > 0) {
                // A positive TimeOut is passed to grab unchanged.
                img = ptconnection.grab((byte) 34, TimeOut, true, null, null);
            } else {
                // no positive timeout given: wait until a finger is placed
                img = ptconnection.grab((byte) 34, -2, true, null, null);
            }
            // A null image with no exception counts as a failed capture.
            if(img !=null){
                rawImage = img;
                imageHeight = ptconnection.info().imageHeight;
                imageWidth = ptconnection.info().imageWidth;
                nfiqandwsqcompression = new NfiqAndWsqCompression();
                nfiqvalue = nfiqandwsqcompression.GetNfiqOfImage(img);
                // When NFIQ is zero or below, the image and its dimensions stay stored even though
                // the capture is reported as failed.
                if(nfiqvalue >0){
                    ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
                    PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,Image Capture success",enablelog);
                }
                else {
                    PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,Unable to Get NFIQ",enablelog);
                    ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
                }
            }
            else{
                rawImage = null;
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
                PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,Image Capture Failed",enablelog);
            }
        }
        catch (PtException e) {
            // Codes -1077 and -1001 (and -1069) give NO_SCANNER_FOUND, and -1050 gives the timeout
            // code; any other code returns -1 and leaves rawImage as it was.
            PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,PTException:"+e.getCode(),enablelog);
            if(e.getCode() == -1077 ||e.getCode() ==-1001){
                rawImage = null;
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
                PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,PTException,Device not found",enablelog);
            }
           else if(e.getCode() == -1069){
                rawImage = null;
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
                PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,PTException,Device not found,No Sensor",enablelog);
            }
            else if(e.getCode() == -1050) {
                rawImage = null;
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGERPRINT_IMAGE_CAPTURE_TIMEOUT;
                PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,PTException,Biometric Timeout", enablelog);
            }
        }
        catch(Exception ex){
            rawImage = null;
            ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
            PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,Exception:"+ex.getMessage(),enablelog);
        }
        return ResultCode;
    }

    /**
     * Capture cannot be interrupted on this device, so the call is reported as unsupported.
     */
    @Override
    protected int StopCapture() {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }

    /**
     * Creates a new engine, licenses it through InitiateIDKit, builds a RawImage from the caller's
     * buffer, creates the ISO template and then reads the quality score into imageQuality. The
     * height and width parameters hide the fields of the same name, so the capture's stored
     * dimensions are not used unless passed in. The finally block terminates the engine whatever
     * the outcome.
     */
    @Override
    protected int ExtractISOTemplate(byte[] imagedata, int imageHeight, int imageWidth) {
        int ResultCode = -1;
        try{
            ansiIso = new AnsiIso();
            ResultCode = InitiateIDKit();
            if(ResultCode == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS){
                // RawImage takes width before height; this local also hides the rawImage field,
                // which stays untouched.
                RawImage rawImage = new RawImage(imageWidth,imageHeight,imagedata);
                long startTime = System.currentTimeMillis();
                isoTemplate =ansiIso.isoCreateTemplate(rawImage);
                long endTime  = System.currentTimeMillis();
                // Only the template creation is timed; the quality step is outside the window.
                PrecisionLogger.Write("EikonTouch=>ExtractIsoTemplate=>  Extraction Time taken:" + (endTime - startTime), enablelog);
                imageQuality = ansiIso.getImageQuality(rawImage);
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
            }
            else{
                // InitiateIDKit returns only SUCCESS or INIT_LICENSE_FAILED, so this branch gives
                // the same code it received.
                ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED;
            }
        }
        catch (Exception ex){
            // Clearing the template means getISOTemplate returns null after a failed extraction
            // instead of a stale result.
            isoTemplate =null;
            ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
        }
        finally {
            // Errors from terminate are ignored so they cannot change the code already chosen.
            try{
                if(ansiIso != null){
                    ansiIso.terminate();
                }
            }
            catch (Exception e){
            }
        }
        return ResultCode;
    }

    /**
     * Licenses the engine already stored in ansiIso, which the caller must create first. It asks
     * the engine for a challenge and has processchallenge answer it through the scanner; with an
     * answer the engine is initialized from it, otherwise from the licence file. With no open
     * session, processchallenge returns null, so the file path is taken. Any exception gives
     * INIT_LICENSE_FAILED.
     */
    protected int InitiateIDKit(){
        int ResultCode = -1;
        try{
           byte[] challange= ansiIso.getChallenge();
           challange= processchallenge(challange);
           if(challange!=null){
               PrecisionLogger.Write("EIKONTouch500, Initialize IDKIT, Chaallenge Not NUll",enablelog);
               ansiIso.InitWithChallenge(challange, challange.length);
           }
           else{
               PrecisionLogger.Write("EIKONTouch500, Initialize IDKIT, Chaallenge NUll",enablelog);

               // no challenge response from the scanner: fall back to the licence file
               FileInputStream fis1 = new FileInputStream("/mnt/sdcard/iengine.lic");
               // available() is taken as the whole file size and the buffer is filled by one read
               // call.
               int size1 = fis1.available();
               byte[] buffer1 = new byte[size1];
               fis1.read(buffer1);
               fis1.close();
               ansiIso.setLicenseContent(buffer1, size1);
               ansiIso.init();
           }
           PrecisionLogger.Write("EIKONTouch500, Initialize IDKIT, Init IDKIT Success",enablelog);
           ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
        }
        catch (Exception e){
            ResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED;
        }
        return ResultCode;
    }

    /**
     * Reads the header tag from the scanner's SAB slot with the given secret and, only when it
     * equals the expected bytes, asks the scanner to answer the challenge with the data tag. The
     * answer bytes are returned; null comes back when the header differs, when either SAB call
     * throws, or when any other exception occurs, for example with no open connection.
     */
    private byte[] processchallenge(byte[] challenge) {
        byte[] result=null;
        try {
            {
                final int PT_FULL_SECRET = 1;
                final int PT_SLOT_SAB = 2;
                final int INNOVATRICS_SAB_HEADER_TAG = 5;
                final int INNOVATRICS_SAB_DATA_TAG = 6;
                final int PT_ATRBOP_HMACRETURN = 0;
                // Expected header content, compared byte for byte against what the slot returns.
                final byte INNOVATRICS_SAB_D[] =
                        {
                                (byte) 0x49, (byte) 0x4E, (byte) 0x4E, (byte) 0x4F, (byte) 0x56, (byte) 0x41,
                                (byte) 0x54, (byte) 0x52, (byte) 0x49, (byte) 0x43, (byte) 0x53
                        };

                // secret of the scanner's SAB slot
                final byte SAB_KEY[] =
                        {
                                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
                        };
                // The loop body runs once; break is used to leave early and fall through to the
                // return.
                do {

                    PtInputSecret secret = new PtInputSecret();
                    PtInputSab sab = new PtInputSab();
                    byte[] ptdata;
                    secret.form = PT_FULL_SECRET;
                    secret.secret = SAB_KEY;
                    sab.form = PT_SLOT_SAB;
                    // Fixed slot number shared by both SAB calls.
                    sab.slotNr = 0x00010000;
                    try{
                        ptdata=ptconnection.getSabData(sab, secret, INNOVATRICS_SAB_HEADER_TAG);
                    }
                    catch (PtException e){
                        PrecisionLogger.Write("EIKONTouch500, Processschallenge getSabData Exception:"+ e.getCode(), enablelog);
                        e.printStackTrace();
                        // A failed header read returns null at once, which sends InitiateIDKit to
                        // the licence file.
                        return result;
                    }
                    // A header that differs leaves result null and skips the challenge call.
                    if(Arrays.equals(ptdata, INNOVATRICS_SAB_D) == false) {
                        break;
                    };
                    try {
                        // The bytes returned here are what InitWithChallenge receives, together
                        // with their length.
                        result=ptconnection.useSabData(sab, secret, INNOVATRICS_SAB_DATA_TAG, PT_ATRBOP_HMACRETURN, challenge);
                    } catch (PtException e) {
                        e.printStackTrace();
                        PrecisionLogger.Write("EIKONTouch500, Processschallenge useSabData Exception:"+ e.getCode(), enablelog);
                        result=null;
                        break;
                    };

                } while (false);

            }
        }
        catch (Exception e){
            PrecisionLogger.Write("EIKONTouch500, Processschallenge,Exception in process Challange:"+e.getStackTrace(),enablelog);
        }
        return result;
    }

    /**
     * Only ISO templates are supported by this class.
     */
    @Override
    protected int ExtractProperitaryTemplate(byte[] imagedata, int imageHeight, int imageWidth) {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }

    /**
     * Builds and licenses a new engine, then matches two ISO templates and turns the score into a
     * result code. The same variable first holds the score and then the code. A score above 7500
     * counts as a match: 7501 gives COMPARISON_SUCCESS and 7500 gives COMPARISON_FAILED. The
     * engine is terminated in finally and any error from that is ignored.
     */
    @Override
    protected int FingerprintComparison(byte[] template1, byte[] template2) {
        int result = -1;
        try{
            ansiIso = new AnsiIso();
            result = InitiateIDKit();
            if(result == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS){
                PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,init IDKIT Success",enablelog);
                result = ansiIso.isoVerifyMatch(template1,template2,180);
                PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Comparison Score:"+result,enablelog);
                if (result > 7500) {
                    PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Comparison Success:"+result,enablelog);
                    result = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS;
                } else {
                    PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Comparison Failed",enablelog);
                    result = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_FAILED;
                }
            }
            else{
                PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Init idkit failed",enablelog);
                result = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED;
            }
        }
        catch(Exception ex){
            PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Exception in fingerprint comparison",enablelog);
            result = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
        }
        finally {
            try{
                if(ansiIso != null)
                    ansiIso.terminate();

            }
            catch (Exception ex2){
            }
        }
        return result;
    }

    /**
     * Calibration is not offered for this device.
     */
    @Override
    protected int CalibrateDevice() {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }

    /**
     * Walks the attached USB devices and returns true at the first one whose product and vendor
     * IDs both match. Any exception, such as a null context, is swallowed and gives false. It does
     * not change isscannerconnected; only FindDevice does.
     */
    @Override
    protected boolean isDeviceConnected() {
        boolean result = false;
        try {
            this.usbmanager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbmanager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                this.usbdevice = usbDevice;
                long pid = usbdevice.getProductId();
                long vid = usbdevice.getVendorId();
                if ((pid == EIKONTouch500ProductID) && (vid == EIKONTouch500VendorID)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * No on-device storage, so the read, write and delete methods below all return INVALID_METHOD.
     */
    @Override
    protected boolean isDeviceStorageAvailable() {
        return false;
    }

    @Override
    protected int ReadFromDeviceStorage(int KeyNumber) {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }

    @Override
    protected int WriteToDeviceStorage(int KeyNumber, String value) {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }

    @Override
    protected int DeleteFromDevice(int KeyNumber) {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }

    /**
     * Empty until an initialization has read a guid.
     */
    @Override
    protected String getSerialNumber() {
        return SerialNumber;
    }

    /**
     * Filled only by ExtractISOTemplate; stays -1 until then.
     */
    @Override
    protected int getImageQuality() {
        return imageQuality;
    }

    /**
     * Must be called before any method that scans USB, since each of them reads this context.
     */
    @Override
    protected void SetApplicationContext(Context context) {
        this.context = context;
    }

    /**
     * The stored level is passed to every PrecisionLogger.Write call in this class.
     */
    @Override
    protected void EnableLog(int enablelog) {
        this.enablelog =enablelog;
    }

    /**
     * Returns the last grabbed image, or null after most capture failures.
     */
    @Override
    protected byte[] getRawImage() {
        return rawImage;
    }

    @Override
    protected int getImageWidth() {
        return imageWidth;
    }

    @Override
    protected int getImageHeight() {
        return imageHeight;
    }

    /**
     * Null until an extraction succeeds and again after one throws.
     */
    @Override
    protected byte[] getISOTemplate() {
        return isoTemplate;
    }

    @Override
    protected byte[] getProprietoryTemplate() {
        return properitaryTemplate;
    }

    @Override
    protected String getReadData() {
        return ReadData;
    }

    @Override
    protected int DeleteAllFromDevice() {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }

    /**
     * Holds the NFIQ of the last grabbed image; a capture that throws leaves it unchanged.
     */
    @Override
    protected int getNFIQ() {
        return nfiqvalue;
    }

    /**
     * Rescans USB on every call; returns DeviceType when the scanner is attached, otherwise the
     * NO_SCANNER_FOUND code, so callers must tell the two apart by value.
     */
    @Override
    protected int GetDeviceType() {
        int deviceType = -1;
        FindDevice();
        if(isscannerconnected==true)
            deviceType = DeviceType;
        else
            deviceType = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
        return deviceType;
    }

    /**
     * Rescans USB and returns an empty string when the scanner is not attached.
     */
    @Override
    protected String GetDeviceMake() {
        String DeviceMake = "";
        FindDevice();
        if(isscannerconnected==true)
            DeviceMake = this.DeviceMake;
        return DeviceMake;
    }

    @Override
    protected String GetDeviceModel() {
        // The local name hides the field, so the field is read through this.
        String DeviceModel = "";
        FindDevice();
        if(isscannerconnected==true)
            DeviceModel = this.DeviceModel;
        return DeviceModel;
    }

    /**
     * Returns the configured product ID, which equals the attached device's ID since FindDevice
     * matched on it.
     */
    @Override
    protected int GetAttachedDeviceID() {
        int DeviceID = -1;
        FindDevice();
        if(isscannerconnected==true)
            DeviceID = this.EIKONTouch500ProductID;
        else
            DeviceID = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
        return DeviceID;
    }

    /**
     * Same pattern for the vendor ID, with NO_SCANNER_FOUND when nothing matches.
     */
    @Override
    protected int GetAttachedDeviceVendorID() {
        int VendorID = -1;
        FindDevice();
        if(isscannerconnected==true)
            VendorID = EIKONTouch500VendorID;
        else
            VendorID = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
        return VendorID;
    }
    /**
     * Sets isscannerconnected to true on the first device whose product and vendor IDs match. It
     * sets the flag to false at the start of each scan and when the scan throws.
     */
    private void FindDevice() {
        int devicepid = 0, devicevid = 0;
        isscannerconnected = false;
        try {
            this.usbmanager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbmanager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                devicepid = usbDevice.getProductId();
                devicevid = usbDevice.getVendorId();
                // Logs the IDs of every device examined in decimal, so they will not read like the
                // hex constants above.
                PrecisionLogger.Write("EIKONTouch500,Find device,VID and PID" + devicevid + " and " + devicepid, enablelog);
                if ((devicepid == EIKONTouch500ProductID) && (devicevid == EIKONTouch500VendorID)) {
                    PrecisionLogger.Write("EIKONTouch500,Find device,EIKONTouch 500 Found", enablelog);
                    isscannerconnected = true;
                    break;
                }

            }
        } catch (Exception ex) {
            isscannerconnected = false;
            PrecisionLogger.Write("StartekFM220,Exception in FindDevice",enablelog);
        }
    }
}

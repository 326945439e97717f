/*
 * Stand-in for the G2010 driver of the Precision PB510 (G2010) USB fingerprint scanner, as
 * PrecisionWrapperSDK calls it once UsbManager lists that device. No biometrics: a capture is
 * the sample image of devicestub.SampleCapture, extraction gives its minutiae record, and two
 * templates match when their bytes are equal. Device storage is kept in memory.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.content.Context;

import devicestub.SampleCapture;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class G2010 {

    private static G2010 instance;

    private final Map<Integer, String> storage = new HashMap<Integer, String>();
    private boolean initialised;
    private byte[] rawImage;
    private byte[] isoTemplate;
    private String readData;

    public static synchronized G2010 getInstance() {
        if (instance == null) {
            instance = new G2010();
        }
        return instance;
    }

    public void EnableLog(int level) {
    }

    public void SetApplicationContext(Context context) {
    }

    public int InitiateScanner() {
        if (initialised) {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
        }
        initialised = true;
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    public int UnInitiateScanner() {
        initialised = false;
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    public int CaptureFingerprint(int enableQualityCheck) {
        if (!initialised) {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
        }
        rawImage = SampleCapture.get().image.clone();
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    public int StopCapture() {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    public int CalibrateDevice() {
        return initialised ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS
                : PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
    }

    public byte[] getRawImage() {
        return rawImage;
    }

    public int getImageWidth() {
        return SampleCapture.get().width;
    }

    public int getImageHeight() {
        return SampleCapture.get().height;
    }

    public int getImageQuality() {
        return SampleCapture.get().quality;
    }

    public int getNFIQ() {
        return SampleCapture.get().nfiq;
    }

    public int ExtractISOTemplate(byte[] image, int width, int height) {
        if (image == null) {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
        }
        isoTemplate = SampleCapture.get().template.clone();
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    public byte[] getISOTemplate() {
        return isoTemplate;
    }

    public int ExtractProperitaryTemplate(byte[] image, int width, int height) {
        return ExtractISOTemplate(image, width, height);
    }

    public byte[] getProprietoryTemplate() {
        return isoTemplate;
    }

    public int FingerprintComparison(byte[] template1, byte[] template2) {
        return Arrays.equals(template1, template2) ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS
                : PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_FAILED;
    }

    public boolean isDeviceStorageAvailable() {
        return true;
    }

    public int ReadFromDeviceStorage(int address) {
        readData = storage.get(address);
        return readData != null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS
                : PrecisionCommonAPIErrorCodes.PB_ERRORCODE_STORAGE_ID_NOT_AVAILABLE;
    }

    public String getReadData() {
        return readData;
    }

    public int WriteToDeviceStorage(int address, String data) {
        storage.put(address, data);
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    public int DeleteFromDevice(int address) {
        return storage.remove(address) != null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS
                : PrecisionCommonAPIErrorCodes.PB_ERRORCODE_STORAGE_ID_NOT_AVAILABLE;
    }

    public int DeleteAllFromDevice() {
        storage.clear();
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    public String getSerialNumber() {
        return SampleCapture.get().srno;
    }
}

/*
 * Stand-in for the Morpho tablet fingerprint sensor SDK, as the forms call it. The stand-in
 * sensor is connected only while devicestub.SampleCapture.deviceAttached is set; a capture then
 * takes the sample of SampleCapture (no biometrics) and calls back on the activity with the
 * message the forms wait for, "Finger captured successfully", after filling templateBuffer and
 * lastImage. Without a device the callback says "Device not connected".
 */
package com.morpho.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import devicestub.SampleCapture;

public class MorphoTabletFPSensorDevice {

    public byte[] templateBuffer;
    public byte[] lastImage;

    private final AuthBfdCap callback;
    private ImageView view;
    private boolean open;

    public MorphoTabletFPSensorDevice(AuthBfdCap callback) {
        this.callback = callback;
    }

    public void open(Context context) {
        open = true;
    }

    public boolean isDeviceConnected() {
        return open && SampleCapture.deviceAttached;
    }

    public void setViewToUpdate(ImageView view) {
        this.view = view;
    }

    public void startCapture() {
        if (!isDeviceConnected()) {
            callback.updateImageView(view, null, "Device not connected", true, -1);
            return;
        }
        SampleCapture sample = SampleCapture.get();
        lastImage = sample.image.clone();
        templateBuffer = sample.template.clone();
        callback.setQlyFinger(sample.quality);
        callback.updateImageView(view, convertRAWtoBitmap(lastImage), "Finger captured successfully", true, 0);
    }

    public void cancelLiveAcquisition() {
    }

    public void release() {
        open = false;
    }

    public String getSerialNumber() {
        return SampleCapture.get().srno;
    }

    public Bitmap convertRAWtoBitmap(byte[] raw) {
        if (raw == null) {
            return null;
        }
        SampleCapture sample = SampleCapture.get();
        return SampleCapture.greyToBitmap(raw, sample.width, sample.height);
    }
}

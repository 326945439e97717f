/*
 * Stand-in for the Mantra MFS100 USB fingerprint SDK, as the forms call it. The stand-in
 * scanner answers only while devicestub.SampleCapture.deviceAttached is set; a capture runs on a
 * thread and completes with the sample of SampleCapture (no biometrics). Return 0 = success.
 */
package com.mantra.mfs100;

import devicestub.SampleCapture;

public class MFS100 {

    static final int NO_DEVICE = -1307;
    static final int NOT_INITIALISED = -1309;

    private final MFS100Event event;
    private boolean initialised;

    public MFS100(MFS100Event event) {
        this.event = event;
    }

    public int Init() {
        initialised = SampleCapture.deviceAttached;
        return initialised ? 0 : NO_DEVICE;
    }

    public int Init(String key) {
        return Init();
    }

    public int LoadFirmware() {
        return SampleCapture.deviceAttached ? 0 : NO_DEVICE;
    }

    public void UnInit() {
        initialised = false;
    }

    public void Dispose() {
        initialised = false;
    }

    public int StartCapture(final int quality, int timeout, boolean preview) {
        if (!initialised) {
            return NOT_INITIALISED;
        }
        new Thread(new Runnable() {
            public void run() {
                SampleCapture sample = SampleCapture.get();
                event.OnCaptureCompleted(true, 0, "", new FingerData(sample.image.clone(), sample.template.clone()));
            }
        }).start();
        return 0;
    }

    public DeviceInfo GetDeviceInfo() {
        if (!initialised) {
            return null;
        }
        SampleCapture sample = SampleCapture.get();
        return new DeviceInfo(sample.srno, sample.make, sample.model);
    }

    public String GetErrorMsg(int code) {
        if (code == 0) {
            return "Success";
        } else if (code == NO_DEVICE) {
            return "Device not connected";
        } else if (code == NOT_INITIALISED) {
            return "Device not initialised";
        }
        return "Error " + code;
    }

    public String GetCertification() {
        return "Stand-in scanner, not certified";
    }
}

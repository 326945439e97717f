/*
 * Stand-in for JSGFPLib of the SecuGen FDx SDK Pro, as the forms call it. The stand-in reader
 * opens only while devicestub.SampleCapture.deviceAttached is set; an image is the sample of
 * SampleCapture and a template its minutiae record (no biometrics). Codes are SGFDxErrorCode.
 */
package SecuGen.FDxSDKPro;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import devicestub.SampleCapture;

public class JSGFPLib {

    private final UsbManager usbManager;
    private boolean open;

    public JSGFPLib(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    public long Init(long deviceName) {
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    public long OpenDevice(long port) {
        open = SampleCapture.deviceAttached;
        return open ? SGFDxErrorCode.SGFDX_ERROR_NONE : SGFDxErrorCode.SGFDX_ERROR_DEVICE_NOT_FOUND;
    }

    public void CloseDevice() {
        open = false;
    }

    public void Close() {
        open = false;
    }

    /** No USB device is attached to the JVM. */
    public UsbDevice GetUsbDevice() {
        return null;
    }

    public UsbManager GetUsbManager() {
        return usbManager;
    }

    public long GetDeviceInfo(SGDeviceInfoParam info) {
        if (!open) {
            return SGFDxErrorCode.SGFDX_ERROR_DEVICE_NOT_FOUND;
        }
        SampleCapture sample = SampleCapture.get();
        info.imageWidth = sample.width;
        info.imageHeight = sample.height;
        info.serial = sample.srno.getBytes();
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    /**
     * Does nothing here, whereas the SecuGen library switches the reader's LED.
     */
    public void SetLedOn(boolean on) {
    }

    public void WriteData(byte command, byte value) {
    }

    /**
     * Ignores timeout and quality and copies the sample at once, whereas the SecuGen library waits
     * up to the timeout for an image of at least that quality.
     */
    public long GetImageEx(byte[] buffer, long timeout, int quality) {
        if (!open) {
            return SGFDxErrorCode.SGFDX_ERROR_DEVICE_NOT_FOUND;
        }
        byte[] image = SampleCapture.get().image;
        System.arraycopy(image, 0, buffer, 0, Math.min(image.length, buffer.length));
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    public long SetTemplateFormat(short format) {
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    public long CreateTemplate(SGFingerInfo info, byte[] image, byte[] template) {
        if (!open) {
            return SGFDxErrorCode.SGFDX_ERROR_DEVICE_NOT_FOUND;
        }
        byte[] sample = SampleCapture.get().template;
        System.arraycopy(sample, 0, template, 0, Math.min(sample.length, template.length));
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    public long GetTemplateSize(byte[] template, int[] size) {
        size[0] = SampleCapture.get().template.length;
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    public long GetMaxTemplateSize(int[] size) {
        size[0] = 400;
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }
}

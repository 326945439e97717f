/*
 * Stand-in for the Mantra MFS100 SDK: the events the activities implement.
 */
package com.mantra.mfs100;

public interface MFS100Event {

    void OnDeviceAttached(int vid, int pid, boolean hasPermission);

    void OnDeviceDetached();

    void OnHostCheckFailed(String error);

    void OnPreview(FingerData fingerData);

    void OnCaptureCompleted(boolean status, int errorCode, String errorMsg, FingerData fingerData);
}

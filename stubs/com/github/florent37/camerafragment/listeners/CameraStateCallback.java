/*
 * Stand-in for the camera-fragment library (com.github.florent37.camerafragment, not served
 * here): the camera's state changes, as PhotoCapture listens to them.
 */
package com.github.florent37.camerafragment.listeners;

import java.io.File;

public interface CameraStateCallback {

    void onCurrentCameraBack();

    void onCurrentCameraFront();

    void onFlashAuto();

    void onFlashOn();

    void onFlashOff();

    void onCameraSetupForPhoto();

    void onCameraSetupForVideo();

    void onRecordStateVideoReadyForRecord();

    void onRecordStateVideoInProgress();

    void onRecordStatePhoto();

    void shouldRotateControls(int degrees);

    void onStartVideoRecord(File outputFile);

    void onStopVideoRecord();
}

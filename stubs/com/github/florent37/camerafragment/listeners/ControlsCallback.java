/*
 * Stand-in for the camera-fragment library (com.github.florent37.camerafragment, not served
 * here): which controls the screen may offer while the camera works.
 */
package com.github.florent37.camerafragment.listeners;

public interface ControlsCallback {

    void lockControls();

    void unLockControls();

    void allowCameraSwitching(boolean allow);

    void allowRecord(boolean allow);

    void setMediaActionSwitchVisible(boolean visible);
}

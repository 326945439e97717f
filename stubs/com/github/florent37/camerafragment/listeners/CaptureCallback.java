/*
 * Stand-in for the camera-fragment library (com.github.florent37.camerafragment, not served
 * here): the result of a capture - the photo's bytes and the path of the file written.
 */
package com.github.florent37.camerafragment.listeners;

public interface CaptureCallback {

    void onPhotoTaken(byte[] bytes, String filePath);

    void onVideoRecorded(String videoPath);
}

/*
 * Stand-in for the camera-fragment library (com.github.florent37.camerafragment, not served
 * here): the configuration PhotoCapture builds (which camera to open).
 */
package com.github.florent37.camerafragment.config;

public class CameraConfig implements Config {

    private final int camera;

    CameraConfig(int camera) {
        this.camera = camera;
    }

    public int getCamera() {
        return camera;
    }

    public static class Builder {
        private int camera;

        public Builder setCamera(int camera) {
            this.camera = camera;
            return this;
        }

        public CameraConfig build() {
            return new CameraConfig(camera);
        }
    }
}

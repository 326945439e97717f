/*
 * Stand-in for the camera-fragment library (com.github.florent37.camerafragment, not served
 * here): a camera configuration, as BaseBuilder.withConfig takes it.
 */
package com.github.florent37.camerafragment.config;

public interface Config {

    int getCamera();
}

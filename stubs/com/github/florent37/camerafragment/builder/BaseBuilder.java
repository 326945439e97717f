/*
 * Stand-in for the camera-fragment library (com.github.florent37.camerafragment, not served
 * here): the camera fragment made from a configuration, as the in-tree app.client.RequestBuilder
 * creates it.
 */
package com.github.florent37.camerafragment.builder;

import android.os.Bundle;

import com.github.florent37.camerafragment.config.Config;
import com.github.florent37.camerafragment.fragment.CaptureFragment;

public class BaseBuilder extends CaptureFragment {

    public static final String ARG_CAMERA = "camera";

    public static BaseBuilder withConfig(BaseBuilder fragment, Config config) {
        Bundle args = new Bundle();
        args.putInt(ARG_CAMERA, config.getCamera());
        fragment.setArguments(args);
        return fragment;
    }
}

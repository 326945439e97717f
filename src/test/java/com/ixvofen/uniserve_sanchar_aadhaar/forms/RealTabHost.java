package com.ixvofen.uniserve_sanchar_aadhaar.forms;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as the phone runs it. Robolectric's own TabHost shadow tells the listener of every
 * setCurrentTab, even to the tab already shown; the platform does not, and the forms' tab
 * listeners (which send the user back to the first tab) rely on that. Tests that open the tabbed
 * forms name both classes in @Config(shadows = ...).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** TabHost.TabSpec as the phone runs it (its indicator and content really set). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

/*
 * Stand-in for Fabric (crash-reporting SDK): with() starts the kits; the stand-in starts
 * nothing and records nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}

/*
 * Stand-in for the Evolute (Cynevio) SDK's fingerprint capture settings (timeout code and
 * compression ratio), as the forms build them for FPS.iGetFingerImageCompressed.
 */
package com.cynevio.api;

public class FpsConfig {

    final int timeout;
    final byte compression;

    public FpsConfig(int timeout, byte compression) {
        this.timeout = timeout;
        this.compression = compression;
    }
}

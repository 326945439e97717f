/*
 * Stand-in for the Evolute (Cynevio) SDK's device-state constants that the in-tree Printer
 * compares Setup.getDeviceState() with.
 */
package com.cynevio.api;

public class DeviceState {

    public static final int DEVICE_LIST = 1;
    public static final int FULL_VERSION = 2;
    public static final int DEMO_MODE = 3;
}

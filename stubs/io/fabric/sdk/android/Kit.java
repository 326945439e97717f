/*
 * Stand-in for Fabric's Kit (crash-reporting SDK): the base of Crashlytics.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}

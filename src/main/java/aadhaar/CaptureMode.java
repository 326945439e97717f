/*
 * Two modes, Capture and Verify, with no fields or behaviour of their own.
 */
package aadhaar;

public enum CaptureMode {
    Capture,
    Verify;
}

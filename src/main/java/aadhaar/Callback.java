/*
 * A single-method listener that receives an AadhaarData value through onResult.
 */
package aadhaar;

public interface Callback {
    void onResult(AadhaarData data);
}

/*
 * Callbacks delivering updated key data and hmac, or device port names.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

public interface UpdateKeysListner {

    void UpdatedKey(String pidsessionkeydata, String hmac);
    void LockingDevices(String fprintPort, String irisPotr);
}

package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.os.Messenger;

import aadhaar.MessengerHolder;

/**
 * The forms' name for aadhaar.MessengerHolder: the messenger of the bound MessengerService.
 */
public abstract class ServiceHandler extends MessengerHolder {
    public static Messenger getHandler() {
        return getMessenger();
    }
}

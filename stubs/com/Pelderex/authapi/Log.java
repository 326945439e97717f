/*
 * Stand-in for the log helper of the biometric vendor's ID-auth API library, as
 * SplitAuthResXML calls it: writes the line to the Android log when status is 1, like the
 * in-tree PrecisionLogger's switch.
 */
package com.Pelderex.authapi;

public class Log {

    public static void Write(String text, int status) {
        if (status == 1) {
            android.util.Log.i("AuthAPI", String.valueOf(text));
        }
    }
}

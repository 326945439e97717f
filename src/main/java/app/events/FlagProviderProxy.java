/*
 * Proxy over a binder, passing BaseProxy the remote interface descriptor it uses.
 */
package app.events;

import android.os.IBinder;

import binder.BaseProxy;

final class FlagProviderProxy extends BaseProxy implements FlagProvider {

    FlagProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.flags.IFlagProvider");
    }
}

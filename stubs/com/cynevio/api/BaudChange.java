/*
 * Stand-in for BaudChange of the Evolute (Cynevio) Bluetooth SDK (switches the device's
 * peripheral / Bluetooth link to 115200 baud), as the forms call it. It works through Setup,
 * whose licence check stays in force: unlicensed, the switch is refused with -51 (success would
 * be 10, which the forms wait for).
 */
package com.cynevio.api;

import java.io.InputStream;
import java.io.OutputStream;

public class BaudChange {

    private final Setup setup;

    public BaudChange(Setup setup, OutputStream out, InputStream in) {
        this.setup = setup;
    }

    public int iSwitchPeripheral1152() {
        if (setup == null || !setup.isLicensed()) {
            return -51;
        }
        return setup.setMode(1, setup.getOutputStream(), setup.getInputStream());
    }

    public int iSwitchBT1152(OutputStream out, InputStream in) {
        if (setup == null || !setup.isLicensed()) {
            return -51;
        }
        return 10;
    }
}

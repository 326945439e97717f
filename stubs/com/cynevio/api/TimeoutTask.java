/*
 * Stand-in for the Evolute (Cynevio) SDK's response timeout: when it fires, the in-tree Printer
 * stops waiting for the printer's answer (Printer.cancelled).
 */
package com.cynevio.api;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    TimeoutTask(Printer printer) {
    }

    @Override
    public void run() {
        Printer.cancelled = true;
    }
}

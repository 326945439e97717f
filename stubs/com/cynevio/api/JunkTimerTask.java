/*
 * Stand-in for the Evolute (Cynevio) SDK's junk-flush timer: when it fires, the in-tree
 * Printer's flushJunkData stops waiting (junkDone).
 */
package com.cynevio.api;

import java.util.TimerTask;

class JunkTimerTask extends TimerTask {

    private final Printer printer;

    JunkTimerTask(Printer printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        printer.junkDone = true;
    }
}

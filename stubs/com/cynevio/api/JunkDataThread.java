/*
 * Stand-in for the Evolute (Cynevio) SDK's junk reader: until interrupted it reads and drops
 * whatever bytes wait on the printer's input stream.
 */
package com.cynevio.api;

import java.io.IOException;
import java.io.InputStream;

class JunkDataThread extends Thread {

    private final Printer printer;

    JunkDataThread(Printer printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        InputStream in = printer.inputStream;
        byte[] junk = new byte[256];
        try {
            while (!isInterrupted() && in != null) {
                if (in.available() > 0) {
                    in.read(junk);
                } else {
                    Thread.sleep(20);
                }
            }
        } catch (IOException e) {
            // the link is gone; nothing more to drop
        } catch (InterruptedException e) {
            // stopped by cancelJunkTimer
        }
    }
}

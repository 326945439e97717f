/*
 * Stand-in for the Evolute (Cynevio) SDK's queued print item: the text of one
 * Printer.iPrinterAddData call with its font mode and bold flag.
 */
package com.cynevio.api;

class PrintItem {

    String text;
    byte textMode;
    boolean bold;

    PrintItem(Printer printer) {
    }
}

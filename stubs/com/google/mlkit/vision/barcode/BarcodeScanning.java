/*
 * Stand-in for ML Kit's BarcodeScanning (Google's ML Kit, not served here): gives the scanner.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}

/*
 * Gives the multi-processor one BarcodeTracker per detected barcode, each with a fresh
 * QrBoxGraphic on the shared overlay and the shared context. The barcode argument plays no part in
 * building the tracker.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import android.content.Context;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay_QR overlay;
    private Context context;

    public BarcodeTrackerFactory(GraphicOverlay_QR overlay, Context context) {
        this.overlay = overlay;
        this.context = context;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
         return createTracker(barcode);
    }

    public  Tracker<Barcode> createTracker(Barcode barcode ) {
        // A new graphic per tracker keeps each barcode's box and tracking id separate, and each
        // construction also advances QrBoxGraphic's static colour index.
        QrBoxGraphic graphic = new QrBoxGraphic(overlay);
        return new BarcodeTracker(overlay, graphic, context);
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import J1.e_2;
import J1.f_2;

import android.content.Context;

public class BarcodeTrackerFactory implements e_2.b_2 {
    private GraphicOverlay_QR overlay;
    private Context context;

    public BarcodeTrackerFactory(GraphicOverlay_QR overlay, Context context) {
        this.overlay = overlay;
        this.context = context;
    }

    @Override
    public f_2 a(Object barcode) {
         return createTracker((K1.a_2) barcode);
    }

    /**
     * Each call builds a fresh graphic, which also advances QrBoxGraphic's shared color index.
     */
    public  f_2 createTracker(K1.a_2 barcode ) {
        QrBoxGraphic graphic = new QrBoxGraphic(overlay);
        return new BarcodeTracker(overlay, graphic, context);
    }
}

package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import J1.f_2;

import android.content.Context;

public class BarcodeTracker extends f_2 {

    private GraphicOverlay_QR overlay;
    private QrBoxGraphic graphic;
    private BarcodeUpdateListener listener;

    /**
     * The context must implement BarcodeUpdateListener, or construction throws. Trackers can only
     * be created from such a host.
     */
    BarcodeTracker(GraphicOverlay_QR overlay, QrBoxGraphic graphic, Context context) {
        this.overlay = overlay;
        this.graphic = graphic;

        if (context instanceof BarcodeUpdateListener) {
            this.listener = (BarcodeUpdateListener) context;
        } else {
            throw new RuntimeException("Hosting activity must implement BarcodeUpdateListener");
        }
    }

    @Override
    public void b(J1.b_2.a_2 detectionResults) {
        // Removes the graphic, and the next update adds it back.
        overlay.remove(graphic);
    }

    @Override
    public void a() {
        overlay.remove(graphic);
    }

    @Override
    public void c(int id, Object item) {
        notifyBarcodeDetected(id, (K1.a_2) item);
    }

    @Override
    public void d(J1.b_2.a_2 detectionResults, Object item) {
        updateGraphic(detectionResults, (K1.a_2) item);
    }

    public void notifyBarcodeDetected( int id, K1.a_2 item) {
        // The tracking id is set before the listener hears of the new barcode.
        graphic.setTrackingId(id);
        listener.onBarcodeUpdated(item);

    }

    public void updateGraphic(J1.b_2.a_2 detectionResults, K1.a_2 item){
        // The graphic is added on every update, so it reappears after an earlier removal.
        overlay.add(graphic);
        graphic.updateBarcode(item);
    }

    public interface BarcodeUpdateListener {
        void onBarcodeUpdated(K1.a_2 barcode);
    }
}

/*
 * Follows one tracked barcode from the vision detector and keeps its box graphic on the overlay. A
 * new item sets the graphic's tracking id and reports the barcode to the hosting context through
 * BarcodeUpdateListener. Each update adds the graphic to the overlay and refreshes it, while a
 * missing frame or the end of tracking removes it again.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import android.content.Context;

public class BarcodeTracker extends Tracker<Barcode> {

    private GraphicOverlay_QR overlay;
    private QrBoxGraphic graphic;
    private BarcodeUpdateListener listener;

    BarcodeTracker(GraphicOverlay_QR overlay, QrBoxGraphic graphic, Context context) {
        this.overlay = overlay;
        this.graphic = graphic;

        // The constructor throws a RuntimeException when the context does not implement the
        // listener, so a tracker never exists without a callback target.
        if (context instanceof BarcodeUpdateListener) {
            this.listener = (BarcodeUpdateListener) context;
        } else {
            throw new RuntimeException("Hosting activity must implement BarcodeUpdateListener");
        }
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        notifyBarcodeDetected(id, item);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        updateGraphic(detectionResults, item);
    }

    public void notifyBarcodeDetected( int id, Barcode item) {
        graphic.setTrackingId(id);
        listener.onBarcodeUpdated(item);

    }

    public void updateGraphic(Detector.Detections<Barcode> detectionResults, Barcode item){
        // The graphic is added on every update, so after onMissing has removed it, the next update
        // puts it back before it is redrawn.
        overlay.add(graphic);
        graphic.updateBarcode(item);
    }

    public interface BarcodeUpdateListener {
        void onBarcodeUpdated(Barcode barcode);
    }
}

/*
 * Adapts a BarcodeReader to CameraX image analysis: each frame given to analyze is passed, with
 * the reader, to BarcodeReader's static onImageAvailable. The target resolution is left to the
 * interface's default.
 */
package app.scanner;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.ixvofen.uniserve_sanchar_aadhaar.BarcodeReader;

public final class ReaderResultListener implements ImageAnalysis.Analyzer {
    public final BarcodeReader reader;

    public ReaderResultListener(BarcodeReader reader){
        this.reader = reader;
    }

    @Override
    public final void analyze(ImageProxy image) {
       BarcodeReader. onImageAvailable(reader,image);
    }

    @Override
    public Size getDefaultTargetResolution() {
        return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }
}

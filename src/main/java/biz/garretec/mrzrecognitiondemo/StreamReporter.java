package biz.garretec.mrzrecognitiondemo;

import biz.garretec.swig.MrzRectMatrix;
import biz.garretec.swig.MrzResult;
import biz.garretec.swig.StreamReporterInterface;

public class StreamReporter extends StreamReporterInterface {

    private CameraView cameraView;

    public StreamReporter() {}

    /**
     * Must be called before any callback arrives, or cameraView is null when a result or rects are
     * reported.
     */
    public void SetParentView(CameraView cameraView){
        this.cameraView = cameraView;
    }

    @Override
    public void SnapshotProcessed(MrzResult result, boolean accept) { // call if snapshot processed successful
        // Rejected results are dropped without being shown.
        if(accept)
            cameraView.ShowResult(result);
    }

    @Override
    public void SnapshotRejected() { // call if snapshot was evicted from queue without processing

    }

    @Override
    public void SymbolRectsFound(MrzRectMatrix mrzRectMatrix) { // call each time symbols (or snapshot) are found
        cameraView.DrawRects(mrzRectMatrix);
    }
}

/*
 * Stand-in for the SWIG director class of the Garretec MRZ library through which the recogniser
 * reports a camera stream (the in-tree StreamReporter extends it): a processed snapshot, a
 * rejected one, and the symbol rectangles found.
 */
package biz.garretec.swig;

public class StreamReporterInterface {

    public void SnapshotProcessed(MrzResult result, boolean accept) {
    }

    public void SnapshotRejected() {
    }

    public void SymbolRectsFound(MrzRectMatrix mrzRectMatrix) {
    }
}

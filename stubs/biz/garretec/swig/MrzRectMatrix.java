/*
 * Stand-in for the Garretec MRZ library's matrix of symbol rectangles found in a camera frame
 * (what StreamReporter passes to CameraView.DrawRects). The stand-in camera finds no symbols,
 * so it is always empty.
 */
package biz.garretec.swig;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class MrzRectMatrix {

    final List<Rect> rects = new ArrayList<Rect>();

    public int size() {
        return rects.size();
    }
}

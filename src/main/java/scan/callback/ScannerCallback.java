/*
 * Interface exposing a scan's bounds, file path, orientation, corners and type.
 */
package scan.callback;

import android.graphics.Point;
import android.graphics.Rect;

public interface ScannerCallback {
    Rect getBounds();

    String getFilePath();

    int getOrientation();

    Point[] getCorners();

    int getType();

}

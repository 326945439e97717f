package aadhaar;

import android.util.Pair;

/**
 * Computes watermark positions. The returned y is the bottom edge of the overlay, which text uses
 * as its baseline, not its top edge. Image callers subtract the height themselves.
 */
public abstract class AlignmentUtil {
    
    /**
     * Returns the position of the image as an alignment of the final
     * bitmap.Ex: If alignment is TOP_LEFT, the image will be aligned to the left
     * of the final bitmap.
     * 
     * @param overlayGravity
     *            The relative position of the overlay against with the final
     *            bitmap
     * @param bitmapWidth
     *            The width of the final bitmap
     * @param bitmapHeight
     *            The height of the final bitmap
     * @param overlayWidth
     *            The width of the overlay
     * @param overlayHeight
     *            The height of the overlay
     * @return A Pair containing the <x,y> coordinates for the overlay to be
     *         drawn
     */
    public static Pair computeAlignedPosition(Anchor overlayGravity,
            int bitmapWidth, int bitmapHeight, int overlayWidth,
            int overlayHeight) {
        Pair position = null;
        // A null gravity makes the switch throw NullPointerException.
        switch (overlayGravity) {
            // CUSTOM and TILE fall through to CENTER. Division truncates. Example: a 200x100
            // bitmap with a 50x20 overlay gives (75, 60).
            default:
            case CENTER:
                position = new Pair((bitmapWidth / 2 - overlayWidth / 2),
                        (bitmapHeight / 2 + overlayHeight / 2));
                break;
            case BOTTOM_CENTER:
                position = new Pair((bitmapWidth / 2 - overlayWidth / 2),
                        (bitmapHeight));
                break;
            case BOTTOM_LEFT:
                position = new Pair(0, bitmapHeight);
                break;
            case BOTTOM_RIGHT:
                position = new Pair((bitmapWidth - overlayWidth),
                        (bitmapHeight));
                break;
            case CENTER_LEFT:
                position = new Pair(0, (bitmapHeight / 2 + overlayHeight / 2));
                break;
            case CENTER_RIGHT:
                position = new Pair((bitmapWidth - overlayWidth),
                        (bitmapHeight / 2 + overlayHeight / 2));
                break;
            case TOP_CENTER:
                position = new Pair((bitmapWidth / 2 - overlayWidth / 2),
                        (overlayHeight));
                break;
            case TOP_LEFT:
                // y equals the overlay height, so the overlay's top edge lands on 0.
                position = new Pair(0, (overlayHeight));
                break;
            case TOP_RIGHT:
                position = new Pair((bitmapWidth - overlayWidth),
                        (overlayHeight));
                break;
        }
        return position;
    }
}

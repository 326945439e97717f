/*
 * Resizes bitmaps in one of two modes. CROP cuts a centered region matching the target aspect
 * ratio and fills the target exactly. FIT keeps the source aspect ratio and shrinks it to lie
 * within the target bounds. scaleBitmap takes the source region from cropRect and the output size
 * from fitRect, then draws one into the other. decodeSampledBitmap reads only the image size
 * first, then decodes with a downsampling factor from computeSampleSize.
 */
package aadhaar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class BitmapScaler
{
  public static enum ScaleType {
    CROP, // crop the image to the target aspect ratio, then scale it to the bounds.
    FIT // scale the image so that both dimensions will fit within the bounds, and the aspect ratio is preserved.
  }

  /**
   * In FIT mode the output keeps the source ratio. For example, a 400x200 source (ratio 2.0)
   * fitted into 100x100 (ratio 1.0) gives a 100x50 rectangle. In CROP mode the output is always
   * exactly w x h.
   */
  public static Rect fitRect(int sw, int sh, final int w, final int h, final ScaleType st)
  {
    if(st == ScaleType.FIT) {
      float scale = (float) sw / sh, desiredScale = (float) w / h;
      if (scale > desiredScale) {
        return new Rect(0, 0, w, (int) ((float) w / scale));
      } else {
        return new Rect(0, 0, (int) ((float) h * scale), h);
      }
    }else{
      return new Rect(0, 0, w, h);
    }
  }

  /**
   * Integer division along one axis: FIT uses the limiting axis and CROP the other, so a cropped
   * decode still covers the target. For a 4000x3000 source and a 400x400 target, FIT gives
   * 4000/400 = 10 and CROP gives 3000/400 = 7. A zero target dimension throws ArithmeticException.
   */
  public static int computeSampleSize(final int sw, final int sh, final int tw, final int th, final ScaleType st)
  {
    if(st == ScaleType.FIT) {
      final float scale = (float) sw / sh;
      final float desiredScale = (float) tw / th;
      if (scale > desiredScale) {
        return sw / tw;
      }
      return sh / th;
    }else{
      final float scale = (float) sw / sh;
      final float desiredScale = (float) tw / th;
      if (scale > desiredScale) {
        return sh / th;
      }
      return sw / tw;
    }
  }

  /**
   * CROP keeps a centered window of the target ratio. For a 400x200 source and a 100x100 target,
   * cropWidth is 200 and left is 100, giving (100, 0, 300, 200). FIT uses the whole source.
   */
  public static Rect cropRect(int sw, int sh, final int w, final int h, final ScaleType st)
  {
    if(st == ScaleType.CROP) {
      float scale = (float) sw / sh, desiredScale = (float) w / h;
      if (scale > desiredScale) {
        int cropWidth = (int) ((float) sh * desiredScale);
        int left = (sw - cropWidth) / 2;
        return new Rect(left, 0, cropWidth + left, sh);
      } else {
        int cropHeight = (int) ((float) sw / desiredScale);
        int top = (sh - cropHeight) / 2;
        return new Rect(0, top, sw, cropHeight + top);
      }
    }else{
      return new Rect(0, 0, sw, sh);
    }
  }

  /**
   * Creates a new ARGB_8888 bitmap and draws the source region into it with bitmap filtering,
   * which smooths the result when scaling. The input bitmap is left as it is.
   */
  public static Bitmap scaleBitmap(final Bitmap bitmap, final int width, final int height, final ScaleType scaleType)
  {
    Rect rectFrom=cropRect(bitmap.getWidth(),bitmap.getHeight(), width, height, scaleType);
    Rect rectTo=fitRect(bitmap.getWidth(),bitmap.getHeight(), width, height, scaleType);

    Bitmap resizedBitmap = Bitmap.createBitmap(rectTo.width(), rectTo.height(), Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(resizedBitmap);
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    canvas.drawBitmap(bitmap, rectFrom, rectTo, paint);
    return resizedBitmap;
  }
  public static Bitmap decodeSampledBitmap(String filePath, int targetWidth, int targetHeight, final ScaleType scaleType) {
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
    // outHeight.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);

    // Calculate inSampleSize
    options.inJustDecodeBounds = false;
    options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight, scaleType);

    // Decode bitmap with inSampleSize set
    return BitmapFactory.decodeFile(filePath, options);
  }
}

/*
 * Draws identification text onto a bitmap through a RubberStamp, as a singleton that keeps the
 * last supplied Context for resources. Each overload sizes its text from the image's shorter side,
 * then stamps the top, bottom, left and right in turn, each pass taking the previous result as its
 * base so the texts build up on one bitmap. The second overload shrinks the text, uses different
 * side offsets and adds a diagonal centre text. Every stamp uses the same colours, shadow, alpha
 * and font asset.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

public class WaterMark {

    /**
     * Static and overwritten by every getInstance call, so stamping and colour lookup use the
     * Context passed most recently, not the one that created the instance.
     */
    private static Context mContext;
    private static WaterMark waterMark = null;
    /**
     * Creates the shared instance on the first call and returns the same one afterwards; the
     * context argument replaces the stored one each time.
     */
    public static WaterMark getInstance(Context context) {
        mContext = context;

        if (waterMark == null) {
            waterMark = new WaterMark();
        }

        return waterMark;
    }

    public Bitmap generateRubberStamp(Bitmap bitmap, String mobileNo,
                                      String batchNo, String applicationNo, String serialNo,
                                      boolean negativeEmr) {

        // Setting the text size based on the size of the image
        int textSize = (bitmap.getWidth() / 20);
        // Worked example: a 1080×1920 portrait image keeps textSize 54 and wh 1080; a 1920×1080
        // landscape one takes the height branch and gets the same 54 and 1080, so both follow the
        // shorter side.
        int wh = bitmap.getWidth();
        if (bitmap.getWidth() > bitmap.getHeight()) {
            textSize = (bitmap.getHeight() / 20);
            wh = bitmap.getHeight();
        }

        // Fixing left and right  margin for the text
        int offsetLMargin = wh / 3, offsetRMargin;
        // With wh 1080, offsetLMargin is 360 and offsetRMargin is (int) 308.57 = 308, the cast
        // truncating toward zero.
        offsetRMargin = (int) (wh / 3.5);

        // With negativeEmr the right offset narrows to a quarter: 1080 / 4 = 270.
        if(negativeEmr){
            offsetRMargin = wh / 4;
        }

        // On failure the last successfully stamped bitmap is returned
        Bitmap processedBitmap = bitmap;

        // All passes share one try, so a failure in any pass skips the passes after it.
        try {

            // Building the config for the header
            RubberStampConfig rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(bitmap)
                    .rubberStamp(mobileNo)
                    .rubberStampPosition(RubberStampPosition.TOP_CENTER)
                    .alpha(100)
                    .margin(0, 20)
                    .rotation(0f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(textSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            // One RubberStamp serves all four passes, built from the static context.
            RubberStamp rubberStamp = new RubberStamp(mContext);

            // Adding the header stamp
            processedBitmap = rubberStamp.addStamp(rubberStampConfig);

            // Adding the bottom text
            rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(processedBitmap)
                    .rubberStamp(serialNo)
                    .rubberStampPosition(RubberStampPosition.BOTTOM_CENTER)
                    .alpha(100)
                    .margin(0, -20)
                    .rotation(0f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(textSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            // The second pass draws the serial number on the first pass's output; its vertical
            // margin has the opposite sign to the header's.
            processedBitmap = rubberStamp.addStamp(rubberStampConfig);

            // Adding the left margin text
            rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(processedBitmap)
                    .rubberStamp(batchNo)
                    .rubberStampPosition(RubberStampPosition.CENTER_LEFT)
                    .alpha(100)
                    .margin(-offsetLMargin, 0)
                    .rotation(270f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(textSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            // The left and right texts are both turned 270 degrees; the left offset is passed
            // negated and the right one positive.
            processedBitmap = rubberStamp.addStamp(rubberStampConfig);

            // Adding the right margin text
            rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(processedBitmap)
                    .rubberStamp(applicationNo)
                    .rubberStampPosition(RubberStampPosition.CENTER_RIGHT)
                    .alpha(100)
                    .margin(offsetRMargin, 0)
                    .rotation(270f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(textSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            // The right-edge text is the last pass, so its result is the finished image returned
            // here.
            processedBitmap = rubberStamp.addStamp(rubberStampConfig);
            return processedBitmap;

        }catch (Exception e) {
            // The failure is only printed; callers cannot tell a partly stamped image from a
            // complete one.
            e.printStackTrace();
        }

        return processedBitmap;

    }

    /**
     * Same four-edge stamping as the overload above, with smaller text and tighter side offsets,
     * followed by copyData drawn at the centre.
     */
    public Bitmap generateRubberStamp(Bitmap bitmap, String mobileNo,
                                      String batchNo, String applicationNo, String serialNo,String copyData,
                                      boolean negativeEmr) {

        // Setting the text size based on the size of the image
        int textSize = (bitmap.getWidth() / 20);
        int wh = bitmap.getWidth();
        if (bitmap.getWidth() > bitmap.getHeight()) {
            textSize = (bitmap.getHeight() / 20);
            wh = bitmap.getHeight();
        }

        // The text shrinks by a fifth using integer division: textSize 54 gives 54 - 10 = 44.
        int smallTextSize = textSize - (textSize / 5);

        // Fixing left margin and right  margin for the text
        int offsetLMargin = (int) (wh / 4.25), offsetRMargin;
        // With wh 1080, offsetLMargin is (int) 254.12 = 254 and offsetRMargin is (int) 288.0 =
        // 288, both smaller than the other overload's 360 and 308.
        offsetRMargin = (int) (wh / 3.75);

        // The negativeEmr case uses the same 1080 / 4 = 270 as the other overload, which here is
        // less than the default 288.
        if(negativeEmr){
            offsetRMargin = wh / 4;
        }

        // On failure the last successfully stamped bitmap is returned
        Bitmap processedBitmap = bitmap;

        try {

            // Building the config for the header
            RubberStampConfig rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(bitmap)
                    .rubberStamp(mobileNo)
                    .rubberStampPosition(RubberStampPosition.TOP_CENTER)
                    .alpha(100)
                    .margin(0, 20)
                    .rotation(0f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(smallTextSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            // Unlike the other overload, every pass here, the header included, uses smallTextSize.
            RubberStamp rubberStamp = new RubberStamp(mContext);

            // Adding the header stamp
            processedBitmap = rubberStamp.addStamp(rubberStampConfig);

            // Adding the bottom text
            rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(processedBitmap)
                    .rubberStamp(serialNo)
                    .rubberStampPosition(RubberStampPosition.BOTTOM_CENTER)
                    .alpha(100)
                    .margin(0, -20)
                    .rotation(0f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(smallTextSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            processedBitmap = rubberStamp.addStamp(rubberStampConfig);

            // Adding the left margin text
            rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(processedBitmap)
                    .rubberStamp(batchNo)
                    .rubberStampPosition(RubberStampPosition.CENTER_LEFT)
                    .alpha(100)
                    .margin(-offsetLMargin, 0)
                    .rotation(270f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(smallTextSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            processedBitmap = rubberStamp.addStamp(rubberStampConfig);

            // Adding the right margin text
            rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(processedBitmap)
                    .rubberStamp(applicationNo)
                    .rubberStampPosition(RubberStampPosition.CENTER_RIGHT)
                    .alpha(100)
                    .margin(offsetRMargin, 0)
                    .rotation(270f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(smallTextSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            // The right-edge result is not returned yet; it becomes the base for the centre pass.
            processedBitmap = rubberStamp.addStamp(rubberStampConfig);

            // Adding the center text
            rubberStampConfig = new RubberStampConfig
                    .RubberStampConfigBuilder()
                    .base(processedBitmap)
                    .rubberStamp(copyData)
                    .rubberStampPosition(RubberStampPosition.CENTER)
                    .alpha(100)
                    .margin(0, 0)
                    .rotation(315f)
                    .textColor(Color.BLACK)
                    .textBackgroundColor(Color.TRANSPARENT)
                    .textShadow(0.01f, 1.0f, 1.0f, mContext.getResources().getColor(R.color.stamp_text_color))
                    .textSize(smallTextSize)
                    .textFont("fonts/Roboto-Bold.ttf")
                    .build();

            // The centre text is rotated 315 degrees with zero margin, so it lies diagonally over
            // the middle of the already stamped image.
            processedBitmap = rubberStamp.addStamp(rubberStampConfig);
            return processedBitmap;

        }catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception, returning the last bitmap that a pass completed.
        return processedBitmap;

    }


}

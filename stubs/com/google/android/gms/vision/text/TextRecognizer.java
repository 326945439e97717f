/*
 * Stand-in for the Mobile Vision TextRecognizer of Google Play services (play-services-vision,
 * not served here). Plain: it reads no pixels and reports the text devicestub.CameraScene
 * holds, one TextBlock per line.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import devicestub.CameraScene;

public class TextRecognizer extends Detector<TextBlock> {

    TextRecognizer() {
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<TextBlock>();
        String text = CameraScene.text();
        if (text != null) {
            String[] lines = text.split("\n");
            for (int i = 0; i < lines.length; i++) {
                blocks.put(i, new TextBlock(lines[i]));
            }
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}

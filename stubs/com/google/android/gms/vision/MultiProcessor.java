/*
 * Stand-in for the Mobile Vision MultiProcessor of Google Play services (play-services-vision,
 * not served here): one Tracker per detected item id, made by the Factory. A new id gets
 * onNewItem then onUpdate; an id missing from a frame gets onMissing, and after three missing
 * frames onDone.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiProcessor<T> implements Detector.Processor<T> {

    /**
     * Fixed at three here, whereas the library's Builder lets setMaxGapFrames change it, with
     * three as the default.
     */
    static final int MAX_GAP_FRAMES = 3;

    private final Factory<T> factory;
    private final Map<Integer, Tracker<T>> trackers = new HashMap<Integer, Tracker<T>>();
    private final Map<Integer, Integer> gaps = new HashMap<Integer, Integer>();

    MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                trackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            gaps.put(id, 0);
            tracker.onUpdate(detections, item);
        }
        Iterator<Map.Entry<Integer, Tracker<T>>> it = trackers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Tracker<T>> entry = it.next();
            if (items.indexOfKey(entry.getKey()) < 0) {
                int gap = gaps.get(entry.getKey()) + 1;
                gaps.put(entry.getKey(), gap);
                entry.getValue().onMissing(detections);
                if (gap >= MAX_GAP_FRAMES) {
                    entry.getValue().onDone();
                    gaps.remove(entry.getKey());
                    it.remove();
                }
            }
        }
    }

    public synchronized void release() {
        for (Tracker<T> tracker : trackers.values()) {
            tracker.onDone();
        }
        trackers.clear();
        gaps.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<T>(factory);
        }
    }
}

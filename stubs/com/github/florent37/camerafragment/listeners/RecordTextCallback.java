/*
 * Stand-in for the camera-fragment library (com.github.florent37.camerafragment, not served
 * here): the recording size and duration texts.
 */
package com.github.florent37.camerafragment.listeners;

public interface RecordTextCallback {

    void setRecordSizeText(long size, String text);

    void setRecordSizeTextVisible(boolean visible);

    void setRecordDurationText(String text);

    void setRecordDurationTextVisible(boolean visible);
}

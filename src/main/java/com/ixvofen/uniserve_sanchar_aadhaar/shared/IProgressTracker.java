package com.ixvofen.uniserve_sanchar_aadhaar.shared;

// Progress of task execution.
public interface IProgressTracker {
    /**
     * Receives progress text while work runs; onComplete signals the end.
     */
    void onProgress(String progress);
    void onComplete();
}

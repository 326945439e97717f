package aadhaar;

/**
 * Receives the finished task from TaskProgressHandler; the twin of shared.ITaskCompleteListener.
 */
public interface TaskCallback {
    void onTaskComplete(BackgroundTask task);
}

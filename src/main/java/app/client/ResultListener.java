package app.client;

import com.github.florent37.camerafragment.listeners.CaptureCallback;

/**
 * The camera fragment's controls: onResult takes a photo and reports it to the callback (the
 * two strings are the directory and the file name), onFinished opens the camera settings.
 */
public interface ResultListener {
    void onResult(CaptureCallback request, String status, String response);
    void onFinished();
}

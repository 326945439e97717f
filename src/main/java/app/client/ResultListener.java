package app.client;

import request.Request;

/**
 * Callback taking each request with its status and response as strings.
 */
public interface ResultListener {
    void onResult(Request request, String status, String response);
    void onFinished();
}

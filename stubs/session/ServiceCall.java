// Stand-in for one request of the payment SDK's HTTP client: posts its JSON body on a worker thread
// and hands the reply to the callback on the main thread.
package session;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceCall
{
    private final String url;
    private final String body;

    ServiceCall(String url, String body)
    {
        this.url = url;
        this.body = body;
    }

    public void enqueue(final ServiceCallback callback)
    {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                String error = null;
                try {
                    reply = execute();
                } catch (Exception e) {
                    error = e.toString();
                }
                final String r = reply;
                final String err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r == null) {
                            callback.onFailure(err);
                            return;
                        }
                        try {
                            callback.onResponse(new JSONObject(r));
                        } catch (Exception e) {
                            callback.onFailure(e.toString());
                        }
                    }
                });
            }
        }).start();
    }

    public String execute() throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            if (code >= 400) {
                throw new java.io.IOException("HTTP " + code);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

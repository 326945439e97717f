/*
 * Builds a multipart/form-data POST. Call order: the constructor, then addHeaderField, then any
 * mix of addFormField and addFilePart, then finish once. The first part opens the connection's
 * output stream, and HttpURLConnection accepts no new request headers after that. Text goes
 * through a PrintWriter and file bytes go straight to the shared OutputStream, so the writer is
 * flushed before and after each file's raw bytes to keep them in order. The same charset encodes
 * field text and decodes the reply.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Posts a multipart/form-data request (form fields and files) over HttpURLConnection; finish()
 * sends it and returns the server's reply.
 */
public class MultipartUtility {
    /**
     * Multipart headers and boundaries are separated by CRLF, not a bare "\n".
     */
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private OutputStream outputStream;
    private PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary comes from the current time in milliseconds, so it changes with each
        // request.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /** Opens the request body on first use, so headers can be added until then. */
    private PrintWriter body() throws IOException {
        // Both part methods and finish call this first; only the first call opens the stream.
        if (writer == null) {
            outputStream = httpConn.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        }
        return writer;
    }

    /**
     * Only takes effect before the first part or finish, because after that the connection is
     * open.
     */
    public void addHeaderField(String name, String value) {
        httpConn.setRequestProperty(name, value);
    }

    public void addFormField(String name, String value) throws IOException {
        body();
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        // PrintWriter autoflush acts only on println, so append needs explicit flushes.
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        body();
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"")
                .append(LINE_FEED);
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writer.append("Content-Type: " + (contentType != null ? contentType : "application/octet-stream"))
                .append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // Flushes the part headers before the raw bytes, so they are not written after the file
        // content.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, bytesRead);
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // A CRLF after the file bytes ends the part before the next boundary.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /** Ends the request and returns the reply body; a status other than 200 throws IOException. */
    public String finish() throws IOException {
        StringBuilder response = new StringBuilder();
        // Opens the body even when no parts were added, so the closing boundary is still sent.
        body();
        // The closing delimiter is the boundary with "--" on both sides.
        writer.append("--" + boundary + "--").append(LINE_FEED);
        // Closing the writer also closes the output stream, which ends the request body.
        writer.close();

        int status = httpConn.getResponseCode();
        // Any status other than 200, even another 2xx such as 201, disconnects and throws.
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with "\n" and the last line gets none. For example, a reply
                // "a\r\nb\r\n" returns "a\nb".
                if (response.length() > 0)
                    response.append("\n");
                response.append(line);
            }
        } finally {
            reader.close();
            httpConn.disconnect();
        }
        return response.toString();
    }
}

/*
 * Stand-in for the Evolute (Cynevio) SDK's growing byte buffer used by the in-tree Printer to
 * join text lines into one packet.
 */
package com.cynevio.api;

import java.io.ByteArrayOutputStream;

public class ByteBuffer {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void appendBytes(byte[] data) {
        bytes.write(data, 0, data.length);
    }

    public byte[] getBuffer() {
        return bytes.toByteArray();
    }
}

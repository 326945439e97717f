/*
 * Makes a DefaultHttpClient that sends plain http on port 80 and https on 443. For https, the
 * socket factory's trust store holds a single certificate read from the app's assets. The
 * IS_CERTIFICATE_EXPIRED setting picks which asset is read. Any exception while loading it falls
 * back to the default Apache SSL socket factory. The base client calls
 * createClientConnectionManager after the constructor has stored the context.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

/**
 * DefaultHttpClient for https requests that also trusts the server certificate shipped in the
 * app's assets (the one KYCWSClient.setUpHttpsConnection pins); without that asset it uses the
 * system's trusted certificates.
 */
public class MyHttpClient extends DefaultHttpClient {
    private final Context context;

    public MyHttpClient(Context context) {
        this.context = context;
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", newSslSocketFactory(), 443));
        // SingleClientConnManager manages one connection at a time for this client.
        return new SingleClientConnManager(getParams(), registry);
    }

    private SSLSocketFactory newSslSocketFactory() {
        try {
            AppSettings settings = new AppSettings(context);
            // Only the value "true", in any letter case, picks the first asset. Any other value
            // picks the second.
            String certificate = settings.getAppSetting("IS_CERTIFICATE_EXPIRED").equalsIgnoreCase("true")
                    ? "sancharaadhaar_latest_ssl_certificate.crt" : "sancharaadhaar.bsnl.co.in1.crt";
            InputStream in = context.getAssets().open(certificate);
            try {
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) creates an empty key store; entries cannot be added before it
                // is loaded.
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
                return new SSLSocketFactory(trusted);
            } finally {
                // The asset stream is closed whether or not the certificate parses.
                in.close();
            }
        } catch (Exception e) {
            AuditLog.AuditLogWriter("", "MyHttpClient", "newSslSocketFactory", "Exception " + e.getMessage());
            // The failure is logged first, then the library's default factory is used.
            return SSLSocketFactory.getSocketFactory();
        }
    }
}

/*
 * Posts a caller-supplied XML string to the payment-gateway path under the configured primary
 * server URL and returns the reply as a string. invokeSecureService opens the connection through
 * setUpHttpsConnection for https, or directly without a proxy for http. It writes the data with
 * 3-second connect and read timeouts and then reads the reply. A 200 body is returned as received.
 * Any other status reads the error stream and turns it into "Success" or a fixed error message. An
 * exception is printed and yields an empty string.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.content.Context;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ObjectAssetManager;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.TLSSocketFactory;

import aadhaar.ResourceHolder;
import aadhaar.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class PaymentGateway {
    Context ctx;
    public String invokeSecureService(String data){
        // Stays empty if any step throws, so callers get "" on setup or network failure.
        String strResponse = "";
        try {
            // The gateway is reached through the server setting, not a fixed host.
            String pgUrl = new SettingsStore(ResourceHolder.getContext()).getString("PrimaryUrl") + "/myportal/PGService/initiaterequest.do";
            String strHostPart = pgUrl.substring(pgUrl.indexOf("//") + 2);
            strHostPart.substring(0, strHostPart.indexOf("/")).split(":");
            URL url = new URL(pgUrl);
            HttpURLConnection conn =null;
            // The protocol is lower-cased before comparing, so an uppercase scheme also takes the
            // certificate path.
            if (url.getProtocol().toLowerCase().equals("https")) {
                // On failure setUpHttpsConnection returns null; the next call on conn then throws
                // into the outer catch and the result stays empty.
                conn = setUpHttpsConnection(pgUrl);
            }
            else {
                // Proxy.NO_PROXY bypasses any system proxy for plain http.
                conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            }
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml");
            // Each limit is 3000 ms; a slower gateway raises a timeout that the outer catch turns
            // into an empty result.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            PrintStream os = null;
            try{
                os = new PrintStream(conn.getOutputStream());
            }catch (Exception e){
                os = null;
            }
            os.print(data);
            os.flush();
            // getResponseCode sends the request and blocks until the status line arrives.
            int nStatusCode = conn.getResponseCode();
            AuditLog.AuditLogWriter("Status Code","","",""+nStatusCode);
            if (nStatusCode == HttpURLConnection.HTTP_OK){
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                StringBuffer buffer = new StringBuffer();
                // readLine drops line breaks, so a reply of "<a>" and "<b>" on two lines is
                // returned as "<a><b>".
                while((line = reader.readLine()) != null){
                        buffer = buffer.append(line);
                }
                strResponse = buffer.toString();
            }else{
                InputStream errstream=conn.getErrorStream();
                BufferedReader readererr = new BufferedReader(new InputStreamReader(errstream));
                String lineerr = "";
                StringBuffer bufferErr = new StringBuffer();
                while((lineerr = readererr.readLine()) != null){
                    bufferErr = bufferErr.append(lineerr);
                }
                strResponse = bufferErr.toString();
                // The check ignores case: a status 500 with body "success" returns "Success", and
                // any other body returns the fixed error text.
                if("SUCCESS".equalsIgnoreCase(strResponse)){
                    strResponse = "Success";
                }else{
                    strResponse = "Error response from end service";
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return strResponse;
    }
    /**
     * Hands each check to the platform's default verifier, so the hostname must match the
     * certificate as it would with default behaviour.
     */
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Reads an X.509 certificate from the app assets and stores it under alias "ca" in a fresh
     * in-memory KeyStore. It then initialises a TrustManagerFactory from that KeyStore and opens
     * the connection with the verifier above and a TLSSocketFactory. It returns null on any
     * exception.
     */
    public static HttpsURLConnection setUpHttpsConnection(String urlString) {
        try {
            // Load CAs from an InputStream
            InputStream caInput = ObjectAssetManager.getAssetManager().open("bsnlin.crt");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(caInput);
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore   = KeyStore.getInstance(keyStoreType);
            // Loading with null initialises an empty KeyStore; setCertificateEntry throws if the
            // store was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf =  TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            TLSSocketFactory context = new TLSSocketFactory();

            URL url = new URL(urlString);
            HttpsURLConnection urlConnection =
                    (HttpsURLConnection)url.openConnection();
            urlConnection.setHostnameVerifier(DO_NOT_VERIFY);
            // Both settings apply to this connection only, not to HttpsURLConnection defaults.
            urlConnection.setSSLSocketFactory(context);

            return urlConnection;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}

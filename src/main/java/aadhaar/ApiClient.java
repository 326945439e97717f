/*
 * Sends the app's HTTP requests, mostly POSTs of JSON or form-encoded text, and reduces failures
 * to one JSON error shape. The low-level senders postJson, postAadhaarJson, postFormEncoded and
 * uploadFileMultipart store the last HTTP status or exception text in lastStatusCode and return
 * the sentinel RESPONSE_NOT_OK when a request fails. The retry wrappers call a sender up to twice
 * on a primary-base URL with a three-second pause after each failure. If it still fails, they
 * switch UrlMapper to the secondary base and try once more, then replace the sentinel with
 * buildErrorResponse output. buildErrorResponse reads lastStatusCode, so it must run on the same
 * instance right after the failing call. Every request blocks, and so does buildErrorResponse,
 * which can probe the network.
 */
package aadhaar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.Encrypt;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class ApiClient {

   /**
    * Static, so each new ApiClient replaces the SettingsStore that all instances share. The
    * request methods below build their own SettingsStore for each call instead.
    */
   static SettingsStore settingsStore;
    /**
     * Holds either an HTTP status as decimal text, such as "404", or an exception's toString()
     * text. The start value "0" matches none of getErrorMessage's cases, so it maps to the generic
     * unsuccessful-request message.
     */
    String lastStatusCode="0";
    private final String baseUrl = "http://www.service.example/";
    private String authToken = "";
    /**
     * Lets the retry wrappers test whether a URL is on the primary base and rebuild it on the
     * secondary base after repeated failures.
     */
    UrlMapper urlSwitcher=null;
    private int retryCount = 0;
    /**
     * The target URL for postFormWithCookies only. The other request methods take their URL as an
     * argument.
     */
    private String endpoint;

    public ApiClient(String endpoint) {
        this.endpoint = endpoint;
        // The token comes from fixed arguments once per instance. Nothing else in this class reads
        // or changes it after construction.
        authToken = Encrypt.Crypt("E", "162801", "C8B670D8289ACE68FCD5");
        // Both collaborators get the application Context from ResourceHolder, so that holder needs
        // a Context before any ApiClient is built.
        urlSwitcher = UrlMapper.getInstance2(ResourceHolder.getContext());
        settingsStore=new SettingsStore(ResourceHolder.getContext());
    }

    /**
     * Returns true only when the configured server answers 200 within the 10-second connect
     * timeout. Any IOException, including a malformed or empty PrimaryUrl setting
     * (MalformedURLException) or a timeout, is logged and gives false.
     */
    public static boolean isGoogleReachable() {

         boolean status=false;
        URL url;
        try {
            // Probes the app's own server (the PrimaryUrl setting) instead of a fixed host.
            url = new URL(new SettingsStore(ResourceHolder.getContext()).getString("PrimaryUrl"));
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Test");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.connect();
            AuditLogger.writeLog("KYCCLIENT","connectGoogle","Status code", urlConnection.getResponseCode() + "");
            // HttpURLConnection caches the response code after the first call, so this second
            // getResponseCode call does not send the request again.
            status = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
            urlConnection.disconnect();
            return status;
        } catch (IOException e) {
            AuditLogger.writeLog("KYCCLIENT","connectGoogle","IOException", ": " + e.toString());
            return status;
        }

    }

    /**
     * Returns false right away when Android reports no active network, without any probe.
     * Otherwise it probes the server and, if the first probe fails, probes once more and returns
     * that second result. A flaky server that fails once and then answers 200 therefore still
     * counts as online.
     */
    public static boolean isOnline(Context con) {

        boolean isNetOnline = hasNetworkInfo(con);
        return !isNetOnline ? false : isGoogleReachable() ? true : isGoogleReachable();
    }

    /**
     * Only tests that an active network entry exists. The log line written when it is null lets an
     * offline result be traced in the audit log.
     */
    public static boolean hasNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo == null){
            AuditLogger.writeLog("KYCLient","Getresponsemessage","isNetworkAvailable","activeNetworkInfo");
        }
        return netInfo != null;
    }


    /**
     * Sends every check to the platform's default hostname verifier, so it accepts exactly the
     * hosts that default verifier would accept.
     */
    static final HostnameVerifier trustAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname,
                              SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Sizes the buffer from File.length() and fills it with a single read call. A missing file or
     * an empty path makes the FileInputStream constructor throw FileNotFoundException, which
     * reaches the caller as an IOException.
     */
    public static byte[] readFileBytes(String filePath)
            throws IOException {
        File file = new File(filePath);
        int fileSize = (int) file.length();
        BufferedInputStream buf = new BufferedInputStream(
                new FileInputStream(file));
        byte[] fileBytes = new byte[fileSize];
        buf.read(fileBytes, 0, fileSize);
        buf.close();
        return fileBytes;
    }
    /**
     * Maps lastStatusCode to a localized string resource. Exact codes 400, 401, 403, 404, 500,
     * 501, 503 and 504 each have their own text. Exception text containing SocketTimeoutException,
     * or the literal "timeout", maps to request_timeout. For example,
     * "java.net.SocketTimeoutException: timeout" matches the contains test. Anything else, such as
     * "502" or "0", gets unsuccessful_request.
     */
    public String getErrorMessage() {
        String responseMsg = "";
            AuditLogger.writeLog("KYCWSClient","ErrorCodeMessages","resultcode",lastStatusCode+"");
            responseMsg = (lastStatusCode.equalsIgnoreCase("400"))

                    ? ResourceHolder.getContext().getString(R.string.invalidrequest)
                    : (lastStatusCode.equalsIgnoreCase("401"))
                    ? ResourceHolder.getContext().getString(R.string.unathorizedAccess)
                    : (lastStatusCode.equalsIgnoreCase("403"))
                    ? ResourceHolder.getContext().getString(R.string.forbidden)
                    : (lastStatusCode.equalsIgnoreCase("404"))
                    ? ResourceHolder.getContext().getString(R.string.api_notfound)
                    : (lastStatusCode.equalsIgnoreCase("500"))
                    ? ResourceHolder.getContext().getString(R.string.interver)
                    : (lastStatusCode.equalsIgnoreCase("501"))
                    ? ResourceHolder.getContext().getString(R.string.notImplemented)
                    : (lastStatusCode.equalsIgnoreCase("503"))
                    ? ResourceHolder.getContext().getString(R.string.serviceUnavailable)
                    : (lastStatusCode.equalsIgnoreCase("504"))
                    ? ResourceHolder.getContext().getString(R.string.gatewayTimeOut)
                    : (lastStatusCode.contains("SocketTimeoutException"))
                    ? ResourceHolder.getContext().getString(R.string.request_timeout)
                    : (lastStatusCode.equalsIgnoreCase("timeout")) ? ResourceHolder.getContext().getString(R.string.request_timeout) :
                    ResourceHolder.getContext().getString(R.string.unsuccessful_request);

        return responseMsg;
    }


    /**
     * Makes a single attempt through postAadhaarJson with no retry and no switch to another URL. A
     * RESPONSE_NOT_OK result or any exception becomes buildErrorResponse JSON, so callers always
     * get either the server body or the error JSON.
     */
    public String postWithFallback(String url, String jsonRequest,String method) {

        String result = "";
        try {
            AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "");
                result = postAadhaarJson(url, jsonRequest);
            if (result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                result = this.buildErrorResponse();
            }
        } catch (Exception e) {
            AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "Exception " + e.getMessage());
            AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "Exception " + e.toString());
            result = this.buildErrorResponse();
        }

        return result;
    }

    /**
     * Posts JSON through postJson and returns the response body, or buildErrorResponse JSON when
     * every attempt fails. With a primary-base URL the worst case is two attempts, two
     * three-second sleeps and one attempt on the switched URL. Any other URL gets one attempt and
     * then the switched attempt.
     */
    public String postJsonWithRetry(String url, String jsonRequest) {

        String result = "";
        try {


            if (urlSwitcher.containsBaseUrl(url)) {
                // The loop runs for i = 1 and 2, so there are at most two attempts. The sleep also
                // follows the second failure, so a primary that fails twice costs at least six
                // seconds before the switch.
                for (int i = 1; i < 3; i++) {
                    AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "Call : " + i);
                    AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "url : " + url);

                    result = postJson(url, jsonRequest);
                    if (!result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                        break;
                    }else {
                        try {
                            Thread.sleep(3000);

                        } catch (Exception e) {
                            e.printStackTrace();
                            AuditLogger.writeLog("", "KYClient", "Sleep Block", "Exception " + e.getMessage());
                        }
                    }
                }
            } else {
                AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "else secondary url call ");
                result = postJson(url, jsonRequest);
            }
            if (result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "Response : " + result);
                AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "Switching to another URL");

                // The primary base is replaced on the shared UrlMapper before the URL is rebuilt,
                // and this method never restores it, even when the switched attempt succeeds.
                urlSwitcher.setPrimaryUrl(urlSwitcher.getSecondaryUrl());
                String switchedUrl = urlSwitcher.getSwitchedUrl(url, true);

                AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "URL " + switchedUrl);

                result = postJson(switchedUrl, jsonRequest);
            }
            // This check catches both a failed switched attempt and a non-primary URL whose single
            // attempt failed and whose switched attempt also failed.
            if (result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                result = this.buildErrorResponse();
            }
        } catch (Exception e) {
            AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "Exception " + e.getMessage());
            AuditLogger.writeLog("", "KYClient", "HTTPCall_Unicap", "Exception " + e.toString());
            result = this.buildErrorResponse();
        }

        return result;
    }



    /**
     * POSTs the caller's already-encoded form data to endpoint with the Cookie value held in
     * StringHolder. It returns the UTF-8 body on 200 and null on any other status or on an
     * exception, so callers must test for null, not for RESPONSE_NOT_OK. On an exception,
     * lastStatusCode gets the exception text.
     */
    public String postFormWithCookies(String data, int option) {
        HttpURLConnection con = null;
        try {
            @SuppressWarnings("deprecation")

            URL obj = new URL(endpoint);
            con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));

            con.setRequestProperty("Content-Language", "en-US");

            String cookie = StringHolder.getValue();

            con.setRequestProperty("Cookie", cookie);

            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(data);
            wr.flush();
            wr.close();

           // Reading the response code sends the request and waits for the reply. The later
           // connect() call does nothing, because the connection is already open by then.
           lastStatusCode=con.getResponseCode()+"";
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                con.connect();
                // option 2 stores the session cookie returned by the server
                if (option == 2) {

                    // When the response has several Set-Cookie headers, getHeaderField returns
                    // only the last one. That value replaces whatever StringHolder held before.
                    cookie = con.getHeaderField("Set-Cookie");
                    StringHolder.setValue(cookie);
                }




                // The body is read as UTF-8 in 1024-character chunks, so line breaks in the body
                // are kept, unlike the readLine loops elsewhere in this class.
                StringBuffer strBuffer = new StringBuffer();
                InputStreamReader in = new InputStreamReader(con.getInputStream(), "UTF-8");
                char buffer[] = new char[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    strBuffer.append(buffer, 0, len);
                }

                return strBuffer.toString();
            }

            return null;
        } catch (Exception e) {
            lastStatusCode=e.toString();
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }




    /**
     * Despite its name, each attempt is a POST through postFormEncoded, which wraps the JSON text
     * in the ReqJsonStr form field. The retry, sleep and URL-switch pattern is the same as in
     * postJsonWithRetry. Unlike that method, the outer catch logs only the message.
     */
    public String getJsonWithRetry(String url, String jsonRequest) {
        String result = "";
        try {

            if (urlSwitcher.containsBaseUrl(url)) {
                for (int i = 1; i < 3; i++) {
                    AuditLogger.writeLog("", "KYClient", "GetJsonResponse", "Call : " + i);
                    AuditLogger.writeLog("", "KYClient", "GetJsonResponse", "URL : " + url);
                    result = postFormEncoded(url, jsonRequest);

                    if (!result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                        break;
                    }else {
                        try {
                            Thread.sleep(3000);

                        } catch (Exception e) {
                            e.printStackTrace();
                            AuditLogger.writeLog("", "KYClient", "Sleep Block", "Exception " + e.getMessage());
                        }
                    }
                }
            } else {
                AuditLogger.writeLog("", "KYClient", "GetJsonResponse", "Else block Secondary ");
                result = postFormEncoded(url, jsonRequest);
            }




            if (result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                AuditLogger.writeLog("", "KYClient", "GetJsonResponse", "Response : " + result);
                AuditLogger.writeLog("", "KYClient", "GetJsonResponse", "Switching to another URL");
                // Like the other wrappers, this permanently moves the shared UrlMapper to the
                // secondary base before the last attempt.
                urlSwitcher.setPrimaryUrl(urlSwitcher.getSecondaryUrl());
                String switchedUrl = urlSwitcher.getSwitchedUrl(url, true);

                AuditLogger.writeLog("", "KYClient", "GetJsonResponse", "URL " + switchedUrl);

                result = postFormEncoded(switchedUrl, jsonRequest);
            }
            if (result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                result = this.buildErrorResponse();
            }
        } catch (Exception e) {
            AuditLogger.writeLog("", "KYClient", "GetJsonResponse", "Exception " + e.getMessage());
            result = this.buildErrorResponse();
        }

        return result;
    }

    /**
     * Uses Apache HttpClient with 60-second connect and socket timeouts. It returns the body on
     * 200 and an empty string on any other status, a null response, or an exception, never the
     * sentinel. lastStatusCode changes only when a response arrives.
     */
    public String postJsonHttpClient(String url, String jsonRequest) {
        String outPutValue = "";
        System.out.println(url);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            org.apache.http.client.methods.HttpPost postRequest = new org.apache.http.client.methods.HttpPost(url);

            postRequest.addHeader("Content-Type", "application/json");

            org.apache.http.params.HttpParams httpParams = postRequest.getParams();

            int connectionTimeout=60000;
            org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);

            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout);

            StringEntity input = new StringEntity(jsonRequest);
            postRequest.setEntity(input);

            org.apache.http.HttpResponse response = httpClient.execute(postRequest);
            if (response != null) {
                System.out.println(response.getStatusLine().getStatusCode());
                int resultStatus = response.getStatusLine().getStatusCode();
                AuditLogger.writeLog("", "KWSClient", "statuscode : ", resultStatus + "");
                System.out.println("Status code ::" + resultStatus);
                lastStatusCode=resultStatus+"";
                if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader((response.getEntity().getContent())));

                    String output;
                    // readLine drops the line terminators, so a multi-line body comes back joined
                    // into one line.
                    while ((output = br.readLine()) != null) {
                        outPutValue += output;
                    }
                    br.close();

                }
                System.out.println("outPutValue ::" + outPutValue);

            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The client is built for this call only, so shutting down its connection manager
            // frees every connection it opened, on both success and failure.
            httpClient.getConnectionManager().shutdown();
        }

        return outPutValue;
    }

    /**
     * POSTs the request text as one form field and returns the body on 200 or RESPONSE_NOT_OK
     * otherwise. Proxy.NO_PROXY makes the connection ignore any system proxy. Any exception, from
     * a bad URL to a read timeout, sets lastStatusCode to the exception text before the sentinel
     * is returned.
     */
    public String postFormEncoded(String url, String request) {
        HttpURLConnection uc = null;
        String responseBody = "";
        try {

            URL urlObj = new URL(url);

            uc = (HttpURLConnection) urlObj.openConnection(Proxy.NO_PROXY);

               // Both timeouts are in seconds and default to 60. An empty setting keeps the
               // default.
               int connectionTimeout= 60;

                int readTimeout=  60;

            // A non-numeric setting makes parseInt throw, and the catch logs it. A value parsed
            // before the failure is kept. For example, CONN_TIMEOUT "30" with READ_TIMEOUT "x"
            // gives 30 seconds to connect and the default 60 to read.
            try {

                SettingsStore settings = new SettingsStore(ResourceHolder.getContext());
                String connectionTimeoutP=settings.getString("CONN_TIMEOUT");
                if(!connectionTimeoutP.equalsIgnoreCase("")){
                connectionTimeout= Integer.parseInt(connectionTimeoutP);
                }
                String readTimeoutP=settings.getString("READ_TIMEOUT");
                if(!readTimeoutP.equalsIgnoreCase("")){
                    readTimeout=Integer.parseInt(readTimeoutP);
                }
            }catch(Exception ex){
                AuditLogger.writeLog("", "GetJsonResponse", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",  "" + ex.getMessage());
            }

            // Seconds become milliseconds here, so "30" becomes 30000. A setting of 0 means an
            // infinite timeout for HttpURLConnection, and a negative one makes the setter throw
            // IllegalArgumentException, which the outer catch turns into the sentinel.
            uc.setConnectTimeout(connectionTimeout * 1000);

            uc.setReadTimeout(readTimeout * 1000);

            uc.setRequestMethod("POST");
            uc.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            uc.setRequestProperty("Content-Language", "en-US");

            // Key and value are both URL-encoded as UTF-8. For example, the request {"a":1} is
            // sent as ReqJsonStr=%7B%22a%22%3A1%7D. The result is pure ASCII, so writeBytes sends
            // it unchanged.
            String data = URLEncoder.encode("ReqJsonStr", "UTF-8")
                    + "="
                    + URLEncoder.encode(request, "UTF-8");
            uc.setUseCaches(false);
            uc.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(uc.getOutputStream());
            wr.writeBytes(data);
            wr.flush();
            wr.close();

            int resultStatus = uc.getResponseCode();
            AuditLogger.writeLog("", "KWSClient", "statuscode : ", resultStatus + "");
            lastStatusCode=resultStatus+"";

            // Only exactly 200 counts as success. Other 2xx codes, such as 201 or 204, return the
            // sentinel just as 4xx and 5xx do.
            if (resultStatus == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(uc.getInputStream()));

                String line;
                responseBody = "";
                while ((line = reader.readLine()) != null) {
                    responseBody += line;
                }
                retryCount = 0;
                return responseBody;
            } else {
                AuditLogger.writeLog("", "KWSClient", "statuscode : " + resultStatus, "Request");
                retryCount = 0;

                return "RESPONSE_NOT_OK";
            }

        } catch (Exception e) {
            if(uc != null) {
                uc.disconnect();
            }
            AuditLogger.writeLog("", "GetJsonResponse", "Catch Block :Exceptiom ",  "" + e.getMessage());

            lastStatusCode=e.toString();
            e.printStackTrace();
            return "RESPONSE_NOT_OK";
        }finally {
            if (uc != null) {
                uc.disconnect();
            }
        }


    }

    /**
     * Builds a multipart POST with two text parts: FILE holds the Base64 text of the file at
     * vFilePath, or an empty string when the path is empty, and CAF_DATA holds the request as
     * UTF-8. It returns the body on 200 and RESPONSE_NOT_OK on any other status or exception.
     * Connect and socket timeouts are 300 seconds each.
     */
    public String uploadFileMultipart(String url, String request, String vFilePath) {
        DefaultHttpClient client = null;
        String responseBody = "";
        try {
            org.apache.http.params.HttpParams params = new org.apache.http.params.BasicHttpParams();

            client = new DefaultHttpClient(params);


            // validates the URL before building the request
            new URL(url);
            HttpPost post = new HttpPost(url);

            org.apache.http.params.HttpParams httpParams = post.getParams();

            org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams,
                    300000);
            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams,
                    300000);

            MultipartEntity mpEntity = new MultipartEntity();

              if(!vFilePath.equalsIgnoreCase("")){
              // Android Base64 flags without NO_WRAP put a line break every 76 characters, so the
              // FILE part carries wrapped Base64 text. A read failure in readFileBytes throws here
              // and ends as the sentinel through the generic catch.
              String base64FileStr= android.util.Base64.encodeToString(readFileBytes(vFilePath), Base64.NO_CLOSE);
              System.out.println("Encoded Data:" + base64FileStr);
              mpEntity.addPart("FILE", new StringBody(base64FileStr));
              }else{
                  mpEntity.addPart("FILE", new StringBody(""));
              }


            // CAF_DATA is given an explicit UTF-8 charset so non-ASCII request text keeps its
            // characters. The FILE part holds only Base64 letters, so the default charset is
            // enough for it.
            mpEntity.addPart("CAF_DATA", new StringBody(request, java.nio.charset.Charset.forName("UTF-8")));


            post.setEntity(mpEntity);

            org.apache.http.HttpResponse httpResponse = null;

            httpResponse = client.execute(post);

            int resultStatus = httpResponse.getStatusLine().getStatusCode();
            AuditLogger.writeLog("", "KWSClient", "statuscode : ", resultStatus + "");

            lastStatusCode=resultStatus+"";
            // Unlike the other non-200 paths in this class, this one writes nothing to the audit
            // log, only to standard output. lastStatusCode has already been set above for the
            // error message.
            if (resultStatus == 200) {

                HttpEntity responseEntity = null;
                responseEntity = httpResponse.getEntity();
                responseBody = EntityUtils.toString(responseEntity, "UTF-8");

                retryCount = 0;
                return responseBody;

            } else {
                System.out.println("[" + resultStatus + "] RESPONSE_NOT_OK");

                return "RESPONSE_NOT_OK";
            }

        }catch (UnknownHostException e) {
            AuditLogger.writeLog("", "UploadFile_toUnipac", "Catch Block :Exceptiom ",  "" + e.getMessage());
            lastStatusCode = e.toString();
            e.printStackTrace();
            return "RESPONSE_NOT_OK";
        } catch (Exception e) {
            AuditLogger.writeLog("", "UploadFile_toUnipac", "Catch Block :Exceptiom ",  "" + e.getMessage());
            lastStatusCode = e.toString();
            e.printStackTrace();
            return "RESPONSE_NOT_OK";
        } finally {

            if (client != null) {
                client.getConnectionManager().shutdown();
            }

            AuditLogger.writeLog("", "UploadFile_toUnipac", "job upload  finally", "connection shutdown" );
        }

    }



    /**
     * Sends the JSON text as UTF-8 bytes with a JSON content type and reads the reply line by
     * line. It returns the joined body on 200 or RESPONSE_NOT_OK otherwise. Timeouts use the
     * CONN_TIMEOUT and READ_TIMEOUT settings in seconds, defaulting to 60, with the same parsing
     * rules as postFormEncoded.
     */
    public String postJson(String url, String jsonParams) {
        HttpURLConnection con = null;
        String resp = "";
        try {

            URL oUrl = new URL(url);
            con = (HttpURLConnection) oUrl.openConnection(Proxy.NO_PROXY);

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");

            con.setRequestProperty("Content-Language", "en-US");


            int connectionTimeout=60;
            int readTimeout=60;

            try {

                SettingsStore settings = new SettingsStore(ResourceHolder.getContext());
                String connectionTimeoutP=settings.getString("CONN_TIMEOUT");
                if(!connectionTimeoutP.equalsIgnoreCase("")){
                    connectionTimeout= Integer.parseInt(connectionTimeoutP);
                }
                String readTimeoutP=settings.getString("READ_TIMEOUT");
                if(!readTimeoutP.equalsIgnoreCase("")){
                    readTimeout=Integer.parseInt(readTimeoutP);
                }
            }catch(Exception ex){
                AuditLogger.writeLog("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",  "" + ex.getMessage());
            }

            con.setConnectTimeout(connectionTimeout * 1000);

            con.setReadTimeout(readTimeout * 1000);
            con.setUseCaches(false);
            con.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // The body is written with write(byte[]) on UTF-8 bytes, not writeBytes, so characters
            // outside ASCII reach the server intact.
            wr.write(jsonParams.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            int resultStatus = con.getResponseCode();
            AuditLogger.writeLog("", "KWSClient", "statuscode : ", resultStatus + "");

            lastStatusCode=resultStatus+"";
            if (resultStatus == 200) {

                resp = "";
                String line = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));


                while ((line = reader.readLine()) != null) {
                    resp += line;
                }

                this.retryCount=0;
                reader.close();

            } else {
                AuditLogger.writeLog("", "KWSClient", "statuscode : " + resultStatus, "Request");
                this.retryCount=0;
                resp = "RESPONSE_NOT_OK";
            }
        } catch (Exception e) {
            if(con != null) {
                con.disconnect();
            }
            AuditLogger.writeLog("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ",  "" + e.getMessage());
            AuditLogger.writeLog("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ",  e.toString());
            lastStatusCode=e.toString();
            resp = "RESPONSE_NOT_OK";
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return resp;
    }

    /**
     * Matches postJson step for step, except that its timeouts come from the AADHAAR_CONN_TIMEOUT
     * and AADHAAR_READ_TIMEOUT settings. postWithFallback uses it as its only attempt.
     */
    public String postAadhaarJson(String url, String jsonParams) {
        HttpURLConnection con = null;
        String resp = "";
        try {

            URL oUrl = new URL(url);
            con = (HttpURLConnection) oUrl.openConnection(Proxy.NO_PROXY);

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");

            con.setRequestProperty("Content-Language", "en-US");


            int connectionTimeout=60;
            int readTimeout=60;

            try {

                SettingsStore settings = new SettingsStore(ResourceHolder.getContext());
                String connectionTimeoutP=settings.getString("AADHAAR_CONN_TIMEOUT");
                if(!connectionTimeoutP.equalsIgnoreCase("")){
                    connectionTimeout= Integer.parseInt(connectionTimeoutP);
                }
                String readTimeoutP=settings.getString("AADHAAR_READ_TIMEOUT");
                if(!readTimeoutP.equalsIgnoreCase("")){
                    readTimeout=Integer.parseInt(readTimeoutP);
                }
            }catch(Exception ex){
                AuditLogger.writeLog("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",  "" + ex.getMessage());
            }

            con.setConnectTimeout(connectionTimeout * 1000);

            con.setReadTimeout(readTimeout * 1000);
            con.setUseCaches(false);
            con.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(jsonParams.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            int resultStatus = con.getResponseCode();
            AuditLogger.writeLog("", "KWSClient", "statuscode : ", resultStatus + "");

            lastStatusCode=resultStatus+"";
            if (resultStatus == 200) {

                resp = "";
                String line = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));


                while ((line = reader.readLine()) != null) {
                    resp += line;
                }

                this.retryCount=0;
                reader.close();

            } else {
                AuditLogger.writeLog("", "KWSClient", "statuscode : " + resultStatus, "Request");
                this.retryCount=0;
                resp = "RESPONSE_NOT_OK";
            }
        } catch (Exception e) {
            if(con != null) {
                con.disconnect();
            }
            AuditLogger.writeLog("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ",  "" + e.getMessage());
            AuditLogger.writeLog("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ",  e.toString());
            lastStatusCode=e.toString();
            resp = "RESPONSE_NOT_OK";
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return resp;
    }

    /**
     * Like postJson, but it returns buildErrorResponse JSON directly instead of the sentinel, so
     * no retry wrapper can see a failure. On a non-200 status, lastStatusCode is set before the
     * JSON is built, so a 404 yields the api_notfound message.
     */
    public String postJsonOrError(String url, String jsonParams) {
        HttpURLConnection con = null;
        String resp = "";
        try {

            URL oUrl = new URL(url);
            con = (HttpURLConnection) oUrl.openConnection(Proxy.NO_PROXY);

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");

            con.setRequestProperty("Content-Language", "en-US");


            int connectionTimeout=60;
            int readTimeout=60;

            try {

                SettingsStore settings = new SettingsStore(ResourceHolder.getContext());
                String connectionTimeoutP=settings.getString("CONN_TIMEOUT");
                if(!connectionTimeoutP.equalsIgnoreCase("")){
                    connectionTimeout= Integer.parseInt(connectionTimeoutP);
                }
                String readTimeoutP=settings.getString("READ_TIMEOUT");
                if(!readTimeoutP.equalsIgnoreCase("")){
                    readTimeout=Integer.parseInt(readTimeoutP);
                }
            }catch(Exception ex){
                AuditLogger.writeLog("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",  "" + ex.getMessage());
            }

            con.setConnectTimeout(connectionTimeout * 1000);

            con.setReadTimeout(readTimeout * 1000);
            con.setUseCaches(false);
            con.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(jsonParams.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            int resultStatus = con.getResponseCode();
            AuditLogger.writeLog("", "KWSClient", "statuscode : ", resultStatus + "");

            lastStatusCode=resultStatus+"";
            if (resultStatus == 200) {

                resp = "";
                String line = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));


                while ((line = reader.readLine()) != null) {
                    resp += line;
                }

                this.retryCount=0;
                reader.close();

            } else {
                resp = this.buildErrorResponse();
                this.retryCount=0;

            }
        } catch (Exception e) {
            if(con != null) {
                con.disconnect();
            }
            AuditLogger.writeLog("", "GetHttpURLResponse_Unicap", "Catch Block :Exceptiom ",  "" + e.getMessage());
            resp = this.buildErrorResponse();
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return resp;
    }



    /**
     * Sends the file at vFilePath as a binary multipart part named picture. BasicResponseHandler
     * returns the body for statuses below 300 and throws HttpResponseException for the rest, so
     * every non-success ends in a catch and then in the error JSON built by the final return.
     */
    public String uploadImage(String url, String request, String vFilePath) {
        DefaultHttpClient httpclient = null;
        try {

            org.apache.http.params.HttpParams params =
                    new org.apache.http.params.BasicHttpParams();

            httpclient = new DefaultHttpClient(params);

            URL myUrl = new URL(url);
            HttpPost post = new HttpPost(url);
            org.apache.http.params.HttpParams httpParams = post.getParams();
            org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams,
                    300000);
            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams,
                    300000);

            MultipartEntity multiPartEntity = new MultipartEntity();


            // FileBody streams the file while the request is sent. A missing file therefore fails
            // inside execute, and the catch below handles it.
            multiPartEntity.addPart("picture", new FileBody(new File(vFilePath)));
            post.setEntity(multiPartEntity);

            System.out.println("Requesting : " + post.getRequestLine());

            BasicResponseHandler responseHandler = new BasicResponseHandler();
            long start = System.currentTimeMillis();
            String responseBody = httpclient.execute(post, responseHandler);


            return responseBody;

        } catch (UnknownHostException e) {
            AuditLogger.writeLog("", "UploadFile_toUnipac", "Catch Block :Exceptiom ",  "" + e.getMessage());
            lastStatusCode = e.toString();
            this.buildErrorResponse();
            e.printStackTrace();
        } catch (Exception e) {
            AuditLogger.writeLog("", "UploadFile_toUnipac", "Catch Block :Exceptiom ",  "" + e.getMessage());
            lastStatusCode = e.toString();
            this.buildErrorResponse();
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

        // Reached only after a catch has run, because the success path returns inside the try. The
        // JSON is built from the exception text stored in lastStatusCode.
        return this.buildErrorResponse();
    }

    /**
     * Uploads through uploadFileMultipart with the same pattern as postJsonWithRetry: up to two
     * tries on a primary-base URL, three-second pauses, one try on the switched URL, then error
     * JSON. The file is read and Base64-encoded again on every attempt.
     */
    public String uploadFileWithRetry(String url, String request, String vFilePath) {

        String result = "";
        try {
            if (urlSwitcher.containsBaseUrl(url)) {
                for (int i = 1; i < 3; i++) {
                    AuditLogger.writeLog("", "KYClient", "UploadFile_toUnipac", "Call : " + i);
                    AuditLogger.writeLog("", "KYClient", "UploadFile_toUnipac", "URL : " + url);
                    result = uploadFileMultipart( url,   request, vFilePath);


                    if (!result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                        break;
                    }else {
                        try {
                            Thread.sleep(3000);

                        } catch (Exception e) {
                            e.printStackTrace();
                            AuditLogger.writeLog("", "KYClient", "Sleep Block", "Exception " + e.getMessage());
                        }
                    }
                }
            } else {
                AuditLogger.writeLog("", "KYClient", "UploadFile_toUnipac", "else second URL");
                result = uploadFileMultipart( url,   request, vFilePath);

            }
            if (result.equalsIgnoreCase("RESPONSE_NOT_OK")) {

                AuditLogger.writeLog("", "KYClient", "UploadFile_toUnipac", "Switching to another URL");
                urlSwitcher.setPrimaryUrl(urlSwitcher.getSecondaryUrl());
                String switchedUrl = urlSwitcher.getSwitchedUrl(url, true);
                AuditLogger.writeLog("", "KYClient", "UploadFile_toUnipac", "URL " + switchedUrl);

                result = uploadFileMultipart( switchedUrl,   request, vFilePath);

            }
            if (result.equalsIgnoreCase("RESPONSE_NOT_OK")) {
                result = this.buildErrorResponse();
            }
        } catch (Exception e) {
            AuditLogger.writeLog("", "KYClient", "UploadFile_toUnipac", "Exception " + e.getMessage());
            result = this.buildErrorResponse();
        }

        return result;
    }



    /**
     * Sends a GET without a proxy and returns the body with each line ending in a newline, so even
     * a one-line reply ends with a newline. Any non-200 status or any exception returns
     * buildErrorResponse JSON. The timeout settings follow the same rules as postJson.
     */
    public String sendRequest(String urlString, String request) {

        URL url;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();

            BufferedReader reader;
            StringBuilder buffer;
            String serverReply="";

            // This connection replaces the one opened just above. Only this NO_PROXY connection is
            // configured, used and disconnected.
            urlConnection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);

            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-length", "0");
            urlConnection.setRequestProperty("Content-Type","application/json");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);

            int connectionTimeout=60;
            int readTimeout=60;

            try {

                SettingsStore settings = new SettingsStore(ResourceHolder.getContext());
                String connectionTimeoutP=settings.getString("CONN_TIMEOUT");
                if(!connectionTimeoutP.equalsIgnoreCase("")){
                    connectionTimeout= Integer.parseInt(connectionTimeoutP);
                }
                String readTimeoutP=settings.getString("READ_TIMEOUT");
                if(!readTimeoutP.equalsIgnoreCase("")){
                    readTimeout=Integer.parseInt(readTimeoutP);
                }
            }catch(Exception ex){
                AuditLogger.writeLog("", "getRequest_swink_pay", "Catch Block :Exceptiom: Readtimeout and connection timeout setting ",  "" + ex.getMessage());
            }

            urlConnection.setConnectTimeout(connectionTimeout * 1000);
            urlConnection.setReadTimeout(readTimeout * 1000);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            lastStatusCode = responseCode + "";

            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                buffer = new StringBuilder();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                serverReply = buffer.toString();
                reader.close();

                return serverReply;
            }else {
                return this.buildErrorResponse();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return this.buildErrorResponse();
        } catch (Exception ex) {
            ex.printStackTrace();
            return this.buildErrorResponse();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }

    /**
     * Builds the error JSON: "3" under STATUS, Status and status, and the message under three key
     * casings, both at the top level and inside Data. For the eight codes getErrorMessage names,
     * the message is used as is. For anything else, such as exception text, "0" or "502", it first
     * calls isOnline, which can make up to two blocking probes, and reports no_source_network when
     * offline. Example: "502" while online gives unsuccessful_request.
     */
    public String buildErrorResponse() {
        AuditLogger.writeLog("", "KYClient", "getResponseMessage", "Generating Response");
        JSONObject result = new JSONObject();
        try {
            result.put("STATUS", "3");

            result.put("Status", "3");
            result.put("status", "3");
            JSONObject jo = new JSONObject();


            if(!lastStatusCode.equalsIgnoreCase("400") && !lastStatusCode.equalsIgnoreCase("401")
                    && !lastStatusCode.equalsIgnoreCase("403") && !lastStatusCode.equalsIgnoreCase("404")
                    && !lastStatusCode.equalsIgnoreCase("500") && !lastStatusCode.equalsIgnoreCase("501")
                    && !lastStatusCode.equalsIgnoreCase("503") && !lastStatusCode.equalsIgnoreCase("504")){
                if(!isOnline(ResourceHolder.getContext())){
                    result.put("Message", ResourceHolder.getContext().getString(R.string.no_source_network));
                    result.put("MESSAGE", ResourceHolder.getContext().getString(R.string.no_source_network));
                    result.put("message", ResourceHolder.getContext().getString(R.string.no_source_network));
                    jo.put("Message", ResourceHolder.getContext().getString(R.string.no_source_network));
                    jo.put("MESSAGE", ResourceHolder.getContext().getString(R.string.no_source_network));
                    jo.put("message", ResourceHolder.getContext().getString(R.string.no_source_network));

                }else{
                    // getErrorMessage runs once for each of the six keys, and each call writes its
                    // own log line. The text is the same each time, because lastStatusCode does
                    // not change in between.
                    result.put("Message", this.getErrorMessage());
                    result.put("MESSAGE", this.getErrorMessage());
                    result.put("message", this.getErrorMessage());
                    jo.put("Message", this.getErrorMessage());
                    jo.put("MESSAGE", this.getErrorMessage());
                    jo.put("message", this.getErrorMessage());
                }
            }else{

                result.put("Message", this.getErrorMessage());
                result.put("MESSAGE", this.getErrorMessage());
                result.put("message", this.getErrorMessage());
                jo.put("Message", this.getErrorMessage());
                jo.put("MESSAGE", this.getErrorMessage());
                jo.put("message", this.getErrorMessage());

            }


            // Data is attached last. If a put throws JSONException first, the catch still returns
            // the JSON built so far, which may then lack the Data key.
            result.put("Data", jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Changes only the target of later postFormWithCookies calls. Every other request method takes
     * its URL as an argument.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

}

/*
 * Stand-in for the operator's servers (user services, onboarding services, payments, SIM delivery,
 * e-KYC). Plain JDK com.sun.net.httpserver on 127.0.0.1, started in-process by tests and by the
 * start command. It keeps its state in memory, seeded from seed.json beside this file, and computes
 * each reply from the request and that state. SMS it would send go to outbox(); payments stay
 * unpaid until test code calls markPaid(id).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One text message the server "sent" (SMS or mail): to whom, the text, and the OTP in it if any. */
    public static class Sms {
        public final String to, text, otp;
        Sms(String to, String text, String otp) { this.to = to; this.text = text; this.otp = otp; }
        @Override public String toString() { return to + ": " + text; }
    }

    interface Handler { Object handle(Req q) throws Exception; }

    /** A decoded request: the JSON body (from raw JSON, ReqJsonStr form, multipart CAF_DATA/data, SOAP). */
    static class Req {
        String path, op, svc, root;
        JSONObject body = new JSONObject();
        Map<String, byte[]> parts = new HashMap<>();
        String raw = "";
        String param(String... keys) { for (String k : keys) { String v = body.optString(k, ""); if (!v.isEmpty() && !v.equals("null")) return v; } return ""; }
    }

    private HttpServer http;
    private java.util.concurrent.ExecutorService pool;
    final Map<String, Handler> handlers = new HashMap<>();
    final List<Sms> outbox = Collections.synchronizedList(new ArrayList<Sms>());
    final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
    final Map<String, byte[]> files = new HashMap<>();
    JSONObject db;
    int seq = 1000;

    public static StubServer start(int port) throws Exception { return start(port, null); }

    /** Starts on 127.0.0.1:port (0 = any free port), seeded from the given file, or seed.json when null. */
    public static StubServer start(int port, File seed) throws Exception {
        StubServer s = new StubServer();
        s.db = new JSONObject(readSeed(seed));
        new UserApi(s); new OnboardApi(s); new JobApi(s); new PayApi(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    static String readSeed(File f) throws Exception {
        if (f == null && System.getProperty("stubserver.seed") != null) f = new File(System.getProperty("stubserver.seed"));
        if (f == null) f = new File("stubs/stubserver/seed.json");
        if (f.exists()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver: seed.json not found");
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** e.g. http://127.0.0.1:43567 - put it in PrimaryUrl / SecondaryUrl / BaseUrl. */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Messages the server sent, oldest first. */
    public List<Sms> outbox() { synchronized (outbox) { return new ArrayList<>(outbox); } }

    /** The OTP of the last message sent to this mobile number (or login id), or null. */
    public String lastOtp(String to) {
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i).to.equals(to) && outbox.get(i).otp != null) return outbox.get(i).otp;
        }
        return null;
    }

    /** Every request received, as {path, body}, oldest first. */
    public List<JSONObject> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    /** The live state (users, pos, sims, numbers, jobs, payments, ...). Tests may read and change it. */
    public synchronized JSONObject state() { return db; }

    /** Marks a payment paid (by its id, TXN_ID, invoiceNumber or the GSMNO it pays for). Only test code calls this. */
    public synchronized boolean markPaid(String id) {
        JSONArray p = db.optJSONArray("payments");
        for (int i = 0; p != null && i < p.length(); i++) {
            JSONObject o = p.optJSONObject(i);
            if (id.equals(o.optString("id")) || id.equals(o.optString("TXN_ID")) || id.equals(o.optString("invoiceNumber")) || id.equals(o.optString("GSMNO"))) {
                try { o.put("paid", true); } catch (Exception e) { throw new RuntimeException(e); }
                return true;
            }
        }
        return false;
    }

    /** The latest job (CAF) the server holds under this CAF number, GSM number or instance id, or null. */
    public synchronized JSONObject job(String id) {
        JSONArray a = db.optJSONArray("jobs");
        for (int i = a == null ? -1 : a.length() - 1; i >= 0; i--) {
            JSONObject j = a.optJSONObject(i);
            if (id.equals(j.optString("CAF_NO")) || id.equals(j.optString("GSM_NUMBER")) || id.equals(j.optString("INSTANCE_ID"))) return j;
        }
        return null;
    }

    /** The zip uploaded with a job (by CAF number, GSM number or instance id), or null. */
    public synchronized byte[] uploadedFile(String id) {
        JSONObject j = job(id);
        return j == null ? null : files.get(j.optString("INSTANCE_ID"));
    }

    /** Back-office verdict on a held job: activate it, or reject it with a reason. Only test code calls this. */
    public synchronized boolean reviewJob(String id, boolean activate, String reason) {
        JSONObject j = job(id);
        if (j == null) return false;
        try {
            j.put("STATUS_CODE", activate ? "1" : "-1").put("JOB_STATUS", activate ? "Activated" : "Rejected: " + reason).put("REMARKS", reason == null ? "" : reason);
            j.getJSONArray("HISTORY").put(new JSONObject().put("LABEL", activate ? "Activated" : "Rejected: " + reason).put("COLOUR_FLAG", activate ? "G" : "R")
                    .put("TIME", new java.text.SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", java.util.Locale.ENGLISH).format(new java.util.Date())));
        } catch (Exception e) { throw new RuntimeException(e); }
        return true;
    }

    void on(String name, Handler h) { handlers.put(name, h); }

    void sms(String to, String text, String otp) { outbox.add(new Sms(to, text, otp)); }

    private void serve(HttpExchange x) {
        byte[] out;
        int code = 200;
        try {
            Req q = decode(x);
            requests.add(new JSONObject().put("path", q.path).put("body", q.body));
            Object r;
            synchronized (this) { r = dispatch(q); }
            if (r == null) { code = 404; out = ("no such service: " + q.path).getBytes(StandardCharsets.UTF_8); }
            else out = r.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            out = ("stub server error: " + e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        try {
            boolean xml = out.length > 0 && out[0] == '<';
            x.getResponseHeaders().set("Content-Type", (xml ? "text/xml" : "application/json") + "; charset=utf-8");
            x.sendResponseHeaders(code, out.length);
            try (OutputStream os = x.getResponseBody()) { os.write(out); }
        } catch (Exception ignored) {
        } finally { x.close(); }
    }

    Object dispatch(Req q) throws Exception {
        if (q.path.replace("/", "").isEmpty()) return "{\"STATUS\":\"0\",\"MESSAGE\":\"stub server up\"}";
        if (q.path.equals("/_stub/outbox")) { JSONArray a = new JSONArray(); for (Sms m : outbox()) a.put(new JSONObject().put("to", m.to).put("text", m.text).put("otp", m.otp)); return a; }
        if (q.path.equals("/_stub/state")) return db.toString(1);
        if (q.path.equals("/_stub/markPaid")) return new JSONObject().put("paid", markPaid(q.param("id")));
        if (q.raw.trim().startsWith("<") && q.raw.contains("Envelope")) return Soap.handle(this, q);
        Handler h = handlers.get(q.svc + "/" + q.op);
        if (h == null) h = handlers.get(q.root + "/" + q.svc + "/" + q.op);
        if (h == null) h = handlers.get(q.op);
        if (h == null && q.parts.containsKey("data") && q.parts.containsKey("file")) h = handlers.get("unicapUpload");
        return h == null ? null : h.handle(q);
    }

    /** Turns any of the app's wire formats into a JSON object (see ApiClient, KYCWSClient). */
    static Req decode(HttpExchange x) throws Exception {
        Req q = new Req();
        q.path = x.getRequestURI().getPath();
        String[] seg = q.path.replaceAll("^/+|/+$", "").split("/");
        q.op = seg[seg.length - 1];
        q.svc = seg.length > 1 ? seg[seg.length - 2] : "";
        q.root = seg.length > 2 ? seg[seg.length - 3] : "";
        byte[] body = readAll(x.getRequestBody());
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (ct.toLowerCase().contains("multipart/")) {
            q.parts = multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            String caf = q.parts.containsKey("CAF_DATA") ? str(q.parts.get("CAF_DATA")) : q.parts.containsKey("data") ? str(q.parts.get("data")) : "";
            q.raw = caf;
            boolean json = caf.trim().startsWith("{");
            for (Map.Entry<String, byte[]> e : q.parts.entrySet())
                if (!e.getKey().matches("FILE|file|.*\\.filename") && !(json && e.getKey().matches("CAF_DATA|data")) && e.getValue().length < 100000) q.body.put(e.getKey(), str(e.getValue()));
            if (json) merge(q.body, new JSONObject(caf));
        } else {
            q.raw = str(body);
            String t = q.raw.trim();
            if (t.startsWith("ReqJsonStr=") || (ct.contains("form-urlencoded") && t.contains("="))) {
                for (String kv : t.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                    String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                    if (k.equals("ReqJsonStr") && v.trim().startsWith("{")) merge(q.body, new JSONObject(v)); else q.body.put(k, v);
                }
            } else if (t.startsWith("{")) q.body = new JSONObject(t);
            else if (t.startsWith("[")) q.body.put("ARRAY", new JSONArray(t));
        }
        String query = x.getRequestURI().getRawQuery();
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            if (v.trim().startsWith("{")) merge(q.body, new JSONObject(v)); else q.body.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), v);
        }
        return q;
    }

    static void merge(JSONObject into, JSONObject from) throws Exception {
        for (java.util.Iterator<String> it = from.keys(); it.hasNext(); ) { String k = it.next(); into.put(k, from.get(k)); }
    }

    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start);
            if (hdrEnd < 0 || next < 0) break;
            String hdr = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            String name = hdr.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            int end = next - 2; // CRLF before the boundary
            byte[] val = new byte[Math.max(0, end - (hdrEnd + 4))];
            System.arraycopy(body, hdrEnd + 4, val, 0, val.length);
            parts.put(name, val);
            if (hdr.contains("filename=\"")) parts.put(name + ".filename", hdr.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.UTF_8));
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static String str(byte[] b) { return new String(b, StandardCharsets.UTF_8); }

    /** Runs the server until killed: java stubserver.StubServer [port] [seed.json]. Prints the base URL. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? new File(args[1]) : null);
        System.out.println("stub server listening at " + s.baseUrl());
        Thread.currentThread().join();
    }
}

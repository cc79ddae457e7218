// Stand-in for the app's ranking server (https://ranking.example/pedometer/get_rank.php) and
// upload server (https://stepcounter.example/pedometer/upload_rank.php, everhealth_link.php,
// everhealth_cancel_link.php), which can't be had here. For tests and the start only.
package pedometer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pedometer.StatsFormatter;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * A plain ServerSocket on 127.0.0.1 that the JVM's https proxy settings point at. It answers
 * {@code CONNECT host:443} with 200, then speaks TLS with a certificate for ranking.example and
 * stepcounter.example, which the trust store it writes holds. Each tunnel carries one request.
 * Every request must carry X-Timestamp (seconds, within ten minutes of now) and the X-Signature
 * the app makes for it; others get 403.
 */
public final class PedometerServer {
    /** Per docId: nickname, region and the steps of every day uploaded (yyyy-MM-dd → steps). */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** docId → linked EverHealth id. */
    public final Map<String, String> links = new ConcurrentHashMap<>();
    /** Path of every request answered, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private final ServerSocket serverSocket;
    private final SSLSocketFactory sslSocketFactory;

    public static final class User {
        String name = "";
        String region = "";
        final TreeMap<String, Long> steps = new TreeMap<>();
    }

    private PedometerServer() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("ranking.example")
                .addSubjectAlternativeName("stepcounter.example")
                .build();
        sslSocketFactory = new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory();
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("pedometer", certificate.certificate());
        File file = File.createTempFile("pedometer-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(serverSocket.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Brings a new stand-in up and points the JVM's https proxy and trust store at it. Call it
     * before the app builds its OkHttp clients.
     */
    public static PedometerServer start() throws Exception {
        PedometerServer server = new PedometerServer();
        Thread thread = new Thread(server::acceptLoop, "pedometer-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** Takes the stand-in down; the settings stay, so calls fail as with no network. */
    public void stop() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "pedometer-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            InputStream in = new BufferedInputStream(plain.getInputStream());
            String connect = readLine(in);
            readHeaders(in);
            if (!connect.startsWith("CONNECT ")) {
                plain.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = connect.split(" ")[1].split(":")[0];
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            plain.getOutputStream().flush();
            try (SSLSocket tls = (SSLSocket) sslSocketFactory.createSocket(plain, host, 443, true)) {
                tls.setUseClientMode(false);
                InputStream tlsIn = new BufferedInputStream(tls.getInputStream());
                String[] requestLine = readLine(tlsIn).split(" ");
                Map<String, String> headers = readHeaders(tlsIn);
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                for (int read = 0; read < body.length; ) {
                    int n = tlsIn.read(body, read, body.length - read);
                    if (n < 0) {
                        throw new IOException("body cut short");
                    }
                    read += n;
                }
                String path = requestLine[1];
                int status;
                String answer;
                if (!signed(headers)) {
                    status = 403;
                    answer = "bad signature";
                } else {
                    Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                    String[] result = handle(host, requestLine[0], path, form);
                    status = Integer.parseInt(result[0]);
                    answer = result[1];
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                OutputStream out = tls.getOutputStream();
                out.write(("HTTP/1.1 " + status + " " + (status == 200 ? "OK" : "Error") + "\r\n"
                        + "Content-Type: " + (answer.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8\r\n"
                        + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
                calls.add(path);
            }
        } catch (Exception ignored) {
            // A broken connection is the client's to report.
        }
    }

    private boolean signed(Map<String, String> headers) throws Exception {
        String timestamp = headers.get("x-timestamp");
        String signature = headers.get("x-signature");
        if (timestamp == null || signature == null) {
            return false;
        }
        long seconds;
        try {
            seconds = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return false;
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > 600) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(StatsFormatter.SIGNATURE_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(signature);
    }

    /** Returns {status, body}. */
    private String[] handle(String host, String method, String path, Map<String, String> form) throws Exception {
        if (host.equals("ranking.example") && method.equals("GET") && path.equals("/pedometer/get_rank.php")) {
            return new String[] {"200", rankings()};
        }
        if (!host.equals("stepcounter.example") || !method.equals("POST")) {
            return new String[] {"404", "not found"};
        }
        String docId = form.getOrDefault("docId", "");
        String everhealthId = form.getOrDefault("everhealth_id", "");
        switch (path) {
            case "/pedometer/upload_rank.php":
                if (docId.isEmpty()) {
                    return new String[] {"400", "docId missing"};
                }
                String[] steps = form.getOrDefault("step", "").split("/");
                String[] dates = form.getOrDefault("date", "").split("/");
                if (steps.length != dates.length) {
                    return new String[] {"400", "step and date differ"};
                }
                User user = users.computeIfAbsent(docId, id -> new User());
                synchronized (user) {
                    user.name = form.getOrDefault("nickName", "");
                    user.region = form.getOrDefault("region", "");
                    for (int i = 0; i < steps.length; i++) {
                        user.steps.put(dates[i], Long.parseLong(steps[i]));
                    }
                }
                return new String[] {"200", "ok"};
            case "/pedometer/everhealth_link.php":
                if (docId.isEmpty() || !everhealthId.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return new String[] {"400", "not linked"};
                }
                links.put(docId, everhealthId);
                return new String[] {"200", "linked"};
            case "/pedometer/everhealth_cancel_link.php":
                links.values().removeIf(everhealthId::equals);
                return new String[] {"200", "unlinked"};
            default:
                return new String[] {"404", "not found"};
        }
    }

    /**
     * One object per user, every field "/"-joined: slot 0 today, slot 1 yesterday (0 steps when
     * nothing was uploaded for the day), slot 2 the user's best day. The app uploads no avatar and
     * no active time is ranked, so each avatar slot is 0.
     */
    private String rankings() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = format.format(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yesterday = format.format(calendar.getTime());
        JSONArray array = new JSONArray();
        for (Map.Entry<String, User> entry : users.entrySet()) {
            User user = entry.getValue();
            synchronized (user) {
                String bestDay = today;
                long best = -1;
                for (Map.Entry<String, Long> day : user.steps.entrySet()) {
                    if (day.getValue() > best) {
                        best = day.getValue();
                        bestDay = day.getKey();
                    }
                }
                JSONObject o = new JSONObject();
                o.put("deviceId", entry.getKey());
                o.put("name", user.name);
                o.put("steps", user.steps.getOrDefault(today, 0L) + "/" + user.steps.getOrDefault(yesterday, 0L) + "/" + Math.max(best, 0));
                o.put("avatar", "0/0/0");
                o.put("locale", user.region);
                o.put("tag", today + "/" + yesterday + "/" + bestDay);
                array.put(o);
            }
        }
        return array.toString();
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }
}

/*
 * Stand-in for the game platform's sign-in and billing server (a game's server is not rebuilt).
 * It runs in-process on 127.0.0.1 at a free port and speaks the SDK's protocol: signed JSON bodies
 * encoded with the SDK's char-offset encoding and gzip-compressed, answered the same way; form posts
 * answered as plain JSON. It routes by path, keeps its state in memory and computes each answer from
 * the request. start() points the SDK at it through the gamesdk.server system property.
 */
package com.game.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class PlatformServer {
    /** The app registered on this server: the values AndroidManifest.xml gives the SDK. */
    public static final String APP_ID = "qf1001";
    public static final String APP_KEY = "7c1e9a3f5b2d4e60";

    /** One request: its query and body parameters, and its session (the PHPSESSID cookie). */
    public class Request {
        public final JSONObject params;
        final String session;
        String newSession;
        /** Files of a multipart post, by field name. */
        public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

        Request(JSONObject params, String session) {
            this.params = params;
            this.session = session;
        }

        public String get(String key) {
            return params.optString(key, "");
        }

        /** The user that the request's session belongs to, or null. */
        public String sessionUser() {
            return session == null ? null : sessions.get(session);
        }

        /** Starts a session for the user: the answer sets its PHPSESSID cookie. */
        public void startSession(String user) {
            newSession = md5(user + System.nanoTime());
            sessions.put(newSession, user);
        }
    }

    /** Computes the JSON answer for a request. */
    public interface Endpoint {
        JSONObject answer(Request request) throws JSONException;
    }

    /** An app known to the platform. */
    public static class App {
        public final String key;
        public final String gameId;
        public final String catalogId;
        public final List<String> heartbeats = Collections.synchronizedList(new ArrayList<String>());

        App(String key, String gameId, String catalogId) {
            this.key = key;
            this.gameId = gameId;
            this.catalogId = catalogId;
        }
    }

    public final InitEndpoints init;
    public final LoginEndpoints login;
    public final RoleEndpoints roles;
    public final ProfileEndpoints profile;
    public final GiftEndpoints gifts;
    public final PayEndpoints pay;
    public final RechargeEndpoints recharge;
    /** Files served as they are (downloads, images), by path. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    public final Map<String, App> apps = Collections.synchronizedMap(new HashMap<String, App>());
    /** Sessions: PHPSESSID to the user it was started for. */
    public final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    /** Requests received, in order, as "path key=value ...". */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private final HttpServer http;

    private PlatformServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        apps.put(APP_ID, new App(APP_KEY, "109", "3"));
        init = InitEndpoints.register(this);
        login = LoginEndpoints.register(this);
        roles = RoleEndpoints.register(this);
        profile = ProfileEndpoints.register(this);
        gifts = GiftEndpoints.register(this);
        pay = PayEndpoints.register(this);
        recharge = RechargeEndpoints.register(this);
    }

    /** Starts a server at a free port and points the SDK at it. */
    public static PlatformServer start() throws IOException {
        PlatformServer server = new PlatformServer();
        server.http.start();
        System.setProperty("gamesdk.server", server.origin());
        return server;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("gamesdk.server");
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The paths received so far, in order. */
    public List<String> paths() {
        List<String> paths = new ArrayList<String>();
        synchronized (log) {
            for (String line : log) {
                paths.add(line.split(" ")[0]);
            }
        }
        return paths;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            boolean signed = contentType.startsWith("application/octet-stream");
            Map<String, byte[]> uploads = new HashMap<String, byte[]>();
            JSONObject params = signed ? new JSONObject(decode(gunzip(body)))
                    : contentType.startsWith("multipart/form-data") ? multipart(body, contentType, uploads)
                    : form(new String(body, "UTF-8"));
            JSONObject query = form(exchange.getRequestURI().getRawQuery());
            for (Iterator<String> it = query.keys(); it.hasNext();) {
                String key = it.next();
                params.put(key, query.get(key));
            }
            log.add(path + " " + params);
            byte[] file = files.get(path);
            if (file != null) {
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                return;
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            Request request = new Request(params,
                    cookie.startsWith("PHPSESSID=") ? cookie.substring("PHPSESSID=".length()) : null);
            request.uploads.putAll(uploads);
            JSONObject answer = signed ? checkSignature(params) : null;
            if (answer == null) {
                answer = endpoint.answer(request);
            }
            byte[] out = signed ? gzip(encode(answer.toString())) : answer.toString().getBytes("UTF-8");
            if (request.newSession != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + request.newSession + "; path=/");
            }
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The failure answer for a signed request from an unknown app or with a wrong signature. */
    private JSONObject checkSignature(JSONObject params) throws JSONException {
        App app = apps.get(params.optString("app_id"));
        if (app == null) {
            return fail("应用不存在");
        }
        return sign(params, app.key).equals(params.optString("sign")) ? null : fail("签名错误");
    }

    /** MD5 of the parameters sorted by name as key=value&, without sign, followed by the app key. */
    static String sign(JSONObject params, String key) {
        TreeSet<String> names = new TreeSet<String>();
        for (Iterator<String> it = params.keys(); it.hasNext();) {
            names.add(it.next());
        }
        names.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name).append('=').append(params.optString(name)).append('&');
        }
        return md5(sb.append(key).toString());
    }

    public static JSONObject ok(String msg, Object data) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    public static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg);
    }

    /** The items of page index (from 0), size to a page. */
    static JSONArray page(List<JSONObject> items, int index, int size) {
        return new JSONArray(items.subList(Math.min(items.size(), index * size), Math.min(items.size(), (index + 1) * size)));
    }

    /** A picture of one colour, as PNG bytes. */
    static byte[] picture(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** A money amount as text, without trailing zeros: 6, 0.5. */
    public static String amount(double value) {
        return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A reply body as the SDK's signed requests read it, for a test that serves its own text. */
    public byte[] signedReply(String text) throws IOException {
        return gzip(encode(text));
    }

    // The SDK's encoding: Base64 (76-char lines), then each char plus the app key's char at its
    // position, written as decimal numbers joined by '_', between 'z' and 'm'.
    private String encode(String text) throws IOException {
        char[] key = APP_KEY.toCharArray();
        String base64 = Base64.getMimeEncoder().encodeToString(text.getBytes("UTF-8")) + "\r\n";
        StringBuilder sb = new StringBuilder("z");
        for (int i = 0; i < base64.length(); i++) {
            sb.append(base64.charAt(i) + key[i % key.length]).append(i + 1 < base64.length() ? "_" : "m");
        }
        return sb.toString();
    }

    private String decode(String text) throws IOException {
        char[] key = APP_KEY.toCharArray();
        String[] codes = text.substring(1, text.length() - 1).split("_");
        StringBuilder base64 = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            base64.append((char) (Integer.parseInt(codes[i]) - key[i % key.length]));
        }
        return new String(Base64.getMimeDecoder().decode(base64.toString()), "UTF-8");
    }

    private static String gunzip(byte[] data) throws IOException {
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(data))), "UTF-8");
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return bytes.toByteArray();
    }

    private static JSONObject form(String text) throws IOException, JSONException {
        JSONObject params = new JSONObject();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** The fields of a multipart/form-data body; its files go to uploads. */
    private static JSONObject multipart(byte[] body, String contentType, Map<String, byte[]> uploads)
            throws IOException, JSONException {
        JSONObject params = new JSONObject();
        String text = new String(body, "ISO-8859-1");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] value = part.substring(headerEnd + 4, part.length() - 2).getBytes("ISO-8859-1");
            if (headers.contains("filename=")) {
                uploads.put(name, value);
            } else {
                params.put(name, new String(value, "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toByteArray();
    }
}

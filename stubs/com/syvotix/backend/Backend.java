package com.syvotix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver, on this machine's loopback. It answers
 * POST /api/{family}/{action} (form fields, or multipart/form-data for uploads) with the envelope
 * {code, data, msg, msg_en, success} that BaseResponse reads, after checking the TimeStamp and
 * Sign that URLUtils.addSign adds; and GET {path} with a file stored by {@link #store}
 * (downloads), or a plain placeholder picture for the data's /img/ paths. Families, as HttpUtil
 * names them: KouYuXiu, PrimarySchool, Common, UserBase, Vest, DistributionEntrance.
 * Its data comes from backend.json beside this file, its state lives in memory, and it logs
 * each request to stdout.
 * <p>
 * A module adds its actions in its own file in this package, e.g. LoginActions.java:
 * <pre>
 * final class LoginActions {
 *     static void register(Backend backend) {
 *         backend.on("PrimarySchool", "SuperApp_Login", LoginActions::login);
 *     }
 *     private static Object login(Backend.Request request) throws Backend.Refusal { ... }
 * }
 * </pre>
 * and registers it with one line in {@link #MODULES}. An action returns the envelope's data (any
 * object Gson writes, a JsonElement from {@link #data()} included; null for none) or throws
 * {@link Refusal} for another code. It reads the request's fields ({@link Request#params}),
 * uploaded files ({@link Request#files}), {@link Request#token} and {@link Request#origin}, and
 * keeps its state in its own fields or in the data tree. {@link #decrypt} reverses DesUtil's AES
 * (the key is the setting koala.aesKey, shared with the app). Add a module's data as its own
 * top-level key of backend.json.
 */
public class Backend {
    /** One line per module. */
    private static final List<Consumer<Backend>> MODULES = List.of(
            HomeActions::register,
            LoginActions::register,
            SpokenActions::register,
            DubbingActions::register,
            PicBookActions::register,
            GoodlookingActions::register
    );

    public interface Action {
        Object answer(Request request) throws Refusal;
    }

    /** Answered as the envelope with this code, success false and no data. */
    public static class Refusal extends Exception {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Request {
        /** The form fields, or the text parts of a multipart request. */
        public final Map<String, String> params = new HashMap<>();
        /** Each file part of a multipart request: its name (the part's key) to its file name and bytes. */
        public final Map<String, Upload> files = new HashMap<>();
        /** The Token header, null without one. */
        public final String token;
        /** scheme://host:port of this server as the app reached it, e.g. to build file URLs. */
        public final String origin;

        Request(String token, String origin) {
            this.token = token;
            this.origin = origin;
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final JsonObject data;

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("backend.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        MODULES.forEach(module -> module.accept(this));
    }

    /**
     * Starts the server on the loopback; port 0 takes a free one ({@link #port()}).
     */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        System.out.println("backend: listening on " + backend.origin());
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for the app's setting koala.backend. */
    public String origin() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String family, String action, Action answer) {
        actions.put("/api/" + family + "/" + action, answer);
    }

    /** The data file, loaded once; actions may change it (state in memory). */
    public JsonObject data() {
        return data;
    }

    /**
     * Keeps bytes for download at /files/{n}/{fileName}; returns that path.
     */
    public String store(String fileName, byte[] bytes) {
        String path = "/files/" + files.size() + "/" + fileName;
        files.put(path, bytes);
        return path;
    }

    /** Decrypts a field that DesUtil.encipherAES2Base64 made. */
    public static String decrypt(String base64) throws Refusal {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey().getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(1002, "参数无法解密");
        }
    }

    private static String aesKey() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("koala.properties")) {
            settings.load(in);
        }
        return System.getProperty("koala.aesKey", settings.getProperty("koala.aesKey"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        if ("GET".equals(exchange.getRequestMethod())) {
            body = files.get(path);
            type = "application/octet-stream";
            if (body == null && path.startsWith("/img/")) {
                // the data's pictures: a plain placeholder each, its colour from its name
                body = PicBookActions.png(0x303030 | (path.hashCode() & 0xCFCFCF));
            }
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else if (!actions.containsKey(path)) {
            status = 404;
            body = new byte[0];
        } else {
            Request request = new Request(exchange.getRequestHeaders().getFirst("Token"),
                    "http://" + exchange.getRequestHeaders().getFirst("Host"));
            read(exchange, request);
            JsonObject envelope = new JsonObject();
            try {
                checkSign(request.params);
                envelope.add("data", GSON.toJsonTree(actions.get(path).answer(request)));
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "成功");
                envelope.addProperty("msg_en", "success");
                envelope.addProperty("success", true);
            } catch (Refusal refusal) {
                envelope.add("data", null);
                envelope.addProperty("code", refusal.code);
                envelope.addProperty("msg", refusal.getMessage());
                envelope.addProperty("msg_en", "refused");
                envelope.addProperty("success", false);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                envelope = new JsonObject();
            }
            body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("backend: " + exchange.getRequestMethod() + " " + path + " -> " + status + " "
                + (status == 200 && body.length < 300 && type.startsWith("application/json") ? new String(body, StandardCharsets.UTF_8) : body.length + " bytes"));
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields or multipart parts into the request; bytes kept 1:1 as ISO-8859-1 text while splitting. */
    private static void read(HttpExchange exchange, Request request) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(contentType);
        if (!boundary.find()) {
            for (String field : body.split("&")) {
                int eq = field.indexOf('=');
                if (eq > 0) {
                    request.params.put(URLDecoder.decode(field.substring(0, eq), "UTF-8"), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
                }
            }
            return;
        }
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (fileName.find()) {
                request.files.put(name.group(1), new Upload(fileName.group(1), content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                request.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The check of what URLUtils.addSign adds: MD5 of the other fields, sorted, as key=value joined by '&'. */
    private static void checkSign(Map<String, String> params) throws Refusal {
        TreeMap<String, String> signed = new TreeMap<>(params);
        String sign = signed.remove("Sign");
        if (sign == null || !signed.containsKey("TimeStamp")) throw new Refusal(1001, "签名错误");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032X", new BigInteger(1, md5)).equals(sign)) throw new Refusal(1001, "签名错误");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

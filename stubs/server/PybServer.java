/*
 * Stand-in for the app's server: https://api.backend.example/ (fsk/api/ApiRetrofit) and the older
 * https://api.service.example/ (net/ShadowServerNet), which cannot be had here. A small HTTP server
 * on this machine's loopback that answers every pyb/* POST of fsk/api/ApiService and
 * net/ServerNet from its own data (pyb-data.json), with the signing protocol of fsk/api/SysApi:
 *
 *  request headers  pyb-timeStamp (seconds), pyb-Nonce, pyb-Url (the path, e.g. "pyb/scan"),
 *                   pyb-Signature = app-key signature over timeStamp, Url, Nonce and the body,
 *                   pyb-HeaderSign = app-key signature over timeStamp, Url, Nonce and pyb-Signature,
 *                   each joined with "|" in the order of SysApi's ConcurrentHashMap;
 *  reply headers    pyb-timeStamp, pyb-Nonce, pyb-Signature = server-key signature over them and
 *                   the body, joined in the order of SysApi.checkResultSign's HashMap.
 *
 * Requests outside the 180 s window, with a used nonce or a wrong signature get HTTP 401.
 *
 * It also stands in for the dictionary site whose idiom page tools/PybHttp reads for an idiom's
 * pronunciation (the app's setting pyb.idiom.audio points at /hanyu/s): GET /hanyu/s?wd=IDIOM gives
 * a page whose element id="pinyin" holds an element class="mp3-play" with the audio address in its
 * url attribute, as that site's page does (none for an idiom it does not know), and GET
 * /hanyu/audio.wav is that audio, a short silence. GET /icon.png is the members' avatar, which the
 * login answers as their icon (the older home downloads it). The older address is served under /old/
 * (the setting pyb.api.old points there): the same paths, but its game levels count the levels
 * cleared, as the older screens read them (win/GameActivity), where the newer count the level opened.
 *
 * Start: new PybServer(port, dataDir).start() (port 0 takes a free one), or its main.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class PybServer {
    /** ApiBase.VAL: the window, in ms, within which both sides accept the other's timestamp. */
    static final long WINDOW = 180_000L;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final PybEndpoints endpoints;
    private final PybStore store;
    private final PublicKey appKey;
    private final Map<String, Long> nonces = new ConcurrentHashMap<>();
    private volatile PrivateKey replyKey;
    private volatile long replyTimeOffset;
    private volatile boolean log;

    /** A server on 127.0.0.1:port (0: a free port) with the data and keys of dataDir. */
    public PybServer(int port, File dataDir) throws IOException {
        this(port, dataDir, null);
    }

    /** As above; users and orders are also kept in stateFile (read at start when it exists). */
    public PybServer(int port, File dataDir, File stateFile) throws IOException {
        PrivateKey serverKey;
        PublicKey serverPublic;
        try {
            serverKey = PybCrypto.privateKey(read(dataDir, "server-private.b64"));
            serverPublic = PybCrypto.publicKey(read(dataDir, "server-public.b64"));
            appKey = PybCrypto.publicKey(read(dataDir, "app-public.b64"));
        } catch (GeneralSecurityException e) {
            throw new IOException("bad key file in " + dataDir, e);
        }
        replyKey = serverKey;
        store = new PybStore(new File(dataDir, "pyb-data.json"), stateFile);
        endpoints = new PybEndpoints(store, serverKey, serverPublic, appKey, System::currentTimeMillis);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "pyb-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        endpoints.icon = getBaseUrl() + "icon.png";
    }

    private static String read(File dir, String name) throws IOException {
        return Files.readString(new File(dir, name).toPath(), StandardCharsets.US_ASCII).trim();
    }

    public PybServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address the app's setting takes, e.g. http://127.0.0.1:8480/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Stamps replies this many seconds off the true time, as a server with a wrong clock would. */
    public void setReplyTimeOffsetSeconds(long seconds) {
        replyTimeOffset = seconds * 1000L;
    }

    /** Signs replies with another private key (Base64 PKCS#8), as a server with the wrong key. */
    public void setReplyKey(String pkcs8Base64) throws GeneralSecurityException {
        replyKey = PybCrypto.privateKey(pkcs8Base64);
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    /** FsGet.checkTimeIntervalSecond: seconds (or ms past 2147483647) less than WINDOW away. */
    static boolean inWindow(String timeStamp, long now) {
        long t;
        try {
            t = Long.parseLong(timeStamp);
        } catch (NumberFormatException e) {
            return false;
        }
        return Math.abs(now - (t <= 2147483647L ? t * 1000L : t)) < WINDOW;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/hanyu/")) {
                hanyu(ex, path);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.equals("/icon.png")) {
                icon(ex);
                return;
            }
            int at = path.indexOf("pyb/");
            if (!"POST".equals(ex.getRequestMethod()) || at < 0) {
                send(ex, 404, PybEndpoints.reply(404, "no such path", null));
                return;
            }
            String url = path.substring(at);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String refused = check(ex.getRequestHeaders(), url, body);
            JsonObject reply;
            int status = 200;
            if (refused != null) {
                status = 401;
                reply = PybEndpoints.reply(PybEndpoints.BAD_SIGN, refused, null);
            } else {
                JsonElement json;
                try {
                    json = JsonParser.parseString(body);
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null || !json.isJsonObject()) {
                    reply = PybEndpoints.reply(PybEndpoints.BAD_REQUEST, "请求格式错误", null);
                } else {
                    reply = endpoints.handle(url, json.getAsJsonObject(), path.startsWith("/old/"));
                    if (reply == null) {
                        status = 404;
                        reply = PybEndpoints.reply(404, "no such path", null);
                    }
                }
            }
            if (log) System.err.println("pyb server: " + url + " -> " + status + " " + reply.get("errorCode"));
            send(ex, status, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, PybEndpoints.reply(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    /** The idiom page with its audio address, and the audio (see the top of this file). */
    private void hanyu(HttpExchange ex, String path) throws IOException {
        int status = 200;
        String type = "text/html; charset=utf-8";
        byte[] bytes;
        if (path.equals("/hanyu/audio.wav")) {
            // 0.3 s of silence: a WAV header, then 8 kHz 8-bit mono samples at the mid level
            int n = 2400;
            ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                    .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
            while (b.hasRemaining()) b.put((byte) 0x80);
            bytes = b.array();
            type = "audio/wav";
        } else if (path.equals("/hanyu/s")) {
            String wd = "", query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("wd=")) wd = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
            }
            JsonObject idiom = store.chengyu.get(wd);
            String audio = "http://" + ex.getRequestHeaders().getFirst("Host") + "/hanyu/audio.wav";
            String pinyin = idiom == null ? "" : "<b>" + idiom.get("pinyin").getAsString()
                    + "</b><a href=\"#\" class=\"mp3-play\" url=\"" + audio + "\"></a>";
            bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + wd + "</title></head><body><h1>"
                    + wd + "</h1><div id=\"pinyin\">" + pinyin + "</div></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            bytes = "no such page".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The members' avatar: a 64x64 PNG, a light head and shoulders on orange. */
    private static void icon(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                int dx = x - 32, dy = y - 24;
                boolean figure = dx * dx + dy * dy < 144 || (y > 42 && dx * dx + (y - 64) * (y - 64) < 484);
                image.setRGB(x, y, figure ? 0xFFF3E0 : 0xFF9800);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request protocol; null when the request passes, else why it is refused. */
    private String check(Headers h, String url, String body) {
        String timeStamp = h.getFirst(PybCrypto.TIMESTAMP);
        String nonce = h.getFirst(PybCrypto.NONCE);
        String postUrl = h.getFirst(PybCrypto.URL);
        String signature = h.getFirst(PybCrypto.SIGNATURE);
        String headerSign = h.getFirst(PybCrypto.HEADER_SIGN);
        if (timeStamp == null || nonce == null || postUrl == null || signature == null || headerSign == null) {
            return "missing pyb headers";
        }
        long now = System.currentTimeMillis();
        if (!inWindow(timeStamp, now)) return "timestamp outside the window";
        if (!url.equals(postUrl)) return "pyb-Url does not name this path";
        if (!PybCrypto.verify(appKey, PybCrypto.requestContent(timeStamp, postUrl, nonce, body), signature)
                || !PybCrypto.verify(appKey, PybCrypto.headerContent(timeStamp, postUrl, nonce, signature), headerSign)) {
            return "bad signature";
        }
        nonces.values().removeIf(seen -> now - seen > 2 * WINDOW);
        if (nonces.putIfAbsent(nonce, now) != null) return "nonce already used";
        return null;
    }

    private void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        String body = GSON.toJson(reply);
        String timeStamp = String.valueOf((System.currentTimeMillis() + replyTimeOffset) / 1000L);
        String nonce = PybCrypto.randomString(16);
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", "application/json; charset=utf-8");
        h.set(PybCrypto.TIMESTAMP, timeStamp);
        h.set(PybCrypto.NONCE, nonce);
        h.set(PybCrypto.SIGNATURE, PybCrypto.sign(replyKey, PybCrypto.replyContent(timeStamp, nonce, body)));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** java server.PybServer [port [dataDir [stateFile]]]: port 8480, dataDir stubs/server. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server");
        File stateFile = args.length > 2 ? new File(args[2]) : null;
        PybServer server = new PybServer(port, dataDir, stateFile);
        server.setLog(true);
        server.start();
        System.out.println("pyb server on " + server.getBaseUrl() + " (data " + dataDir + ")");
    }
}

/*
 * Stand-in for Alibaba public DNS over HTTP(S) (223.5.5.5, 223.6.6.6, dns.alidns.com), which the
 * HTTP DNS SDK in com/alibaba/pdns asks and which a run here must not reach. A small HTTP server
 * on this machine's loopback, JDK only, answering from its own hosts table (hosts.txt beside this
 * file: "name address [ttl]" per line, IPv4 gives type 1, IPv6 type 28):
 *
 *   GET /resolve?name=..&type=..   the DoH JSON API as PublicDnsProvider, DNSResolver and the
 *                                  reload tasks build and parse it (type by number or name, A if
 *                                  left out): {"Status":0,"Question":{..},"Answer":[{"name",
 *                                  "TTL","type","data"}]}; a name not in the table gives Status 3
 *                                  and no Answer; short=1 gives a bare array of addresses.
 *                                  Other parameters (uid, ts, key, ak, did) are accepted unchecked.
 *   GET /conf?uid=..               the provider config: {"ts": the server's clock, epoch seconds}.
 *
 * Start (from the project root): java stubs/dns/DohServer.java [port] [hosts file]
 * The port may also come from -Dpdns.stub.port (default 8053); the table defaults to
 * stubs/dns/hosts.txt. Point the app at it with -Dpdns.ipv4.primary=127.0.0.1:<port> (and
 * pdns.ipv4.secondary, pdns.ipv6.primary, pdns.ipv6.secondary, pdns.host) and -Dpdns.schema=http.
 * In code: new DohServer(0, hostsFile).start() takes a free port, port() tells which.
 */
package dns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DohServer {

    /** One record of the table. */
    static final class Record {
        final int type;
        final String data;
        final int ttl;

        Record(int type, String data, int ttl) {
            this.type = type;
            this.data = data;
            this.ttl = ttl;
        }
    }

    private final HttpServer http;
    private final Map<String, List<Record>> table;

    /** A server on 127.0.0.1:port (0: a free port) answering from hostsFile. */
    public DohServer(int port, File hostsFile) throws IOException {
        table = readTable(hostsFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/resolve", this::resolve);
        http.createContext("/conf", this::conf);
        http.createContext("/", exchange -> send(exchange, 404, "{\"error\":\"not found\"}"));
    }

    public DohServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    static Map<String, List<Record>> readTable(File file) throws IOException {
        Map<String, List<Record>> table = new HashMap<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String text = line.replaceFirst("#.*", "").trim();
            if (text.isEmpty()) {
                continue;
            }
            String[] parts = text.split("\\s+");
            if (parts.length < 2) {
                throw new IOException("bad line in " + file + ": " + line);
            }
            int type = parts[1].indexOf(':') >= 0 ? 28 : 1;
            int ttl = parts.length > 2 ? Integer.parseInt(parts[2]) : 60;
            table.computeIfAbsent(normalize(parts[0]), k -> new ArrayList<>()).add(new Record(type, parts[1], ttl));
        }
        return table;
    }

    static String normalize(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".") ? lower.substring(0, lower.length() - 1) : lower;
    }

    static int typeCode(String type) {
        if (type == null || type.isEmpty()) {
            return 1;
        }
        switch (type.toUpperCase(Locale.ROOT)) {
            case "A":
                return 1;
            case "AAAA":
                return 28;
            case "CNAME":
                return 5;
            case "TXT":
                return 16;
            case "SRV":
                return 33;
            default:
                return Integer.parseInt(type);
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.putIfAbsent(key, value);
            }
        }
        return params;
    }

    private void resolve(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String name = params.get("name");
        int type;
        try {
            type = typeCode(params.get("type"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"error\":\"bad type\"}");
            return;
        }
        if (name == null || name.isEmpty()) {
            send(exchange, 400, "{\"error\":\"name missing\"}");
            return;
        }
        String key = normalize(name);
        List<Record> records = table.get(key);
        List<Record> matches = new ArrayList<>();
        if (records != null) {
            for (Record record : records) {
                if (record.type == type) {
                    matches.add(record);
                }
            }
        }
        String shortMode = params.get("short");
        if ("1".equals(shortMode) || "true".equals(shortMode)) {
            StringBuilder array = new StringBuilder("[");
            for (int i = 0; i < matches.size(); i++) {
                array.append(i == 0 ? "" : ",").append('"').append(matches.get(i).data).append('"');
            }
            send(exchange, 200, array.append(']').toString());
            return;
        }
        String fqdn = quote(key + ".");
        StringBuilder json = new StringBuilder();
        json.append("{\"Status\":").append(records == null ? 3 : 0)
                .append(",\"TC\":false,\"RD\":true,\"RA\":true,\"AD\":false,\"CD\":false,")
                .append("\"Question\":{\"name\":").append(fqdn).append(",\"type\":").append(type).append('}');
        if (!matches.isEmpty()) {
            json.append(",\"Answer\":[");
            for (int i = 0; i < matches.size(); i++) {
                Record record = matches.get(i);
                json.append(i == 0 ? "" : ",").append("{\"name\":").append(fqdn)
                        .append(",\"TTL\":").append(record.ttl)
                        .append(",\"type\":").append(record.type)
                        .append(",\"data\":").append(quote(record.data)).append('}');
            }
            json.append(']');
        }
        send(exchange, 200, json.append('}').toString());
    }

    private void conf(HttpExchange exchange) throws IOException {
        send(exchange, 200, "{\"ts\":" + System.currentTimeMillis() / 1000L + "}");
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("pdns.stub.port", 8053);
        File hosts = new File(args.length > 1 ? args[1] : "stubs/dns/hosts.txt");
        DohServer server = new DohServer(port, hosts).start();
        System.out.println("DNS-over-HTTP stand-in on http://127.0.0.1:" + server.port() + "/resolve, table " + hosts);
    }
}

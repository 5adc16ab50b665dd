/*
 * Stand-in for the app's servers (book list, book and voice downloads, app update, translation):
 * a small HTTP server on this machine. The code's hosts (*.example) reach it through the hosts
 * file stubs/hosts given to the JVM (-Djdk.net.hosts.file). It serves the files under
 * stubs/served (HEAD with Content-Length; GET honouring "Range: bytes=" with 206) and answers
 * the translation endpoint word by word from stubs/glossary.txt.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private static HttpServer server;
    /** Number of requests still to answer with an error (lets a test make the service fail). */
    public static volatile int failNext;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        File root = new File(System.getProperty("stubs.dir", "stubs"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, root);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    private static void handle(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (failNext > 0) {
            failNext--;
            exchange.sendResponseHeaders(500, -1);
            return;
        }
        if (path.endsWith("/Http.svc/Translate")) {
            translate(exchange, root);
            return;
        }
        File file = new File(new File(root, "served"), path);
        if (!file.isFile() || path.contains("..")) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long length = file.length();
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        long start = 0;
        long end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the first-byte form of a range is read; a suffix range such as bytes=-500, which
        // HTTP servers answer with the last 500 bytes, fails in Long.parseLong here.
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            start = Long.parseLong(parts[0].trim());
            if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(parts[1].trim()));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            exchange.sendResponseHeaders(206, end - start + 1);
        } else {
            exchange.sendResponseHeaders(200, length);
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start + 1;
            int n;
            while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static void translate(HttpExchange exchange, File root) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // Any target other than "en" is treated as Chinese, so unlike a real translation service,
        // the requested language code picks only between these two directions.
        boolean toChinese = !"en".equals(query.get("to"));
        Map<String, String> glossary = new HashMap<>();
        for (String line : Files.readAllLines(new File(root, "glossary.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] pair = line.split("\t");
            if (pair.length == 2) {
                glossary.put(toChinese ? pair[0].toLowerCase() : pair[1], toChinese ? pair[1] : pair[0]);
            }
        }
        String text = query.getOrDefault("text", "");
        StringBuilder result = new StringBuilder();
        // English is split at spaces; Chinese is matched greedily, longest glossary entry first.
        if (toChinese) {
            for (String word : text.split("\\s+")) {
                String bare = word.replaceAll("[^A-Za-z']", "").toLowerCase();
                result.append(glossary.getOrDefault(bare, word));
            }
        } else {
            int i = 0;
            while (i < text.length()) {
                int len = text.length() - i;
                while (len > 1 && !glossary.containsKey(text.substring(i, i + len))) {
                    len--;
                }
                String piece = text.substring(i, i + len);
                String word = glossary.get(piece);
                if (result.length() > 0 && word != null) {
                    result.append(' ');
                }
                result.append(word != null ? word : piece);
                i += len;
            }
        }
        byte[] body = ("<string>"
                + result.toString().replace("&", "&amp;").replace("<", "&lt;") + "</string>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

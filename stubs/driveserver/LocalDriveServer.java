package driveserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Local replacement of the Google Drive v3 server (Google's cannot be had here): listens on
 * 127.0.0.1 and keeps files and their revisions in memory. It answers what the app's Drive
 * client sends: files list (paged), create and update with a multipart upload (each upload is a
 * new revision), delete, revisions list, and a revision's or file's content (alt=media).
 * Point the client at it with the system property "drive.root.url" = {@link #rootUrl()}.
 * Run alone: java driveserver.LocalDriveServer [port] (gson on the class path).
 */
public class LocalDriveServer {
    private static final int PAGE_SIZE = 100;

    private static class Revision {
        final String id;
        final long modifiedTime;
        final byte[] content;

        Revision(String id, long modifiedTime, byte[] content) {
            this.id = id;
            this.modifiedTime = modifiedTime;
            this.content = content;
        }
    }

    private static class DriveFile {
        final String id;
        String name;
        String description;
        String mimeType;
        final List<Revision> revisions = new ArrayList<>();

        DriveFile(String id) {
            this.id = id;
        }
    }

    private final Map<String, DriveFile> files = new LinkedHashMap<>();
    private final HttpServer server;
    private long nextId = 1;
    private long lastTime;

    public LocalDriveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        LocalDriveServer s = new LocalDriveServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        s.start();
        System.out.println("Drive replacement at " + s.rootUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null && method.equals("POST")) method = override;
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            boolean upload = parts.length > 0 && parts[0].equals("upload");
            if (upload) parts = Arrays.copyOfRange(parts, 1, parts.length);
            if (parts.length < 3 || !parts[0].equals("drive") || !parts[1].equals("v3") || !parts[2].equals("files")) {
                error(ex, 404, "not found");
                return;
            }
            if (parts.length == 3) {
                if (method.equals("GET")) {
                    listFiles(ex, query);
                } else if (method.equals("POST")) {
                    saveFile(ex, new DriveFile(String.valueOf(nextId++)), upload, true);
                } else {
                    error(ex, 405, "method not allowed");
                }
                return;
            }
            DriveFile file = files.get(parts[3]);
            if (file == null) {
                error(ex, 404, "File not found: " + parts[3]);
                return;
            }
            if (parts.length == 4) {
                if (method.equals("GET")) {
                    if ("media".equals(query.get("alt"))) {
                        send(ex, 200, "application/octet-stream", file.revisions.get(file.revisions.size() - 1).content);
                    } else {
                        sendJson(ex, fileJson(file));
                    }
                } else if (method.equals("PATCH")) {
                    saveFile(ex, file, upload, false);
                } else if (method.equals("DELETE")) {
                    files.remove(file.id);
                    send(ex, 204, null, null);
                } else {
                    error(ex, 405, "method not allowed");
                }
                return;
            }
            if (!parts[4].equals("revisions") || !method.equals("GET")) {
                error(ex, 404, "not found");
                return;
            }
            if (parts.length == 5) {
                JsonArray list = new JsonArray();
                for (Revision r : file.revisions) list.add(revisionJson(r));
                JsonObject body = new JsonObject();
                body.addProperty("kind", "drive#revisionList");
                body.add("revisions", list);
                sendJson(ex, body);
                return;
            }
            for (Revision r : file.revisions) {
                if (r.id.equals(parts[5])) {
                    if ("media".equals(query.get("alt"))) {
                        send(ex, 200, "application/octet-stream", r.content);
                    } else {
                        sendJson(ex, revisionJson(r));
                    }
                    return;
                }
            }
            error(ex, 404, "Revision not found: " + parts[5]);
        } catch (RuntimeException e) {
            error(ex, 400, String.valueOf(e.getMessage()));
        }
    }

    private void listFiles(HttpExchange ex, Map<String, String> query) throws IOException {
        List<DriveFile> all = new ArrayList<>(files.values());
        int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (DriveFile f : all.subList(Math.min(from, to), to)) list.add(fileJson(f));
        JsonObject body = new JsonObject();
        body.addProperty("kind", "drive#fileList");
        body.add("files", list);
        if (to < all.size()) body.addProperty("nextPageToken", String.valueOf(to));
        sendJson(ex, body);
    }

    /** Takes metadata and, for an upload, the content (a multipart/related body) as a new revision. */
    private void saveFile(HttpExchange ex, DriveFile file, boolean upload, boolean create) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new java.util.zip.GZIPInputStream(in);
        }
        byte[] body = readAll(in);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject metadata = null;
        byte[] content = null;
        if (upload) {
            String uploadType = parseQuery(ex.getRequestURI().getRawQuery()).get("uploadType");
            if (!"multipart".equals(uploadType) || contentType == null || !contentType.contains("boundary=")) {
                error(ex, 400, "only uploadType=multipart is supported");
                return;
            }
            List<byte[]> parts = multipartBodies(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            if (parts.isEmpty()) {
                error(ex, 400, "empty multipart body");
                return;
            }
            metadata = JsonParser.parseString(new String(parts.get(0), StandardCharsets.UTF_8)).getAsJsonObject();
            content = parts.size() > 1 ? parts.get(1) : new byte[0];
        } else if (body.length > 0) {
            metadata = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (metadata != null) {
            if (metadata.has("name")) file.name = metadata.get("name").getAsString();
            if (metadata.has("description")) file.description = metadata.get("description").getAsString();
            if (metadata.has("mimeType")) file.mimeType = metadata.get("mimeType").getAsString();
        }
        if (content != null || create) {
            long now = Math.max(System.currentTimeMillis(), lastTime + 1);
            lastTime = now;
            file.revisions.add(new Revision(file.id + "r" + (file.revisions.size() + 1), now,
                    content != null ? content : new byte[0]));
        }
        files.put(file.id, file);
        sendJson(ex, fileJson(file));
    }

    private static List<byte[]> multipartBodies(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<byte[]> out = new ArrayList<>();
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            if (part.startsWith("--") || part.trim().isEmpty()) continue;
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) continue;
            String data = part.substring(headersEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            out.add(data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }

    private static JsonObject fileJson(DriveFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#file");
        o.addProperty("id", f.id);
        if (f.name != null) o.addProperty("name", f.name);
        if (f.description != null) o.addProperty("description", f.description);
        if (f.mimeType != null) o.addProperty("mimeType", f.mimeType);
        if (!f.revisions.isEmpty()) {
            o.addProperty("modifiedTime", rfc3339(f.revisions.get(f.revisions.size() - 1).modifiedTime));
        }
        return o;
    }

    private static JsonObject revisionJson(Revision r) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#revision");
        o.addProperty("id", r.id);
        o.addProperty("modifiedTime", rfc3339(r.modifiedTime));
        o.addProperty("size", String.valueOf(r.content.length));
        return o;
    }

    private static String rfc3339(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", err);
        send(ex, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}

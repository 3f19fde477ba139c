package resourceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Local replacement of the app's resource servers (the self-care/workout pack host and the article
 * host the code names cannot be had here): serves a folder on 127.0.0.1 over HTTP GET. A request
 * for "x.zip" is answered with that file when it exists, else with the folder "x" zipped (entries
 * relative to that folder), which is how the self-care packs (/public_data/selfcare/<pack>.zip)
 * and the articles (<article url>/<id>_<version>.zip) are laid out in {@code stubs/resourceserver/content}.
 * 404 for anything else, 405 for a non-GET. The app's pack and workout downloads go to it with the
 * system property "resource.server.url" = {@link #url()}; the article downloader is handed
 * url() + "/insight/baby/" by its caller.
 * Run alone: java resourceserver.LocalResourceServer [port] [content folder].
 */
public class LocalResourceServer {
    private final HttpServer server;
    private final File root;

    public LocalResourceServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** The content shipped beside this class, from the project's root. */
    public static File defaultContent() {
        return new File("stubs/resourceserver/content");
    }

    public LocalResourceServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, new byte[0]);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path);
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                send(exchange, 404, new byte[0]);
            } else if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else if (path.endsWith(".zip")) {
                File folder = new File(root, path.substring(0, path.length() - 4));
                if (folder.isDirectory()) {
                    send(exchange, 200, zip(folder));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            } else {
                send(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            add(out, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) return;
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                add(out, child, prefix + child.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + child.getName()));
                out.write(Files.readAllBytes(child.toPath()));
                out.closeEntry();
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        File content = args.length > 1 ? new File(args[1]) : defaultContent();
        LocalResourceServer s = new LocalResourceServer(port, content).start();
        System.out.println("resource server at " + s.url() + " serving " + content.getAbsolutePath());
    }
}

package recoveryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Local replacement of the forgot-PIN server (the maker's cannot be had here): listens on
 * 127.0.0.1 for the form the PIN screen posts (application/x-www-form-urlencoded) and "sends" the
 * recovery mail by writing it into an outbox folder, one file a request. It answers 200 "success"
 * when the form names an e-mail address to send to, 400 when it names none, 405 for a non-POST.
 * Point the app at it with the system property "pin.recovery.url" = {@link #url()}.
 * Run alone: java recoveryserver.LocalRecoveryServer [port] [outbox folder].
 */
public class LocalRecoveryServer {
    public static final String PATH = "/forgot_fg.php";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer server;
    private final File outbox;
    private int sent;

    public LocalRecoveryServer(int port, File outbox) throws IOException {
        this.outbox = outbox;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        File outbox = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/pin-recovery-outbox");
        LocalRecoveryServer s = new LocalRecoveryServer(port, outbox);
        s.start();
        System.out.println("Forgot-PIN replacement at " + s.url() + ", mails in " + outbox);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                reply(exchange, 405, "");
                return;
            }
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String to = null;
            for (String value : form.values()) {
                if (EMAIL.matcher(value.trim()).matches()) {
                    to = value.trim();
                    break;
                }
            }
            if (to == null) {
                reply(exchange, 400, "no e-mail address");
                return;
            }
            writeMail(to, form);
            reply(exchange, 200, "success");
        } finally {
            exchange.close();
        }
    }

    private synchronized void writeMail(String to, Map<String, String> form) throws IOException {
        outbox.mkdirs();
        StringBuilder mail = new StringBuilder();
        mail.append("To: ").append(to).append('\n');
        mail.append("Subject: PIN recovery\n\n");
        for (Map.Entry<String, String> field : form.entrySet()) {
            mail.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
        }
        sent++;
        File file = new File(outbox, "mail-" + System.currentTimeMillis() + "-" + sent + ".txt");
        Files.write(file.toPath(), mail.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        }
    }
}

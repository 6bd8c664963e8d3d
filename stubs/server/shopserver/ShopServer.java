// Stub shop server, a small working replacement for the shop's server: its HTTPS front.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's HTTPS server: one route per IHttpService method on 127.0.0.1:8088, state in memory.
 * Its key and certificate are the test JVM's javax.net.ssl.keyStore (stubs/server/shop-server.p12, set in the pom).
 */
public class ShopServer {

    public static final int PORT = 8088;
    private static final String HTTP = "shopserver.http", OWNER = "shopserver.owner";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ShopServer running;

    public volatile State state = State.load();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpsServer http;

    private ShopServer() {
        AccountEndpoints.register(this);
        CatalogEndpoints.register(this);
        CartOrderEndpoints.register(this);
        PromoEndpoints.register(this);
        SmsGateway.register(this);
    }

    public static synchronized ShopServer start() {
        if (running == null) running = new ShopServer();
        try {
            running.attach();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return running;
    }

    /** One bound port per JVM, shared by every class loader (Robolectric sandbox) that loads this class. */
    private void attach() throws IOException, GeneralSecurityException {
        Properties p = System.getProperties();
        synchronized (p) {
            if (p.get(OWNER) == this) return;
            if (p.get(HTTP) == null) {
                http = HttpsServer.create(new InetSocketAddress(host(), PORT), 0);
                http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
                // Each exchange, its TLS handshake included, runs on its own thread, so one slow client holds up no other.
                http.setExecutor(Executors.newCachedThreadPool());
                http.start();
            } else {
                http = (HttpsServer) p.get(HTTP);
                http.removeContext("/");
            }
            http.createContext("/", this::serve);
            p.put(HTTP, http);
            p.put(OWNER, this);
        }
    }

    /** The address the code's host name resolves to (the test JVM's hosts file), else loopback. */
    private static InetAddress host() {
        try {
            return InetAddress.getByName("fruit-admin.example");
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    public void stop() {
        synchronized (System.getProperties()) {
            http.stop(0);
            System.getProperties().remove(HTTP);
            System.getProperties().remove(OWNER);
        }
        synchronized (ShopServer.class) {
            running = null;
        }
    }

    /** Reloads the seed state. */
    public synchronized void reset() {
        state = State.load();
    }

    public void route(String name, Endpoint e) {
        routes.put(name, e);
    }

    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Endpoint e = routes.get(path);
        State.Page page = state.pages.get(path.startsWith("page/") ? path.substring(5) : path);
        if (e != null) {
            Object out;
            synchronized (this) {
                try {
                    Object result = e.handle(new Req(state, params));
                    out = result instanceof String ? result : obj("opcode", 0, "reason", "成功", "result", result);
                } catch (ApiError err) {
                    out = obj("opcode", err.code, "reason", err.getMessage(), "result", obj());
                } catch (RuntimeException err) {
                    err.printStackTrace();
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(err).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".png")) {
            byte[] img = path.startsWith("img/") ? state.images.get(path.substring(4, path.length() - 4)) : null;
            send(ex, 200, "image/png", img != null ? img : placeholder(path));
        } else if (page != null) {
            send(ex, 200, "text/html; charset=utf-8", html(page.title, "<p>" + page.text + "</p>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("no such path: /" + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A solid square whose colour follows the path's hash. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage im = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 320; y++) for (int x = 0; x < 320; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}

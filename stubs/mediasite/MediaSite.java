/*
 * Stand-in for the media site (https://media-host.example/) that the app browses, which can't be had
 * here. A small HTTPS server that computes the site's api/ answers from stubs/catalogue.json and the
 * request, and serves the images under stubs/upload/. The app keeps its addresses: its JVM is given
 * https.proxyHost=127.0.0.1 and https.proxyPort=<port> (pom.xml), so every https request it makes
 * comes here as a CONNECT, whose tunnel ends at the site's HttpsServer. The site's certificate, for
 * media-host.example, is made by keytool in target/ and the JVM's trust store is pointed at it.
 */
package mediasite;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MediaSite {
    private static final Path ROOT = Paths.get("stubs");
    private static final String API = "https://media-host.example/api/";
    private static final Path KEYS = Paths.get("target", "mediasite.p12");
    private static final String PASSWORD = "mediasite";
    private static final List<String> requests = new ArrayList<>();
    /** The site's TLS context, built by the first serve() and shared by the sites started after it. */
    private static SSLContext tlsContext;

    private MediaSite() {
    }

    /** Starts the site behind the proxy port, once per JVM. */
    public static synchronized void start() throws Exception {
        if (Boolean.getBoolean("mediasite.running")) {
            return;
        }
        serve(Integer.getInteger("https.proxyPort"), MediaSite::handle);
        System.setProperty("mediasite.running", "true");
    }

    /**
     * Serves handler as media-host.example over https behind a proxy on proxyPort (0: a free port),
     * and returns the proxy's port.
     */
    public static synchronized int serve(int proxyPort, HttpHandler handler) throws Exception {
        HttpsServer site = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        if (tlsContext == null) {
            tlsContext = tls();
        }
        site.setHttpsConfigurator(new HttpsConfigurator(tlsContext));
        site.createContext("/", handler);
        site.start();
        ServerSocket proxy = new ServerSocket(proxyPort, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, site.getAddress().getPort())).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return proxy.getLocalPort();
    }

    /** The site's certificate and key, made once; the JVM's trust store is pointed at them. */
    private static SSLContext tls() throws Exception {
        if (!Files.exists(KEYS)) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", KEYS.toString(), "-storepass", PASSWORD, "-alias", "media-host",
                    "-keyalg", "RSA", "-dname", "CN=media-host.example", "-ext", "SAN=dns:media-host.example",
                    "-validity", "3650").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        System.setProperty("javax.net.ssl.trustStore", KEYS.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYS)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** Answers a CONNECT and joins its connection to the site's until either side closes. */
    private static void tunnel(Socket client, int sitePort) {
        try (client; Socket site = new Socket(InetAddress.getLoopbackAddress(), sitePort)) {
            InputStream in = client.getInputStream();
            for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) != -1; last = last << 8 | c) {
                // the request's head runs to its blank line
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread upstream = new Thread(() -> {
                try {
                    in.transferTo(site.getOutputStream());
                    site.shutdownOutput();
                } catch (IOException e) {
                    // the tunnel is closed
                }
            });
            upstream.start();
            site.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the tunnel is closed
        }
    }

    /** The paths of the api requests answered so far, in order. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/upload/")) {
                Path file = ROOT.resolve(path.substring(1)).normalize();
                if (file.startsWith(ROOT.resolve("upload")) && Files.isRegularFile(file)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            synchronized (MediaSite.class) {
                requests.add(path);
            }
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            form.putAll(parse(exchange.getRequestURI().getRawQuery()));
            JsonObject answer;
            switch (path) {
                case "/api/sendGetIndex":
                    answer = index(catalogue());
                    break;
                case "/api/getMedia":
                    answer = media(catalogue(), form.get("id_media"));
                    break;
                case "/api/allMedia":
                    answer = page(catalogue(), form.get("category"), form.getOrDefault("page", "1"));
                    break;
                default:
                    send(exchange, 404, "text/plain", "no such address".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject catalogue() throws IOException {
        try (Reader reader = Files.newBufferedReader(ROOT.resolve("catalogue.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** The home screen: every category, and per category its name with its media cards. */
    private static JsonObject index(JsonObject catalogue) {
        JsonArray rows = new JsonArray();
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            JsonObject row = new JsonObject();
            row.addProperty("categoryName", category.getAsJsonObject().get("name").getAsString());
            row.add("media", cards(mediaOf(catalogue, category.getAsJsonObject().get("id").getAsInt())));
            rows.add(row);
        }
        JsonObject answer = ok(catalogue);
        answer.add("allMedia", rows);
        return answer;
    }

    /** One media with its category's name and its links. */
    private static JsonObject media(JsonObject catalogue, String id) {
        for (JsonElement element : catalogue.getAsJsonArray("media")) {
            JsonObject media = element.getAsJsonObject();
            if (media.get("id").getAsString().equals(id)) {
                JsonObject found = media.deepCopy();
                found.addProperty("NameCategoryMedia", category(catalogue, media.get("category").getAsInt()).get("name").getAsString());
                JsonObject answer = ok(catalogue);
                answer.add("media", found);
                return answer;
            }
        }
        return refusal("رسانه " + id + " پیدا نشد");
    }

    /** Page number pageNumber of a category's media, with the address of the next page while there is one. */
    private static JsonObject page(JsonObject catalogue, String categoryId, String pageNumber) {
        int id = Integer.parseInt(categoryId);
        if (category(catalogue, id) == null) {
            return refusal("دسته " + id + " پیدا نشد");
        }
        List<JsonObject> media = mediaOf(catalogue, id);
        int size = catalogue.get("pageSize").getAsInt();
        int number = Integer.parseInt(pageNumber);
        int from = Math.min(media.size(), (number - 1) * size);
        int to = Math.min(media.size(), from + size);
        JsonObject page = new JsonObject();
        page.add("data", cards(media.subList(from, to)));
        page.addProperty("next_page_url", to < media.size() ? API + "allMedia?page=" + (number + 1) : null);
        JsonObject answer = ok(catalogue);
        answer.add("allMedia", page);
        return answer;
    }

    private static JsonObject ok(JsonObject catalogue) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("allCategoryMedia", catalogue.getAsJsonArray("categories"));
        return answer;
    }

    private static JsonObject refusal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject category(JsonObject catalogue, int id) {
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsInt() == id) {
                return category.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> mediaOf(JsonObject catalogue, int categoryId) {
        List<JsonObject> media = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("media")) {
            if (element.getAsJsonObject().get("category").getAsInt() == categoryId) {
                media.add(element.getAsJsonObject());
            }
        }
        return media;
    }

    /** A media card: what a list shows of a media (id, title, image, category). */
    private static JsonArray cards(List<JsonObject> media) {
        JsonArray cards = new JsonArray();
        for (JsonObject each : media) {
            JsonObject card = new JsonObject();
            for (String key : new String[] {"id", "title", "image", "category"}) {
                card.add(key, each.get(key));
            }
            cards.add(card);
        }
        return cards;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** Answers the exchange with this code, content type and body. */
    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

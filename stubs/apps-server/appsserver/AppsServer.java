/*
 * Stand-in for the "more apps" server the start screen (AdStartActivity) talks to. Not part of
 * the app: a small HTTP server on this machine's loopback address, for runs and tests.
 *
 *   java stubs/apps-server/appsserver/AppsServer.java [port] [data file]
 *
 * (defaults 8089 and stubs/apps-server/apps.json); then point Const.appsServerUrl at
 * http://127.0.0.1:<port>/api/ (from an emulator: http://10.0.2.2:<port>/api/).
 *
 * POST /api/GetAppGrid.php   answers {"data": <the data file>}; the data file is a JSON array of
 *                            {"appName", "appIcon", "appPackageName"} and "${server}" in it
 *                            becomes this server's address. A missing data file answers 500.
 * POST /api/SaveAppCount.php counts one install of the form field packageName (in memory) and
 *                            answers the new count.
 * GET  /icons/<name>.png     a small solid-colour PNG, its colour taken from the name.
 */
package appsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AppsServer {

    private final HttpServer server;
    private final Path dataFile;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    private AppsServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/GetAppGrid.php", this::appGrid);
        server.createContext("/api/SaveAppCount.php", this::saveCount);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static AppsServer start(int port, Path dataFile) throws IOException {
        return new AppsServer(port, dataFile);
    }

    /** The address the app's Const.appsServerUrl takes. */
    public String apiUrl() {
        return base() + "api/";
    }

    /** Installs counted so far for a package. */
    public int count(String packageName) {
        return counts.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void appGrid(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        if (!Files.exists(dataFile)) {
            send(exchange, 500, "text/plain", "no data file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String apps = Files.readString(dataFile).replace("${server}", base());
        send(exchange, 200, "application/json", ("{\"data\":" + apps + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void saveCount(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("packageName=")) {
                packageName = URLDecoder.decode(pair.substring("packageName=".length()), StandardCharsets.UTF_8);
            }
        }
        int count = counts.merge(packageName, 1, Integer::sum);
        send(exchange, 200, "text/plain", String.valueOf(count).getBytes(StandardCharsets.UTF_8));
    }

    private void icon(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int colour = exchange.getRequestURI().getPath().hashCode() | 0x404040;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/apps-server/apps.json");
        AppsServer server = start(port, data);
        System.out.println("Apps server on " + server.apiUrl() + " serving " + data);
    }
}

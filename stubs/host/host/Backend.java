// Stand-in for the app's backend (its server can't be had): a small HTTP server on loopback that serves the files of
// one data folder. A POST to /channels or /settings answers {"status":true,"data":[...]} with the array in
// channels.json or settings.json, where "{base}" stands for this server's own address, or status false when authKey
// is missing or empty; a GET serves the named file.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Backend {

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + port + "/";
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body;
            try {
                if (exchange.getRequestMethod().equals("POST")) {
                    String params = exchange.getRequestURI().getRawQuery() + "&"
                            + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    boolean status = params.matches("(?s)(.*&)?authKey=[^&].*");
                    String list = status ? Files.readString(data.resolve(name + ".json")).replace("{base}", base) : "[]";
                    body = ("{\"status\":" + status + ",\"data\":" + list + "}").getBytes(StandardCharsets.UTF_8);
                } else {
                    body = Files.readAllBytes(data.resolve(name));
                }
                exchange.getResponseHeaders().set("Connection", "close");
                exchange.sendResponseHeaders(200, body.length);
            } catch (IOException e) {
                body = new byte[0];
                exchange.sendResponseHeaders(404, -1);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}

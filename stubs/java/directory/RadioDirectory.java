// Stand-in for the radio directory server that the app reads its countries and stations from,
// which can't be had here. It serves stubs/radio_directory.json on this machine:
//   GET /countries                 every country, as CountryList JSON
//   GET /stations?countryId=ID     that country's stations, as RadioList JSON
//   GET /logos/NAME                the station logo NAME from the logos folder beside the data
//                                  file (stubs/logos), or 404 for a name it does not hold
// Start it with: mvn -q compile exec:java -Dexec.mainClass=directory.RadioDirectory
package directory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class RadioDirectory {

    public static final int PORT = 8089;

    public static HttpServer start(String dataFile) throws IOException {
        final JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        final Path logos = Paths.get(dataFile).resolveSibling("logos");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/countries", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, data.getAsJsonArray("countries"));
            }
        });
        server.createContext("/stations", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String countryId = query(exchange, "countryId");
                JsonArray stations = new JsonArray();
                for (JsonElement station : data.getAsJsonArray("stations")) {
                    if (station.getAsJsonObject().get("countryId").getAsString().equals(countryId)) {
                        stations.add(station);
                    }
                }
                send(exchange, stations);
            }
        });
        server.createContext("/logos/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path logo = logos.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
                if (Files.isRegularFile(logo)) {
                    send(exchange, "image/png", Files.readAllBytes(logo));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return URLDecoder.decode(parts[1], "UTF-8");
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, JsonArray body) throws IOException {
        send(exchange, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/radio_directory.json");
        System.out.println("Radio directory serving on http://localhost:" + PORT + "/");
    }
}

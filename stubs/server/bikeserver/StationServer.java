/*
 * Stand-in for the two bike-station data services that HttpUtils asks: the Zhuhai one (at a fixed
 * IP) and the Zhongshan one, neither of which can be reached here. It answers a GET on each
 * service's path with that city's stations from stubs/stations.txt, read at each request, in the
 * services' format: an 11-character prefix, then a JSON object whose "station" array holds id,
 * name, address, capacity, availBike, lng and lat (BD-09, as strings, empty where unknown).
 * Run from the project folder: java stubs/server/bikeserver/StationServer.java [port]
 */
package bikeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StationServer {
    public static final String ZHUHAI_PATH = "/bikews.php";
    public static final String ZHONGSHAN_PATH = "/zsbicycle/zsmap/ibikestation.asp";
    private static final String DATA_FILE = "stubs/stations.txt";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ZHUHAI_PATH, cityHandler("珠海市"));
        server.createContext(ZHONGSHAN_PATH, cityHandler("中山市"));
        server.start();
        return server;
    }

    private static HttpHandler cityHandler(final String city) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = ("var ibike =" + stationsJson(city)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    private static String stationsJson(String city) throws IOException {
        StringBuilder json = new StringBuilder("{\"station\":[");
        String separator = "";
        for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (!f[0].equals(city)) {
                continue;
            }
            json.append(separator).append(String.format("{\"id\":%s,\"name\":\"%s\",\"address\":\"%s\",\"capacity\":%s,"
                    + "\"availBike\":%s,\"lng\":\"%s\",\"lat\":\"%s\"}", f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
            separator = ",";
        }
        return json.append("]}").toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("station server on http://127.0.0.1:" + port + ZHUHAI_PATH + " and " + ZHONGSHAN_PATH);
    }
}

package configserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's own config server: answers GET /config on a free loopback port with the
 * menu in stubs/config-server.properties, and prints each request's uid, version and channel.
 */
public class ConfigServer {

    public static HttpServer start() throws IOException {
        Properties settings = new Properties();
        settings.load(Files.newBufferedReader(Path.of("stubs/config-server.properties")));
        byte[] reply = new Gson().toJson(Map.of("config", Map.of("menu", settings.getProperty("menu")))).getBytes(UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/config", exchange -> {
            System.out.println("config request: " + exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }
}

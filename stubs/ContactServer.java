// Stand-in for the Contact App's backend server, which can't be reached from here.
// Run from the project's root: java stubs/ContactServer.java PORT (listens on loopback only).
// GET /mapi/config answers stubs/config.json; POST /mapi/contact/submit takes the form fields
// email, mobile, name and category, prints the enquiry and appends it to stubs/enquiries.log.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactServer {
    private static final List<String> FIELDS = List.of("email", "mobile", "name", "category");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/mapi/config", exchange -> {
            if (!exchange.getRequestMethod().equals("GET")) {
                answer(exchange, 405, "{}");
            } else {
                answer(exchange, 200, Files.readString(Path.of("stubs/config.json")));
            }
        });
        server.createContext("/mapi/contact/submit", ContactServer::submit);
        server.start();
        System.out.println("ContactServer listening on port " + port);
    }

    private static void submit(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            answer(exchange, 405, "{}");
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        List<String> values = new ArrayList<>();
        for (String field : FIELDS) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                answer(exchange, 400, "{\"error\": \"" + field + " is missing\"}");
                return;
            }
            values.add(value);
        }
        String enquiry = String.join("\t", values);
        System.out.println("enquiry: " + enquiry);
        Files.writeString(Path.of("stubs/enquiries.log"), enquiry + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        answer(exchange, 200, "{}");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

package com.elrotra.stub;

import com.elrotra.model.utils.CryptLibUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the store's back end (JDK HttpServer, state in memory, seeded from
 * store-data.json beside this file). It serves the address XML, whose addressURL points back at
 * this server, and answers each "Area/Operation" POST with the app's envelope: Status,
 * ServerDateTime, ErrorList and the M1-encrypted ResponseJSON.
 */
public class StubServer {
    public static final int STATUS_SUCCESS = 1;

    /** One operation: the request's JSON in, the response's JSON out, or a Refusal. */
    public interface Route {
        JsonElement handle(JsonObject request);
    }

    /** A business error: the envelope carries this status and message. */
    public static class Refusal extends RuntimeException {
        final int status;

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * A web page (the dashboard's, a payment gateway's): the query's and the form's fields in, the
     * page's text out, a Redirect to send the browser on, or a Refusal (HTTP 400 with its text).
     */
    public interface Page {
        String handle(Map<String, String> fields);
    }

    /** Sends the browser on to the address (HTTP 303). */
    public static class Redirect extends RuntimeException {
        final String location;

        public Redirect(String location) {
            super(location);
            this.location = location;
        }
    }

    public final JsonObject data;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Gson gson = new Gson();

    public StubServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                StubServer.class.getResourceAsStream("store-data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        CatalogRoutes.register(this);
        CustomerRoutes.register(this);
        HomeRoutes.register(this);
        AccountRoutes.register(this);
        ProductRoutes.register(this);
        CheckoutRoutes.register(this);
        PaymentRoutes.register(this);
        MerchantRoutes.register(this);
        GatewayRoutes.register(this);
    }

    /** The first element of a data array whose field has the value, or null. */
    public JsonObject find(String array, String field, int value) {
        List<JsonObject> found = findAll(array, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every element of a data array whose field has the value, in the array's order. */
    public List<JsonObject> findAll(String array, String field, int value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(array)) {
            if (element.getAsJsonObject().get(field).getAsInt() == value) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** The store with this id; refused (status 2) when there is none. */
    public JsonObject store(int storeId) {
        JsonObject store = find("stores", "StoreId", storeId);
        if (store == null) {
            throw new Refusal(2, "Unknown store " + storeId);
        }
        return store;
    }

    /** The customer with this id; refused (status 2) when there is none. */
    public JsonObject customer(int customerId) {
        JsonObject customer = find("customers", "CustomerId", customerId);
        if (customer == null) {
            throw new Refusal(2, "Unknown customer " + customerId);
        }
        return customer;
    }

    public void route(String operation, Route route) {
        routes.put(operation, route);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String addressXmlUrl() {
        return baseUrl() + "AddressXml.xml";
    }

    /** What the gateway setting points at: the gateways' pages are served under it. */
    public String gatewayUrl() {
        return baseUrl() + "gateway/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        String body;
        String type = "application/json";
        if (path.equals("AddressXml.xml")) {
            body = data.get("addressXml").getAsString().replace("{base}", baseUrl());
            type = "text/xml";
        } else if (routes.containsKey(path)) {
            JsonObject request;
            try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement parsed = new JsonParser().parse(reader);
                request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            body = gson.toJson(envelope(path, request));
        } else if (pages.containsKey(path)) {
            type = "text/html";
            try {
                synchronized (this) {
                    body = pages.get(path).handle(fields(exchange));
                }
            } catch (Redirect redirect) {
                exchange.getResponseHeaders().set("Location", redirect.location);
                code = 303;
                body = "";
            } catch (Refusal refusal) {
                code = 400;
                body = refusal.getMessage();
            }
        } else {
            code = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The fields of the query and of a form posted in the body. */
    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String form;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            form = new BufferedReader(reader).lines().collect(Collectors.joining());
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                fields.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        return fields;
    }

    private JsonObject envelope(String path, JsonObject request) {
        JsonObject envelope = new JsonObject();
        JsonArray errors = new JsonArray();
        envelope.addProperty("ServerDateTime", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()));
        try {
            JsonElement response;
            synchronized (this) {
                response = routes.get(path).handle(request);
            }
            envelope.addProperty("Status", STATUS_SUCCESS);
            envelope.addProperty("ResponseJSON", CryptLibUtil.M1Encrypt(gson.toJson(response)));
        } catch (Refusal refusal) {
            envelope.addProperty("Status", refusal.status);
            errors.add(refusal.getMessage());
        }
        envelope.add("ErrorList", errors);
        return envelope;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(8080).start();
        System.out.println("Stub server at " + server.addressXmlUrl());
    }
}

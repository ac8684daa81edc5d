// Stand-in for the app's own backend (the Wabi API server) and for the outside servers the app
// calls, which cannot be had: a small working HTTP server on this machine's loopback address that
// serves every endpoint of network/wabi/service/api/WabiApi.java, the Google Places details call
// (/maps/api/place/details/json) and the WhatsApp registration check that the compat parameters
// point at. State is kept in memory (WabiBackendStore). Tests and runs start it in their own JVM
// and point the app's base-URL settings at getBaseUrl(); `main` starts it on its own.
package com.galtatix.wabi.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WabiBackendServer {

    private static final String VIRTUAL_PHONES = "/virtualphones/";

    private final WabiBackendStore store = new WabiBackendStore();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    /** Starts the server on the loopback address; port 0 picks any free port. */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("Already started on port " + getPort());
        }
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "wabi-backend");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.createContext("/", this::handle);
        created.start();
        server = created;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("Not started");
        }
        return server.getAddress().getPort();
    }

    /** "http://<loopback>:<port>/": the base URL of the Wabi API and of the Places details call. */
    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + "/";
    }

    // ---------------------------------------------------------------- seeding and reading for tests and runs

    /** Makes (or updates) the user of a token with its phone number and optional names and email. */
    public String registerUser(String token, String phoneNumber) {
        return registerUser(token, phoneNumber, null, null, null);
    }

    /** Returns the user's uid. */
    public String registerUser(String token, String phoneNumber, String firstName, String lastName, String email) {
        return store.registerUser(token, phoneNumber, firstName, lastName, email).uid;
    }

    /** Lets charges to this user's payment method succeed (paid) or be declined (the default). */
    public void setUserPaid(String token, boolean paid) {
        synchronized (store) {
            store.account(token).paid = paid;
        }
    }

    /** A blocked user gets USER_BLOCKED when requesting a number. */
    public void setUserBlocked(String token, boolean blocked) {
        synchronized (store) {
            store.account(token).blocked = blocked;
        }
    }

    public void setWidgetConnected(String token, boolean connected) {
        synchronized (store) {
            store.account(token).widgetConnected = connected;
        }
    }

    /** Cards this user saves from now on wait for verification (status awaiting_verify, a verify_url). */
    public void setCardVerificationRequired(String token, boolean required) {
        synchronized (store) {
            store.account(token).verifyCards = required;
        }
    }

    /** While on, every Wabi API request answers the UNSUPPORTED_CLIENT_VERSION error. */
    public void setUnsupportedClientVersion(boolean unsupported) {
        store.setUnsupportedClientVersion(unsupported);
    }

    /** A contact request arriving now in the user's inbox; returns its id. */
    public String addContactRequest(String token, String fromNumber, String message) {
        return store.addContactRequest(token, fromNumber, null, message, null, null);
    }

    /**
     * A contact request received at the given time (null: now) in the given folder ("inbox",
     * "archive" or "deleted"; null: inbox), with an optional picture URL; returns its id.
     */
    public String addContactRequest(String token, String fromNumber, String pictureUrl, String message,
                                    Instant receivedAt, String folder) {
        return store.addContactRequest(token, fromNumber, pictureUrl, message, receivedAt, folder);
    }

    /**
     * Sets the subscription of one of the user's numbers: status ("trial", "purchased",
     * "released"; null keeps it), trial end, grace end, billing error ("NO_PAYMENT_METHOD" or
     * "charge_failed") and last repurchaseable date; null clears a date or the error.
     */
    public void setSubscription(String token, String number, String status, Instant trialEnd, Instant graceEnd,
                                String billingError, Instant lastRepurchaseableDate) {
        store.setPackageState(token, number, status, trialEnd, graceEnd, billingError, lastRepurchaseableDate);
    }

    /** The registration check answers "blocked" for this number. */
    public void setWhatsAppNumberBlocked(String number, boolean blocked) {
        store.blockWhatsAppNumber(number, blocked);
    }

    /** While on, the registration check answers "temporarily_unavailable". */
    public void setWhatsAppUnavailable(boolean unavailable) {
        store.setWhatsAppUnavailable(unavailable);
    }

    /** The push token last posted for the user, or null. */
    public String getPushToken(String token) {
        synchronized (store) {
            JsonObject push = store.account(token).pushToken;
            return push == null || !push.has("token") || push.get("token").isJsonNull() ? null : push.get("token").getAsString();
        }
    }

    /** The payment method saved for the user, as JSON, or null. */
    public String getPaymentMethodJson(String token) {
        synchronized (store) {
            JsonObject method = store.account(token).paymentMethod;
            return method == null ? null : method.toString();
        }
    }

    /** The charges made to the user, one line each ("number +12125550123 4.99 USD"). */
    public List<String> getCharges(String token) {
        synchronized (store) {
            return new ArrayList<>(store.account(token).charges);
        }
    }

    /** The WhatsApp activity posts of the user, as JSON. */
    public List<String> getWhatsAppActivity(String token) {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            for (JsonObject entry : store.account(token).whatsappActivity) {
                list.add(entry.toString());
            }
            return list;
        }
    }

    /** The id of the last registration compat test handed to the user, or null. */
    public String getLastCompatTestId(String token) {
        WabiBackendStore.RegTest test = store.lastRegTest(token);
        return test == null ? null : test.id;
    }

    /** The result posted for a registration compat test, as JSON, or null. */
    public String getCompatRegResultJson(String testId) {
        synchronized (store) {
            WabiBackendStore.RegTest test = store.regTest(testId);
            return test == null || test.result == null ? null : test.result.toString();
        }
    }

    /** The query a registration compat test was handed out for (countryCode, phoneNumber, mcc, ...), or null. */
    public Map<String, String> getCompatRegParams(String testId) {
        synchronized (store) {
            WabiBackendStore.RegTest test = store.regTest(testId);
            return test == null ? null : new LinkedHashMap<>(test.params);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

            if ("/maps/api/place/details/json".equals(path)) {
                send(exchange, 200, PlaceDetails.details(query.get("placeid")));
                return;
            }
            if ("/wa/reg_check".equals(path)) {
                send(exchange, 200, store.regCheck(query, exchange.getRequestHeaders().getFirst("X-Reg-Test-Id")));
                return;
            }
            if ("/billing/verify".equals(path)) {
                byte[] text = store.verifyCard(query.get("uid")).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, text.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(text);
                }
                return;
            }

            if (store.isUnsupportedClientVersion()) {
                throw new ApiException(426, "UNSUPPORTED_CLIENT_VERSION", "This version of the app is no longer supported");
            }
            send(exchange, 200, api(exchange, method, path, query));
        } catch (ApiException e) {
            send(exchange, e.httpStatus, e.toJson());
        } catch (RuntimeException e) {
            send(exchange, 500, new ApiException(500, "INTERNAL_ERROR", String.valueOf(e)).toJson());
        } finally {
            exchange.close();
        }
    }

    private JsonObject api(HttpExchange exchange, String method, String path, Map<String, String> query) throws ApiException, IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        switch (path) {
            case "/user":
                if ("GET".equals(method)) {
                    return store.getUser(store.accountForHeader(auth, true), query.get("gaid"));
                }
                if ("POST".equals(method)) {
                    WabiBackendStore.Account account = store.accountForHeader(auth, true);
                    return store.postUser(account, body(exchange), getBaseUrl());
                }
                break;
            case "/virtualphones/search":
                if ("GET".equals(method)) {
                    store.accountForHeader(auth, false);
                    return store.search(query.get("countryCode"), query.get("areaCode"));
                }
                break;
            case "/contact_requests":
                if ("GET".equals(method)) {
                    return store.contactRequests(store.accountForHeader(auth, true), query.get("folder"),
                            query.get("last_item_id"), query.get("last_item_date"));
                }
                if ("PUT".equals(method)) {
                    WabiBackendStore.Account account = store.accountForHeader(auth, true);
                    return store.updateContactRequests(account, body(exchange));
                }
                break;
            case "/services/whatsapp/activity":
                if ("POST".equals(method)) {
                    WabiBackendStore.Account account = store.accountForHeader(auth, true);
                    return store.whatsappActivity(account, body(exchange));
                }
                break;
            case "/services/whatsapp/compat_reg_params":
                if ("GET".equals(method)) {
                    return store.compatRegParams(store.accountForHeader(auth, true), query, getBaseUrl());
                }
                break;
            case "/services/whatsapp/compat_reg_result":
                if ("POST".equals(method)) {
                    WabiBackendStore.Account account = store.accountForHeader(auth, true);
                    return store.compatRegResult(account, body(exchange));
                }
                break;
            default:
                if (path.startsWith(VIRTUAL_PHONES) && path.length() > VIRTUAL_PHONES.length()) {
                    String number = path.substring(VIRTUAL_PHONES.length());
                    if ("POST".equals(method)) {
                        WabiBackendStore.Account account = store.accountForHeader(auth, true);
                        return store.requestNumber(account, number, body(exchange));
                    }
                    if ("DELETE".equals(method)) {
                        return store.releaseNumber(store.accountForHeader(auth, true), number);
                    }
                }
                throw new ApiException(404, "NOT_FOUND", "No endpoint " + method + " " + path);
        }
        throw new ApiException(405, "METHOD_NOT_ALLOWED", "No endpoint " + method + " " + path);
    }

    private static JsonObject body(HttpExchange exchange) throws ApiException, IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            if (!element.isJsonObject()) {
                throw new ApiException(400, "INVALID_REQUEST", "The body must be a JSON object");
            }
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiException(400, "INVALID_REQUEST", "The body is not JSON: " + e.getMessage());
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!query.containsKey(name)) {
                query.put(name, value);
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server on the port given as the first argument (default 0: any free port). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        WabiBackendServer backend = new WabiBackendServer();
        backend.start(port);
        System.out.println("Wabi backend replacement listening at " + backend.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        new CountDownLatch(1).await();
    }
}

/*
 * Stand-in for the office's server (WaterTariffSystem-web), which these machines don't have. It
 * answers every endpoint that the app calls, computing each answer from its data file and the
 * request: stubs/server/tariff-data.json, or the file that the setting tariff.data names, read
 * anew for each request. The app reaches it as its proxy (http.proxyHost and http.proxyPort at
 * port(), https.proxyHost and https.proxyPort at tlsPort()), so it reads each request by its path.
 * It answers the API over TLS only, with the key in the setting tariff.keystore (the build makes
 * target/tariff-tls.p12, which the tests' JVM trusts). It also serves the logo at the login's
 * logoPath as a plain placeholder image.
 */
package tariffserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TariffServer {
    private static final String BASE = "/WaterTariffSystem-web/webresources/";
    private static final String LOGO = "/WaterTariffSystem-web/logo/";
    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnel;

    public static void main(String[] args) throws IOException {
        TariffServer server = new TariffServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stand-in tariff server on 127.0.0.1:" + server.port() + ", TLS proxy on 127.0.0.1:" + server.tlsPort());
    }

    public TariffServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", this::handle);
        secure.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel);
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tlsPort() {
        return tunnel.getLocalPort();
    }

    public void stop() throws IOException {
        server.stop(0);
        secure.stop(0);
        tunnel.close();
    }

    private static SSLContext tls() throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("tariff.keystore", "target/tariff-tls.p12")))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // Answers each proxy CONNECT, then joins its connection to the TLS server.
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int c, last = 0; (c = in.read()) != -1 && !(c == '\n' && last == '\n'); ) {
                    last = c == '\r' ? last : c;
                }
                Socket target = new Socket(InetAddress.getByName("127.0.0.1"), secure.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(client, target);
                pipe(target, client);
            } catch (IOException e) {
                // closed by stop(), or a client that went away
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // either side closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        if (path.startsWith(LOGO)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            out = logo();
        } else {
            JsonObject answer;
            try {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                        System.getProperty("tariff.data", "stubs/server/tariff-data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
                answer = !(exchange instanceof HttpsExchange) ? null : answer(path.startsWith(BASE) ? path.substring(BASE.length()).split("/") : new String[]{""},
                        body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), data,
                        "http://" + exchange.getRequestHeaders().getFirst("Host") + LOGO);
            } catch (RuntimeException e) {
                answer = null;
            }
            if (answer == null) {
                status = 404;
                answer = message("0", "Not found");
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject answer(String[] path, JsonObject body, JsonObject data, String logoBase) {
        String call = path[0] + "/" + (path.length > 1 ? path[1] : "");
        JsonObject org = path.length > 2 ? org(data, Integer.parseInt(path[2]))
                : body.has("organizationId") ? org(data, body.get("organizationId").getAsInt()) : null;
        JsonArray results = new JsonArray();
        if (org == null && !call.equals("admin/login") && !call.equals("admin/customerAllBills")) {
            return message("0", "Organization not found");
        }
        switch (call) {
            case "admin/login":
                for (JsonElement o : data.getAsJsonArray("organizations")) {
                    for (JsonElement u : o.getAsJsonObject().getAsJsonArray("users")) {
                        JsonObject user = u.getAsJsonObject();
                        if (user.get("username").equals(body.get("username")) && user.get("password").equals(body.get("password"))) {
                            JsonObject found = o.getAsJsonObject(), login = new JsonObject();
                            for (String key : new String[]{"organizationId", "orgNameNp", "addressNep", "contactMobileEng"}) {
                                login.add(key, found.get(key));
                            }
                            login.add("usersFullName", user.get("usersFullName"));
                            login.addProperty("logoPath", logoBase + found.get("organizationId").getAsInt() + ".png");
                            return success(login);
                        }
                    }
                }
                return message("0", "Invalid username or password");
            case "info/zones":
            case "info/wards":
                JsonObject list = message("1", "success");
                list.add(path[1], org.get(path[1]));
                return list;
            case "admin/paymentSummary":
                Map<String, Double> byMode = new TreeMap<>();
                for (JsonObject bill : each(org, "bills")) {
                    if (bill.has("paidDate") && within(bill.get("paidDate").getAsString(), body)) {
                        byMode.merge(bill.get("paymentMode").getAsString(), bill.get("paidAmount").getAsDouble(), Double::sum);
                    }
                }
                for (Map.Entry<String, Double> mode : byMode.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("paymentMode", mode.getKey());
                    row.addProperty("amount", mode.getValue());
                    results.add(row);
                }
                return success(results);
            case "admin/outstandingReport":
                String asOf = body.get("asOfDate").getAsString();
                int zoneId = body.get("zoneId").getAsInt(), wardId = body.get("wardId").getAsInt();
                for (JsonObject customer : each(org, "customers")) {
                    if (customer.get("zoneId").getAsInt() != zoneId || wardId != 0 && customer.get("wardId").getAsInt() != wardId) {
                        continue;
                    }
                    double total = 0, tariff = 0, penalty = 0, units = 0;
                    int dueMonths = 0;
                    String since = asOf;
                    for (JsonObject bill : each(org, "bills")) {
                        if (bill.get("customerId").equals(customer.get("customerId")) && bill.get("billDate").getAsString().compareTo(asOf) <= 0
                                && !(bill.has("paidDate") && bill.get("paidDate").getAsString().compareTo(asOf) <= 0)) {
                            total += bill.get("billAmount").getAsDouble();
                            tariff += bill.get("tariff").getAsDouble();
                            penalty += bill.get("penalty").getAsDouble();
                            units += bill.get("units").getAsDouble();
                            dueMonths++;
                            since = bill.get("billDate").getAsString().compareTo(since) < 0 ? bill.get("billDate").getAsString() : since;
                        }
                    }
                    if (dueMonths > 0) {
                        JsonObject row = new JsonObject();
                        row.addProperty("customerName", customer.get("customerName").getAsString());
                        row.addProperty("customerNo", customer.get("customerNumber").getAsString());
                        row.addProperty("total", String.valueOf(total));
                        row.addProperty("mobileNumber", customer.get("mobileNumber").getAsString());
                        row.addProperty("zone", name(org, "zones", customer.get("zoneId")));
                        row.addProperty("ward", name(org, "wards", customer.get("wardId")));
                        row.addProperty("tariff", String.valueOf(tariff));
                        row.addProperty("penalty", String.valueOf(penalty));
                        row.addProperty("units", String.valueOf(units));
                        row.addProperty("dueMonths", String.valueOf(dueMonths));
                        row.addProperty("duration", ChronoUnit.DAYS.between(LocalDate.parse(since), LocalDate.parse(asOf)) + " days");
                        results.add(row);
                    }
                }
                return success(results);
            case "admin/readingSummary":
                Map<String, JsonObject> byDateZone = new LinkedHashMap<>();
                for (JsonObject reading : each(org, "readings")) {
                    if (!within(reading.get("date").getAsString(), body)) {
                        continue;
                    }
                    JsonObject customer = customer(org, reading.get("customerId"));
                    String zone = name(org, "zones", customer.get("zoneId"));
                    JsonObject row = byDateZone.get(reading.get("date").getAsString() + zone);
                    if (row == null) {
                        row = new JsonObject();
                        row.add("readingDateNep", reading.get("dateNep"));
                        row.addProperty("zone", zone);
                        int customers = 0;
                        for (JsonObject other : each(org, "customers")) {
                            customers += other.get("zoneId").equals(customer.get("zoneId")) ? 1 : 0;
                        }
                        row.addProperty("totalCustomers", customers);
                        for (String key : new String[]{"totalRead", "consumedUnit", "baseAmount", "toPayAmount"}) {
                            row.addProperty(key, 0);
                        }
                        byDateZone.put(reading.get("date").getAsString() + zone, row);
                    }
                    row.addProperty("totalRead", row.get("totalRead").getAsInt() + 1);
                    row.addProperty("consumedUnit", row.get("consumedUnit").getAsInt() + reading.get("units").getAsInt());
                    row.addProperty("baseAmount", row.get("baseAmount").getAsInt() + reading.get("baseAmount").getAsInt());
                    row.addProperty("toPayAmount", row.get("toPayAmount").getAsInt() + reading.get("toPayAmount").getAsInt());
                }
                byDateZone.values().forEach(results::add);
                return success(results);
            case "admin/readersDetail":
                return success(org.get("readers"));
            case "admin/representatives":
                return success(org.get("representatives"));
            case "admin/customerInfo":
                for (JsonObject customer : each(org, "customers")) {
                    if (customer.get("customerNumber").getAsString().equals(path[3])) {
                        JsonObject row = customer.deepCopy();
                        row.addProperty("zone", name(org, "zones", customer.get("zoneId")));
                        row.addProperty("ward", name(org, "wards", customer.get("wardId")));
                        results.add(row);
                    }
                }
                return success(results);
            case "admin/customerAllBills":
                for (JsonElement o : data.getAsJsonArray("organizations")) {
                    for (JsonObject bill : each(o.getAsJsonObject(), "bills")) {
                        if (bill.get("customerId").getAsString().equals(path[2])) {
                            results.add(bill);
                        }
                    }
                }
                return results.size() > 0 ? success(results) : message("0", "No bills found for this customer");
            default:
                return null;
        }
    }

    private static boolean within(String date, JsonObject body) {
        return date.compareTo(body.get("startDate").getAsString()) >= 0 && date.compareTo(body.get("endDate").getAsString()) <= 0;
    }

    private static JsonObject org(JsonObject data, int id) {
        for (JsonElement o : data.getAsJsonArray("organizations")) {
            if (o.getAsJsonObject().get("organizationId").getAsInt() == id) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    private static Iterable<JsonObject> each(JsonObject org, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (org != null) {
            org.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    private static JsonObject customer(JsonObject org, JsonElement id) {
        for (JsonObject customer : each(org, "customers")) {
            if (customer.get("customerId").equals(id)) {
                return customer;
            }
        }
        return null;
    }

    private static String name(JsonObject org, String key, JsonElement id) {
        for (JsonObject item : each(org, key)) {
            if (item.get("id").equals(id)) {
                return item.get("name").getAsString();
            }
        }
        return "";
    }

    private static JsonObject message(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject success(JsonElement results) {
        JsonObject answer = message("1", "success");
        answer.add("results", results);
        return answer;
    }

    // The placeholder logo: one solid square.
    private static byte[] logo() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x00897B));
        graphics.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

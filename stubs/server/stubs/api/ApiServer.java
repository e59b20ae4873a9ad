// Stand-in for the courier service's REST API server, which can't be had here: the paths of the
// app's service/Service.java under /v1, on 127.0.0.1 only, with its state in memory, seeded from
// seed.json. Passwords that the real service sends by SMS are printed on the console instead.
// Start it alone: mvn -q test-compile exec:java -Dexec.mainClass=stubs.api.ApiServer -Dexec.classpathScope=test
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the app's calls from one JsonObject loaded from seed.json and changed in place, so each
 * server starts from the seed and keeps its changes until it stops. handle is synchronized, so
 * requests use the state one at a time. It decodes the URL-encoded form body, finds the user whose
 * api_key equals the Authorization header (none when the header is absent), maps method and path
 * to a route, and lets a private method build the answer. Every answer is an object with an error
 * flag plus one field, built by ok, message or error. An unknown route gets 404, while a refused
 * request still gets 200 with error true. Each successful login sets a fresh UUID api_key, so any
 * earlier key of that user stops matching.
 */
public class ApiServer {
    private static final String[] ORDER_FIELDS = {"lieu_ramassage", "destinataire", "contact", "lieu_livraison",
            "valeur", "date_livraison", "heure_livraison", "paiement"};
    private static final String SESSION_EXPIRED = "Session expirée, reconnectez-vous.";
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** appVersion, countries, services, users and orders, as seed.json gives them */
    public final JsonObject state;

    public ApiServer(int port) throws IOException {
        state = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/v1/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on " + server.endpoint());
    }

    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/v1/".length()).split("/");
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8).trim());
            }
        }
        JsonObject user = find("users", "api_key", exchange.getRequestHeaders().getFirst("Authorization"));
        // A trailing number becomes {id}, so "PUT user/order/cancel/12" matches its case with id
        // "12"; for other paths id is only the last segment and goes unused.
        String route = exchange.getRequestMethod() + " " + String.join("/", path).replaceAll("/\\d+$", "/{id}");
        String id = path[path.length - 1];
        JsonObject answer;
        int status = 200;
        switch (route) {
            case "GET version/current":
                answer = ok("appVersions", list(state.get("appVersion")));
                break;
            case "GET country/list":
                answer = ok("countries", state.get("countries"));
                break;
            case "GET service/list":
                answer = ok("services", state.get("services"));
                break;
            case "POST user/register":
                answer = register(form);
                break;
            case "POST user/login":
                answer = login(form);
                break;
            case "POST user/resetpassword":
                answer = resetPassword(form.getOrDefault("phone", ""));
                break;
            case "PUT user/update/{id}":
                answer = user == null || !id.equals(str(user, "id")) ? error(SESSION_EXPIRED)
                        : update(user, form);
                break;
            case "POST user/order/new":
                answer = user == null ? error(SESSION_EXPIRED) : newOrder(user, form);
                break;
            case "POST user/order/list":
                answer = user == null ? error(SESSION_EXPIRED) : orders(str(user, "id"));
                break;
            case "PUT user/order/cancel/{id}":
                answer = user == null ? error(SESSION_EXPIRED) : cancel(user, id);
                break;
            default:
                answer = error("Ressource inconnue");
                status = 404;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject register(Map<String, String> form) {
        for (String field : new String[]{"nom", "prenom", "contact", "country"}) {
            if (form.getOrDefault(field, "").isEmpty()) {
                return error("Tous les champs sont obligatoires.");
            }
        }
        if (find("users", "phone", form.get("contact")) != null) {
            return error("Ce numéro de téléphone est déjà utilisé.");
        }
        if (find("countries", "id", form.get("country")) == null) {
            return error("Pays inconnu.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId("users"));
        user.addProperty("nom", form.get("nom"));
        user.addProperty("prenom", form.get("prenom"));
        user.addProperty("phone", form.get("contact"));
        user.addProperty("idpays", form.get("country"));
        user.addProperty("push_id", form.getOrDefault("push_id", ""));
        state.getAsJsonArray("users").add(user);
        sendPassword(user);
        return message("Inscription réussie. Votre mot de passe vous a été envoyé par SMS.");
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject user = find("users", "phone", form.get("phone"));
        if (user == null || !str(user, "password").equals(form.get("password"))) {
            return error("Numéro de téléphone ou mot de passe incorrect.");
        }
        user.addProperty("api_key", UUID.randomUUID().toString());
        JsonObject country = find("countries", "id", str(user, "idpays"));
        JsonObject answer = ok("api_key", user.get("api_key"));
        for (String field : new String[]{"id", "nom", "prenom", "phone", "idpays"}) {
            answer.add(field, user.get(field));
        }
        answer.add("pays", country.get("nom"));
        answer.add("indicatif", country.get("indicatif"));
        return answer;
    }

    private JsonObject resetPassword(String phone) {
        JsonObject user = find("users", "phone", phone);
        if (user == null) {
            return error("Aucun compte ne correspond à ce numéro.");
        }
        sendPassword(user);
        return message("Un nouveau mot de passe vous a été envoyé par SMS.");
    }

    private JsonObject update(JsonObject user, Map<String, String> form) {
        if (form.getOrDefault("nom", "").isEmpty() || form.getOrDefault("prenom", "").isEmpty()) {
            return error("Le nom et les prénoms sont obligatoires.");
        }
        user.addProperty("nom", form.get("nom"));
        user.addProperty("prenom", form.get("prenom"));
        return message("Votre compte a été mis à jour.");
    }

    private JsonObject newOrder(JsonObject user, Map<String, String> form) {
        JsonObject service = find("services", "id", form.get("idservice"));
        if (service == null) {
            return error("Service inconnu.");
        }
        JsonObject order = new JsonObject();
        for (String field : ORDER_FIELDS) {
            String value = form.getOrDefault(field, "");
            if (value.isEmpty() && !field.equals("heure_livraison")) {
                return error("Tous les champs de la commande sont obligatoires.");
            }
            order.addProperty(field.equals("valeur") ? "valeur_colis" : field, value);
        }
        order.addProperty("id", nextId("orders"));
        order.addProperty("idutilisateur", str(user, "id"));
        order.add("idservice", service.get("id"));
        order.addProperty("statut", "2");
        order.addProperty("prix", 0);
        order.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonObject livreur = new JsonObject();
        for (String field : new String[]{"nom", "prenom", "contact"}) {
            livreur.addProperty(field, "");
        }
        order.add("livreur", livreur);
        state.getAsJsonArray("orders").add(order);
        return message("Votre commande n° " + str(order, "id") + " a été enregistrée.");
    }

    private JsonObject orders(String userId) {
        JsonArray orders = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (str(order, "idutilisateur").equals(userId)) {
                JsonObject service = find("services", "id", str(order, "idservice"));
                JsonObject copy = order.deepCopy();
                copy.add("service", service.get("libelle"));
                copy.add("photo", service.get("photo"));
                orders.add(copy);
            }
        }
        return ok("orders", orders);
    }

    private JsonObject cancel(JsonObject user, String id) {
        JsonObject order = find("orders", "id", id);
        if (order == null || !str(order, "idutilisateur").equals(str(user, "id"))) {
            return error("Course introuvable.");
        }
        if (!str(order, "statut").equals("2")) {
            return error("Seule une course en attente peut être annulée.");
        }
        order.addProperty("statut", "0");
        return message("La course n° " + id + " a été annulée.");
    }

    /** Stands in for the SMS gateway: prints the new password instead of sending it. */
    private void sendPassword(JsonObject user) {
        String password = String.format("%06d", random.nextInt(1_000_000));
        user.addProperty("password", password);
        System.out.println("SMS au " + str(user, "phone") + " : votre mot de passe est " + password);
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement element : state.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject();
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    private String nextId(String table) {
        int max = 0;
        for (JsonElement element : state.getAsJsonArray(table)) {
            max = Math.max(max, Integer.parseInt(str(element.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsString() : "";
    }

    private static JsonArray list(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject ok(String field, JsonElement value) {
        return answer(false, field, value);
    }

    private static JsonObject message(String text) {
        return answer(false, "message", new JsonPrimitive(text));
    }

    private static JsonObject error(String text) {
        return answer(true, "message", new JsonPrimitive(text));
    }

    private static JsonObject answer(boolean error, String field, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.add(field, value);
        return answer;
    }
}

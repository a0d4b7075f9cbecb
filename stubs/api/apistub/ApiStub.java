package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the challenge's API server, which can't be had: a small HTTP server on 127.0.0.1
 * that keeps everything in memory and serves only what the app's managers call. The promotion, the
 * signed-in user, the user's device steps and the first teams come from stub-data.json beside it;
 * competition dates there are days from today. start() points the app's "kaa.api.url" setting at it.
 */
public class ApiStub {
    private static final Gson GSON = new Gson();
    private static final Pattern TEAM = Pattern.compile("teams/(\\d+)(/join)?");
    private static final Pattern ENTRY = Pattern.compile("entries/(\\d{4}-\\d{2}-\\d{2})");
    private static final Pattern IMAGE = Pattern.compile("(tmp|simple_uploads)/[\\w.]+");

    public final JsonObject promotion;
    public final JsonObject user;
    private final JsonArray deviceSteps;
    private final Map<Long, JsonObject> teams = new LinkedHashMap<>();
    private final Map<String, JsonObject> entries = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer server;
    private long nextId = 1;

    private ApiStub() throws IOException {
        InputStream in = ApiStub.class.getResourceAsStream("stub-data.json");
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        promotion = data.getAsJsonObject("promotion");
        JsonObject competition = promotion.getAsJsonObject("competition");
        for (String date : new String[]{"start", "end", "enrollmentEnd"}) {
            int days = competition.remove(date + "DaysFromToday").getAsInt();
            competition.addProperty(date + "Date", LocalDate.now().plusDays(days).toString());
        }
        user = data.getAsJsonObject("user");
        deviceSteps = data.getAsJsonArray("deviceStepsByDaysAgo");
        for (JsonElement team : data.getAsJsonArray("teams")) {
            addTeam(team.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static ApiStub start() throws IOException {
        ApiStub stub = new ApiStub();
        System.setProperty("kaa.api.url", "http://127.0.0.1:" + stub.server.getAddress().getPort() + "/api/");
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Moves the competition's date (start, end or enrollmentEnd) to that many days from today.
     */
    public synchronized void setCompetitionDate(String date, int daysFromToday) {
        promotion.getAsJsonObject("competition").addProperty(date + "Date", LocalDate.now().plusDays(daysFromToday).toString());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String method = exchange.getRequestMethod();
        byte[] body = readAll(exchange.getRequestBody());
        Matcher team = TEAM.matcher(path);
        Matcher entry = ENTRY.matcher(path);
        try {
            if (path.equals("promotions/current")) {
                reply(exchange, 200, promotion);
            } else if (path.equals("users/me")) {
                reply(exchange, 200, user);
            } else if (path.equals("teams") && method.equals("GET")) {
                reply(exchange, 200, findTeams(exchange.getRequestURI().getRawQuery()));
            } else if (path.equals("teams") && method.equals("POST")) {
                reply(exchange, 201, createTeam(json(body)));
            } else if (team.matches()) {
                JsonObject found = teams.get(Long.parseLong(team.group(1)));
                if (found == null) throw new Refusal(404, "no such team");
                if (team.group(2) != null && method.equals("POST")) {
                    join(found);
                }
                reply(exchange, 200, found);
            } else if (path.equals("images") && method.equals("POST")) {
                reply(exchange, 201, storeImage(exchange, body));
            } else if (IMAGE.matcher(path).matches() && images.containsKey("/" + path)) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, images.get("/" + path));
            } else if (entry.matches() && method.equals("GET")) {
                reply(exchange, 200, getEntry(LocalDate.parse(entry.group(1))));
            } else if (entry.matches() && method.equals("PUT")) {
                reply(exchange, 200, saveEntry(LocalDate.parse(entry.group(1)), json(body)));
            } else {
                throw new Refusal(404, "not found");
            }
        } catch (Refusal refusal) {
            send(exchange, refusal.code, refusal.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonArray findTeams(String rawQuery) {
        String query = rawQuery != null && rawQuery.startsWith("query=")
                ? URLDecoder.decode(rawQuery.substring(6), StandardCharsets.UTF_8).toLowerCase() : "";
        JsonArray found = new JsonArray();
        for (JsonObject team : teams.values()) {
            if (team.get("name").getAsString().toLowerCase().contains(query)) found.add(team);
        }
        return found;
    }

    private JsonObject createTeam(JsonObject payload) throws Refusal {
        String name = payload.has("name") ? payload.get("name").getAsString().trim() : "";
        if (name.isEmpty()) throw new Refusal(400, "a team needs a name");
        for (JsonObject team : teams.values()) {
            if (team.get("name").getAsString().equalsIgnoreCase(name)) throw new Refusal(409, "that name is taken");
        }
        payload.addProperty("name", name);
        payload.addProperty("memberCount", 0);
        JsonObject team = addTeam(payload);
        join(team);
        return team;
    }

    private JsonObject addTeam(JsonObject team) {
        team.addProperty("id", nextId++);
        teams.put(team.get("id").getAsLong(), team);
        return team;
    }

    private void join(JsonObject team) {
        team.addProperty("memberCount", team.get("memberCount").getAsInt() + 1);
        user.addProperty("teamId", team.get("id").getAsLong());
    }

    private JsonObject storeImage(HttpExchange exchange, byte[] body) throws Refusal {
        if (body.length == 0) throw new Refusal(400, "no image");
        String folder = "temporary=true".equals(exchange.getRequestURI().getRawQuery()) ? "/tmp/" : "/simple_uploads/";
        String url = folder + "image" + (nextId++) + ".png";
        images.put(url, body);
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        return image;
    }

    private JsonObject getEntry(LocalDate date) {
        JsonObject entry = entries.get(date.toString());
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("date", date.toString());
            entry.addProperty("recorded", false);
            entry.add("activities", new JsonArray());
        }
        entry = entry.deepCopy();
        JsonElement steps = deviceStepsOn(date);
        entry.add("deviceSteps", steps);
        if (!entry.get("recorded").getAsBoolean()) {
            entry.addProperty("exerciseSteps", steps.isJsonNull() ? 0 : steps.getAsInt());
        }
        return entry;
    }

    private JsonElement deviceStepsOn(LocalDate date) {
        long daysAgo = LocalDate.now().toEpochDay() - date.toEpochDay();
        if (!user.get("hasDevice").getAsBoolean() || daysAgo < 0) return JsonNull.INSTANCE;
        return daysAgo < deviceSteps.size() ? deviceSteps.get((int) daysAgo) : GSON.toJsonTree(0);
    }

    /**
     * Records the day and works out what a server does: the total steps with each activity's
     * minutes converted at its rate, the level those steps earn and its points.
     */
    private JsonObject saveEntry(LocalDate date, JsonObject entry) throws Refusal {
        JsonObject competition = promotion.getAsJsonObject("competition");
        if (date.isAfter(LocalDate.now()) || date.isBefore(LocalDate.parse(competition.get("startDate").getAsString()))
                || date.isAfter(LocalDate.parse(competition.get("endDate").getAsString()))) {
            throw new Refusal(422, "the day is not open for logging");
        }
        int total = entry.has("exerciseSteps") ? entry.get("exerciseSteps").getAsInt() : 0;
        if (total < 0) throw new Refusal(400, "negative steps");
        JsonArray activities = entry.has("activities") ? entry.getAsJsonArray("activities") : new JsonArray();
        for (JsonElement logged : activities) {
            JsonObject minutes = logged.getAsJsonObject();
            JsonObject activity = byId(promotion.getAsJsonArray("activities"), minutes.get("activityId").getAsLong());
            if (activity == null || minutes.get("minutes").getAsInt() < 0) throw new Refusal(400, "bad activity");
            total += (int) Math.round(minutes.get("minutes").getAsInt() * activity.get("stepsPerMinute").getAsDouble());
        }
        int level = 0;
        int points = 0;
        for (JsonElement element : promotion.getAsJsonArray("levels")) {
            JsonObject promotionLevel = element.getAsJsonObject();
            if (total >= promotionLevel.get("minSteps").getAsInt() && promotionLevel.get("level").getAsInt() > level) {
                level = promotionLevel.get("level").getAsInt();
                points = promotionLevel.get("points").getAsInt();
            }
        }
        entry.addProperty("date", date.toString());
        entry.add("activities", activities);
        entry.addProperty("totalSteps", total);
        entry.addProperty("levelEarned", level);
        entry.addProperty("points", points);
        entry.addProperty("recorded", true);
        entry.remove("deviceSteps");
        entries.put(date.toString(), entry);
        return getEntry(date);
    }

    private static JsonObject byId(JsonArray array, long id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject json(byte[] body) throws Refusal {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "not a JSON object");
        }
    }

    private static void reply(HttpExchange exchange, int code, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

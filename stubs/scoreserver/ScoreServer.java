// Stands in for the score server (the scoreapi web service of WebServiceClientVolley) and for the
// remote config host of ConfigHelper: one in-memory HTTP server on localhost:28080.
package scoreserver;

import az.ustad.english.webmodel.ExceptionConstants;
import az.ustad.english.webmodel.GeneralException;
import az.ustad.english.webmodel.PwmEnumDateInterval;
import az.ustad.english.webmodel.PwmReqAddScore;
import az.ustad.english.webmodel.PwmReqGetFriendsData;
import az.ustad.english.webmodel.PwmReqGetLocTopRating;
import az.ustad.english.webmodel.PwmReqGetTopRating;
import az.ustad.english.webmodel.PwmReqInsertFriends;
import az.ustad.english.webmodel.PwmReqUpdateCity;
import az.ustad.english.webmodel.PwmReqUpdateLocation;
import az.ustad.english.webmodel.PwmReqUserLogin;
import az.ustad.english.webmodel.PwmRespAddScore;
import az.ustad.english.webmodel.PwmRespGetFriendsData;
import az.ustad.english.webmodel.PwmRespGetLocTopRating;
import az.ustad.english.webmodel.PwmRespGetScorePosition;
import az.ustad.english.webmodel.PwmRespGetTopRating;
import az.ustad.english.webmodel.PwmRespUserLogin;
import az.ustad.english.webmodel.PwmStatus;
import az.ustad.english.webmodel.Security;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * start() once per JVM, reset() to empty the store. GET /config serves stubs/scoreserver/config.json
 * (relative to the working directory, the project root); POST /score2/service/scoreapi/&lt;method&gt;
 * answers each method with its Pwm reply class. Replies are built as JSON under the Pwm field names
 * and pass through the reply class, which keeps the fields it has.
 */
public class ScoreServer {

    private static final String API = "/score2/service/scoreapi/";
    /** Rows sent when the request gives no topLimit. */
    private static final int TOP = 100;
    private static final double EARTH_MILES = 3958.8;
    private static final Gson gson = new Gson();
    private static final Map<String, Class<?>> REPLIES = new HashMap<>();
    static {
        REPLIES.put("userLogin", PwmRespUserLogin.class);
        REPLIES.put("addScore", PwmRespAddScore.class);
        REPLIES.put("getTopScore", PwmRespGetTopRating.class);
        REPLIES.put("getTopRecord", PwmRespGetTopRating.class);
        REPLIES.put("getScorePosition", PwmRespGetScorePosition.class);
        REPLIES.put("getFriendsData", PwmRespGetFriendsData.class);
        REPLIES.put("getLocTopScore", PwmRespGetLocTopRating.class);
        REPLIES.put("insertFriends", PwmStatus.class);
        REPLIES.put("updateCity", PwmStatus.class);
        REPLIES.put("updateLocation", PwmStatus.class);
    }

    private static HttpServer server;
    private static final List<User> users = new ArrayList<>();

    private static class User {
        int id;
        BigDecimal fbId;
        String googleId, deviceId, name, email, photoUrl, city, locationName;
        Float lat, lon;
        List<BigDecimal> friends = new ArrayList<>();
        List<Game> games = new ArrayList<>();
    }

    private static class Game {
        long points;
        int categoryId;
        LocalDateTime time = LocalDateTime.now();
    }

    /** A user's figures in one interval: score, record, record counter, games. */
    private static class Row {
        User user;
        long[] f;
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", 28080), 0);
        server.createContext("/config", ex -> send(ex, 200, Files.readAllBytes(Paths.get("stubs/scoreserver/config.json"))));
        server.createContext(API, ex -> {
            String method = ex.getRequestURI().getPath().substring(API.length());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Class<?> type = REPLIES.get(method);
            if (type == null) send(ex, 404, new byte[0]);
            else send(ex, 200, gson.toJson(answer(method, body, type)).getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public static synchronized void reset() {
        users.clear();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static synchronized Object answer(String method, String body, Class<?> type) {
        PwmStatus status = new PwmStatus();
        JsonObject reply;
        try {
            JsonObject req = gson.fromJson(body, JsonObject.class);
            if (req == null || !req.has("uuid") || !req.has("hash")
                    || !Security.getHash(req.get("uuid").getAsString()).equals(req.get("hash").getAsString()))
                throw new GeneralException(ExceptionConstants.SECURITY_PROBLEM, "Security problem");
            reply = call(method, req);
            status.setCode(PwmStatus.SUCCESS);
            status.setMessage("Success");
        } catch (RuntimeException e) {
            reply = new JsonObject();
            status.setCode(e instanceof GeneralException ? ((GeneralException) e).getResponseCode() : ExceptionConstants.INTERNAL_EXCEPTION);
            status.setMessage(String.valueOf(e.getMessage()));
        }
        if (type == PwmStatus.class) return status;
        reply.add("status", gson.toJsonTree(status));
        return gson.fromJson(reply, type);
    }

    private static JsonObject call(String method, JsonObject req) {
        switch (method) {
            case "userLogin": return userLogin(gson.fromJson(req, PwmReqUserLogin.class));
            case "addScore": return addScore(gson.fromJson(req, PwmReqAddScore.class));
            case "getTopScore": return top(gson.fromJson(req, PwmReqGetTopRating.class), false);
            case "getTopRecord": return top(gson.fromJson(req, PwmReqGetTopRating.class), true);
            case "getScorePosition": return position(gson.fromJson(req, PwmReqGetTopRating.class));
            case "getFriendsData": return friends(gson.fromJson(req, PwmReqGetFriendsData.class));
            case "insertFriends": return insertFriends(gson.fromJson(req, PwmReqInsertFriends.class));
            case "updateCity": return updateCity(gson.fromJson(req, PwmReqUpdateCity.class));
            case "updateLocation": return updateLocation(gson.fromJson(req, PwmReqUpdateLocation.class));
            default: return locTop(gson.fromJson(req, PwmReqGetLocTopRating.class));
        }
    }

    private static JsonObject userLogin(PwmReqUserLogin req) {
        User u = find(req.getUserId(), req.getFbId(), req.getGoogleId(), req.getDeviceId());
        if (u == null) {
            u = new User();
            u.id = users.size() + 1;
            u.name = "Guest" + u.id;
            users.add(u);
        }
        if (req.getFbId() != null && req.getFbId().signum() != 0) u.fbId = req.getFbId();
        if (req.getGoogleId() != null) u.googleId = req.getGoogleId();
        if (req.getDeviceId() != null) u.deviceId = req.getDeviceId();
        if (filled(req.getUserName())) u.name = req.getUserName();
        if (filled(req.getUserEmail())) u.email = req.getUserEmail();
        if (filled(req.getUserPhotoUrl())) u.photoUrl = req.getUserPhotoUrl();
        if (req.getLocalPoints() != null) addGame(u, req.getLocalPoints().longValue(), req.getCategoryId());
        return totals(row(u), u, req.getCategoryId(), false);
    }

    private static JsonObject addScore(PwmReqAddScore req) {
        User u = need(find(req.getUserId(), null, null, null));
        if (req.getPoints() != null) addGame(u, req.getPoints(), req.getCategoryId());
        return totals(new JsonObject(), u, req.getCategoryId(), false);
    }

    private static JsonObject top(PwmReqGetTopRating req, boolean byRecord) {
        User me = find(req.getUserId(), null, null, null);
        if ("999".equals(req.getUserCity())) need(me);
        List<Row> rows = ranked(req.getCategoryId(), req.getType(), req.getUserCity(), req.getDistanceRange(), me, byRecord);
        int limit = req.getTopLimit() != null && req.getTopLimit() > 0 ? req.getTopLimit() : TOP;
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (i < limit || rows.get(i).user == me) list.add(rating(rows.get(i), i + 1, byRecord));
        }
        JsonObject o = new JsonObject();
        o.add("ratingDatas", list);
        return o;
    }

    private static JsonObject position(PwmReqGetTopRating req) {
        User me = need(find(req.getUserId(), null, null, null));
        List<Row> rows = ranked(req.getCategoryId(), req.getType(), req.getUserCity(), req.getDistanceRange(), me, false);
        JsonObject o = row(me);
        o.addProperty("userPlace", 0);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).user == me) o.addProperty("userPlace", i + 1);
        }
        return o;
    }

    private static JsonObject locTop(PwmReqGetLocTopRating req) {
        List<Row> rows = ranked(req.getCategoryId(), req.getType(), null, null, null, false);
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).user.lat != null && rows.get(i).user.lon != null) list.add(rating(rows.get(i), i + 1, false));
        }
        JsonObject o = new JsonObject();
        o.add("ratingDatas", list);
        return o;
    }

    private static JsonObject friends(PwmReqGetFriendsData req) {
        User me = need(find(null, req.getFbId(), null, null));
        boolean y2016 = "Y2016".equals(req.getUserCity());
        JsonArray list = new JsonArray();
        list.add(totals(row(me), me, req.getCategoryId(), y2016));
        for (User u : users) {
            if (u == me || u.fbId == null) continue;
            for (BigDecimal fb : me.friends) {
                if (fb.compareTo(u.fbId) == 0) list.add(totals(row(u), u, req.getCategoryId(), y2016));
            }
        }
        JsonObject o = new JsonObject();
        o.add("friendDatas", list);
        return o;
    }

    private static JsonObject insertFriends(PwmReqInsertFriends req) {
        User me = need(find(null, req.getFbId(), null, null));
        if (req.getFriendsIdList() == null || req.getFriendsIdList().isEmpty())
            throw new GeneralException(ExceptionConstants.FB_FRIENDS_EMPTY, "Friend list is empty");
        me.friends = req.getFriendsIdList();
        return new JsonObject();
    }

    private static JsonObject updateCity(PwmReqUpdateCity req) {
        need(find(req.getUserId(), null, null, null)).city = req.getCityName();
        return new JsonObject();
    }

    private static JsonObject updateLocation(PwmReqUpdateLocation req) {
        User u = need(find(req.getUserId(), null, null, null));
        u.lat = Float.valueOf(req.getLocationLat());
        u.lon = Float.valueOf(req.getLocationLon());
        u.locationName = req.getLocationName();
        return new JsonObject();
    }

    /** By userId when one matches, else by Facebook id, Google id or device id, in that order. */
    private static User find(Integer userId, BigDecimal fbId, String googleId, String deviceId) {
        for (User u : users) if (userId != null && userId == u.id) return u;
        for (User u : users) if (fbId != null && u.fbId != null && fbId.compareTo(u.fbId) == 0) return u;
        for (User u : users) if (googleId != null && googleId.equals(u.googleId)) return u;
        for (User u : users) if (deviceId != null && deviceId.equals(u.deviceId)) return u;
        return null;
    }

    private static User need(User u) {
        if (u == null) throw new GeneralException(ExceptionConstants.FBID_NOT_FOUND, "User not found");
        return u;
    }

    private static boolean filled(String s) {
        return s != null && !s.isEmpty();
    }

    private static void addGame(User u, long points, int categoryId) {
        if (points <= 0) return;
        Game g = new Game();
        g.points = points;
        g.categoryId = categoryId;
        u.games.add(g);
    }

    private static long[] figures(User u, int categoryId, PwmEnumDateInterval interval) {
        long[] f = new long[4];
        LocalDate today = LocalDate.now();
        for (Game g : u.games) {
            LocalDate d = g.time.toLocalDate();
            boolean in;
            switch (interval) {
                case DAY: in = d.equals(today); break;
                case WEEK: in = !d.isBefore(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))); break;
                case MONTH: in = !d.isBefore(today.withDayOfMonth(1)); break;
                case Y2016: in = d.getYear() == 2016; break;
                default: in = true;
            }
            if (g.categoryId != categoryId || !in) continue;
            f[0] += g.points;
            f[3]++;
            if (g.points > f[1]) {
                f[1] = g.points;
                f[2] = 1;
            } else if (g.points == f[1]) {
                f[2]++;
            }
        }
        return f;
    }

    /** Users with games in the interval: every one, those of city, or with "999" those near me. */
    private static List<Row> ranked(int categoryId, PwmEnumDateInterval type, String city, Double miles, User me,
                                    boolean byRecord) {
        List<Row> rows = new ArrayList<>();
        for (User u : users) {
            Row r = new Row();
            r.user = u;
            r.f = figures(u, categoryId, type);
            if (r.f[3] == 0) continue;
            if ("999".equals(city) ? !near(me, u, miles) : city != null && !city.equals(u.city)) continue;
            rows.add(r);
        }
        final int k = byRecord ? 1 : 0;
        rows.sort(Comparator.comparingLong((Row r) -> -r.f[k])
                .thenComparingLong(r -> byRecord ? -r.f[2] : 0)
                .thenComparingInt(r -> r.user.id));
        return rows;
    }

    private static boolean near(User me, User u, Double miles) {
        if (me.lat == null || u.lat == null || miles == null) return false;
        double p1 = Math.toRadians(me.lat), p2 = Math.toRadians(u.lat);
        double dLat = p2 - p1, dLon = Math.toRadians(u.lon - me.lon);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_MILES * Math.asin(Math.sqrt(a)) <= miles;
    }

    private static JsonObject row(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("fbId", u.fbId);
        o.addProperty("googleId", u.googleId);
        o.addProperty("userName", u.name);
        o.addProperty("userCity", u.city);
        o.addProperty("userPhotoUrl", u.photoUrl);
        o.addProperty("locationName", u.locationName);
        o.addProperty("locationLat", u.lat);
        o.addProperty("locationLon", u.lon);
        return o;
    }

    private static JsonObject rating(Row r, int place, boolean byRecord) {
        JsonObject o = row(r.user);
        o.addProperty("userPlace", place);
        o.addProperty("userRating", BigInteger.valueOf(r.f[byRecord ? 1 : 0]));
        o.addProperty("userRecordCounter", byRecord ? r.f[2] : 0);
        return o;
    }

    /** Score, record and record counter for day, week, month and total; y2016 puts 2016 in the day's place. */
    private static JsonObject totals(JsonObject o, User u, int categoryId, boolean y2016) {
        for (PwmEnumDateInterval i : new PwmEnumDateInterval[]{PwmEnumDateInterval.DAY, PwmEnumDateInterval.WEEK,
                PwmEnumDateInterval.MONTH, PwmEnumDateInterval.TOTAL}) {
            long[] f = figures(u, categoryId, y2016 && i == PwmEnumDateInterval.DAY ? PwmEnumDateInterval.Y2016 : i);
            String p = i.name().toLowerCase();
            o.addProperty(p + "Score", f[0]);
            o.addProperty(p + "Record", f[1]);
            o.addProperty(p + "RecordCounter", f[2]);
        }
        return o;
    }
}

package com.zaltatro.cloudplayer.standin;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.cloudplayer.network.entity.CloudStatus;
import com.zaltatro.network.Resp;
import com.zaltatro.network.RetrofitHolder;
import com.zaltatro.network.VariableProvider;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud REST API and the SSO API (cloud-player host, device activation, lyrics,
 * play reports), which a device cannot reach here. A loopback HTTP server on 127.0.0.1 that answers
 * every endpoint the app calls from its own state, read from stubs/server/data/library.json: the
 * device's identity, the host, its settings, a small library of songs and MVs with lyrics, the
 * queue and the current item, the favourites. It also serves the media and cover files named in
 * its answers. Requests must carry the signature the app computes (MD5 of body + pKey).
 * The account is not VIP (is_vip 0): VIP-only items come with their trial data.
 */
public final class CloudStandInServer implements Closeable {

    private static final String[] SONG_QUALITIES = {"LQ", "HQ", "SQ", "PQ"};

    private final HttpServer server;
    private final File dataDir;
    private final JsonObject device;
    private final JsonObject host;
    private final JsonObject settings;
    private final JsonObject library;
    private final Map<String, JsonObject> songs = new LinkedHashMap<>();
    private final Map<String, JsonObject> mvs = new LinkedHashMap<>();
    private final List<String> queue = Collections.synchronizedList(new ArrayList<>());
    private final List<String> favoriteSongs = new ArrayList<>();
    private final List<String> favoriteMvs = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> playReports = Collections.synchronizedList(new ArrayList<>());
    private int current = 0;
    private boolean activated = false;

    private CloudStandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        library = new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, "library.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        device = library.getAsJsonObject("device");
        host = library.getAsJsonObject("host");
        settings = library.getAsJsonObject("settings");
        for (JsonElement e : library.getAsJsonArray("songs")) songs.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : library.getAsJsonArray("mvs")) mvs.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : library.getAsJsonArray("queue")) queue.add(e.getAsString());
        for (JsonElement e : library.getAsJsonArray("favorite_songs")) favoriteSongs.add(e.getAsString());
        for (JsonElement e : library.getAsJsonArray("favorite_mvs")) favoriteMvs.add(e.getAsString());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port, with the data in stubs/server/data (or the folder in -Dstandin.data). */
    public static CloudStandInServer start() throws IOException {
        return start(0);
    }

    public static CloudStandInServer start(int port) throws IOException {
        return new CloudStandInServer(port, new File(System.getProperty("standin.data", "stubs/server/data")));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Points the app at this server: the base-URL setting of RetrofitHolder, and the device's
     * identity (pid, pKey, device id, user) through the app's own VariableProvider.
     */
    public void pointApp(Context context) {
        System.setProperty(RetrofitHolder.API_BASE_PROPERTY, baseUrl());
        VariableProvider vp = VariableProvider.Companion.getInstance(context.getApplicationContext());
        vp.setPid(str(device, "pid"), str(device, "pkey"), str(device, "device_id"), "127.0.0.1");
        vp.setUser(str(device, "user_id"), str(device, "user_token"));
    }

    @Override
    public void close() {
        if (baseUrl().equals(System.getProperty(RetrofitHolder.API_BASE_PROPERTY))) {
            System.clearProperty(RetrofitHolder.API_BASE_PROPERTY);
        }
        server.stop(0);
    }

    /** 0 = a user is bound to the host (connected), 1 = no host (after a reset), 2 = no info. */
    public synchronized void setHostStatus(int status) {
        host.addProperty("status", status);
    }

    /** Takes over the settings in a settings message (library_id, play_mode, play_order, song_quality, mv_quality). */
    public synchronized void applySettings(String json) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        for (String key : new String[]{"library_id", "play_mode", "play_order", "song_quality", "mv_quality"}) {
            if (o.has(key) && !o.get(key).getAsString().isEmpty()) settings.add(key, o.get(key));
        }
    }

    /** The queue as "song:ID" / "mv:ID" entries; tests may change it. */
    public List<String> queue() {
        return queue;
    }

    public synchronized int currentIndex() {
        return current;
    }

    public synchronized boolean isActivated() {
        return activated;
    }

    public synchronized List<String> favoriteSongs() {
        return new ArrayList<>(favoriteSongs);
    }

    /** Paths of the API requests received, in order (e.g. "/v2/device/media/next"). */
    public List<String> requests() {
        return requests;
    }

    /** The PlayData records received by monitor/listen. */
    public List<JsonObject> playReports() {
        return playReports;
    }

    /** Every media URL the server hands out, with its duration in ms (for ShadowMediaPlayer.addMediaInfo). */
    public Map<String, Integer> mediaDurations() {
        Map<String, Integer> urls = new LinkedHashMap<>();
        for (JsonObject s : songs.values()) {
            for (String q : SONG_QUALITIES) urls.put(songUrl(s, q), s.get("duration").getAsInt());
            urls.put(songUrl(s, "try"), s.get("duration").getAsInt());
        }
        for (JsonObject m : mvs.values()) {
            for (String q : str(library, "mv_quality_support").split(",")) urls.put(mvUrl(m, q), m.get("duration").getAsInt());
        }
        return urls;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/media/")) {
                serveMedia(ex, path.split("/"));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(path);
            String signature = ex.getRequestHeaders().getFirst("signature");
            if (!md5(body + str(device, "pkey")).equals(signature)) {
                reply(ex, 200, envelope(Resp.CODE_WRONG_PARAM, "signature mismatch", JsonNull.INSTANCE));
                return;
            }
            JsonObject params = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            JsonElement data;
            synchronized (this) {
                data = answer(path.startsWith("/v2/") ? path.substring(4) : path, params);
            }
            if (data == null) {
                reply(ex, 404, envelope(Resp.CODE_WRONG_PARAM, "unknown api " + path, JsonNull.INSTANCE));
            } else {
                reply(ex, 200, envelope(Resp.CODE_SUCCESS, "", data));
            }
        } catch (ApiError e) {
            reply(ex, 200, envelope(e.code, e.getMessage(), JsonNull.INSTANCE));
        } catch (RuntimeException e) {
            reply(ex, 200, envelope(Resp.CODE_SERVER_ERROR, String.valueOf(e), JsonNull.INSTANCE));
        } finally {
            ex.close();
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        o.add("data", data);
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");   // no kept-alive connection for a client to find stale
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** /media/song/ID/Q.wav, /media/mv/ID/Q.mp4 -> the item's file; /media/img/SIZE/NAME -> that file. */
    private void serveMedia(HttpExchange ex, String[] parts) throws IOException {
        File file = null;
        if (parts.length == 5) {
            JsonObject item = "song".equals(parts[2]) ? songs.get(parts[3]) : "mv".equals(parts[2]) ? mvs.get(parts[3]) : null;
            if (item != null) file = new File(dataDir, str(item, "file"));
            else if ("img".equals(parts[2])) file = new File(dataDir, new File(parts[4]).getName());
        }
        if (file == null || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "audio/wav");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- API ----

    private JsonElement answer(String api, JsonObject p) {
        switch (api) {
            case "device/activation":
                activated = true;
                return obj("activation_date", LocalDate.now().toString());
            case "device/chost/get":
                return hostInfo();
            case "device/chost/reset":
                host.addProperty("status", CloudStatus.CLOUDS_STATUS_NO_HOST);
                return hostInfo();
            case "device/chost/conf":
                return obj("play_mv", host.get("play_mv"));
            case "device/chost/settings/get": {
                JsonObject o = settings.deepCopy();
                o.add("status", host.get("status"));
                return o;
            }
            case "device/current/get":
                return currentInfo();
            case "device/playlist/list":
                return playlistPage(p.get("page").getAsInt(), p.get("size").getAsInt());
            case "device/media/song":
                return select(p);
            case "device/media/next":
                return move(1);
            case "device/media/prev":
                return move(-1);
            case "device/favorite/song/list":
                return favoritePage(favoriteSongs, "songs", p);
            case "device/favorite/mv/list":
                return favoritePage(favoriteMvs, "mvs", p);
            case "device/favorite/song/oper":
                return favoriteSong(songOf(str(p, "song_id")), oper(favoriteSongs, str(p, "song_id"), str(p, "cmd")));
            case "device/favorite/mv/oper":
                oper(favoriteMvs, str(p, "mv_id"), str(p, "cmd"));
                return new JsonObject();
            case "song/krc":
                return lyric(songOf(str(p, "song_id")));
            case "monitor/listen":
                for (JsonElement e : p.getAsJsonArray("data")) playReports.add(e.getAsJsonObject());
                return new JsonObject();
            default:
                return null;
        }
    }

    private JsonObject hostInfo() {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"status", "is_vip", "name", "device_name", "user_nick", "vip_end_time"}) o.add(key, host.get(key));
        return o;
    }

    private boolean vip() {
        return host.get("is_vip").getAsInt() == 1;
    }

    private JsonObject currentInfo() {
        JsonObject o = obj("status", host.get("status"));
        o.addProperty("index", current);
        o.addProperty("offset", 0);
        o.add("play_mode", settings.get("play_mode"));
        o.addProperty("state", "play");
        if (!queue.isEmpty()) {
            String[] entry = queue.get(current).split(":");
            o.addProperty("type", entry[0]);
            o.addProperty("song_id", "song".equals(entry[0]) ? entry[1] : "");
            o.addProperty("mv_id", "mv".equals(entry[0]) ? entry[1] : "");
        }
        return o;
    }

    private JsonObject playlistPage(int page, int size) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(queue.size(), page * size); i++) {
            String[] entry = queue.get(i).split(":");
            boolean isSong = "song".equals(entry[0]);
            JsonObject item = isSong ? songs.get(entry[1]) : mvs.get(entry[1]);
            JsonObject o = obj("song_name", item.get("name"));
            o.add("singer_name", item.get("singer"));
            o.addProperty("is_vip_song", isSong ? item.get("vip").getAsInt() : 0);
            o.addProperty("img", imgUrl(item));
            o.addProperty("song_id", isSong ? entry[1] : str(item, "song_id"));
            o.addProperty("mv_id", isSong ? str(item, "mv_id") : entry[1]);
            o.addProperty("type", entry[0]);
            items.add(o);
        }
        JsonObject o = obj("status", host.get("status"));
        o.addProperty("total", queue.size());
        o.add("songs", items);
        return o;
    }

    /** media/song: the item at index (or its first place in the queue) becomes the current one. */
    private JsonObject select(JsonObject p) {
        String type = "song".equals(str(p, "type")) ? "song" : "mv";
        String entry = type + ":" + str(p, "song".equals(type) ? "song_id" : "mv_id");
        int index = p.has("index") ? p.get("index").getAsInt() : -1;
        if (index < 0 || index >= queue.size() || !queue.get(index).equals(entry)) index = queue.indexOf(entry);
        if (index < 0) throw new ApiError(Resp.CODE_WRONG_PARAM, "not in the queue: " + entry);
        current = index;
        return mediaInfo();
    }

    private JsonObject move(int step) {
        if (queue.isEmpty()) throw new ApiError(Resp.CODE_WRONG_PARAM, "the queue is empty");
        current = Math.floorMod(current + step, queue.size());
        return mediaInfo();
    }

    /** CloudPlayerMediaInfo of the current item, every key present; URLs only for what the account may play. */
    private JsonObject mediaInfo() {
        String[] entry = queue.get(current).split(":");
        JsonObject o = obj("status", host.get("status"));
        o.addProperty("index", current);
        o.add("play_mode", settings.get("play_mode"));
        o.add("song_quality", settings.get("song_quality"));
        o.add("mv_quality", settings.get("mv_quality"));
        o.add("song_quality_support", library.get("song_quality_support"));
        o.add("song_quality_vip", library.get("song_quality_vip"));
        o.add("mv_quality_support", library.get("mv_quality_support"));
        o.addProperty("type", entry[0]);
        o.addProperty("try_url", "");
        o.addProperty("try_begin", 0);
        o.addProperty("try_end", 0);
        o.addProperty("song_url", "");
        for (String q : SONG_QUALITIES) o.addProperty("song_url_" + q.toLowerCase(), "");
        o.addProperty("mv_url", "");
        JsonObject mv;
        if ("song".equals(entry[0])) {
            JsonObject s = songOf(entry[1]);
            o.addProperty("song_id", entry[1]);
            o.add("song_name", s.get("name"));
            o.add("singer_name", s.get("singer"));
            o.add("album_name", s.get("album"));
            o.addProperty("album_sizable_img", imgUrl(s));
            o.add("duration", s.get("duration"));
            o.add("is_vip_song", s.get("vip"));
            o.add("mv_id", s.get("mv_id"));
            int code = s.has("playable_code") ? s.get("playable_code").getAsInt() : 0;
            if (code == 0 && s.get("vip").getAsInt() == 1 && !vip()) {
                // a VIP song for an account without VIP: the trial part only
                code = 3;
                o.addProperty("try_url", songUrl(s, "try"));
                o.add("try_begin", s.getAsJsonArray("try").get(0));
                o.add("try_end", s.getAsJsonArray("try").get(1));
            }
            o.addProperty("playable_code", code);
            if (code == 0) {
                List<String> vipOnly = List.of(str(library, "song_quality_vip").split(","));
                for (String q : SONG_QUALITIES) {
                    if (vip() || !vipOnly.contains(q)) o.addProperty("song_url_" + q.toLowerCase(), songUrl(s, q));
                }
                String q = str(settings, "song_quality");
                o.addProperty("song_url", songUrl(s, vip() || !vipOnly.contains(q) ? q : "LQ"));
            }
            mv = "mv".equals(str(settings, "play_mode")) ? mvs.get(str(s, "mv_id")) : null;
        } else {
            mv = mvs.get(entry[1]);
            o.add("song_id", mv.get("song_id"));
            o.add("song_name", mv.get("name"));
            o.add("singer_name", mv.get("singer"));
            o.addProperty("album_name", "");
            o.addProperty("album_sizable_img", imgUrl(mv));
            o.add("duration", mv.get("duration"));
            o.addProperty("is_vip_song", 0);
            o.addProperty("mv_id", entry[1]);
            o.addProperty("playable_code", 0);
        }
        o.addProperty("real_mode", mv != null ? "mv" : "song");
        if (mv != null) {
            o.addProperty("mv_url", mvUrl(mv, str(settings, "mv_quality")));
            o.add("duration", mv.get("duration"));
        }
        return o;
    }

    private JsonObject favoritePage(List<String> ids, String key, JsonObject p) {
        int page = p.get("page").getAsInt(), size = p.get("size").getAsInt();
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(ids.size(), page * size); i++) {
            if ("songs".equals(key)) {
                items.add(favoriteSong(songOf(ids.get(i)), ids.get(i)));
            } else {
                JsonObject m = mvs.get(ids.get(i));
                JsonObject o = obj("status", 0);
                o.add("mv_name", m.get("name"));
                o.addProperty("mv_img", imgUrl(m));
                o.add("singer_name", m.get("singer"));
                o.addProperty("mv_id", ids.get(i));
                items.add(o);
            }
        }
        JsonObject o = obj(key, items);
        o.addProperty("total", ids.size());
        return o;
    }

    private JsonObject favoriteSong(JsonObject s, String songId) {
        JsonObject o = obj("status", host.get("status"));
        o.add("singer_name", s.get("singer"));
        o.addProperty("song_id", songId);
        o.add("song_name", s.get("name"));
        o.addProperty("song_extra_id", "fav-" + songId);
        return o;
    }

    /** add/del of an id in a favourite list; returns the id. */
    private static String oper(List<String> ids, String id, String cmd) {
        if ("add".equals(cmd)) {
            if (!ids.contains(id)) ids.add(id);
        } else if ("del".equals(cmd)) {
            ids.remove(id);
        } else {
            throw new ApiError(Resp.CODE_WRONG_PARAM, "cmd must be add or del: " + cmd);
        }
        return id;
    }

    private JsonObject lyric(JsonObject s) {
        StringBuilder text = new StringBuilder();
        for (JsonElement line : s.getAsJsonArray("lyric")) text.append(line.getAsString()).append('\n');
        if (text.length() == 0) throw new ApiError(Resp.CODE_WRONG_PARAM, "no lyric for " + str(s, "id"));
        JsonObject o = obj("lyric", Base64.getEncoder().encodeToString(text.toString().getBytes(StandardCharsets.UTF_8)));
        o.addProperty("offset", 0);
        return o;
    }

    private JsonObject songOf(String id) {
        JsonObject s = songs.get(id);
        if (s == null) throw new ApiError(Resp.CODE_WRONG_PARAM, "no such song: " + id);
        return s;
    }

    private String songUrl(JsonObject s, String quality) {
        return baseUrl() + "/media/song/" + str(s, "id") + "/" + quality.toLowerCase() + ".wav";
    }

    private String mvUrl(JsonObject m, String quality) {
        return baseUrl() + "/media/mv/" + str(m, "id") + "/" + quality.toLowerCase() + ".mp4";
    }

    private String imgUrl(JsonObject item) {
        return baseUrl() + "/media/img/{size}/" + str(item, "img");
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}

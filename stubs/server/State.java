/*
 * Stand-in for the app's backend (server side, not part of the app): the data the stand-in keeps.
 * Loaded from stubs/server/seed.json; every reply of server.Api is computed from it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The stand-in backend's state: the tables of the seed file (companies, users, cases, projects,
 * cooperation posts, contacts, groups, favorites, pushes, registrations, ...) as Gson trees, plus
 * what lives only in memory: SMS codes, login sessions, issued upload tokens and uploaded files.
 * Callers synchronize on this object.
 */
public class State {

    /** One stored file: its bytes and content type. */
    public static class Upload {
        public final byte[] bytes;
        public final String contentType;

        Upload(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    JsonObject db;
    /** phone → {code, expiry millis as text}. */
    final Map<String, String[]> sms = new HashMap<>();
    /** API token → session {UserId, Expire, ImToken}. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** Qiniu upload token → deadline (epoch seconds). */
    final Map<String, Long> uploadTokens = new HashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();

    private final String seed;
    private final String base;

    State(String seed, String base) {
        this.seed = seed;
        this.base = base;
        load();
    }

    /** Drops everything and loads the seed again. */
    void load() {
        sms.clear();
        sessions.clear();
        uploadTokens.clear();
        uploads.clear();
        db = (JsonObject) withBase(new JsonParser().parse(seed));
        for (JsonElement e : t("images")) {
            JsonObject img = e.getAsJsonObject();
            uploads.put(Api.s(img, "Key"), new Upload(png(Api.s(img, "Color"),
                    img.get("Width").getAsInt(), img.get("Height").getAsInt()), "image/png"));
        }
        for (JsonElement e : t("files")) {
            JsonObject f = e.getAsJsonObject();
            uploads.put(Api.s(f, "Key"), new Upload(Api.s(f, "Text").getBytes(StandardCharsets.UTF_8),
                    Api.s(f, "ContentType")));
        }
        // Seed rows name their region by id only; the names are filled in from the region table.
        for (String table : new String[]{"companies", "cases", "projects", "cooperations"}) {
            for (JsonObject row : rows(table)) {
                if (!row.has("Province") && row.has("ProvinceId")) {
                    row.addProperty("Province", provinceName(Api.s(row, "ProvinceId")));
                }
                if (!row.has("City") && row.has("CityId")) {
                    row.addProperty("City", cityName(Api.s(row, "CityId")));
                }
            }
        }
    }

    private JsonElement withBase(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(withBase(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, withBase(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{base}")) {
            return new JsonPrimitive(e.getAsString().replace("{base}", base));
        }
        return e;
    }

    /** A solid image with a lighter lower half, as a stand-in picture for the seed's URLs. */
    private static byte[] png(String color, int w, int h) {
        int rgb = Integer.parseInt(color.substring(1), 16);
        int light = ((((rgb >> 16) & 0xff) + 255) / 2 << 16) | ((((rgb >> 8) & 0xff) + 255) / 2 << 8) | (((rgb & 0xff) + 255) / 2);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, y > h / 2 + (x - w / 2) / 4 ? light : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The table of that name, created empty when the seed has none. */
    JsonArray t(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            db.add(name, e);
        }
        return e.getAsJsonArray();
    }

    List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : t(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject byId(String table, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : t(table)) {
            if (id.equals(Api.s(e.getAsJsonObject(), "Id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject add(String table, JsonObject row) {
        if (!row.has("Id")) {
            row.addProperty("Id", newId());
        }
        t(table).add(row);
        return row;
    }

    boolean remove(String table, JsonObject row) {
        return t(table).remove(row);
    }

    JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    /** The next running number of a table's "No" column. */
    int nextNo(String table) {
        int max = 0;
        for (JsonObject row : rows(table)) {
            if (row.has("No")) {
                max = Math.max(max, row.get("No").getAsInt());
            }
        }
        return max + 1;
    }

    JsonObject province(String id) {
        return byId("provinces", id);
    }

    String provinceName(String id) {
        JsonObject p = province(id);
        return p == null ? null : Api.s(p, "Name");
    }

    String cityName(String id) {
        for (JsonObject p : rows("provinces")) {
            for (JsonElement c : p.getAsJsonArray("Cities")) {
                if (c.getAsJsonObject().get("Id").getAsString().equals(id)) {
                    return Api.s(c.getAsJsonObject(), "Name");
                }
            }
        }
        return null;
    }

    static String newId() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}

/*
 * Stand-in for the app's server (stubs/server): what it knows. The fixed data (dictionary entries,
 * goods, limits) is read from pyb-data.json; users, tokens, orders and game levels are made by the
 * requests and kept in memory, and written to a state file when one is given.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class PybStore {

    /** One member, found by the openId that login derives from the WeChat code. */
    static final class User {
        String openId;
        String deviceId;
        String mobile;
        String channel;
        String nick;
        String token;
        long tokenTime;
        /** 0 unpaid, 1 lifetime VIP, 2 VIP until endTime (PybUserInfoHelper.takeDays). */
        int type;
        long startTime;
        long endTime;
        boolean ckName;
        String cardHash;
        int cardTries;
        int level = 1;
        long gtime;
        int sec;
        String queryDay;
        int queries;
    }

    static final class Order {
        String order;
        String uuid;
        String openId;
        int goodsId;
        String body;
        String fee;
        int payType;
        long time;
        /** Billing is a stand-in: nothing here ever sets it, so an order stays unpaid. */
        boolean paid;
    }

    static final class State {
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, Order> orders = new LinkedHashMap<>();
        /** SHA-256 of an ID-card number -> the openId that it was verified for. */
        Map<String, String> cards = new HashMap<>();
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    final JsonObject data;
    final Map<String, JsonObject> zi = new HashMap<>();
    final Map<String, JsonObject> chengyu = new HashMap<>();
    final Map<String, JsonObject> words = new HashMap<>();
    final Map<Integer, JsonObject> goods = new HashMap<>();
    final State state;
    private final File stateFile;

    PybStore(File dataFile, File stateFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        index("zi", "zi", zi);
        index("chengyu", "name", chengyu);
        index("words", "word", words);
        for (JsonElement g : data.getAsJsonArray("goods")) {
            goods.put(g.getAsJsonObject().get("id").getAsInt(), g.getAsJsonObject());
        }
        this.stateFile = stateFile;
        State loaded = null;
        if (stateFile != null && stateFile.isFile()) {
            loaded = GSON.fromJson(Files.readString(stateFile.toPath(), StandardCharsets.UTF_8), State.class);
        }
        state = loaded != null ? loaded : new State();
    }

    private void index(String array, String key, Map<String, JsonObject> into) {
        JsonArray list = data.getAsJsonArray(array);
        for (JsonElement e : list) {
            into.put(e.getAsJsonObject().get(key).getAsString(), e.getAsJsonObject());
        }
    }

    int setting(String name) {
        return data.getAsJsonObject("settings").get(name).getAsInt();
    }

    String text(String name) {
        return data.getAsJsonObject("settings").get(name).getAsString();
    }

    /** Writes the state file (when there is one) through a temporary file. */
    void save() {
        if (stateFile == null) return;
        try {
            File tmp = new File(stateFile.getPath() + ".tmp");
            Files.writeString(tmp.toPath(), GSON.toJson(state), StandardCharsets.UTF_8);
            Files.move(tmp.toPath(), stateFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("pyb server: cannot write " + stateFile + ": " + e);
        }
    }
}

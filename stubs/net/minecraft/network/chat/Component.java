// Stand-in for the game's text: literal, or a key looked up in assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key) {
        // Only English files on the class path are read, once per key prefix before the first dot;
        // the game uses the selected language.
        JsonObject language = LANGUAGES.computeIfAbsent(key.split("\\.")[0], namespace -> {
            InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
        return literal(language.has(key) ? language.get(key).getAsString() : key);
    }

    public String getString() {
        return text;
    }
}

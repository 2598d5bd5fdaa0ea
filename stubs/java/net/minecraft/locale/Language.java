// Stand-in for Minecraft 1.21.1's Language.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiConsumer;

public class Language {
    private static Language instance = new Language(Map.of());
    private final Map<String, String> entries;

    public Language(Map<String, String> entries) { this.entries = entries; }

    public static Language getInstance() { return instance; }

    public static void inject(Language language) { instance = language; }

    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        // Values are passed on unchanged here; Minecraft also rewrites %d and %f placeholders to
        // %s while loading.
        JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject()
                .entrySet().forEach(e -> output.accept(e.getKey(), e.getValue().getAsString()));
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    public boolean has(String key) { return entries.containsKey(key); }
}

// Stand-in for Minecraft's TranslatableTextContent (class_2588), resolved through a static en_us language map.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_2588 implements class_7417 {
    public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String method_11022() { return key; }
    public Object[] method_11023() { return args; }

    // The translation (or the key itself when unknown) with %s / %n$s replaced by the arguments.
    public String asString() {
        String pattern = LANGUAGE.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(pattern);
        int last = 0, next = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // A missing argument gives empty text here, and formats other than %s stay literal; in
            // both cases Minecraft shows the whole pattern untranslated.
            Object arg = index < args.length ? args[index] : "";
            out.append(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg));
        }
        return out.append(pattern.substring(last)).toString();
    }

    // Loads every assets/<ns>/lang/en_us.json on the class path into LANGUAGE.
    public static void loadLanguage() {
        var assets = ClasspathResourceManager.ASSETS;
        for (var file : assets.findResources("lang", id -> id.method_12832().equals("lang/en_us.json"))) {
            try (var reader = assets.openAsReader(file)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}

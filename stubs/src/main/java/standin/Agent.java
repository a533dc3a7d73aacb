// Stand-in for the mod loader's Mixin launch: a java.lang.instrument agent that starts Mixin by hand.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
    // never transformed: the JDK and what the transformer itself runs on
    private static final List<String> SKIP = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "com.llamalad7.", "org.objectweb.asm.", "com.google.gson.");
    private static final Pattern TOML_CONFIG = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]*)\"");

    public static void premain(String arg, Instrumentation inst) throws IOException {
        String loader = arg == null ? "" : arg.trim();
        List<String> configs = switch (loader) {
            case "fabric" -> fabricConfigs(read("fabric.mod.json"));
            case "forge" -> tomlConfigs(read("META-INF/mods.toml"));
            case "neoforge" -> tomlConfigs(read("META-INF/neoforge.mods.toml"));
            default -> throw new IllegalArgumentException("agent argument must be fabric, forge or neoforge: " + arg);
        };
        System.setProperty("standin.loader", loader);

        MixinBootstrap.init();
        // getSideName() is final and finds no side without platform agents; configs' "server" lists need it
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        configs.forEach(Mixins::addConfiguration);
        MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
        IMixinTransformer transformer = service.createTransformer();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        MixinExtrasBootstrap.init();

        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                String name = className == null ? null : className.replace('/', '.');
                if (name == null || SKIP.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // the JVM would swallow this and load the class unmixed: make the load fail instead
                    t.printStackTrace();
                    return new byte[8];
                }
            }
        });
    }

    // the first such resource on the class path, "" when there is none
    private static String read(String path) throws IOException {
        URL url = ClassLoader.getSystemResource(path);
        try (InputStream in = url == null ? InputStream.nullInputStream() : url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // fabric.mod.json "mixins": strings, or objects with a "config" key
    private static List<String> fabricConfigs(String json) {
        List<String> configs = new ArrayList<>();
        JsonObject mod = json.isBlank() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        if (mod.has("mixins")) {
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                configs.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString()
                        : entry.getAsString());
            }
        }
        return configs;
    }

    // the config = "..." line of each [[mixins]] table in a mods.toml
    private static List<String> tomlConfigs(String toml) {
        List<String> configs = new ArrayList<>();
        for (String table : toml.split("(?m)^\\s*(?=\\[)")) {
            Matcher m = TOML_CONFIG.matcher(table);
            if (table.replace(" ", "").startsWith("[[mixins]]") && m.find()) {
                configs.add(m.group(1));
            }
        }
        return configs;
    }
}

// Stand-in for the host (a mod loader starting a Minecraft server), not its code: starts the mod the
// way the loader named by the launch agent does, builds the server and runs console lines.
package standin;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && !args[0].equals(MinecraftServer.LOADER)) {
            throw new IllegalArgumentException("start with -javaagent:<game jar>=" + args[0] + " to run on " + args[0]);
        }
        startMods();
        MinecraftServer server = new MinecraftServer();
        System.out.println("Server started on " + MinecraftServer.LOADER + "; type commands, \"stop\" to quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.strip());
                run(server, line.strip());
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    long clock = player.connection.client.clock();
                    System.out.printf(Locale.ROOT, "[%s] at x = %.0f in %s, the sky shows %02d:%02d (clock %d)%n",
                            player.getName().getString(), player.getX(), player.level().dimension().identifier(),
                            (Math.floorMod(clock, 24000L) / 1000 + 6) % 24, Math.floorMod(clock, 1000L) * 60 / 1000, clock);
                }
            }
        }
        System.out.println("Server stopped");
    }

    /** Creates the config folder and starts the mod's entry point as the running loader does. */
    public static void startMods() throws Exception {
        Files.createDirectories(Path.of("config"));
        if (MinecraftServer.LOADER.equals("fabric")) {
            try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
                // Only plain class-name strings under entrypoints.main are read, each built by its
                // no-argument constructor; Fabric Loader also accepts object entries with an
                // adapter and field or method references, which fail here.
                for (var entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
            return;
        }
        String metadata = MinecraftServer.LOADER.equals("forge") ? "META-INF/mods.toml" : "META-INF/neoforge.mods.toml";
        String annotation = MinecraftServer.LOADER.equals("forge")
                ? "Lnet/minecraftforge/fml/common/Mod;" : "Lnet/neoforged/fml/common/Mod;";
        // Every class carrying the annotation is constructed, whatever its value; FML instead
        // matches each @Mod value to a modId declared in the metadata file.
        for (String name : modClasses(metadata, annotation)) {
            Class<?> type = Class.forName(name);
            if (MinecraftServer.LOADER.equals("forge")) {
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
            } else {
                // NeoForge can hand the constructor the mod's event bus, container or side; this
                // stub tries only the no-argument constructor.
                type.getConstructor().newInstance();
            }
        }
    }

    /** The classes carrying the loader's @Mod annotation beside the loader's metadata file. */
    private static List<String> modClasses(String metadata, String annotation) throws IOException {
        URI uri = URI.create(ClassLoader.getSystemResource(metadata).toString().replace(metadata, ""));
        FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
        Path root = jar == null ? Path.of(uri) : jar.getPath("/");
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(file -> file.toString().endsWith(".class")).filter(file -> {
                boolean[] found = {false};
                try {
                    new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            found[0] |= descriptor.equals(annotation);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return found[0];
            }).map(file -> root.relativize(file).toString().replace(".class", "").replace('/', '.')).toList();
        } finally {
            if (jar != null) {
                jar.close();
            }
        }
    }

    /** One console line: a few game commands, anything else goes to the command dispatcher. */
    static void run(MinecraftServer server, String line) {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "time" -> {
                    // The second word is ignored, so time add or time query also sets the day time
                    // to the number given, unlike Minecraft's time command.
                    server.overworld().setDayTime(Long.parseLong(words[2]));
                    System.out.println("Set the time to " + words[2]);
                }
                // Coordinates are parsed as plain numbers, so relative ~ values, which Minecraft's
                // tp accepts, throw here and are reported by the catch below.
                case "tp" -> player(server, words[1]).setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]));
                case "tick" -> {
                    for (int i = Integer.parseInt(words[2]); i > 0; i--) {
                        server.tickServer();
                    }
                }
                case "join" -> {
                    ServerLevel level = server.getLevel(ResourceKey.create(
                            Identifier.tryParse(words.length > 4 ? words[4] : "minecraft:overworld")));
                    ServerPlayer player = new ServerPlayer(server, level, words[1]);
                    player.setPos(Double.parseDouble(words[2]), 64, Double.parseDouble(words[3]));
                    server.getPlayerList().placeNewPlayer(player);
                    System.out.println(words[1] + " joined the game");
                }
                case "sleep" -> {
                    ServerPlayer player = player(server, words[1]);
                    BlockPos bed = player.blockPosition();
                    player.level().setBlock(bed, Blocks.BED.defaultBlockState());
                    server.packetProcessor().scheduleIfPossible(player.connection, new ServerboundUseItemOnPacket(bed));
                    System.out.println(words[1] + " uses a bed (handled on the next tick)");
                }
                case "op" -> {
                    server.getPlayerList().op(words[1]);
                    System.out.println("Made " + words[1] + " a server operator");
                }
                case "as" -> server.getCommands().performPrefixedCommand(player(server, words[1]).createCommandSourceStack(),
                        line.split(" +", 3)[2]);
                default -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
        } catch (RuntimeException e) {
            System.out.println("Could not run \"" + line + "\": " + e);
        }
    }

    private static ServerPlayer player(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }
}

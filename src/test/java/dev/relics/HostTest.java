package dev.relics;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.ConsoleHost;

/** Starts the plug-in on the stand-in server in a fresh folder and runs console lines. */
abstract class HostTest {

    /**
     * JUnit gives each test a new empty folder, so no data carries between tests.
     */
    @TempDir File dir;
    ConsoleHost host;

    @BeforeEach
    void start() throws Exception {
        host = new ConsoleHost(dir);
    }

    /** Runs the lines and returns the output they produced. */
    List<String> run(String... lines) {
        // The returned list is a view of the live output; read it before running more lines, since
        // List leaves a sublist undefined once its backing list grows.
        int from = host.getServer().getOutput().size();
        for (String line : lines) host.run(line);
        List<String> out = host.getServer().getOutput();
        return out.subList(from, out.size());
    }

    static boolean has(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    File data(String name) { return new File(dir, "plugins/RelicsOfFate/" + name); }

    /** Replaces text in a data file, then reloads the plug-in's configuration. */
    void edit(String file, String from, String to) throws Exception {
        // Every occurrence is replaced; if from is absent the file is written back unchanged.
        Files.writeString(data(file).toPath(), Files.readString(data(file).toPath()).replace(from, to));
        run("relic admin reload");
    }

    Player player(String name) { return host.getServer().player(name); }

    RelicsOfFate plugin() { return (RelicsOfFate) host.getPlugin(); }
}

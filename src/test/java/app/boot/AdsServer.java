/*
 * Launches a separate Java process running stubs/server/StubServer.java with a settings file
 * patched for each test, and keeps its output as a request log. with() reuses one process for each
 * distinct change list and moves a mark to the log's end, so count() and last() see only later
 * lines. pointApp() writes the server's base URL into the ads module's URL settings. A daemon
 * thread appends each output line to the log under its lock.
 */
package app.boot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server (stubs/server/StubServer.java) run on a port of its own with
 * stubs/server/settings.json changed as a test asks, so that the test reads its request log.
 */
public final class AdsServer {

    /**
     * The key is the changes joined with newlines, so the same changes in the same order share one
     * process, while a different order starts another.
     */
    private static final Map<String, AdsServer> RUNNING = new HashMap<>();

    public final String base;
    private final List<String> log = new ArrayList<>();
    /**
     * Index into log where the current test's view begins, set by with().
     */
    private int mark;

    private AdsServer(String base) {
        this.base = base;
    }

    /** A server whose settings are settings.json with each "dotted.path=value" change applied. */
    public static synchronized AdsServer with(String... changes) throws Exception {
        String key = String.join("\n", changes);
        AdsServer server = RUNNING.get(key);
        if (server == null) {
            server = start(changes);
            RUNNING.put(key, server);
        }
        synchronized (server.log) {
            // Set under the log lock because the drain thread may be appending at the same moment.
            server.mark = server.log.size();
        }
        return server;
    }

    /** Points the ads module's URL settings at this server. */
    AdsServer pointApp() {
        app.config.AppConstants.INSTANCE.setHomePageUrl(base + "ads/init");
        app.config.AppConstants.INSTANCE.setUpdateUrl(base + "ads/track");
        app.config.AppConstants.INSTANCE.setSmlUrl(base + "ads/sml");
        app.data.AppConstants.INSTANCE.setMoreUrl(base + "ads/more");
        return this;
    }

    /** The lines that the server logged since with() handed it to this test and start with the text. */
    public int count(String start) {
        synchronized (log) {
            int n = 0;
            for (String line : log.subList(mark, log.size())) {
                if (line.startsWith(start)) n++;
            }
            return n;
        }
    }

    public String last(String start) {
        synchronized (log) {
            // Scans backward, so the newest matching line since mark is returned, or null when
            // none matches.
            for (int i = log.size() - 1; i >= mark; i--) {
                if (log.get(i).startsWith(start)) return log.get(i);
            }
            return null;
        }
    }

    private static AdsServer start(String[] changes) throws Exception {
        File root = new File(System.getProperty("basedir", "."));
        File settings = new File(root, "stubs/server/settings.json");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        int port;
        // Binding port 0 lets the OS pick a free port. The socket is closed before the server
        // process binds that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        json.addProperty("port", port);
        json.addProperty("dataDir", new File(root, "stubs/server/data").getAbsolutePath());
        for (String change : changes) {
            String[] pathValue = change.split("=", 2);
            String[] path = pathValue[0].split("\\.");
            JsonObject at = json;
            // Every path segment but the last must already be an object in settings.json, and the
            // last key is then added or replaced.
            for (int i = 0; i < path.length - 1; i++) at = at.getAsJsonObject(path[i]);
            // A value made only of digits, with an optional minus, is stored as a JSON number and
            // anything else as a string. For example, "enable=1" gives 1 and "full=gg-full" gives
            // "gg-full".
            JsonElement value = pathValue[1].matches("-?\\d+") ? new JsonPrimitive(Integer.parseInt(pathValue[1])) : new JsonPrimitive(pathValue[1]);
            at.add(path[path.length - 1], value);
        }
        File file = File.createTempFile("ads-settings", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        File java = new File(System.getProperty("java.home"), "bin/java");
        Process process = new ProcessBuilder(java.getPath(), "stubs/server/StubServer.java", file.getPath())
                .directory(root).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Output before the listening line is echoed to the console, and that line itself ends the
        // wait.
        while ((line = out.readLine()) != null && !line.startsWith("StubServer listening")) {
            System.out.println("[ads server] " + line);
        }
        // A null line means the process closed its output before announcing that it was listening.
        if (line == null) throw new IllegalStateException("the stand-in server did not start");
        AdsServer server = new AdsServer("http://127.0.0.1:" + port + "/");
        // Later lines are read on a daemon thread, so the test JVM can exit while the process is
        // still writing.
        Thread drain = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    synchronized (server.log) {
                        server.log.add(l);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        return server;
    }
}

// The host's side of the stand-in server: starts stubs/server/StubServer.java in a JVM of its own,
// once per process, for the app's start (AppHost) and the tests that talk to the server.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;

public final class StubServerProcess {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8765;
    private static Process process;

    private StubServerProcess() {
    }

    /** Starts the server unless one already answers on its port; returns its base URL. */
    public static synchronized String start() throws Exception {
        if (process == null && !listening()) {
            File root = new File(System.getProperty("basedir", "."));
            File java = new File(System.getProperty("java.home"), "bin/java");
            process = new ProcessBuilder(java.getPath(), "stubs/server/StubServer.java")
                    .directory(root).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("StubServer listening")) {
                System.out.println("[server] " + line);
            }
            if (line == null) {
                throw new IllegalStateException("the stand-in server did not start");
            }
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) {
                        // its log is not needed here
                    }
                } catch (Exception ignored) {
                }
            });
            drain.setDaemon(true);
            drain.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }
        return "http://" + HOST + ":" + PORT + "/";
    }

    /**
     * Starts the server and points the ads module's URL settings at it; call it before the main looper
     * runs the app's first request (the init that MainApplication.onCreate launches on the main looper).
     */
    public static String startForApp() throws Exception {
        String base = start();
        app.config.AppConstants.INSTANCE.setHomePageUrl(base + "ads/init");
        app.config.AppConstants.INSTANCE.setUpdateUrl(base + "ads/track");
        app.config.AppConstants.INSTANCE.setSmlUrl(base + "ads/sml");
        app.data.AppConstants.INSTANCE.setMoreUrl(base + "ads/more");
        return base;
    }

    private static boolean listening() {
        try (Socket socket = new Socket(HOST, PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

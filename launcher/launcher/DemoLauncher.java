package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The demo start (not a test): starts the stand-in server (stubs/stubserver) on 127.0.0.1, points
 * the code at it with the gamesdk.server property, runs the app under Robolectric (DemoRun) and
 * stops the server.
 *
 *   mvn -B -q test-compile exec:java -Dexec.mainClass=launcher.DemoLauncher
 */
public class DemoLauncher {

    public static void main(String[] args) throws Exception {
        run(DemoRun.class, "demo");
    }

    /** Runs runClass (DemoRun, QuickRun) against the stand-in server and ends the program. */
    static void run(Class<?> runClass, String name) throws Exception {
        StubServer server = StubServer.start(0);
        // Set before the run because Url.BASE_URL is a static final read once, when Url is first
        // loaded, so the server address must already be in place.
        System.setProperty(StubServer.PROPERTY, server.baseUrl());
        // as the surefire configuration of pom.xml
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("stand-in server on " + server.baseUrl() + " (" + StubServer.PROPERTY + ")");
        boolean ok = false;
        try {
            Result result = JUnitCore.runClasses(runClass);
            for (Failure failure : result.getFailures()) {
                System.out.println(name + " stopped: " + failure.getTrace());
            }
            ok = result.wasSuccessful();
        } finally {
            // In finally so the server stops even when the run throws; that exception then skips
            // System.exit.
            server.stop();
            System.out.println("stand-in server stopped");
        }
        // the SDK's worker threads are not daemons; end the program here
        System.exit(ok ? 0 : 1);
    }
}

package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The QuickSDK example (not a test): starts the stand-in server (stubs/stubserver, with QuickSDK's
 * user check stubserver.QuickApi), points the code at it with the gamesdk.server property and runs
 * QuickRun under Robolectric, which does QuickSDK's part against the youxifan adapter.
 *
 *   mvn -B -q test-compile org.codehaus.mojo:exec-maven-plugin:3.1.0:java -Dexec.mainClass=launcher.QuickLauncher -Dexec.classpathScope=test
 */
public class QuickLauncher {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(StubServer.PROPERTY, server.baseUrl());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("stand-in server on " + server.baseUrl() + " (" + StubServer.PROPERTY + ")");
        boolean ok = false;
        try {
            Result result = JUnitCore.runClasses(QuickRun.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("example stopped: " + failure.getTrace());
            }
            ok = result.wasSuccessful();
        } finally {
            server.stop();
        }
        // the SDK's worker threads are not daemons; end the program here
        System.exit(ok ? 0 : 1);
    }
}

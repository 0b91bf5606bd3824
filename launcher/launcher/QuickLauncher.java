package launcher;

/**
 * The QuickSDK example (not a test): starts the stand-in server (stubs/stubserver, with QuickSDK's
 * user check stubserver.QuickApi), points the code at it with the gamesdk.server property and runs
 * QuickRun under Robolectric, which does QuickSDK's part against the youxifan adapter.
 *
 *   mvn -B -q test-compile org.codehaus.mojo:exec-maven-plugin:3.1.0:java -Dexec.mainClass=launcher.QuickLauncher -Dexec.classpathScope=test
 */
public class QuickLauncher {

    public static void main(String[] args) throws Exception {
        DemoLauncher.run(QuickRun.class, "example");
    }
}

package launcher;

/**
 * The QuickSDK example (not a test): starts the stand-in server (stubs/stubserver, with QuickSDK's
 * user check stubserver.QuickApi), points the code at it with the gamesdk.server property and runs
 * QuickRun under Robolectric, which does QuickSDK's part against the youxifan adapter.
 *
 *   mvn -B -q test-compile exec:java -Dexec.mainClass=launcher.QuickLauncher
 */
public class QuickLauncher {

    /**
     * The same run as the demo, with QuickRun as the JUnit class and "example" as the name in
     * failure lines.
     */
    public static void main(String[] args) throws Exception {
        DemoLauncher.run(QuickRun.class, "example");
    }
}

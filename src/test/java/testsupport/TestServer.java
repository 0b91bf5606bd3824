package testsupport;

import stubserver.StubServer;

/** Starts the stand-in server once per test sandbox and points the code at it. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port. The server is started only once per
                // class loader.
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The property is set on every call, so a test that cleared it gets it back.
        System.setProperty(StubServer.PROPERTY, server.baseUrl());
        return server;
    }
}

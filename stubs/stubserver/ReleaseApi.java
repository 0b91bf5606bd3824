package stubserver;

/** Paths of the stand-in server (see StubServer). */
class ReleaseApi {
    static void register(StubServer server) {
    }
}

package stubserver;

/** Paths of the stand-in server (see StubServer). */
class ChannelApi {
    static void register(StubServer server) {
    }
}

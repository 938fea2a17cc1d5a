// Part of the server stand-in (see StubServer): the Message tab: news by category, the carousel, search.
package stubserver;

class Messages {

    static void register(StubServer server) {
    }
}

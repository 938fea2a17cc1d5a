// Part of the server stand-in (see StubServer): the update check and the logistics request form.
package stubserver;

class Updates {

    static void register(StubServer server) {
    }
}

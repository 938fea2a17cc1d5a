// Part of the server stand-in (see StubServer): the My tab's trading pages: bids, bids on my lots, leads, logistics, financing, follows.
package stubserver;

class MyTrading {

    static void register(StubServer server) {
    }
}

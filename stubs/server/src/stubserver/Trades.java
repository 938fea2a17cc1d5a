// Part of the server stand-in (see StubServer): the Trade tab's sessions: bidding, listing, negotiation, lot detail and follows.
package stubserver;

class Trades {

    static void register(StubServer server) {
    }
}

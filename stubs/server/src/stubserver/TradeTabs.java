// Part of the server stand-in (see StubServer): the Trade tab's other tabs: quotes, nearby, notices, supply/demand, receipts.
package stubserver;

class TradeTabs {

    static void register(StubServer server) {
    }
}

// Part of the server stand-in (see StubServer): the My tab's account pages: balances, funds, contracts, statements, profile.
package stubserver;

class MyAccount {

    static void register(StubServer server) {
    }
}

// Part of the server stand-in (see StubServer): the Message tab: news by category, the carousel, search.
package stubserver;

class Messages {

    /** Each news tab's action and the category of the "news" rows it lists. */
    private static final String[][] LISTS = {{"requestPoliticsList", "时政"}, {"requestExpertsAnalyseList", "解读"},
            {"requestViewPointList", "视点"}, {"requestMarketInfoList", "市场"}, {"requestTradeInfoList", "交易"},
            {"requestMemberInfoList", "会员"}};

    static void register(StubServer server) {
        server.on("requestCarouselList", call -> Call.ok(call.table("carousel")));
        for (String[] list : LISTS) {
            server.on(list[0], call -> Call.ok(call.page(call.table("news"), "no",
                    row -> list[1].equals(row.getString("category")))));
        }
        server.on("doSearchInfo", call -> Call.ok(call.page(call.table("news"), "no",
                row -> row.getString("title").contains(call.get("searchParam")))));
    }
}

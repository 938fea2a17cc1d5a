// Part of the server stand-in (see StubServer): the My tab's trading pages: bids, bids on my lots, leads, logistics, financing, follows.
// A bid (table "bids") is {"memberID": bidder, "ownerID": the lot's owner, "order": {...}, "request": {the lot}}. Its
// order.statusId: 2901 已应价 (the owner answers next), 2907 议价中 (the owner countered, the bidder answers next),
// 2905 已撤销, 2909 已成交. Quantities are in the lot's base unit (÷ numConvertValue = 吨), prices in thousands of 元/吨.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class MyTrading {

    static void register(StubServer server) {
        server.on("requestMyLogistics", call -> mine(call, "logistics", "requestNo", row -> true));
        server.on("requestLogisticDetail", call -> detail(call, "logistics", "requestNo", call.get("requestNo")));
        server.on("requestMyFinances", call -> mine(call, "finances", "no", row -> true));
        server.on("requestFinanceDetail", call -> detail(call, "finances", "no", call.get("no")));
        server.on("requestMyLeads", call -> mine(call, "leads", "no", row -> call.get("bs").equals(row.getString("bs"))));
        server.on("requestMyFocusRequestno", call -> mine(call, "focus", "ID", row -> true));

        server.on("tradegrain_mybidding", call -> call.member() == null ? Call.notLoggedIn()
                : Call.ok(byPage(call, bids(call, "memberID", bid -> open(bid)))));
        server.on("tradegrain_revokebidding", call -> {
            if (call.member() == null) {
                return Call.notLoggedIn();
            }
            List<JSONObject> mine = bids(call, "memberID", bid -> open(bid) && call.get("requestNo").equals(order(bid).getString("requestNo")));
            if (mine.isEmpty()) {
                return Call.fail("002", "没有可撤销的应价");
            }
            mine.forEach(bid -> status(bid, "2905", "已撤销"));
            return done("撤销成功");
        });
        server.on("tradegrain_bargainwithbidder", call -> bargain(call, "memberID", "2907", "2901", "已应价"));
        server.on("tradegrain_bargainwithclient", call -> bargain(call, "ownerID", "2901", "2907", "议价中"));
        server.on("tradegrain_makedealwithbidder", call -> deal(call, "memberID", "2907"));
        server.on("tradegrain_makedealwithclient", call -> deal(call, "ownerID", "2901"));
        server.on("tradegrain_mybiddedbyrequestno", call -> call.member() == null ? Call.notLoggedIn()
                : Call.ok(bids(call, "ownerID", bid -> open(bid) && call.get("requestNo").equals(order(bid).getString("requestNo")))));
        server.on("tradegrain_mybidded", MyTrading::myLots);
    }

    /** The member's rows of a table, one cursor page of them. */
    private static JSONObject mine(Call call, String table, String key, Predicate<JSONObject> filter) {
        JSONObject member = call.member();
        if (member == null) {
            return Call.notLoggedIn();
        }
        return Call.ok(call.page(call.table(table), key, row -> member.getString("memberID").equals(row.getString("memberID")) && filter.test(row)));
    }

    private static JSONObject detail(Call call, String table, String key, String value) {
        JSONObject member = call.member();
        if (member == null) {
            return Call.notLoggedIn();
        }
        for (Object o : call.table(table)) {
            JSONObject row = (JSONObject) o;
            if (value.equals(row.getString(key)) && member.getString("memberID").equals(row.getString("memberID"))) {
                return Call.ok(row);
            }
        }
        return Call.fail("002", "记录不存在");
    }

    /** The bids whose bidder ("memberID") or lot owner ("ownerID") is the caller; none when logged out. */
    private static List<JSONObject> bids(Call call, String side, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject member = call.member();
        for (Object o : call.table("bids")) {
            JSONObject bid = (JSONObject) o;
            if (member != null && member.getString("memberID").equals(bid.getString(side)) && filter.test(bid)) {
                out.add(bid);
            }
        }
        return out;
    }

    private static JSONObject order(JSONObject bid) {
        return bid.getJSONObject("order");
    }

    private static boolean open(JSONObject bid) {
        String status = order(bid).getString("statusId");
        return "2901".equals(status) || "2907".equals(status);
    }

    private static void status(JSONObject bid, String id, String name) {
        order(bid).put("statusId", id);
        order(bid).put("statusName", name);
    }

    private static JSONObject done(String message) {
        JSONObject reply = Call.ok(null);
        reply.put("message", message);
        return reply;
    }

    /** Page-number paging: indexid is the 1-based page. */
    private static JSONArray byPage(Call call, List<?> rows) {
        int size = Integer.parseInt(call.get("pagesize"));
        int from = Math.min((Integer.parseInt(call.get("indexid")) - 1) * size, rows.size());
        return new JSONArray(new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))));
    }

    /** The caller's bid (its side) named by the call, when it waits for the caller's answer (status). */
    private static JSONObject answerable(Call call, String side, String key, String status) {
        List<JSONObject> found = bids(call, side, bid -> call.get(key).equals(order(bid).getString("orderId")));
        return found.isEmpty() || !status.equals(order(found.get(0)).getString("statusId")) ? null : found.get(0);
    }

    /** A new price and quantity (as the dialog shows them: 元/吨 and 吨) and terms; the other side answers next. */
    private static JSONObject bargain(Call call, String side, String from, String to, String toName) {
        if (call.member() == null) {
            return Call.notLoggedIn();
        }
        JSONObject bid = answerable(call, side, "bidID", from);
        if (bid == null) {
            return Call.fail("002", "该应价当前不能议价");
        }
        JSONObject order = order(bid);
        int num = new BigDecimal(call.get("num")).multiply(new BigDecimal(order.getIntValue("numConvertValue"))).intValue();
        if (num <= 0 || num > bid.getJSONObject("request").getIntValue("remainNum")) {
            return Call.fail("002", "数量超出标的剩余数量");
        }
        order.put("orderPrice", new BigDecimal(call.get("price")).movePointLeft(3).doubleValue());
        order.put("orderNum", num);
        order.put("distributingCenterName", call.get("deliveryPlace"));
        order.put("memo", call.get("leaveMessage"));
        order.put("memo1", call.get("addition"));
        status(bid, to, toName);
        return done("议价成功");
    }

    /** Closes the deal at the bid's terms; the lot's remaining quantity drops on every bid of the lot. */
    private static JSONObject deal(Call call, String side, String status) {
        if (call.member() == null) {
            return Call.notLoggedIn();
        }
        JSONObject bid = answerable(call, side, "orderId", status);
        if (bid == null) {
            return Call.fail("002", "该应价当前不能成交");
        }
        int num = order(bid).getIntValue("orderNum");
        int remain = bid.getJSONObject("request").getIntValue("remainNum");
        if (num > remain) {
            return Call.fail("002", "标的剩余数量不足");
        }
        status(bid, "2909", "已成交");
        for (Object o : call.table("bids")) {
            JSONObject other = (JSONObject) o;
            if (order(bid).getString("requestNo").equals(order(other).getString("requestNo"))) {
                other.getJSONObject("request").put("remainNum", remain - num);
            }
        }
        return done("成交成功");
    }

    /** The caller's lots that received bids, as ByBidPriceBean rows (shown values: 吨, 元/吨), one page. */
    private static JSONObject myLots(Call call) {
        if (call.member() == null) {
            return Call.notLoggedIn();
        }
        Map<String, JSONObject> lots = new LinkedHashMap<>();
        for (JSONObject bid : bids(call, "ownerID", bid -> true)) {
            JSONObject order = order(bid);
            JSONObject request = bid.getJSONObject("request");
            JSONObject lot = lots.get(order.getString("requestNo"));
            if (lot == null) {
                int convert = request.getIntValue("numConvertValue");
                lot = new JSONObject();
                for (String key : new String[]{"requestNo", "requestAlias", "bs", "varietyName"}) {
                    lot.put(key, order.getString(key));
                }
                for (String key : new String[]{"gradeName", "storageDepotName", "memo"}) {
                    lot.put(key, request.getString(key));
                }
                lot.put("num", String.valueOf(request.getIntValue("num") / convert));
                lot.put("remainNum", String.valueOf(request.getIntValue("remainNum") / convert));
                lot.put("basePrice", request.getBigDecimal("basePrice").movePointRight(3).stripTrailingZeros().toPlainString());
                lot.put("bidCount", "0");
                lots.put(order.getString("requestNo"), lot);
            }
            if (open(bid)) {
                lot.put("bidCount", String.valueOf(lot.getIntValue("bidCount") + 1));
            }
        }
        return Call.ok(byPage(call, new ArrayList<>(lots.values())));
    }
}

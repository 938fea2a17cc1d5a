// Part of the server stand-in (see StubServer): the Trade tab's sessions: bidding, listing, negotiation, lot detail and follows.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Function;
import java.util.stream.Collectors;

class Trades {

    static void register(StubServer server) {
        long started = System.currentTimeMillis();
        // Seconds left of a recorded count, counted down from the server's start.
        Function<String, String> left = s -> String.valueOf(Math.max(0, Long.parseLong(s) - (System.currentTimeMillis() - started) / 1000));

        server.on("requestSpeciallist", call -> Call.ok(call.page(call.table("sessions"), "keyId", s ->
                s.getString("scope").equals(call.get("type")) && (!call.get("specialtype").equals("jj") || s.getString("specialType").equals("01")))));
        server.on("requestSystemTime", call -> Call.ok(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        server.on("requestJJSpecialmsg", call -> {
            JSONObject session = find(call, "sessions", "specialNo", call.get("specialNo"));
            if (session == null) {
                return Call.fail("002", "专场不存在");
            }
            JSONObject data = pick(session, "specialName", "sectionType", "statusName", "sectionNum", "sectionID");
            data.put("remainTime", left.apply(session.getString("remainTime")));
            return Call.ok(data);
        });
        server.on("requestJJObjectlist", call -> {
            JSONObject session = find(call, "sessions", "specialNo", call.get("specialNo"));
            if (session == null || session.getString("sectionType").equals("wait")) {
                return Call.fail("002", "交易尚未开始");
            }
            if (session.getString("sectionType").equals("interval")) {
                return Call.ok(null).fluentPut("message", "交易节切换中");
            }
            return Call.ok(call.page(call.table("lots"), "requestNo", lot -> lot.getString("specialNo").equals(call.get("specialNo"))
                    && lot.getString("section").equals(session.getString("sectionID"))).stream()
                    .map(lot -> live((JSONObject) lot, left)).collect(Collectors.toList()));
        });
        server.on("wsjjbid", call -> bid(call, call.get("requestNo")));
        server.on("requestSpecialPlan", call -> Call.ok(call.page(call.table("lots"), "requestNo",
                lot -> lot.getString("specialNo").equals(call.get("specialNo")))));

        server.on("gp_special_msg", call -> {
            JSONObject session = find(call, "sessions", "specialNo", call.get("specialNo"));
            return session == null ? Call.fail("002", "专场不存在")
                    : Call.ok(pick(session, "specialName", "tradeBeginDate", "tradeEndDate", "tradeDate", "statusName"));
        });
        server.on("gp_object_list", call -> Call.ok(call.page(call.table("lots"), "requestNo",
                lot -> lot.getString("specialNo").equals(call.get("specialNo"))).stream()
                .map(lot -> live((JSONObject) lot, left)).collect(Collectors.toList())));
        server.on("gp_refreshcurrent", call -> {
            JSONObject data = new JSONObject();
            for (String requestNo : call.get("requestList").split(",")) {
                JSONObject lot = find(call, "lots", "requestNo", requestNo);
                if (lot != null) {
                    data.put(requestNo, pick(live(lot, left), "currentPrice", "remainSeconds", "statusId", "statusName", "alarmPrice", "topMemberid", "bs"));
                }
            }
            return Call.ok(data);
        });
        server.on("gp_bid_price", call -> bid(call, call.get("requestNO")));
        server.on("gp_object_recenttradinglist", call -> Call.ok(call.page(call.table("lots"), "requestNo",
                lot -> lot.getString("specialNo").equals(call.get("specialNo")) && lot.getString("statusName").equals("成交"))));

        server.on("tradegrain_negotiate", Trades::negotiate);

        server.on("requestObjectDetail", call -> {
            JSONObject lot = find(call, "lots", "requestNo", call.get("requestNo"));
            if (lot == null) {
                return Call.fail("002", "标的不存在");
            }
            JSONObject data = new JSONObject(lot);
            data.put("isFocused", focus(call, call.get("requestNo")) == null ? "N" : "Y");
            return Call.ok(data);
        });
        server.on("doAddFocusRequestno", call -> {
            JSONObject member = call.member();
            JSONObject lot = find(call, "lots", "requestNo", call.get("requestNo"));
            if (member == null) {
                return Call.notLoggedIn();
            }
            if (lot == null) {
                return Call.fail("002", "标的不存在");
            }
            if (focus(call, lot.getString("requestNo")) == null) {
                JSONObject row = pick(lot, "requestNo", "bs", "requestAlias", "priceTypeName", "statusName", "varietyName", "gradeName", "num");
                row.put("ID", "F" + System.nanoTime());
                row.put("price", lot.getString("basePrice"));
                JSONObject session = find(call, "sessions", "specialNo", lot.getString("specialNo"));
                row.put("tradeDeadTime", session == null ? "" : session.getString("tradeDate"));
                row.put("memberID", member.getString("memberID"));
                call.table("focus").add(row);
            }
            return Call.ok(null);
        });
        server.on("doCancelFocusRequestno", call -> {
            if (call.member() == null) {
                return Call.notLoggedIn();
            }
            call.table("focus").remove(focus(call, call.get("requestNo")));
            return Call.ok(null);
        });
    }

    private static JSONObject find(Call call, String table, String key, String value) {
        for (Object o : call.table(table)) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject focus(Call call, String requestNo) {
        JSONObject member = call.member();
        for (Object o : call.table("focus")) {
            JSONObject row = (JSONObject) o;
            if (member != null && row.getString("requestNo").equals(requestNo) && row.getString("memberID").equals(member.getString("memberID"))) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, row.get(key));
        }
        return out;
    }

    /** A lot as the lists show it now: its countdowns running, and the listing's spellings of status and top bidder. */
    private static JSONObject live(JSONObject lot, Function<String, String> left) {
        JSONObject out = new JSONObject(lot);
        out.put("countDown", left.apply(lot.getString("countDown")));
        out.put("remainSeconds", left.apply(lot.getString("remainSeconds")));
        out.put("statusId", lot.get("statusID"));
        out.put("topMemberid", lot.get("topMemberID"));
        return out;
    }

    /**
     * A bid (竞价) or an offer (挂牌报价): within the band the app's dialogs allow (one step past the current price, or the
     * base price when there is none, and up to 100 beyond it, downwards for a purchase), it becomes the lot's current price
     * and the member its top bidder.
     */
    private static JSONObject bid(Call call, String requestNo) {
        JSONObject member = call.member();
        if (member == null) {
            return Call.notLoggedIn();
        }
        JSONObject lot = find(call, "lots", "requestNo", requestNo);
        if (lot == null || !lot.getString("specialNo").equals(call.get("specialNo"))) {
            return Call.fail("002", "标的不存在");
        }
        if (lot.getString("statusID").equals("8507") || lot.getString("statusName").equals("成交")) {
            return Call.fail("002", "该标的已成交");
        }
        String current = lot.getString("currentPrice");
        int step = lot.getIntValue("addPrice") == 0 ? 10 : lot.getIntValue("addPrice");
        int sign = lot.getString("bs").equals("B") ? -1 : 1;
        BigDecimal first = current.equals("--") || current.equals("0") ? new BigDecimal(lot.getString("basePrice"))
                : new BigDecimal(current).add(BigDecimal.valueOf(sign * step));
        BigDecimal last = first.add(BigDecimal.valueOf(sign * 100));
        BigDecimal price;
        try {
            price = new BigDecimal(call.get("price"));
        } catch (NumberFormatException e) {
            return Call.fail("002", "报价无效");
        }
        if (price.subtract(first).signum() * sign < 0 || price.subtract(last).signum() * sign > 0) {
            return Call.fail("002", "报价超出允许范围(" + first.min(last).toPlainString() + "～" + first.max(last).toPlainString() + ")");
        }
        lot.put("currentPrice", price.stripTrailingZeros().toPlainString());
        lot.put("topMemberID", member.getString("loginCode"));
        return Call.ok(null).fluentPut("message", "报价成功");
    }

    /** A negotiation (协商报价) on a lot, kept as the member's bid, which the My tab's bid lists show. */
    private static JSONObject negotiate(Call call) {
        JSONObject member = call.member();
        if (member == null) {
            return Call.notLoggedIn();
        }
        JSONObject lot = find(call, "lots", "requestNo", call.get("requestNo"));
        if (lot == null) {
            return Call.fail("002", "标的不存在");
        }
        BigDecimal price, num;
        try {
            price = new BigDecimal(call.get("price"));
            num = new BigDecimal(call.get("num"));
        } catch (NumberFormatException e) {
            return Call.fail("002", "价格或数量无效");
        }
        if (num.signum() <= 0 || num.compareTo(new BigDecimal(lot.getString("remainNum"))) > 0) {
            return Call.fail("002", "协商数量超出标的剩余数量");
        }
        int convert = lot.getIntValue("numConvertValue");
        JSONObject order = pick(lot, "requestNo", "requestAlias", "bs", "varietyName");
        order.put("orderId", "XS" + System.nanoTime());
        order.put("memberName", member.getString("fullName"));
        order.put("statusId", "2901");
        order.put("statusName", "已应价");
        order.put("orderNum", num.multiply(BigDecimal.valueOf(convert)).intValue());
        order.put("numConvertValue", convert);
        order.put("orderPrice", price.movePointLeft(3).doubleValue());
        order.put("distributingCenterName", call.get("deliveryPlace"));
        order.put("memo", call.get("leaveMessage"));
        order.put("memo1", call.get("addition"));
        JSONObject request = pick(lot, "gradeName", "numConvertName", "priceConvertName", "storageDepotName", "memo");
        request.put("num", lot.getIntValue("num") * convert);
        request.put("remainNum", lot.getIntValue("remainNum") * convert);
        request.put("numConvertValue", convert);
        request.put("basePrice", new BigDecimal(lot.getString("basePrice")).movePointLeft(3).doubleValue());
        JSONObject bid = new JSONObject();
        bid.put("order", order);
        bid.put("request", request);
        bid.put("memberID", member.getString("memberID"));
        bid.put("ownerID", lot.getString("ownerID"));
        call.table("bids").add(bid);
        return Call.ok(null).fluentPut("message", "协商报价已提交");
    }
}

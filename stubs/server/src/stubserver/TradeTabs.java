// Part of the server stand-in (see StubServer): the Trade tab's other tabs: quotes, nearby, notices, supply/demand, receipts.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class TradeTabs {

    static void register(StubServer server) {
        server.on("requestNewPriceList", call -> Call.ok(call.page(call.table("newPrices"), "dateTime", row -> true)));
        server.on("requesNearbyPois", TradeTabs::nearbyPois);
        server.on("constant", call -> Call.ok(call.page(call.table("constants"), "key",
                row -> row.getString("type").equals(call.get("type")))));
        server.on("requestTradeMessageList", call -> Call.ok(call.page(call.table("tradeNotices"), "no",
                row -> row.getString("articletypeid").equals(call.get("articletypeid")))));
        server.on("requesSPLeads", TradeTabs::leads);
        server.on("doAddSPLeads", TradeTabs::addLead);
        server.on("requesReceiptList", call -> Call.ok(call.page(call.table("receiptNotices"), "receiptID", row -> true)));
    }

    /** The POIs inside region "lat,lng|lat,lng" (two opposite corners), of the types asked ("3": a pan, every type) and name. */
    private static JSONObject nearbyPois(Call call) {
        String[] corners = call.get("region").split("[|,]");
        double lat1 = Double.parseDouble(corners[0]), lng1 = Double.parseDouble(corners[1]);
        double lat2 = Double.parseDouble(corners[2]), lng2 = Double.parseDouble(corners[3]);
        List<String> types = Arrays.asList(call.get("type").split(","));
        return Call.ok(call.page(call.table("nearbyPois"), "poiName", row -> {
            double lat = row.getDouble("latitude"), lng = row.getDouble("longitude");
            return lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2)
                    && lng >= Math.min(lng1, lng2) && lng <= Math.max(lng1, lng2)
                    && (types.contains("3") || types.contains(row.getString("poiType")))
                    && row.getString("poiName").contains(call.get("searchName"));
        }));
    }

    /** Leads by side (B/S), price range and variety codes (comma-joined); empty filters let every lead through. */
    private static JSONObject leads(Call call) {
        List<String> varieties = Arrays.asList(call.get("varietyID").split(","));
        return Call.ok(call.page(call.table("leads"), "no", row -> {
            double price = row.getDouble("price");
            return (call.get("bs").isEmpty() || call.get("bs").equals(row.getString("bs")))
                    && (call.get("priceBottom").isEmpty() || price >= Double.parseDouble(call.get("priceBottom")))
                    && (call.get("priceTop").isEmpty() || price <= Double.parseDouble(call.get("priceTop")))
                    && (call.get("varietyID").isEmpty() || varieties.contains(row.getString("varietyID")));
        }));
    }

    /** A member's new lead, listed first. */
    private static JSONObject addLead(Call call) {
        JSONObject member = call.member();
        if (member == null) {
            return Call.notLoggedIn();
        }
        JSONObject lead = new JSONObject(true);
        lead.put("no", String.format("L%04d", call.table("leads").size() + 1));
        lead.put("memberID", member.getString("memberID"));
        for (String key : new String[]{"bs", "title", "varietyName", "price", "num", "contact", "productAreaName",
                "productAreaCode", "latitude", "longitude"}) {
            lead.put(key, call.get(key));
        }
        lead.put("varietyID", "");
        lead.put("grainDescription", "");
        lead.put("publishTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        lead.put("memo", "");
        call.table("leads").add(0, lead);
        JSONObject reply = Call.ok(null);
        reply.put("message", "发布成功");
        return reply;
    }
}

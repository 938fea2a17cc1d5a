// Part of the server stand-in (see StubServer): the My tab's account pages: balances, funds, contracts, statements, profile.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.function.BiFunction;
import java.util.function.Function;

class MyAccount {

    static void register(StubServer server) {
        server.on("requestAccountDetail", call -> one(call, "balances", (member, row) -> Call.ok(row)));
        server.on("requestChargeupRecord", call -> mine(call, member -> chargeup(call, member)));
        server.on("requestChildAccountList", call -> one(call, "balances", (member, row) -> {
            JSONObject data = (JSONObject) row.clone();
            data.put("detail", rows(call, "subAccounts", member));
            return Call.ok(data);
        }));
        server.on("requestContractlist", call -> dated(call, "contracts", "contractNo", "matchDate", "beginMatchDate", "endMatchDate"));
        server.on("requestContractOutboundlist", call -> dated(call, "outbounds", "applyNo", "", "", ""));
        server.on("requestContractChecklist", call -> dated(call, "confirmations", "checkConfirmNo", "", "", ""));
        server.on("requestMemberInfo", call -> one(call, "profiles", (member, row) -> {
            JSONObject data = (JSONObject) member.clone();
            data.remove("password");
            data.remove("token");
            data.putAll(row);
            return Call.ok(data);
        }));
        server.on("requestPurchaseQualificationList", call -> mine(call, member -> Call.ok(rows(call, "qualifications", member))));
        server.on("requestInmoneyRecords", call -> dated(call, "deposits", "no", "inDate", "ioBeginTime", "ioEndTime"));
        server.on("requestOutmoneyRecords", call -> dated(call, "withdrawals", "no", "outDate", "ioBeginTime", "ioEndTime"));
        server.on("requestFundDetail", call -> dated(call, "funds", "no", "time", "beginTime", "endTime"));
    }

    private static JSONObject mine(Call call, Function<JSONObject, JSONObject> answer) {
        JSONObject member = call.member();
        return member == null ? Call.notLoggedIn() : answer.apply(member);
    }

    /** Answers from the member's one row of the table, or "记录不存在" for a member without one. */
    private static JSONObject one(Call call, String table, BiFunction<JSONObject, JSONObject, JSONObject> answer) {
        return mine(call, member -> {
            JSONArray found = rows(call, table, member);
            return found.isEmpty() ? Call.fail("002", "记录不存在") : answer.apply(member, found.getJSONObject(0));
        });
    }

    private static boolean of(JSONObject row, JSONObject member) {
        return member.getString("memberID").equals(row.getString("memberID"));
    }

    private static JSONArray rows(Call call, String table, JSONObject member) {
        JSONArray out = new JSONArray();
        for (Object o : call.table(table)) {
            if (of((JSONObject) o, member)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The month's rows (year, month "M"), one page of them, with the month's in ("1") and out ("2") totals. */
    private static JSONObject chargeup(Call call, JSONObject member) {
        String month = String.format("%s-%02d", call.get("year"), Integer.parseInt(call.get("month")));
        double in = 0, out = 0;
        for (Object o : rows(call, "chargeups", member)) {
            JSONObject row = (JSONObject) o;
            if (row.getString("ioDate").startsWith(month)) {
                in += "1".equals(row.getString("ioMarking")) ? row.getDoubleValue("ioMoney") : 0;
                out += "2".equals(row.getString("ioMarking")) ? row.getDoubleValue("ioMoney") : 0;
            }
        }
        JSONObject data = new JSONObject();
        data.put("inTotal", String.format("%.2f", in));
        data.put("outTotal", String.format("%.2f", out));
        data.put("detail", call.page(call.table("chargeups"), "no",
                row -> of(row, member) && row.getString("ioDate").startsWith(month)));
        return Call.ok(data);
    }

    /** One page of the member's rows whose date (yyyy-MM-dd...) lies in the range the app sends, when it sends one. */
    private static JSONObject dated(Call call, String table, String key, String dateField, String beginKey, String endKey) {
        return mine(call, member -> {
            String begin = call.get(beginKey);
            String end = call.get(endKey);
            if (!begin.isEmpty() && !end.isEmpty() && end.compareTo(begin) < 0) {
                return Call.fail("002", "结束日期不能早于开始日期");
            }
            return Call.ok(call.page(call.table(table), key, row -> {
                String date = dateField.isEmpty() ? "" : row.getString(dateField).substring(0, 10);
                return of(row, member) && (begin.isEmpty() || date.compareTo(begin) >= 0)
                        && (end.isEmpty() || date.compareTo(end) <= 0);
            }));
        });
    }
}

// Part of the server stand-in (see StubServer): the update check and the logistics request form.
package stubserver;

import com.alibaba.fastjson.JSONObject;

class Updates {

    /** The form's fields as WantLogisiticsActivity sends them. */
    private static final String[] LOGISTICS_FIELDS = {"title", "num", "worth", "startAreaCode", "startAreaName",
            "startAddress", "shipperName", "shipperIDCard", "shipperMobile", "shipperTime", "endAreaCode", "endAreaName",
            "endAddress", "receiverName", "receiverIDCard", "receiverMobile"};

    static void register(StubServer server) {
        // The version on offer is the record "update"; its updatePath names the file served from /files/.
        server.on("doCheckupdate", call -> Call.ok(call.server.records.getJSONObject("update")));
        server.on("doAddLogistics", call -> {
            JSONObject member = call.member();
            if (member == null) {
                return Call.notLoggedIn();
            }
            JSONObject row = new JSONObject();
            row.put("requestNo", "WL" + System.currentTimeMillis());
            for (String key : LOGISTICS_FIELDS) {
                row.put(key, call.get(key));
            }
            row.put("receiverTime", call.get("receiverDate"));
            row.put("varietyName", "");
            row.put("statusName", "待审核");
            row.put("memberID", member.getString("memberID"));
            call.table("logistics").add(0, row);
            JSONObject reply = Call.ok(null);
            reply.put("message", "提交成功");
            return reply;
        });
    }
}

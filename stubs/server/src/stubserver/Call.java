// Part of the server stand-in (see StubServer): one request, its parameters and the records it acts on.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Call {

    public final StubServer server;
    private final Map<String, String> params;

    Call(StubServer server, Map<String, String> params) {
        this.server = server;
        this.params = params;
    }

    public String get(String key) {
        return params.getOrDefault(key, "");
    }

    /** A password as the app's Encrypt.encrypt sends it, in plain text. */
    public String password(String key) {
        return new String(Base64.getDecoder().decode(get(key)), StandardCharsets.UTF_8);
    }

    public JSONArray table(String name) {
        return server.records.getJSONArray(name);
    }

    /** The logged-in member the request's token belongs to, or null. */
    public JSONObject member() {
        String token = get("token");
        for (Object o : table("members")) {
            JSONObject member = (JSONObject) o;
            if (!token.isEmpty() && token.equals(member.getString("token"))) {
                return member;
            }
        }
        return null;
    }

    /** The rows that match, one page of them: pagesize with an indexid cursor (the last row's key), or pageindex. */
    public JSONArray page(List<Object> rows, String key, Predicate<JSONObject> filter) {
        JSONArray out = new JSONArray();
        int size = get("pagesize").isEmpty() ? rows.size() : Integer.parseInt(get("pagesize"));
        int skip = get("pageindex").isEmpty() ? 0 : (Integer.parseInt(get("pageindex")) - 1) * size;
        boolean started = get("indexid").isEmpty();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (!started) {
                started = get("indexid").equals(row.getString(key));
            } else if (filter.test(row) && skip-- <= 0 && out.size() < size) {
                out.add(row);
            }
        }
        return out;
    }

    public static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", "001");
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    public static JSONObject fail(String code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    /** The answer to an action that needs a logged-in member when none is. */
    public static JSONObject notLoggedIn() {
        return fail("003", "请先登录");
    }
}

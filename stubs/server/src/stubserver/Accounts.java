// Part of the server stand-in (see StubServer): log in, log out, change password.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class Accounts {

    static void register(StubServer server) {
        server.on("dologin", Accounts::login);
        server.on("dologout", call -> {
            JSONObject member = call.member();
            if (member == null) {
                return Call.notLoggedIn();
            }
            member.remove("token");
            return Call.ok(null);
        });
        server.on("change_password", call -> {
            JSONObject member = call.member();
            if (member == null) {
                return Call.notLoggedIn();
            }
            if (!call.password("originpwd").equals(member.getString("password"))) {
                return Call.fail("002", "原密码错误");
            }
            member.put("password", call.password("newpwd"));
            return Call.ok(null);
        });
    }

    private static JSONObject login(Call call) {
        for (Object o : call.table("members")) {
            JSONObject member = (JSONObject) o;
            if (!member.getString("loginCode").equals(call.get("account"))) {
                continue;
            }
            if (!member.getString("password").equals(call.password("password"))) {
                break;
            }
            member.put("token", UUID.randomUUID().toString());
            JSONObject data = new JSONObject();
            for (String key : new String[]{"memberID", "loginCode", "fullName", "isDealer", "unitTypeID", "unitTypeName",
                    "memberTypeID", "organizationCode", "isDepot", "depotCode", "token", "ispush"}) {
                data.put(key, member.getString(key));
            }
            return Call.ok(data);
        }
        return Call.fail("004", "用户名或密码错误");
    }
}

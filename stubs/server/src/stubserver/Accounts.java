// Part of the server stand-in (see StubServer): log in (with the CA key for members with "isca"), log out,
// change password.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            if ("1".equals(member.getString("isca"))) {
                if (call.get("keyno").isEmpty()) {
                    JSONObject data = new JSONObject();
                    data.put("isca", "1");
                    JSONObject reply = Call.fail("002", "请使用key盘登录");
                    reply.put("data", data);
                    return reply;
                }
                if (!call.get("keyno").equals(member.getString("keyNo")) || !signedByKey(call, member)) {
                    return Call.fail("005", "key盘验证失败");
                }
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

    /** signres = Base64("<AisinoSignature><Signature>b64</Signature><Certificate>b64</Certificate></AisinoSignature>"):
     *  the member's certificate, and a SHA1withRSA signature of signori that it verifies. */
    private static boolean signedByKey(Call call, JSONObject member) {
        try {
            Base64.Decoder b64 = Base64.getMimeDecoder();
            String xml = new String(b64.decode(call.get("signres")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<Signature>(.*)</Signature><Certificate>(.*)</Certificate>").matcher(xml);
            byte[] cert = m.find() ? b64.decode(m.group(2)) : new byte[0];
            if (!Arrays.equals(cert, b64.decode(member.getString("certificate")))) {
                return false;
            }
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert)));
            sig.update(call.get("signori").getBytes(StandardCharsets.UTF_8));
            return sig.verify(b64.decode(m.group(1)));
        } catch (Exception e) {
            return false;
        }
    }
}

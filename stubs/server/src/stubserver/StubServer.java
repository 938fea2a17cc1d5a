// Stand-in for the exchange's backend, which can't be had here: a small HTTP server on 127.0.0.1 that answers
// the app's actions ("m") from the records in stubs/server/records.json, in the app's envelope
// ({"code":"001"|other, "message", "data"}), Base64-encoded the way the app's Encrypt.decode reads it.
// GET /files/<name> serves stubs/server/files (articles, PDFs, images, the update's file).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** One server action: answers a call with the app's envelope. */
    public interface Action {
        JSONObject handle(Call call);
    }

    public static final File HOME = new File("stubs/server");

    /** The records, changed in memory by the actions that change something. */
    public final JSONObject records;
    private final Map<String, Action> actions = new HashMap<>();
    private HttpServer http;

    public StubServer() throws IOException {
        records = JSON.parseObject(new String(Files.readAllBytes(new File(HOME, "records.json").toPath()),
                StandardCharsets.UTF_8));
        Accounts.register(this);
        Messages.register(this);
        Trades.register(this);
        TradeTabs.register(this);
        MyAccount.register(this);
        MyTrading.register(this);
        Updates.register(this);
    }

    public void on(String m, Action action) {
        actions.put(m, action);
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app", this::answer);
        http.createContext("/files/", this::serveFile);
        http.start();
        return this;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The address the app's PublicUtils.serverUrl points at. */
    public String appUrl() {
        return base() + "/app";
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getRawQuery() != null) {
            form = form + "&" + exchange.getRequestURI().getRawQuery();
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String m = params.getOrDefault("m", "");
        Action action = actions.get(m);
        JSONObject reply;
        synchronized (records) {
            reply = action == null ? Call.fail("404", "未知的操作: " + m) : action.handle(new Call(this, params));
        }
        String json = JSON.toJSONString(reply).replace("{base}", base());
        send(exchange, 200, Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8)));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(new File(HOME, "files"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

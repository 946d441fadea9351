// Server replacement: stands in for the app's server on a loopback port (see star.server).
package com.ixviria.star.server;

import com.google.gson.JsonObject;
import com.ixviria.common.util.DigestUtil;
import com.ixviria.star.data.net.CipherUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the app's server: the server replacement the app talks to in tests and in the start
 * command (point the client at it with the system property {@code star.server = getBaseUrl()}).
 * It serves the client's protocol for real from data held in memory ({@link Store}):
 * <ul>
 * <li>{@code POST /mainapi/star/{module}/{action}/{version}[/{arg}]} (chat room actions under
 * {@code topic/chatroom/}), {@code /srapi/{action}1}, {@code /msgapi/{action}1}: the body is
 * {@code CipherUtil.encrypt(json of params)}, the reply {@code CipherUtil.encrypt} of a flat object
 * {@code {"code":1,"msg":"",...data fields}}; {@code GET} for {@code common/list_app_dictionary} and
 * {@code common/list_media_resource/1/{ver}}. Signed calls carry {@code userId} and {@code sign}
 * (sorted params {@code k=v&...} + sessionId, digested); a missing or expired session or a bad sign
 * answers code 10, other failures another code with a {@code msg}: 2 bad params or not allowed,
 * 3 reward topic not open, 4 not found, 15 balance too low, 16 muted in the chat room, 101 wrong
 * mobile or password, 102 wrong validate code, 103 mobile already registered (with {@code hasExisted}),
 * 104 nickname taken, 105-107 binding refused, 108 bad invite code, 110 daily reward already taken.
 * Lists page by {@code startIndex}/{@code count} (the reply's {@code startIndex} is the next page's)
 * or, newest first, by {@code lastMin...Id} (0 = first page; the reply gives the page's min id), both
 * with {@code hasMore}. Replies the client has no bean for yet: {@code list_opus_comment} gives
 * {@code commentInfoList}, {@code list_new_chatroom_msg} gives {@code chatRoomMsgList} items
 * {@code {id, roomId, imRoomId, userId, imUserId, userBasicInfo, imMsg, time}}. A chat room is its topic's
 * (room id = topic id, IM room "room" + id); a new top message is told to the room's members
 * through the chat service stand-in, as a {@code TOP_MESSAGE} command from "admin" with a
 * {@code body} {@code {imMsgId, msg}}.</li>
 * <li>Uploads (the Qiniu stand-in): {@code POST /qiniu/upload?key=KEY&token=TOKEN} stores the body
 * under KEY when TOKEN was issued by {@code common/batch_get_upload_token} and answers
 * {@code {"hash","key"}}; {@code GET /files/KEY} serves the bytes back. Replies give full URLs
 * ({@code fileHost + KEY}) where the client sent a KEY.</li>
 * </ul>
 * The client names one header with an empty name, which com.sun.net.httpserver refuses, so a small
 * relay on the public port hands each connection on to the HttpServer with such a line named
 * {@value #SIGNED} (the web view sends its signed session there: {@code GET /page/invites}, the
 * invite lookup page, reads it).
 * Public API, for tests and the start command:
 * <ul>
 * <li>{@link #start(int)} on loopback (0 = any free port), {@link #getBaseUrl()} (ends in "/"),
 * {@link #stop()};</li>
 * <li>{@link #validateCode(String)}: the SMS code last made for a mobile by {@code common/get_validate_code};</li>
 * <li>{@link #markOrderPaid(long)}: the payment of a pending order arrives (orders stay unpaid otherwise);</li>
 * <li>{@link #addBalance(int, int)}: gives a user balance (in cents);</li>
 * <li>{@link #postNotice(int, String, String)}: a notice message (type 5) to a user, or to everyone;</li>
 * <li>{@link #suggestions()}: the feedback received; {@link #publishVersion(int, String, String)}: a newer app version.</li>
 * </ul>
 */
public class StarServer {
    static final int PUBLIC = 0, OPTIONAL = 1, USER = 2;
    /** The name the relay gives the client's header with an empty name. */
    static final String SIGNED = "X-Signed";

    /** Failure answered with a code other than 1. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        void handle(Call c) throws Exception;
    }

    /** One request: its params, the signed-in user (null for a visitor), path arguments and the reply. */
    static final class Call {
        final JSONObject p;
        final List<String> args;
        final JsonObject out = new JsonObject();
        Store.User me;

        Call(JSONObject p, List<String> args) {
            this.p = p;
            this.args = args;
        }

        int i(String k) {
            return p.optInt(k);
        }

        long l(String k) {
            return p.optLong(k);
        }

        String s(String k) {
            Object v = p.opt(k);
            return v == null || v == JSONObject.NULL || v.toString().isEmpty() ? null : v.toString();
        }

        String need(String k) throws ApiError {
            String v = s(k);
            if (v == null) throw new ApiError(2, "参数错误：" + k);
            return v;
        }

        int count() {
            int n = i("count");
            return n <= 0 ? 20 : Math.min(n, 100);
        }

        Store.User me() throws ApiError {
            if (me == null) throw new ApiError(10, "请先登录");
            return me;
        }

        void put(String k, Object v) {
            Store.put(out, k, v);
        }

        /** Puts all fields of an object at the top level of the reply. */
        void putAll(JsonObject o) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) out.add(e.getKey(), e.getValue());
        }
    }

    final Store store = new Store();
    private final Map<String, Object[]> routes = new HashMap<String, Object[]>();
    private HttpServer server;
    private ServerSocket front;
    private ExecutorService executor;
    private String baseUrl;

    public StarServer() {
        AccountModule.register(this, store);
        TopicModule.register(this, store);
        WalletModule.register(this, store);
    }

    void route(String name, int access, Handler h) {
        routes.put(name, new Object[] {access, h});
    }

    /** Starts serving on the loopback interface; port 0 takes any free port. */
    public synchronized void start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "star-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
        front = new ServerSocket(port, 50, loopback);
        String host = loopback instanceof Inet6Address ? "[::1]" : loopback.getHostAddress();
        baseUrl = "http://" + host + ":" + front.getLocalPort() + "/";
        synchronized (store) {
            store.base = baseUrl;
            Seed.fill(store);
        }
        final ServerSocket listening = front;
        executor.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    executor.execute(() -> relay(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                front.close();
            } catch (IOException e) {
                // already closed
            }
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The SMS validate code last made for this mobile and not used yet, or null. */
    public String validateCode(String mobile) {
        synchronized (store) {
            Object[] c = store.codes.get(mobile);
            return c == null ? null : (String) c[0];
        }
    }

    /** The payment of a pending order arrives; false when there is no such pending order. */
    public boolean markOrderPaid(long orderId) {
        synchronized (store) {
            return store.pay(orderId);
        }
    }

    /** Gives a user balance (cents), written in the user's money records as a recharge. */
    public void addBalance(int userId, int cents) {
        synchronized (store) {
            if (!store.users.containsKey(userId)) throw new IllegalArgumentException("no user " + userId);
            store.money(store.users.get(userId), cents, 1, "充值", "测试充值");
        }
    }

    /** A running reward topic's time runs out now; the next read of it ends it. */
    public void endTopic(long topicId) {
        synchronized (store) {
            store.topics.get(topicId).endTime = System.currentTimeMillis();
        }
    }

    /** Posts a notice (message type 5) to a user, or to everyone with userId 0; returns its msgId. */
    public long postNotice(int userId, String title, String alert) {
        synchronized (store) {
            return store.notice(userId, title, alert).id;
        }
    }

    /** The reports sent on an opus, each as "userId:reportType:content", oldest first. */
    public List<String> opusReports(long opusId) {
        synchronized (store) {
            return new ArrayList<String>(store.opuses.get(opusId).reports);
        }
    }

    /** The feedback received by {@code common/suggest}, oldest first: {userId, contact, content}. */
    public List<JsonObject> suggestions() {
        synchronized (store) {
            return new ArrayList<JsonObject>(store.suggestions);
        }
    }

    /**
     * Publishes a newer app version, which {@code common/check_version} then offers with the address
     * of its apk file (a placeholder package: no app is built here).
     */
    public void publishVersion(int versionCode, String versionName, String updateLog) {
        synchronized (store) {
            store.latestVersionCode = versionCode;
            store.latestVersionName = versionName;
            store.latestVersionLog = updateLog;
            store.latestApkKey = "apk/star-" + versionName + ".apk";
            store.files.put(store.latestApkKey, ("Star " + versionName + "\n" + updateLog).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    // --- HTTP ---

    /**
     * Passes one connection on to the HttpServer. The client names one of its headers with an empty
     * name, which com.sun.net.httpserver refuses (400), so the request head goes on with such a
     * line named {@value #SIGNED}, and with "Connection: close" so that one request is relayed per
     * connection.
     */
    private void relay(Socket client) {
        try (Socket c = client; Socket up = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, tail = 0; tail != 0x0d0a0d0a && (b = in.read()) >= 0; tail = tail << 8 | b) head.write(b);
            StringBuilder fixed = new StringBuilder();
            for (String line : head.toString("ISO-8859-1").split("\r\n")) {
                if (!line.isEmpty() && !line.toLowerCase().startsWith("connection:"))
                    fixed.append(line.startsWith(":") ? SIGNED : "").append(line).append("\r\n");
            }
            OutputStream toServer = up.getOutputStream();
            toServer.write(fixed.append("Connection: close\r\n\r\n").toString().getBytes("ISO-8859-1"));
            toServer.flush();
            executor.execute(() -> pipe(in, toServer));
            pipe(up.getInputStream(), c.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.files.get(path.substring(7));
                    // an image style suffix ("-wh100", "-w600", "-w600h237") asks for the stored picture at another size
                    if (data == null && path.matches(".*-wh?\\d+(h\\d+)?")) data = store.files.get(path.substring(7).replaceFirst("-wh?\\d+(h\\d+)?$", ""));
                }
                send(ex, data == null ? 404 : 200, data == null ? "not found".getBytes("UTF-8") : data, type(path));
            } else if (path.equals("/page/invites")) {
                invites(ex);
            } else if (path.equals("/qiniu/upload")) {
                upload(ex);
            } else if (path.startsWith("/mainapi/star/") || path.startsWith("/srapi/") || path.startsWith("/msgapi/")) {
                api(ex, path);
            } else {
                send(ex, 404, "not found".getBytes("UTF-8"), "text/plain");
            }
        } finally {
            ex.close();
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        byte[] body = read(ex.getRequestBody());
        JsonObject reply;
        int status = 200;
        synchronized (store) {
            Long expires = store.uploadTokens.get(q.get("token"));
            if (expires == null || expires < System.currentTimeMillis()) {
                status = 401;
                reply = Store.obj("error", "invalid upload token");
            } else {
                String key = q.get("key");
                if (key == null || key.isEmpty()) key = "upload/" + store.token(12);
                store.files.put(key, body);
                reply = Store.obj("hash", Store.sha("SHA-1", body), "key", key);
            }
        }
        send(ex, status, reply.toString().getBytes("UTF-8"), "application/json");
    }

    /**
     * The invite lookup page of the user whose session the web view sends as SessionSigner signs it
     * ("userId#...#sign", the sign digested from the rest and the session): the users who gave that
     * user's id as invite code.
     */
    private void invites(HttpExchange ex) throws IOException {
        String signed = ex.getRequestHeaders().getFirst(SIGNED);
        int cut = signed == null ? -1 : signed.lastIndexOf('#');
        String content = cut > 0 ? signed.substring(0, cut) : "", id = content.split("#")[0];
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>邀请结果</title></head><body>");
        int status = 200;
        synchronized (store) {
            Store.User me = id.matches("\\d{1,9}") ? liveUser(Integer.parseInt(id)) : null;
            if (me == null || !DigestUtil.digest(content + me.sessionId).equals(signed.substring(cut + 1))) {
                status = 401;
                page.append("<p>请先登录</p>");
            } else {
                StringBuilder list = new StringBuilder();
                for (Store.User u : store.users.values()) {
                    if (u.inviterId == me.id) list.append("<li>").append(u.nickname == null ? "用户" + u.id : u.nickname).append("</li>");
                }
                page.append(list.length() == 0 ? "<p>还没有人填写你的邀请码</p>" : "<p>填写了你的邀请码的用户：</p><ul>" + list + "</ul>");
            }
        }
        send(ex, status, page.append("</body></html>").toString().getBytes("UTF-8"), "text/html; charset=utf-8");
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String[] seg = path.substring(1).split("/");
        String name;
        List<String> args;
        if (!seg[0].equals("mainapi")) {
            name = seg[0] + "/" + (seg.length > 1 ? seg[1].replaceAll("\\d+$", "") : "");
            args = new ArrayList<String>();
        } else {
            int at = seg.length > 3 && seg[2].equals("topic") && seg[3].equals("chatroom") ? 3 : 2;
            name = join(seg, 2, Math.min(seg.length, at + 2));
            args = Arrays.asList(seg).subList(Math.min(seg.length, at + 3), seg.length);
        }
        JsonObject out;
        int status = 200;
        Object[] route = routes.get(name);
        Call c = null;
        if (route == null) {
            status = 404;
            out = Store.obj("code", 404, "msg", "接口不存在：" + name);
        } else {
            try {
                String body = new String(read(ex.getRequestBody()), "UTF-8").trim();
                JSONObject params;
                try {
                    params = body.isEmpty() ? new JSONObject() : new JSONObject(CipherUtil.decrypt(body));
                } catch (Exception e) {
                    throw new ApiError(2, "请求格式错误");
                }
                c = new Call(params, args);
                synchronized (store) {
                    c.me = auth(c.p, (Integer) route[0]);
                    c.put("code", 1);
                    c.put("msg", "");
                    ((Handler) route[1]).handle(c);
                }
                out = c.out;
            } catch (ApiError e) {
                out = c == null ? new JsonObject() : c.out;
                out.addProperty("code", e.code);
                out.addProperty("msg", e.getMessage());
            } catch (Exception e) {
                status = 500;
                out = Store.obj("code", 500, "msg", "服务器错误：" + e);
            }
        }
        try {
            send(ex, status, CipherUtil.encrypt(out.toString()).getBytes("UTF-8"), "text/plain; charset=utf-8");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * The signed-in user of a call. A call with a sign must carry the userId of a live session and
     * the sign the client makes from its params and that session; USER calls must be signed.
     */
    private Store.User auth(JSONObject p, int access) throws ApiError {
        if (access == PUBLIC) return null;
        String sign = p.optString("sign", "");
        if (sign.isEmpty()) {
            if (access == USER) throw new ApiError(10, "请先登录");
            return null;
        }
        if (p.optInt("userId") == 0 && access == OPTIONAL) return null; // a visitor signs with no session
        Store.User u = liveUser(p.optInt("userId"));
        if (u == null) throw new ApiError(10, "登录已失效，请重新登录");
        TreeMap<String, Object> sorted = new TreeMap<String, Object>();
        for (Iterator<String> it = p.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("sign")) sorted.put(k, p.opt(k));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            Object v = e.getValue();
            String value = v == null || v == JSONObject.NULL ? "" : v.toString();
            if (value.isEmpty()) continue;
            if (v instanceof JSONObject || v instanceof JSONArray) value = value.replaceAll("\\\\/", "/");
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(value);
        }
        if (!DigestUtil.digest(text + u.sessionId).equals(sign)) throw new ApiError(10, "签名错误");
        return u;
    }

    /** The user with this id while its session lives, or null. */
    private Store.User liveUser(int userId) {
        Store.User u = store.users.get(userId);
        Store.Session s = u == null || u.sessionId == null ? null : store.sessions.get(u.sessionId);
        return s == null || s.expires < System.currentTimeMillis() ? null : u;
    }

    private static String join(String[] seg, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++) s.append(i > from ? "/" : "").append(seg[i]);
        return s.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }
}

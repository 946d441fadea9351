// Server replacement (part of StarServer, which stands in for the app's server): in-memory data.
package com.ixviria.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's server (part of the server replacement, see {@link StarServer}): all its
 * data, held in memory — accounts and sessions, users and follows, topics, opus with their praise,
 * tips and comments, messages, money records and orders, chat rooms, uploaded files — and the JSON
 * shapes the client reads them in (field names are the client beans' field names, flags int 0/1).
 */
final class Store {
    static final long MINUTE = 60 * 1000L, DAY = 24 * 60 * MINUTE;

    static final class User {
        int id, accountType, gender, regProgress = 1, state = 1, rmb, consumption, inviterId, canFillInviteCode = 1;
        String mobile, passHash, salt, sessionId, nickname, portrait, backImage, birthday, city, signature, pushToken;
        long created;
        final Map<Integer, JsonObject> platforms = new LinkedHashMap<Integer, JsonObject>();
        final LinkedHashMap<Integer, Long> following = new LinkedHashMap<Integer, Long>();
        final LinkedHashMap<Integer, Long> fans = new LinkedHashMap<Integer, Long>();
        String taskDay, taskToken;
        int taskReward, taskTotal, taskDays;
        boolean taskGained;
        JsonObject phoneInfo;
    }

    static final class Session {
        int userId;
        long expires;
    }

    static final class Topic {
        long id, created, endTime, adoptedOpusId, orderId;
        int type, ownerId, reward, duration, state;
        String name, description;
    }

    static final class Opus {
        long id, topicId, time;
        int userId, viewNum, adoptReward;
        String video, thumb;
        boolean adopted, deleted;
        final LinkedHashMap<Integer, Long> praises = new LinkedHashMap<Integer, Long>();
        final List<long[]> tips = new ArrayList<long[]>(); // {userId, rmb, time}
        final List<Comment> comments = new ArrayList<Comment>();
        final List<String> reports = new ArrayList<String>();
    }

    static final class Comment {
        long id, opusId, parentId, time;
        int userId, parentUserId;
        String text;
    }

    /** A message to a user (to 0 = everyone): 1 comment, 2 praise, 3 tip, 4 new fan, 5 notice. */
    static final class Msg {
        long id, time, opusId, parentCommentId, topicId;
        int to, type, from, rmb, actType, userId;
        String comment, title, alert, url;
    }

    /** kind 1 recharge, 2 reward topic; state 1 pending, 2 paid. */
    static final class Order {
        long id, topicId;
        int userId, kind, rmb, payType, state = 1;
    }

    static final class Record {
        long id, time;
        int userId, changeType, serviceType, changeNum;
        String serviceName, reason;
    }

    static final class Room {
        long id;
        int ownerId;
        final List<Integer> managers = new ArrayList<Integer>();
        final List<String[]> top = new ArrayList<String[]>(); // {imMsgId, msg}
        final Map<Integer, Long> logins = new HashMap<Integer, Long>();
        final Map<Integer, Long> shielded = new HashMap<Integer, Long>();
        final List<Object[]> msgs = new ArrayList<Object[]>(); // {id, userId, imMsg, time}
    }

    final SecureRandom random = new SecureRandom();
    String base = "";
    int userSeq = 10000;
    long topicSeq, opusSeq, commentSeq, msgSeq, recordSeq, chatSeq, orderSeq = 100000;

    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, Object[]> codes = new HashMap<String, Object[]>(); // mobile -> {code, expires}
    final Map<Long, Topic> topics = new LinkedHashMap<Long, Topic>();
    final Map<Long, Opus> opuses = new LinkedHashMap<Long, Opus>();
    final List<Msg> messages = new ArrayList<Msg>();
    final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    final List<Record> records = new ArrayList<Record>();
    final Map<Long, Room> rooms = new HashMap<Long, Room>();
    final Map<String, Map<Long, Integer>> rankSnapshots = new HashMap<String, Map<Long, Integer>>();
    final Map<String, Long> uploadTokens = new HashMap<String, Long>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final List<JsonObject> suggestions = new ArrayList<JsonObject>(), devices = new ArrayList<JsonObject>();
    final List<String> draws = new ArrayList<String>();

    // Seed data (filled by Seed).
    final Map<String, String> dictionary = new LinkedHashMap<String, String>();
    final List<String> filterWords = new ArrayList<String>(), warehouse = new ArrayList<String>();
    final List<JsonObject> media = new ArrayList<JsonObject>();
    int latestVersionCode;
    String latestVersionName, latestVersionLog, latestApkKey, defaultBanner;

    // --- helpers ---

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        return s.toString();
    }

    static String sha(String algorithm, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client's passwd is already a digest; it is kept hashed again with the account's own salt. */
    void setPassword(User u, String passwd) throws Exception {
        u.salt = token(16);
        u.passHash = sha("SHA-256", (u.salt + passwd).getBytes("UTF-8"));
    }

    boolean checkPassword(User u, String passwd) throws Exception {
        return u.passHash != null && u.passHash.equals(sha("SHA-256", (u.salt + passwd).getBytes("UTF-8")));
    }

    String newSession(User u) {
        if (u.sessionId != null) sessions.remove(u.sessionId);
        Session s = new Session();
        s.userId = u.id;
        s.expires = System.currentTimeMillis() + 30 * DAY;
        u.sessionId = token(16);
        sessions.put(u.sessionId, s);
        return u.sessionId;
    }

    User newUser(int accountType) {
        User u = new User();
        u.id = ++userSeq;
        u.accountType = accountType;
        u.created = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    User byPlatform(int accountType, String account) {
        for (User u : users.values()) {
            JsonObject p = u.platforms.get(accountType);
            if (p != null && p.get("account").getAsString().equals(account)) return u;
        }
        return null;
    }

    /** Takes the validate code kept for a mobile if it matches and has not expired. */
    boolean takeCode(String mobile, String code) {
        Object[] c = codes.get(mobile);
        if (c == null || code == null || !c[0].equals(code) || (Long) c[1] < System.currentTimeMillis()) return false;
        codes.remove(mobile);
        return true;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }

    String url(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty()) return null;
        return keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://") ? keyOrUrl : base + "files/" + keyOrUrl;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** Adds a value when it is not null: numbers and strings as they are, booleans as 1/0. */
    static void put(JsonObject o, String key, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else o.addProperty(key, v.toString());
    }

    interface Fn<T> {
        JsonElement apply(T t);
    }

    interface Id<T> {
        long of(T t);
    }

    /** Offset paging: the reply's startIndex is the page's own start; the client adds the count. */
    static <T> JsonArray page(List<T> all, int start, int count, JsonObject out, Fn<T> f) {
        start = Math.max(0, start);
        int end = Math.min(all.size(), start + count);
        JsonArray a = new JsonArray();
        for (int i = start; i < end; i++) a.add(f.apply(all.get(i)));
        put(out, "startIndex", start);
        put(out, "hasMore", end < all.size());
        return a;
    }

    /** Cursor paging over a list sorted newest first: items below lastMin (0 = from the newest). */
    static <T> JsonArray cursor(List<T> all, long lastMin, int count, Id<T> id, JsonObject out, String minKey, Fn<T> f) {
        JsonArray a = new JsonArray();
        long min = lastMin;
        int left = 0;
        for (T t : all) {
            if (lastMin > 0 && id.of(t) >= lastMin) continue;
            if (a.size() < count) {
                a.add(f.apply(t));
                min = id.of(t);
            } else {
                left++;
            }
        }
        put(out, minKey, min);
        put(out, "hasMore", left > 0);
        return a;
    }

    // --- money, messages ---

    void money(User u, int delta, int serviceType, String serviceName, String reason) {
        u.rmb += delta;
        Record r = new Record();
        r.id = ++recordSeq;
        r.time = System.currentTimeMillis();
        r.userId = u.id;
        r.changeType = delta >= 0 ? 1 : 2;
        r.changeNum = Math.abs(delta);
        r.serviceType = serviceType;
        r.serviceName = serviceName;
        r.reason = reason;
        records.add(r);
    }

    Msg message(int to, int type, int from) {
        Msg m = new Msg();
        m.id = ++msgSeq;
        m.time = System.currentTimeMillis();
        m.to = to;
        m.type = type;
        m.from = from;
        messages.add(m);
        return m;
    }

    /** A praise or follow message is made once for the same user, opus and target. */
    void messageOnce(int to, int type, int from, long opusId) {
        for (Msg m : messages) if (m.to == to && m.type == type && m.from == from && m.opusId == opusId) return;
        message(to, type, from).opusId = opusId;
    }

    Msg notice(int to, String title, String alert) {
        Msg m = message(to, 5, 0);
        m.title = title;
        m.alert = alert;
        return m;
    }

    Order order(User u, int kind, int rmb, int payType, long topicId) {
        Order o = new Order();
        o.id = ++orderSeq;
        o.userId = u.id;
        o.kind = kind;
        o.rmb = rmb;
        o.payType = payType;
        o.topicId = topicId;
        orders.put(o.id, o);
        return o;
    }

    /** Marks a pending order paid: credits a recharge, or pays for and opens its reward topic. */
    boolean pay(long orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.state != 1) return false;
        o.state = 2;
        User u = users.get(o.userId);
        money(u, o.rmb, 1, "充值", "订单" + o.id);
        Topic t = topics.get(o.topicId);
        if (o.kind == 2 && t != null && t.state == 1 && u.rmb >= t.reward) {
            money(u, -t.reward, 3, "发布悬赏", t.name);
            u.consumption += t.reward;
            open(t);
        }
        return true;
    }

    void open(Topic t) {
        t.state = 2;
        t.created = System.currentTimeMillis();
        t.endTime = t.created + t.duration * MINUTE;
    }

    /** A running reward topic past its end fails: the reward goes back to its owner. */
    void refresh(Topic t) {
        if (t.type != 2 || t.state != 2 || System.currentTimeMillis() < t.endTime) return;
        t.state = 4;
        User owner = users.get(t.ownerId);
        money(owner, t.reward, 7, "悬赏退款", t.name);
        Msg m = notice(owner.id, "悬赏结束", "你的悬赏“" + t.name + "”已结束，没有采纳作品，赏金已退回余额");
        m.actType = 4;
        m.topicId = t.id;
    }

    // --- queries ---

    List<Opus> liveOpus() {
        List<Opus> list = new ArrayList<Opus>();
        for (Opus o : opuses.values()) if (!o.deleted) list.add(0, o);
        return list;
    }

    List<Opus> topicOpus(long topicId) {
        List<Opus> list = new ArrayList<Opus>();
        for (Opus o : liveOpus()) if (o.topicId == topicId) list.add(o);
        return list;
    }

    /** Live (paid) topics, newest first. */
    List<Topic> liveTopics(int type) {
        List<Topic> list = new ArrayList<Topic>();
        for (Topic t : topics.values()) {
            refresh(t);
            if (t.type == type && t.state != 1) list.add(0, t);
        }
        return list;
    }

    static int hot(Opus o) {
        return o.praises.size() * 3 + o.comments.size() * 2 + tipUsers(o) * 5 + o.viewNum;
    }

    static List<Opus> byHot(List<Opus> list) {
        List<Opus> l = new ArrayList<Opus>(list);
        Collections.sort(l, (a, b) -> hot(b) != hot(a) ? hot(b) - hot(a) : Long.compare(b.id, a.id));
        return l;
    }

    static List<Opus> byPraise(List<Opus> list) {
        List<Opus> l = new ArrayList<Opus>(list);
        Collections.sort(l, (a, b) -> b.praises.size() != a.praises.size() ? b.praises.size() - a.praises.size() : Long.compare(a.id, b.id));
        return l;
    }

    int topicHot(Topic t) {
        int h = 0;
        for (Opus o : topicOpus(t.id)) h += 1 + hot(o);
        return h;
    }

    static int tipUsers(Opus o) {
        Set<Long> s = new LinkedHashSet<Long>();
        for (long[] t : o.tips) s.add(t[0]);
        return s.size();
    }

    boolean follows(User viewer, int userId) {
        return viewer != null && viewer.following.containsKey(userId);
    }

    // --- JSON shapes ---

    JsonObject user(User u, User viewer) {
        if (u == null) return null;
        int opusNum = 0, adopted = 0, likes = 0, charm = 0, topicsNum = 0;
        for (Opus o : opuses.values()) {
            if (o.deleted) continue;
            if (o.userId == u.id) {
                opusNum++;
                charm += o.praises.size() + tipUsers(o);
                if (o.adopted) adopted++;
            }
            if (o.praises.containsKey(u.id)) likes++;
        }
        for (Topic t : topics.values()) if (t.type == 2 && t.ownerId == u.id && t.state != 1) topicsNum++;
        JsonObject stat = obj("expNum", u.taskDays * 10 + opusNum * 5, "charmNum", charm, "fansNum", u.fans.size(),
                "followNum", u.following.size(), "opusNum", opusNum, "rewardTopicNum", topicsNum,
                "adoptedOpusNum", adopted, "likeOpusNum", likes);
        JsonArray platforms = new JsonArray();
        for (JsonObject p : u.platforms.values()) {
            JsonObject c = p.deepCopy();
            c.remove("account");
            platforms.add(c);
        }
        return obj("userId", u.id, "identity", 1, "nickname", u.nickname, "gender", u.gender,
                "portraitUrl", url(u.portrait), "backImageUrl", url(u.backImage), "birthday", u.birthday,
                "constellation", constellation(u.birthday), "city", u.city, "personalitySignature", u.signature,
                "beenAuthenticated", 0, "idolState", 0, "canInvite", 1, "inviterId", u.inviterId, "statData", stat,
                "beenFollowed", follows(viewer, u.id), "consumptionNum", u.consumption,
                "authenticatedPlatformInfoList", platforms);
    }

    JsonObject account(User u) {
        return obj("accountType", u.accountType, "state", u.state, "canFillInviteCode", u.canFillInviteCode,
                "regProgress", u.regProgress, "userId", u.id, "imUserId", imUserId(u), "sessionId", u.sessionId,
                "mobile", u.mobile, "userInfo", user(u, u), "rmb", u.rmb, "hasMobile", u.mobile != null);
    }

    static String imUserId(User u) {
        return "star" + u.id;
    }

    JsonObject opus(Opus o, User viewer, boolean withTopic) {
        Topic t = topics.get(o.topicId);
        JsonObject j = obj("id", o.id, "type", 1, "vedioUrl", url(o.video), "title", t.name, "thumbnailUrl", url(o.thumb),
                "userBasicInfo", user(users.get(o.userId), viewer), "publishTime", time(o.time),
                "praiseNum", o.praises.size(), "tipUserNum", tipUsers(o), "commentNum", o.comments.size(),
                "viewNum", o.viewNum, "beenFollowed", follows(viewer, o.userId),
                "beenPraised", viewer != null && o.praises.containsKey(viewer.id), "beenAdopted", o.adopted,
                "rewardRmb", o.adoptReward, "canBeenAdopted", canAdopt(o, t, viewer), "ranking", ranking(o, t),
                "publishType", 1);
        if (withTopic) put(j, "topicInfo", topic(t, viewer, 0, 0));
        return j;
    }

    static boolean canAdopt(Opus o, Topic t, User viewer) {
        return viewer != null && t.type == 2 && t.state == 2 && t.ownerId == viewer.id && o.userId != viewer.id;
    }

    int ranking(Opus o, Topic t) {
        if (t.type != 2) return 0;
        return byPraise(topicOpus(t.id)).indexOf(o) + 1;
    }

    JsonObject topic(Topic t, User viewer, int opusCount, int authorCount) {
        refresh(t);
        List<Opus> list = topicOpus(t.id);
        List<Opus> hot = byHot(list);
        boolean involved = false;
        for (Opus o : list) involved |= viewer != null && o.userId == viewer.id;
        Opus adopted = opuses.get(t.adoptedOpusId);
        long remaining = t.type == 2 && t.state == 2 ? (t.endTime - System.currentTimeMillis() + MINUTE - 1) / MINUTE : 0;
        JsonObject j = obj("id", t.id, "type", t.type, "name", t.name, "description", t.description,
                "bannerUrl", url(hot.isEmpty() ? defaultBanner : hot.get(0).thumb),
                "userBasicInfo", user(users.get(t.ownerId), viewer), "opusNum", list.size(), "reward", t.reward,
                "state", t.state, "remainingTime", remaining, "publishTime", time(t.created), "isActivity", 0,
                "beenInvolvedTopic", involved,
                "beenAdoptedOpusInfo", adopted == null ? null : opus(adopted, viewer, false),
                "mostHotOpusInfo", hot.isEmpty() ? null : opus(hot.get(0), viewer, false));
        if (opusCount > 0) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < Math.min(opusCount, hot.size()); i++) a.add(opus(hot.get(i), viewer, false));
            put(j, "opusInfoList", a);
            put(j, "hasMore", hot.size() > opusCount);
        }
        if (authorCount > 0) {
            Set<Integer> ids = new LinkedHashSet<Integer>();
            for (Opus o : list) if (ids.size() < authorCount) ids.add(o.userId);
            JsonArray a = new JsonArray();
            for (int id : ids) a.add(user(users.get(id), viewer));
            put(j, "opusAuthorInfoList", a);
        }
        return j;
    }

    JsonObject comment(Comment c, User viewer) {
        return obj("id", c.id, "opusId", c.opusId, "commentType", 1, "comments", c.text,
                "userBasicInfo", user(users.get(c.userId), viewer),
                "parentCommentUserBasicInfo", user(users.get(c.parentUserId), viewer), "commentTime", time(c.time));
    }

    JsonObject message(Msg m, User viewer) {
        JsonObject j = obj("msgId", m.id, "msgType", m.type, "time", m.time);
        if (m.type <= 3) {
            put(j, "opusInfo", opuses.containsKey(m.opusId) ? opus(opuses.get(m.opusId), viewer, true) : null);
            put(j, "userBasicInfo", user(users.get(m.from), viewer));
            if (m.type == 1) {
                put(j, "comment", m.comment);
                put(j, "parentCommentId", m.parentCommentId);
            }
            if (m.type == 3) put(j, "rmb", m.rmb);
        } else if (m.type == 4) {
            put(j, "userBasicInfo", user(users.get(m.from), viewer));
        } else {
            Topic t = topics.get(m.topicId);
            put(j, "title", m.title);
            put(j, "alert", m.alert);
            put(j, "actType", m.actType);
            put(j, "url", m.url);
            put(j, "topicId", m.topicId);
            put(j, "topicName", t == null ? null : t.name);
            put(j, "topicType", t == null ? 0 : t.type);
            put(j, "opusId", m.opusId);
            put(j, "userId", m.userId);
        }
        return j;
    }

    JsonObject record(Record r) {
        return obj("id", r.id, "changeType", r.changeType, "serviceType", r.serviceType, "serviceName", r.serviceName,
                "changeNum", r.changeNum, "changeReson", r.reason, "changeTime", time(r.time));
    }

    static String constellation(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) return null;
        String[] p = birthday.split("[- ]");
        int md = Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2]);
        int[] starts = {120, 219, 321, 420, 521, 621, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        for (int i = starts.length - 1; i >= 0; i--) if (md >= starts[i]) return names[i];
        return "摩羯座";
    }
}

// Server replacement (part of StarServer, which stands in for the app's server): account calls.
package com.ixviria.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixviria.star.server.StarServer.ApiError;
import com.ixviria.star.server.StarServer.Call;
import com.ixviria.star.server.Store.Opus;
import com.ixviria.star.server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import static com.ixviria.star.server.StarServer.OPTIONAL;
import static com.ixviria.star.server.StarServer.PUBLIC;
import static com.ixviria.star.server.StarServer.USER;

/**
 * Stands in for the app's server (part of the server replacement, see {@link StarServer}): the
 * account/*, user/*, common/*, task/* and recommend/* calls and srapi report_device_info.
 */
final class AccountModule {

    static void register(StarServer r, final Store s) {
        // --- account ---
        r.route("account/register_by_mobile", PUBLIC, c -> {
            String mobile = c.need("mobile"), passwd = c.need("passwd");
            if (s.byMobile(mobile) != null) {
                c.put("hasExisted", 1);
                throw new ApiError(103, "该手机号已注册");
            }
            if (!s.takeCode(mobile, c.s("validateCode"))) throw new ApiError(102, "验证码错误或已过期");
            User u = s.newUser(2);
            u.mobile = mobile;
            s.setPassword(u, passwd);
            s.newSession(u);
            c.putAll(s.account(u));
            c.put("hasExisted", 0);
        });
        r.route("account/login_by_mobile", PUBLIC, c -> {
            User u = s.byMobile(c.need("mobile"));
            if (u == null || !s.checkPassword(u, c.need("passwd"))) throw new ApiError(101, "手机号或密码错误");
            s.newSession(u);
            c.putAll(s.account(u));
        });
        r.route("account/login_by_openid", PUBLIC, c -> {
            int type = c.i("accountType");
            User u = s.byPlatform(type, c.need("account"));
            if (u == null) {
                u = s.newUser(type);
                u.nickname = c.s("nickname");
                u.gender = c.i("gender");
                u.portrait = c.s("originalPortraitUrl");
                u.signature = c.s("personalitySignature");
            }
            u.platforms.put(type, platform(c));
            s.newSession(u);
            c.putAll(s.account(u));
        });
        r.route("account/check_and_update_sessionid", USER, c -> {
            if (!c.need("sessionId").equals(c.me().sessionId)) throw new ApiError(10, "登录已失效，请重新登录");
            s.sessions.get(c.me.sessionId).expires = System.currentTimeMillis() + 30 * Store.DAY;
            c.put("sessionId", c.me.sessionId);
        });
        r.route("account/binding_mobile", USER, c -> {
            String mobile = c.need("mobile"), passwd = c.need("passwd");
            if (c.me().mobile != null) throw new ApiError(105, "已绑定手机号");
            if (s.byMobile(mobile) != null) throw new ApiError(103, "该手机号已注册");
            if (!s.takeCode(mobile, c.s("validateCode"))) throw new ApiError(102, "验证码错误或已过期");
            c.me.mobile = mobile;
            s.setPassword(c.me, passwd);
        });
        r.route("account/binding_platform_account", USER, c -> {
            User other = s.byPlatform(c.i("accountType"), c.need("account"));
            if (other != null && other != c.me()) throw new ApiError(106, "该账号已绑定其他用户");
            c.me().platforms.put(c.i("accountType"), platform(c));
        });
        r.route("account/unbundling_account", USER, c -> {
            if (!c.me().platforms.containsKey(c.i("accountType"))) throw new ApiError(2, "未绑定该账号");
            if (c.me.mobile == null && c.me.platforms.size() == 1) throw new ApiError(107, "至少保留一种登录方式");
            c.me.platforms.remove(c.i("accountType"));
        });
        r.route("account/list_binding_platform_info", USER, c -> {
            c.put("platformInfoList", s.user(c.me(), c.me).get("authenticatedPlatformInfoList"));
        });
        r.route("account/logout", USER, c -> {
            s.sessions.remove(c.me().sessionId);
            c.me.sessionId = null;
        });
        r.route("account/reset_passwd", PUBLIC, c -> {
            User u = s.byMobile(c.need("mobile"));
            String passwd = c.need("passwd");
            if (u == null) throw new ApiError(101, "该手机号未注册");
            if (!s.takeCode(u.mobile, c.s("validateCode"))) throw new ApiError(102, "验证码错误或已过期");
            s.setPassword(u, passwd);
            if (u.sessionId != null) s.sessions.remove(u.sessionId);
            u.sessionId = null;
        });
        r.route("account/report_push_token", USER, c -> {
            c.me().pushToken = c.need("pushToken");
        });
        r.route("account/report_phone_info", USER, c -> {
            c.me().phoneInfo = Store.obj("phoneType", c.s("phoneType"), "resolutionWidth", c.i("resolutionWidth"),
                    "resolutionHeight", c.i("resolutionHeight"), "sysVersionName", c.s("sysVersionName"),
                    "appVersionName", c.s("appVersionName"), "channelCode", c.s("channelCode"), "deviceId", c.s("deviceId"));
        });

        // --- common ---
        r.route("common/list_app_dictionary", PUBLIC, c -> {
            JsonArray a = new JsonArray();
            for (Map.Entry<String, String> e : s.dictionary.entrySet())
                a.add(Store.obj("dkey", e.getKey(), "dtype", 3, "dvalue", e.getValue()));
            c.put("appDictionaryList", a);
        });
        r.route("common/list_media_resource", PUBLIC, c -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : s.media) a.add(m);
            c.put("mediaResourceList", a);
        });
        r.route("common/list_filter_words", OPTIONAL, c -> {
            JsonArray a = new JsonArray();
            for (String w : s.filterWords) a.add(w);
            c.put("filterWords", a);
        });
        r.route("common/get_validate_code", PUBLIC, c -> {
            String mobile = c.need("mobile");
            if (!mobile.matches("\\d{6,15}")) throw new ApiError(2, "手机号格式错误");
            String code = String.valueOf(100000 + s.random.nextInt(900000));
            s.codes.put(mobile, new Object[] {code, System.currentTimeMillis() + 10 * Store.MINUTE});
        });
        r.route("common/check_version", PUBLIC, c -> {
            boolean hasNew = c.i("versionCode") < s.latestVersionCode;
            c.put("hasNew", hasNew);
            c.put("updateType", hasNew ? 1 : 0);
            c.put("versionCode", s.latestVersionCode);
            c.put("versionName", s.latestVersionName);
            c.put("updateLog", s.latestVersionLog);
            c.put("apkUrl", s.url(s.latestApkKey));
            c.put("publishTime", "2024-01-01 00:00:00");
        });
        r.route("common/suggest", USER, c -> {
            s.suggestions.add(Store.obj("userId", c.me().id, "contact", c.s("contact"), "content", c.need("content")));
        });
        r.route("common/batch_get_upload_token", USER, c -> {
            c.me();
            JsonArray a = new JsonArray();
            for (int i = 0; i < Math.max(1, Math.min(c.i("num"), 20)); i++) {
                String token = s.token(16);
                s.uploadTokens.put(token, System.currentTimeMillis() + 60 * Store.MINUTE);
                a.add(token);
            }
            c.put("fileHost", s.base + "files/");
            c.put("uploadTokenList", a);
        });

        // --- user ---
        r.route("user/check_nickname_exsit", USER, c -> {
            c.put("hasExisted", nicknameTaken(s, c.need("nickname"), c.me()));
        });
        r.route("user/save_user_info", USER, c -> {
            User me = c.me();
            String nickname = c.need("nickname");
            if (nicknameTaken(s, nickname, me)) throw new ApiError(104, "昵称已存在");
            String invite = c.s("inviteCode");
            if (invite != null && me.canFillInviteCode == 1) {
                User inviter = invite.matches("\\d{1,9}") ? s.users.get(Integer.parseInt(invite)) : null;
                if (inviter == null || inviter == me) throw new ApiError(108, "邀请码无效");
                me.inviterId = inviter.id;
            }
            me.nickname = nickname;
            me.gender = c.i("gender");
            me.birthday = c.s("birthday");
            if (c.s("portraitUri") != null) me.portrait = c.s("portraitUri");
            if (c.s("backImageUri") != null) me.backImage = c.s("backImageUri");
            if (c.s("city") != null) me.city = c.s("city");
            if (c.s("personalitySignature") != null) me.signature = c.s("personalitySignature");
            me.regProgress = 2;
            me.canFillInviteCode = 0;
        });
        r.route("user/get_user_info", USER, c -> {
            c.putAll(s.user(c.me(), c.me));
        });
        r.route("user/get_user_detail_info", OPTIONAL, c -> {
            c.putAll(s.user(target(s, c), c.me));
        });
        r.route("user/follow_user", USER, c -> {
            follow(s, c.me(), target(s, c));
        });
        r.route("user/follow_users", USER, c -> {
            JSONArray ids = c.p.optJSONArray("targetUserIds");
            if (ids == null) throw new ApiError(2, "参数错误：targetUserIds");
            for (int i = 0; i < ids.length(); i++) {
                User u = s.users.get(ids.optInt(i));
                if (u != null && u != c.me()) follow(s, c.me, u);
            }
        });
        r.route("user/cancel_follow_user", USER, c -> {
            User u = target(s, c);
            c.me().following.remove(u.id);
            u.fans.remove(c.me.id);
        });
        r.route("user/list_user_followed_users", OPTIONAL, c -> {
            users(s, c, newestFirst(s, target(s, c).following));
        });
        r.route("user/list_user_fans", OPTIONAL, c -> {
            users(s, c, newestFirst(s, target(s, c).fans));
        });
        r.route("user/search_user", OPTIONAL, c -> {
            String key = c.need("key").toLowerCase();
            List<User> found = new ArrayList<User>();
            for (User u : s.users.values())
                if (u.nickname != null && u.nickname.toLowerCase().contains(key) || String.valueOf(u.id).equals(key))
                    found.add(u);
            users(s, c, found);
        });

        // --- task ---
        r.route("task/get_login_task_info", USER, c -> {
            User me = c.me();
            today(s, me);
            c.put("rewardRmb", me.taskReward);
            c.put("totalRewardRmb", me.taskTotal);
            c.put("gainStatus", me.taskGained);
            c.put("token", me.taskToken);
        });
        r.route("task/add_login_task", USER, c -> {
            User me = c.me();
            today(s, me);
            if (me.taskGained) throw new ApiError(110, "今天已经领取过了");
            if (!me.taskToken.equals(c.s("token"))) throw new ApiError(2, "任务已过期，请刷新");
            me.taskGained = true;
            me.taskTotal += me.taskReward;
            me.taskDays++;
            s.money(me, me.taskReward, 6, "签到奖励", Store.day(System.currentTimeMillis()));
            c.put("rmb", me.taskReward);
        });

        // --- recommend ---
        r.route("recommend/get_activity_banner_adv", OPTIONAL, c -> {
            List<Store.Topic> running = new ArrayList<Store.Topic>();
            for (Store.Topic t : s.liveTopics(2)) if (t.state == 2) running.add(t);
            Collections.sort(running, (a, b) -> b.reward != a.reward ? b.reward - a.reward : Long.compare(b.id, a.id));
            JsonArray a = new JsonArray();
            for (Store.Topic t : running.subList(0, Math.min(5, running.size()))) {
                List<Opus> hot = Store.byHot(s.topicOpus(t.id));
                a.add(Store.obj("id", t.id, "bannerUrl", s.url(hot.isEmpty() ? s.defaultBanner : hot.get(0).thumb),
                        "type", 1, "topicId", t.id, "topicType", t.type, "toppicName", t.name));
            }
            c.put("activityBannerAdvList", a);
        });
        r.route("recommend/list_user_follow_recommend", OPTIONAL, c -> {
            String path = c.args.isEmpty() ? "" : c.args.get(0);
            User me = c.me != null ? c.me : path.matches("\\d{1,9}") ? s.users.get(Integer.parseInt(path)) : null;
            List<User> list = new ArrayList<User>();
            for (User u : s.users.values())
                if (u.regProgress == 2 && u != me && (me == null || !me.following.containsKey(u.id))) list.add(u);
            Collections.sort(list, (a, b) -> b.fans.size() != a.fans.size() ? b.fans.size() - a.fans.size() : b.id - a.id);
            c.me = me;
            users(s, c, list);
        });

        // --- statistics ---
        r.route("srapi/report_device_info", PUBLIC, c -> {
            JsonObject d = new JsonObject();
            for (Iterator<String> it = c.p.keys(); it.hasNext(); ) {
                String k = it.next();
                Store.put(d, k, c.s(k));
            }
            s.devices.add(d);
        });
    }

    static JsonObject platform(Call c) throws ApiError {
        return Store.obj("accountType", c.i("accountType"), "account", c.need("account"), "nickname", c.s("nickname"),
                "gender", c.i("gender"), "portraitUrl", c.s("originalPortraitUrl"),
                "personalitySignature", c.s("personalitySignature"), "authenticationInfo", c.s("authenticationInfo"));
    }

    static boolean nicknameTaken(Store s, String nickname, User me) {
        for (User u : s.users.values()) if (u != me && nickname.equals(u.nickname)) return true;
        return false;
    }

    static User target(Store s, Call c) throws ApiError {
        User u = s.users.get(c.i("targetUserId"));
        if (u == null) throw new ApiError(4, "用户不存在");
        return u;
    }

    static void follow(Store s, User me, User u) throws ApiError {
        if (u == me) throw new ApiError(2, "不能关注自己");
        if (me.following.containsKey(u.id)) return;
        long now = System.currentTimeMillis();
        me.following.put(u.id, now);
        u.fans.put(me.id, now);
        s.messageOnce(u.id, 4, me.id, 0);
    }

    static List<User> newestFirst(Store s, Map<Integer, Long> ids) {
        List<User> list = new ArrayList<User>();
        for (int id : ids.keySet()) list.add(0, s.users.get(id));
        return list;
    }

    static void users(final Store s, final Call c, List<User> list) {
        c.put("userInfoList", Store.page(list, c.i("startIndex"), c.count(), c.out, u -> s.user(u, c.me)));
    }

    /** The daily login task: a new reward and token each day, to be taken once. */
    static void today(Store s, User u) {
        String day = Store.day(System.currentTimeMillis());
        if (day.equals(u.taskDay)) return;
        u.taskDay = day;
        u.taskToken = s.token(8);
        u.taskReward = 10 + s.random.nextInt(91);
        u.taskGained = false;
    }
}

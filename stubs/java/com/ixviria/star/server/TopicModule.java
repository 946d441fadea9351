// Server replacement (part of StarServer, which stands in for the app's server): topic calls.
package com.ixviria.star.server;

import com.google.gson.JsonArray;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.google.gson.JsonObject;
import com.ixviria.star.server.StarServer.ApiError;
import com.ixviria.star.server.StarServer.Call;
import com.ixviria.star.server.Store.Comment;
import com.ixviria.star.server.Store.Msg;
import com.ixviria.star.server.Store.Opus;
import com.ixviria.star.server.Store.Room;
import com.ixviria.star.server.Store.Topic;
import com.ixviria.star.server.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixviria.star.server.StarServer.OPTIONAL;
import static com.ixviria.star.server.StarServer.PUBLIC;
import static com.ixviria.star.server.StarServer.USER;

/**
 * Stands in for the app's server (part of the server replacement, see {@link StarServer}): the
 * topic/* calls (opus, praise, comments, tips, adoption, reward topics, every list), the
 * topic/chatroom/* calls and the two msgapi chat calls.
 */
final class TopicModule {

    static void register(StarServer r, final Store s) {
        // --- writing ---
        r.route("topic/add_vedio_opus", USER, c -> {
            Topic t;
            if (c.s("topicId") != null) {
                t = topic(s, c);
                if (t.state == 1) throw new ApiError(3, "悬赏尚未支付");
                if (t.type == 2 && t.state != 2) throw new ApiError(3, "悬赏已结束");
            } else {
                t = normalTopic(s, c.need("topicName"), c.me());
            }
            Opus o = new Opus();
            o.video = c.need("vedioUri");
            o.thumb = c.need("thumbnailUri");
            o.id = ++s.opusSeq;
            o.userId = c.me().id;
            o.topicId = t.id;
            o.time = System.currentTimeMillis();
            s.opuses.put(o.id, o);
            c.put("id", o.id);
        });
        r.route("topic/comment_opus", USER, c -> {
            Opus o = opus(s, c);
            String text = c.need("comment");
            for (String w : s.filterWords) if (text.contains(w)) throw new ApiError(2, "评论包含敏感词");
            Comment cm = new Comment();
            cm.id = ++s.commentSeq;
            cm.opusId = o.id;
            cm.userId = c.me().id;
            cm.text = text;
            cm.time = System.currentTimeMillis();
            cm.parentUserId = c.i("parentCommentUserId");
            for (Comment p : o.comments) {
                if (p.id == c.l("parentCommentId")) {
                    cm.parentId = p.id;
                    cm.parentUserId = p.userId;
                }
            }
            o.comments.add(0, cm);
            Set<Integer> to = new LinkedHashSet<Integer>(Arrays.asList(o.userId, cm.parentUserId));
            to.remove(cm.userId);
            for (int id : to) {
                if (!s.users.containsKey(id)) continue;
                Msg m = s.message(id, 1, cm.userId);
                m.opusId = o.id;
                m.comment = text;
                m.parentCommentId = cm.parentId;
            }
            c.put("id", cm.id);
        });
        r.route("topic/praise_opus", USER, c -> {
            Opus o = opus(s, c);
            if (o.praises.containsKey(c.me().id)) return;
            o.praises.put(c.me.id, System.currentTimeMillis());
            if (o.userId != c.me.id) s.messageOnce(o.userId, 2, c.me.id, o.id);
        });
        r.route("topic/cancel_praise_opus", USER, c -> opus(s, c).praises.remove(c.me().id));
        r.route("topic/tip_opus", USER, c -> {
            Opus o = opus(s, c);
            int rmb = c.i("rmb");
            if (rmb <= 0) throw new ApiError(2, "打赏金额错误");
            if (o.userId == c.me().id) throw new ApiError(2, "不能打赏自己的作品");
            if (c.me.rmb < rmb) throw new ApiError(15, "余额不足");
            User author = s.users.get(o.userId);
            s.money(c.me, -rmb, 2, "打赏", author.nickname);
            c.me.consumption += rmb;
            s.money(author, rmb, 2, "收到打赏", c.me.nickname);
            o.tips.add(new long[] {c.me.id, rmb, System.currentTimeMillis()});
            Msg m = s.message(o.userId, 3, c.me.id);
            m.opusId = o.id;
            m.rmb = rmb;
        });
        r.route("topic/adopt_opus", USER, c -> {
            Opus o = opus(s, c);
            Topic t = s.topics.get(o.topicId);
            s.refresh(t);
            if (t.type != 2 || t.ownerId != c.me().id) throw new ApiError(2, "只有悬赏发布者可以采纳");
            if (t.state != 2) throw new ApiError(3, "悬赏已结束");
            if (o.userId == c.me.id) throw new ApiError(2, "不能采纳自己的作品");
            o.adopted = true;
            o.adoptReward = t.reward;
            t.adoptedOpusId = o.id;
            t.state = 3;
            User author = s.users.get(o.userId);
            s.money(author, t.reward, 4, "悬赏收入", t.name);
            Msg m = s.notice(author.id, "作品被采纳", "你在悬赏“" + t.name + "”中的作品被采纳，获得赏金");
            m.actType = 5;
            m.opusId = o.id;
            m.topicId = t.id;
        });
        r.route("topic/delete_opus", USER, c -> {
            Opus o = opus(s, c);
            if (o.userId != c.me().id) throw new ApiError(2, "只能删除自己的作品");
            o.deleted = true;
        });
        r.route("topic/report_opus", USER, c -> opus(s, c).reports.add(c.me().id + ":" + c.i("reportType") + ":" + c.s("content")));
        r.route("topic/realtime_report_opus_play_num", OPTIONAL, c -> opus(s, c).viewNum++);
        r.route("topic/report_opus_view_num", OPTIONAL, c -> {
            JSONArray list = c.p.optJSONArray("viewInfoList");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject v = list.optJSONObject(i);
                Opus o = v == null ? null : s.opuses.get(v.optLong("opusId"));
                if (o != null && v.optInt("viewNum") > 0) o.viewNum += v.optInt("viewNum");
            }
        });
        r.route("topic/add_reward_topic", USER, c -> {
            User me = c.me();
            Topic t = new Topic();
            t.name = c.need("name");
            t.description = c.s("description");
            t.reward = c.i("reward");
            t.duration = c.i("duration");
            if (t.reward <= 0 || t.duration <= 0) throw new ApiError(2, "悬赏金额或时长错误");
            int payType = c.i("payType");
            int fromBalance = c.i("useBalance") == 1 || payType == 99 ? Math.min(me.rmb, t.reward) : 0;
            if (fromBalance < t.reward && payType == 99) throw new ApiError(15, "余额不足");
            t.id = ++s.topicSeq;
            t.type = 2;
            t.ownerId = me.id;
            t.created = System.currentTimeMillis();
            t.state = 1;
            s.topics.put(t.id, t);
            c.put("id", t.id);
            if (fromBalance == t.reward) {
                s.money(me, -t.reward, 3, "发布悬赏", t.name);
                me.consumption += t.reward;
                s.open(t);
            } else {
                Store.Order o = s.order(me, 2, t.reward - fromBalance, payType, t.id);
                t.orderId = o.id;
                WalletModule.payInfo(c, o);
            }
            c.put("state", t.state);
        });

        // --- reading one ---
        r.route("topic/get_topic_info", OPTIONAL, c -> c.putAll(s.topic(topic(s, c), c.me, 0, 0)));
        r.route("topic/get_opus_info", OPTIONAL, c -> {
            Opus o = opus(s, c);
            c.putAll(s.opus(o, c.me, true));
            c.put("praiseInfoList", Store.page(praises(o), 0, c.i("firstPagePraiseCount"), new JsonObject(), praiseFn(s, o, c.me)));
            c.put("tipInfoList", Store.page(tippers(o), 0, c.i("firstPageTipCount"), new JsonObject(), tipFn(s, c.me)));
            c.put("commentInfoList", Store.page(o.comments, 0, 10, new JsonObject(), cm -> s.comment(cm, c.me)));
        });
        r.route("topic/get_opus_info_by_topicId_and_userId", OPTIONAL, c -> {
            for (Opus o : s.topicOpus(topic(s, c).id)) {
                if (o.userId == c.i("targetUserId")) {
                    c.putAll(s.opus(o, c.me, true));
                    return;
                }
            }
            throw new ApiError(4, "作品不存在");
        });
        r.route("topic/list_opus_tip_info", OPTIONAL,
                c -> c.put("tipInfoList", Store.page(tippers(opus(s, c)), c.i("startIndex"), c.count(), c.out, tipFn(s, c.me))));
        r.route("topic/list_opus_praise_user", OPTIONAL, c -> {
            Opus o = opus(s, c);
            c.put("praiseInfoList", Store.page(praises(o), c.i("startIndex"), c.count(), c.out, praiseFn(s, o, c.me)));
        });
        r.route("topic/list_opus_comment", OPTIONAL, c -> c.put("commentInfoList",
                Store.page(opus(s, c).comments, c.i("startIndex"), c.count(), c.out, cm -> s.comment(cm, c.me))));
        r.route("topic/get_topic_warehouse", PUBLIC, c -> {
            List<String> names = new ArrayList<String>(s.warehouse);
            for (Topic t : s.liveTopics(1)) if (!names.contains(t.name)) names.add(t.name);
            JsonArray a = new JsonArray();
            for (String n : names) a.add(n);
            c.put("topicNameList", a);
        });

        // --- opus lists ---
        r.route("topic/list_square_hot_opus", OPTIONAL, c -> opusPage(s, c, Store.byHot(s.liveOpus()), true));
        r.route("topic/list_lately_hot_reward_opus_with_topicinfo", OPTIONAL, c -> opusPage(s, c, Store.byHot(rewardOpus(s, false)), true));
        r.route("topic/list_recommended_hot_opus_with_topicinfo", OPTIONAL,
                c -> opusList(s, c, Store.byHot(s.liveOpus()).subList(0, Math.min(10, s.liveOpus().size()))));
        r.route("topic/list_recommended_reward_opus_with_topicinfo", OPTIONAL, c -> {
            List<Opus> adopted = rewardOpus(s, true);
            opusList(s, c, adopted.subList(0, Math.min(10, adopted.size())));
        });
        r.route("topic/list_topic_hot_opus", OPTIONAL, c -> opusPage(s, c, Store.byHot(s.topicOpus(topic(s, c).id)), false));
        r.route("topic/list_topic_new_opus", OPTIONAL, c -> opusCursor(s, c, s.topicOpus(topic(s, c).id), false));
        r.route("topic/list_topic_followed_new_opus", OPTIONAL, c -> opusCursor(s, c, followed(s, c, s.topicOpus(topic(s, c).id)), false));
        r.route("topic/list_followed_new_opus", OPTIONAL, c -> opusCursor(s, c, followed(s, c, s.liveOpus()), true));
        r.route("topic/list_user_new_opus", OPTIONAL, c -> opusCursor(s, c, byUser(s, c, false), true));
        r.route("topic/list_user_new_been_adopted_opus", OPTIONAL, c -> opusCursor(s, c, byUser(s, c, true), true));
        r.route("topic/list_user_new_like_opus", OPTIONAL, c -> {
            final User target = AccountModule.target(s, c);
            List<Opus> liked = new ArrayList<Opus>();
            for (Opus o : s.liveOpus()) if (o.praises.containsKey(target.id)) liked.add(o);
            Collections.sort(liked, (a, b) -> Long.compare(b.praises.get(target.id), a.praises.get(target.id)));
            opusPage(s, c, liked, true);
        });

        // --- topic lists ---
        r.route("topic/search_topic", OPTIONAL, c -> {
            String key = c.need("key").toLowerCase();
            List<Topic> found = new ArrayList<Topic>();
            for (Topic t : s.liveTopics(1)) if (t.name.toLowerCase().contains(key)) found.add(t);
            for (Topic t : s.liveTopics(2)) if (t.name.toLowerCase().contains(key)) found.add(t);
            Collections.sort(found, (a, b) -> Long.compare(b.id, a.id));
            topicPage(s, c, found);
        });
        r.route("topic/list_hot_normal_topic_with_first_page_hot_opus", OPTIONAL, c -> topicPage(s, c, byHot(s, s.liveTopics(1))));
        r.route("topic/list_new_in_progress_reward_topic_with_first_page_hot_opus", OPTIONAL,
                c -> c.put("topicInfoList", Store.cursor(running(s), c.l("lastMinTopicId"), c.count(), t -> t.id, c.out, "minTopicId",
                        t -> s.topic(t, c.me, c.i("firstPageOpusCount"), 0))));
        r.route("topic/list_high_reward_in_progress_reward_topic_with_first_page_hot_opus", OPTIONAL, c -> {
            List<Topic> list = running(s);
            Collections.sort(list, (a, b) -> b.reward != a.reward ? b.reward - a.reward : Long.compare(b.id, a.id));
            topicPage(s, c, list);
        });
        r.route("topic/list_hot_in_progress_reward_topic_with_first_page_hot_opus", OPTIONAL, c -> topicPage(s, c, byHot(s, running(s))));
        r.route("topic/list_recommended_in_progress_reward_topic", OPTIONAL, c -> {
            List<Topic> list = running(s);
            Collections.sort(list, (a, b) -> b.reward != a.reward ? b.reward - a.reward : Long.compare(b.id, a.id));
            c.put("topicInfoList", Store.page(list, 0, 5, c.out, t -> s.topic(t, c.me, 0, 0)));
        });
        r.route("topic/list_recommended_hot_topic_with_first_page_opus_authorinfo", OPTIONAL, c -> c.put("topicInfoList",
                Store.page(byHot(s, s.liveTopics(1)), 0, 5, c.out, t -> s.topic(t, c.me, 0, c.i("firstPageAuthorCount")))));
        r.route("topic/list_user_new_reward_topic_with_been_rewarded_or_most_new_opus_list", OPTIONAL, c -> {
            User target = AccountModule.target(s, c);
            List<Topic> own = new ArrayList<Topic>();
            for (Topic t : s.liveTopics(2)) if (t.ownerId == target.id) own.add(t);
            c.put("topicInfoList", Store.cursor(own, c.l("lastMinTopicId"), c.count(), t -> t.id, c.out, "minTopicId", t -> {
                JsonObject j = s.topic(t, c.me, 0, 0);
                JsonArray newest = new JsonArray();
                for (Opus o : s.topicOpus(t.id)) if (newest.size() < c.i("firstPageOpusCount")) newest.add(s.opus(o, c.me, false));
                j.add("opusInfoList", newest);
                return j;
            }));
        });

        // --- reward results ---
        r.route("topic/list_reward_topic_result", OPTIONAL, c -> {
            Topic t = topic(s, c);
            s.refresh(t);
            List<Opus> list = s.topicOpus(t.id);
            if (t.adoptedOpusId != 0) c.put("beenAdoptedOpusInfo", s.opus(s.opuses.get(t.adoptedOpusId), c.me, false));
            c.put("hotOpusInfoList", Store.page(Store.byHot(list), 0, 10, new JsonObject(), o -> s.opus(o, c.me, false)));
            for (Opus o : list) {
                if (c.me != null && o.userId == c.me.id) {
                    c.put("userOpusInfo", s.opus(o, c.me, false));
                    break;
                }
            }
        });
        r.route("topic/list_joined_reward_topic_userId", OPTIONAL, c -> {
            Set<Integer> ids = new LinkedHashSet<Integer>();
            for (Opus o : s.topicOpus(topic(s, c).id)) ids.add(o.userId);
            JsonArray a = new JsonArray();
            for (int id : ids) a.add(id);
            c.put("userIdList", a);
        });
        r.route("topic/list_topic_all_opus_rank_data_with_user_basic_info", OPTIONAL, c -> {
            Topic t = topic(s, c);
            String key = t.id + ":" + (c.me == null ? 0 : c.me.id);
            Map<Long, Integer> before = s.rankSnapshots.get(key), now = new HashMap<Long, Integer>();
            List<Opus> list = Store.byPraise(s.topicOpus(t.id));
            JsonArray a = new JsonArray();
            int rank = 0;
            for (int i = 0; i < list.size(); i++) {
                Opus o = list.get(i);
                if (i == 0 || list.get(i - 1).praises.size() != o.praises.size()) rank = i + 1;
                now.put(o.id, rank);
                Integer old = before == null ? null : before.get(o.id);
                a.add(Store.obj("opusId", o.id, "userBasicInfo", s.user(s.users.get(o.userId), c.me), "praiseNum", o.praises.size(),
                        "orderIndex", i + 1, "rankIndex", rank, "changeRank", old == null ? 0 : old - rank));
            }
            s.rankSnapshots.put(key, now);
            c.put("rankDataList", a);
        });

        // --- chat rooms (a room per topic: room id = topic id) ---
        r.route("topic/chatroom/login_chat", USER, c -> {
            Room room = room(s, c.l("topicId"));
            Long last = room.logins.put(c.me().id, System.currentTimeMillis());
            c.put("id", room.id);
            c.put("isFirstJoin", last == null ? 1 : 0);
            c.put("lastLoginChatTime", last == null ? "" : Store.time(last));
        });
        r.route("topic/chatroom/get_chatroom_info", USER, c -> {
            Room room = room(s, c.l("roomId"));
            User owner = s.users.get(room.ownerId);
            JsonArray managers = new JsonArray(), top = new JsonArray();
            for (int id : room.managers) managers.add(id);
            for (String[] m : room.top) top.add(Store.obj("imMsgId", m[0], "msg", m[1]));
            c.put("id", room.id);
            c.put("topicId", room.id);
            c.put("imRoomId", "room" + room.id);
            c.put("owner", Store.obj("imUserId", Store.imUserId(owner), "userBasicInfo", s.user(owner, c.me())));
            c.put("validState", 1);
            c.put("managerIdList", managers);
            c.put("topMsgList", top);
        });
        r.route("topic/chatroom/list_user_info", USER, c -> {
            JSONArray ids = c.p.optJSONArray("imUserIdList");
            JsonArray a = new JsonArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                String im = ids.optString(i);
                User u = im.matches("star\\d{1,9}") ? s.users.get(Integer.parseInt(im.substring(4))) : null;
                if (u != null) a.add(Store.obj("imUserId", im, "userBasicInfo", s.user(u, c.me())));
            }
            c.put("chatRoomUserInfoList", a);
        });
        r.route("topic/chatroom/shield_member", USER, c -> {
            Room room = manage(s, c);
            int member = c.i("memberId");
            if (!s.users.containsKey(member) || member == room.ownerId) throw new ApiError(2, "不能禁言该用户");
            int minutes = c.i("shieldTime");
            room.shielded.put(member, minutes > 0 ? System.currentTimeMillis() + minutes * Store.MINUTE : Long.MAX_VALUE);
        });
        r.route("topic/chatroom/set_top_msg", USER, c -> {
            Room room = manage(s, c);
            room.top.add(0, new String[] {c.need("imMsgId"), c.s("msg")});
            if (room.top.size() > 3) room.top.remove(3);
            roomCommand(room, "TOP_MESSAGE", Store.obj("imMsgId", room.top.get(0)[0], "msg", room.top.get(0)[1]));
        });
        r.route("msgapi/report_chatroom_msg", PUBLIC, c -> {
            User u = s.users.get(c.i("userId"));
            if (u == null) throw new ApiError(4, "用户不存在");
            Room room = room(s, c.l("roomId"));
            Long until = room.shielded.get(u.id);
            if (until != null && until > System.currentTimeMillis()) throw new ApiError(16, "你已被禁言");
            room.msgs.add(new Object[] {++s.chatSeq, u.id, c.need("imMsg"), System.currentTimeMillis()});
        });
        r.route("msgapi/list_new_chatroom_msg", PUBLIC, c -> {
            User u = s.users.get(c.i("userId"));
            Room room = room(s, c.l("roomId"));
            JsonArray a = new JsonArray();
            for (Object[] m : room.msgs.subList(Math.max(0, room.msgs.size() - 20), room.msgs.size())) {
                User from = s.users.get((Integer) m[1]);
                a.add(Store.obj("id", m[0], "roomId", room.id, "imRoomId", "room" + room.id, "userId", from.id, "imUserId", Store.imUserId(from),
                        "userBasicInfo", s.user(from, u), "imMsg", m[2], "time", m[3]));
            }
            c.put("chatRoomMsgList", a);
        });
    }

    static Opus opus(Store s, Call c) throws ApiError {
        Opus o = s.opuses.get(c.l("opusId"));
        if (o == null || o.deleted) throw new ApiError(4, "作品不存在");
        return o;
    }

    static Topic topic(Store s, Call c) throws ApiError {
        Topic t = s.topics.get(c.l("topicId"));
        if (t == null) throw new ApiError(4, "话题不存在");
        return t;
    }

    /** The normal topic of that name, made on its first opus. */
    static Topic normalTopic(Store s, String name, User me) {
        for (Topic t : s.topics.values()) if (t.type == 1 && t.name.equals(name)) return t;
        Topic t = new Topic();
        t.id = ++s.topicSeq;
        t.type = 1;
        t.state = 2;
        t.name = name;
        t.ownerId = me.id;
        t.created = System.currentTimeMillis();
        s.topics.put(t.id, t);
        return t;
    }

    static Room room(Store s, long topicId) throws ApiError {
        Topic t = s.topics.get(topicId);
        if (t == null) throw new ApiError(4, "聊天室不存在");
        Room room = s.rooms.get(topicId);
        if (room == null) {
            room = new Room();
            room.id = topicId;
            room.ownerId = t.ownerId;
            s.rooms.put(topicId, room);
        }
        return room;
    }

    /** The server's own member of the chat service (the Hyphenate stand-in), "admin". */
    private static EMClient imAdmin;

    /** Tells the room's members through the chat service: a command message with a JSON body. */
    static synchronized void roomCommand(Room room, String action, JsonObject body) {
        if (imAdmin == null) {
            imAdmin = new EMClient();
            imAdmin.login("admin", "admin", new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                }
            });
        }
        EMMessage command = EMMessage.createCmdSendMessage(action, "room" + room.id);
        command.setAttribute("body", body.toString());
        imAdmin.chatManager().sendMessage(command);
    }

    static Room manage(Store s, Call c) throws ApiError {
        Room room = room(s, c.l("roomId"));
        if (room.ownerId != c.me().id && !room.managers.contains(c.me.id)) throw new ApiError(2, "没有管理权限");
        return room;
    }

    static List<Topic> running(Store s) {
        List<Topic> list = new ArrayList<Topic>();
        for (Topic t : s.liveTopics(2)) if (t.state == 2) list.add(t);
        return list;
    }

    static List<Topic> byHot(final Store s, List<Topic> list) {
        Collections.sort(list, (a, b) -> s.topicHot(b) != s.topicHot(a) ? s.topicHot(b) - s.topicHot(a) : Long.compare(b.id, a.id));
        return list;
    }

    static List<Opus> rewardOpus(Store s, boolean adoptedOnly) {
        List<Opus> list = new ArrayList<Opus>();
        for (Opus o : s.liveOpus()) if (s.topics.get(o.topicId).type == 2 && (!adoptedOnly || o.adopted)) list.add(o);
        return list;
    }

    static List<Opus> followed(Store s, Call c, List<Opus> all) {
        List<Opus> list = new ArrayList<Opus>();
        for (Opus o : all) if (s.follows(c.me, o.userId)) list.add(o);
        return list;
    }

    static List<Opus> byUser(Store s, Call c, boolean adoptedOnly) throws ApiError {
        User target = AccountModule.target(s, c);
        List<Opus> list = new ArrayList<Opus>();
        for (Opus o : s.liveOpus()) if (o.userId == target.id && (!adoptedOnly || o.adopted)) list.add(o);
        return list;
    }

    static void opusPage(Store s, Call c, List<Opus> list, boolean withTopic) {
        c.put("opusInfoList", Store.page(list, c.i("startIndex"), c.count(), c.out, o -> s.opus(o, c.me, withTopic)));
    }

    static void opusList(Store s, Call c, List<Opus> list) {
        c.put("opusInfoList", Store.page(list, 0, list.size(), c.out, o -> s.opus(o, c.me, true)));
    }

    static void opusCursor(Store s, Call c, List<Opus> list, boolean withTopic) {
        c.put("opusInfoList", Store.cursor(list, c.l("lastMinOpusId"), c.count(), o -> o.id, c.out, "minOpusId",
                o -> s.opus(o, c.me, withTopic)));
    }

    static void topicPage(Store s, Call c, List<Topic> list) {
        c.put("topicInfoList", Store.page(list, c.i("startIndex"), c.count(), c.out,
                t -> s.topic(t, c.me, c.i("firstPageOpusCount"), 0)));
    }

    /** Praising users, newest first: {userId, time}. */
    static List<long[]> praises(Opus o) {
        List<long[]> list = new ArrayList<long[]>();
        for (Map.Entry<Integer, Long> e : o.praises.entrySet()) list.add(0, new long[] {e.getKey(), e.getValue()});
        return list;
    }

    static Store.Fn<long[]> praiseFn(Store s, Opus o, User viewer) {
        return p -> Store.obj("userBasicInfo", s.user(s.users.get((int) p[0]), viewer), "praiseTime", Store.time(p[1]));
    }

    /** Tipping users with the sum each gave, the largest first: {userId, rmb}. */
    static List<long[]> tippers(Opus o) {
        Map<Long, long[]> sums = new LinkedHashMap<Long, long[]>();
        for (long[] t : o.tips) {
            if (!sums.containsKey(t[0])) sums.put(t[0], new long[] {t[0], 0});
            sums.get(t[0])[1] += t[1];
        }
        List<long[]> list = new ArrayList<long[]>(sums.values());
        Collections.sort(list, (a, b) -> Long.compare(b[1], a[1]));
        return list;
    }

    static Store.Fn<long[]> tipFn(Store s, User viewer) {
        return t -> Store.obj("userBasicInfo", s.user(s.users.get((int) t[0]), viewer), "rmb", t[1]);
    }
}

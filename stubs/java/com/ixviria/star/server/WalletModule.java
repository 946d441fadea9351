// Server replacement (part of StarServer, which stands in for the app's server): wallet calls.
package com.ixviria.star.server;

import com.google.gson.JsonArray;
import com.ixviria.star.server.StarServer.ApiError;
import com.ixviria.star.server.StarServer.Call;
import com.ixviria.star.server.Store.Msg;
import com.ixviria.star.server.Store.Order;
import com.ixviria.star.server.Store.Record;
import com.ixviria.star.server.Store.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixviria.star.server.StarServer.USER;

/**
 * Stands in for the app's server (part of the server replacement, see {@link StarServer}): the
 * currency/*, payment/* and message/* calls.
 */
final class WalletModule {

    static void register(StarServer r, final Store s) {
        // --- currency ---
        r.route("currency/get_my_currency_balance", USER, c -> c.put("rmb", c.me().rmb));
        r.route("currency/list_my_rmb_change_record", USER, c -> {
            List<Record> list = new ArrayList<Record>();
            for (Record rec : s.records)
                if (rec.userId == c.me().id && (c.i("changeType") == 0 || rec.changeType == c.i("changeType"))) list.add(0, rec);
            c.put("rmbChangeRecordList", Store.cursor(list, c.l("lastMinId"), c.count(), rec -> rec.id, c.out, "minId", s::record));
        });
        r.route("currency/apply_draw_rmb", USER, c -> {
            int rmb = c.i("rmb");
            String account = c.need("accountNumber");
            if (rmb <= 0) throw new ApiError(2, "提现金额错误");
            if (c.me().rmb < rmb) throw new ApiError(15, "余额不足");
            s.money(c.me, -rmb, 5, "提现", account);
            s.draws.add(c.me.id + ":" + account + ":" + rmb);
        });

        // --- payment ---
        r.route("payment/recharge_rmb", USER, c -> {
            int rmb = c.i("rmb"), payType = c.i("payType");
            if (rmb <= 0) throw new ApiError(2, "充值金额错误");
            if (payType == 99) throw new ApiError(2, "不能用余额充值");
            payInfo(c, s.order(c.me(), 1, rmb, payType, 0));
        });
        r.route("payment/get_order_state", USER, c -> {
            Order o = s.orders.get(c.l("orderId"));
            if (o == null || o.userId != c.me().id) throw new ApiError(4, "订单不存在");
            c.put("state", o.state);
        });

        // --- messages, made from what users did ---
        r.route("message/get_unread_message_num", USER, c -> {
            long[] lastMax = new long[6];
            JSONArray seen = c.p.optJSONArray("lastMaxMessageList");
            for (int i = 0; seen != null && i < seen.length(); i++) {
                JSONObject m = seen.optJSONObject(i);
                int type = m == null ? 0 : m.optInt("msgType");
                if (type >= 1 && type <= 5) lastMax[type] = m.optLong("msgId");
            }
            int[] num = new int[6];
            long max = 0;
            for (Msg m : mine(s, c.me(), 0)) {
                if (m.id > lastMax[m.type]) num[m.type]++;
                max = Math.max(max, m.id);
            }
            c.put("commentNum", num[1]);
            c.put("praiseNum", num[2]);
            c.put("tipNum", num[3]);
            c.put("friendNum", num[4]);
            c.put("noticeNum", num[5]);
            c.put("maxMessageId", max);
        });
        r.route("message/list_unread_message", USER, c -> {
            List<Msg> unread = new ArrayList<Msg>();
            for (Msg m : mine(s, c.me(), c.i("type"))) if (m.id > c.l("lastMaxMessageId")) unread.add(m);
            messages(s, c, unread, 0);
        });
        r.route("message/list_page_history_message", USER,
                c -> messages(s, c, mine(s, c.me(), c.i("type")), c.l("lastMinMessageId")));
    }

    /** The reply of a new pending order, with what its pay type needs to start paying. */
    static void payInfo(Call c, Order o) {
        c.put("orderId", o.id);
        c.put("payType", o.payType);
        if (o.payType == 1 || o.payType == 2) c.put("transid", "T" + o.id);
        if (o.payType == 11 || o.payType == 12)
            c.put("pingxxCharge", Store.obj("id", "ch_" + o.id, "object", "charge", "order_no", String.valueOf(o.id),
                    "amount", o.rmb, "channel", o.payType == 11 ? "alipay" : "wx", "currency", "cny"));
    }

    /** A user's messages of one type (0 = all), newest first, with the notices to everyone. */
    static List<Msg> mine(Store s, User me, int type) {
        List<Msg> list = new ArrayList<Msg>();
        for (Msg m : s.messages)
            if ((m.to == me.id || m.to == 0) && (type == 0 || m.type == type)) list.add(0, m);
        return list;
    }

    static void messages(Store s, Call c, List<Msg> list, long lastMin) {
        c.put("messageList", Store.cursor(list, lastMin, c.count(), m -> m.id, c.out, "minMessageId", m -> s.message(m, c.me)));
    }
}

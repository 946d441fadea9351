/*
 * Issues account, session, currency, payment and task requests for the user. Most methods guard
 * the request with registerRequest under their own key and answer through a callback object bound
 * to this manager. Shared state lives on the owning DataManager: account, cache store,
 * change-record list and cursor, and freshness flags. The methods read the session and user ids
 * sent with most calls from there. onLoginSuccess strings the post-login steps together: push
 * token report, balance fetch, unread count and periodic refresh, IM login, cache store reset,
 * then PostLoginTask on ThreadUtil.executeAsync.
 */
package com.ixviria.star.data.manager;

import android.app.Activity;
import android.content.Context;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.api.AccountApi;
import com.ixviria.star.data.api.CurrencyApi;
import com.ixviria.star.data.api.PaymentApi;
import com.ixviria.star.data.api.TaskApi;
import com.ixviria.star.data.api.ValidateCodeApi;
import com.ixviria.star.data.bean.RMBChangeRecordInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.im.IMManager;

import java.util.ArrayList;

public class UserManager extends BaseManager {
    /**
     * Counts the extra reruns refreshTask may schedule. It starts at 3 and is only decreased in
     * this class, so the first cycle fetches the balance four times, 10 minutes apart. Later
     * cycles fetch it once.
     */
    int retryLimit = 3;
    /**
     * Attempts left for the push token report; each failure takes one and retries while some are
     * left.
     */
    int pushIdRetryCount = 3;
    /**
     * Each run fetches the balance with a null caller callback. It then reposts itself 600000 ms
     * (10 minutes) later while retryLimit is above zero.
     */
    Runnable refreshTask = new Runnable() {
        public void run() {
            getRmbBalance(0, null);
            if (retryLimit > 0) {
                retryLimit -= 1;
                ThreadUtil.postDelayed(this, 600000L);
            }
        }
    };

    public UserManager(DataManager owner) {
        super(owner);
    }

    public int getRmb() {
        return owner.account.getRmb();
    }

    /**
     * Account type 0 marks a guest. Guests skip the push token report and session check
     * scheduling.
     */
    public boolean isGuest() {
        return owner.account.getAccountType() == 0;
    }

    /**
     * The database counts as fresh when db_create_time lies within the last 86400000 ms (24
     * hours). A missing key defaults to now and gives a difference of 0, which counts as stale, as
     * does a future time. A value set two hours ago gives 7200000 and sets dbFresh true.
     */
    public void checkDbFresh() {
        long now = System.currentTimeMillis();
        long dbCreateTime = PrefsUtil.getUserPreferences(owner.getContext(), "common_sp", Context.MODE_PRIVATE).getLong("db_create_time", now);
        if (now - dbCreateTime > 86400000 || now - dbCreateTime <= 0) {
            owner.dbFresh = false;
        } else {
            owner.dbFresh = true;
        }
    }

    public boolean isDbFresh() {
        return owner.dbFresh;
    }

    /**
     * The response goes to a MobileLoginCallback bound to this manager, not straight to the
     * caller's callback.
     */
    public boolean loginByMobile(int uid, ResponseCallback callback, String mobile, String password) {
        if (!registerRequest("login_by_mobile", callback)) {
            return false;
        }
        AccountApi.loginByMobile(uid, new MobileLoginCallback(this), mobile, password);
        return true;
    }

    public boolean loginByOpenId(int uid, ResponseCallback callback, int platformType, String openId, String token, String nickName, String headImg, int gender, String description, String extra) {
        if (!registerRequest("login_by_openid", callback)) {
            return false;
        }
        AccountApi.loginByOpenId(uid, new OpenIdLoginCallback(this), platformType, openId, token, nickName, headImg, gender, description, extra);
        return true;
    }

    /**
     * Sends the stored session and user ids. The delayed task from scheduleSessionCheck calls this
     * with uid 0 and a null callback.
     */
    public boolean checkSession(int uid, ResponseCallback callback) {
        if (!registerRequest("check_and_update_sessionid", callback)) {
            return false;
        }
        AccountApi.checkAndUpdateSessionId(uid, new SessionRefreshCallback(this),owner.account.getSessionId(),owner.account.getUserId());
        return true;
    }

    /**
     * IM login is skipped when the account has no user info, because the nick name is read from
     * it. The cache store is reset only after the earlier requests are sent, and PostLoginTask is
     * queued last.
     */
    final void onLoginSuccess() {
        uploadPushId();
        getRmbBalance(0, null);
        loadInitialData();
        if (owner.account.getUserInfo() != null) {
            IMManager.getInstance().login2(owner.account.getImUserId(), owner.account.getImPassword(), owner.account.getUserInfo().getNickName());
        }
        owner.resetCacheStore();
        ThreadUtil.executeAsync(new PostLoginTask(this));
    }

    /**
     * Only the cache store is reset; account fields and the pending refresh task are left as they
     * are.
     */
    public void clearSession() {
        owner.resetCacheStore();
    }

    /**
     * Guests do nothing here. Inside the first 300000 ms (5 minutes) after db_create_time, a
     * session check is queued to run 300000 ms later. Otherwise, including a missing key
     * (difference 0) or a future time, cn.jpush.android.api.d.b is called with the context.
     */
    public void scheduleSessionCheck() {
        if (!isGuest()) {
            boolean useCache;
            long now = System.currentTimeMillis();
            long dbCreateTime = PrefsUtil.getUserPreferences(owner.getContext(), "common_sp", Context.MODE_PRIVATE).getLong("db_create_time", now);
            if (now - dbCreateTime > 300000 || now - dbCreateTime <= 0) {
                useCache = false;
            } else {
                useCache = true;
            }
            if (useCache) {
                ThreadUtil.executeAsyncDelayed(() -> checkSession(0, null), 300000L);
            } else {
                cn.jpush.android.api.d.b(owner.getContext());
            }
        }
    }

    public void uploadPushId() {
        // Skipped once owner.reportTokenSent is set, or for guests.
        if (!owner.reportTokenSent && !isGuest()) {
            String pushToken = cn.jpush.android.api.d.d(owner.getContext());
            // No key is registered and the report is sent with uid 0; PushTokenReportCallback
            // receives the outcome.
            AccountApi.reportPushToken(0, new PushTokenReportCallback(this), owner.account.getSessionId(), owner.account.getUserId(), pushToken);
        }
    }

    /**
     * Unread counts are fetched with uid 0 and a null callback. refreshTask is removed from
     * ThreadUtil before being posted again, so a repeat call restarts its 10-minute wait.
     */
    final void loadInitialData() {
        owner.getMessageManager().fetchUnreadCount(0, null);
        ThreadUtil.removeWork(refreshTask);
        ThreadUtil.postDelayed(refreshTask, 600000L);
    }

    public boolean registerByMobile(int uid, ResponseCallback callback, String mobile, String password, String msgCode) {
        boolean ok = registerRequest("register_by_mobile", callback);
        if (!ok) {
            return false;
        }
        AccountApi.registerByMobile(uid, new RegisterCallback(this), mobile, password, msgCode);
        return true;
    }

    /**
     * Unlike the other request methods, no key is registered: the caller's callback goes straight
     * to ValidateCodeApi, and true is returned every time.
     */
    public boolean requestSmsCode(int uid, ResponseCallback callback, String mobile) {
        ValidateCodeApi.getValidateCode(uid, callback, mobile);
        return true;
    }

    public boolean resetPassword(int uid, ResponseCallback callback, String mobile, String password, String msgCode) {
        if (!registerRequest("reset_passwd", callback)) {
            return false;
        }
        AccountApi.resetPassword(uid, new ResetPasswordCallback(this), mobile, password, msgCode);
        return true;
    }

    public boolean bindMobile(int uid, ResponseCallback callback, String mobile, String password, String code) {
        if (!registerRequest("binding_mobile", callback)) {
            return false;
        }
        AccountApi.bindMobile(uid, new BindMobileCallback(this), owner.account.getSessionId(), owner.account.getUserId(), mobile, password, code);
        return true;
    }

    public boolean bindPlatformAccount(int uid, ResponseCallback callback, int platformType, String openId, String token, String nickName, String headImg, int gender, String description, String extra) {
        if (!registerRequest("binding_platform_account", callback)) {
            return false;
        }
        // BindPlatformCallback also receives platformType, so the response handler has the
        // platform that was requested.
        AccountApi.bindPlatformAccount(uid, new BindPlatformCallback(this, platformType), owner.account.getSessionId(), owner.account.getUserId(), platformType, openId, token, nickName, headImg, gender, description, extra);
        return true;
    }

    public boolean unbindAccount(int uid, ResponseCallback callback, int platformType) {
        if (!registerRequest("unbundling_account", callback)) {
            return false;
        }
        AccountApi.unbindPlatformAccount(uid, new UnbindPlatformCallback(this), owner.account.getSessionId(), owner.account.getUserId(), platformType);
        return true;
    }

    public boolean listBindingPlatforms(int uid, ResponseCallback callback) {
        if (!registerRequest("list_binding_platform_info", callback)) {
            return false;
        }
        AccountApi.listBindingPlatformInfo(uid, new BindingListCallback(this),owner.account.getSessionId(),owner.account.getUserId());
        return true;
    }

    public boolean logout(int uid, ResponseCallback callback) {
        if (!registerRequest("logout", callback)) {
            return false;
        }
        AccountApi.logout(uid, new LogoutCallback(this),owner.account.getSessionId(),owner.account.getUserId());
        return true;
    }

    /**
     * The order matters: the account is cleared after logging out and before saving, so the
     * cleared state is what gets persisted.
     */
    public void resetUserState() {
        owner.logout();
        owner.clearAccount();
        owner.saveAccount();
    }

    public boolean getRmbBalance(int uid, ResponseCallback callback) {
        if (!registerRequest("get_my_currency_balance", callback)) {
            return false;
        }
        // refreshTask and onLoginSuccess call this with a null callback; BalanceCallback handles
        // the response.
        CurrencyApi.getMyCurrencyBalance(0, new BalanceCallback(this), owner.account.getSessionId(), owner.account.getUserId());
        return true;
    }

    public ArrayList<RMBChangeRecordInfo> getRmbChangeRecords() {
        // Returns the list held by DataManager itself, not a copy.
        return owner.rmbChangeRecords;
    }

    public boolean hasMoreSpendRecords() {
        return owner.chatroomHasMore;
    }

    public boolean isRmbLoaded() {
        return owner.rmbLoaded;
    }

    public boolean listRmbChangeRecordsFromStart(int uid, ResponseCallback callback) {
        return requestRmbChangeRecords(uid, callback, true);
    }

    public boolean listMoreRmbChangeRecords(int uid, ResponseCallback callback) {
        return requestRmbChangeRecords(uid, callback, false);
    }

    // fromStart requests the first page; otherwise the list continues from the stored offset
    private boolean requestRmbChangeRecords(int uid, final ResponseCallback callback, boolean fromStart) {
        boolean ok = registerRequest("list_my_rmb_change_record", callback);
        if (!ok) {
            return false;
        }
        // Asks for 20 records per call. RmbChangeRecordsCallback also receives fromStart, so it
        // can tell a first page from a following one.
        CurrencyApi.listMyRmbChangeRecord(uid, new RmbChangeRecordsCallback(this, fromStart), owner.account.getSessionId(), owner.account.getUserId(), 0, fromStart ? 0L : owner.chatroomCursor, 20);
        return true;
    }

    public boolean rechargeRmb(int uid, ResponseCallback callback, int rechargeType, int rechargeAmount, Activity activity) {
        if (!registerRequest("recharge_rmb", callback)) {
            return false;
        }
        // Only the recharge type and amount go to PaymentApi, with the session and user ids;
        // RechargeCallback handles the answer.
        PaymentApi.rechargeRmb(uid, new RechargeCallback(this), owner.account.getSessionId(), owner.account.getUserId(), rechargeType, rechargeAmount);
        return true;
    }

    public boolean applyDrawRmb(int uid, ResponseCallback callback, String drawAccount, int rechargeAmount) {
        if (!registerRequest("apply_draw_rmb", callback)) {
            return false;
        }
        // DrawRmbCallback is given the requested amount, so the response handler has it alongside
        // the result.
        CurrencyApi.applyDrawRmb(uid, new DrawRmbCallback(this, rechargeAmount), owner.account.getSessionId(), owner.account.getUserId(), drawAccount, rechargeAmount);
        return true;
    }

    public boolean getLoginTaskInfo(int uid, ResponseCallback callback, boolean loginTask) {
        if (!registerRequest("get_login_task_info", callback)) {
            return false;
        }
        // loginTask goes to LoginTaskInfoCallback only; TaskApi receives just the session and user
        // ids.
        TaskApi.getLoginTaskInfo(uid, new LoginTaskInfoCallback(this, loginTask),owner.account.getSessionId(),owner.account.getUserId());
        return true;
    }

    public boolean addLoginTask(int uid, ResponseCallback callback, String taskCode) {
        if (!registerRequest("add_login_task", callback)) {
            return false;
        }
        // Sends the task code with the session and user ids; SignInTaskCallback handles the
        // response.
        TaskApi.addLoginTask(uid, new SignInTaskCallback(this),owner.account.getSessionId(),owner.account.getUserId(),taskCode);
        return true;
    }
}

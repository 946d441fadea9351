package com.ixviria.star.data.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.api.AccountApi;
import com.ixviria.star.data.api.CurrencyApi;
import com.ixviria.star.data.api.PaymentApi;
import com.ixviria.star.data.api.TaskApi;
import com.ixviria.star.data.api.ValidateCodeApi;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.AddLoginTaskRecord;
import com.ixviria.star.data.bean.RMBChangeRecordInfo;
import com.ixviria.star.data.bean.RMBChangeRecordListInfo;
import com.ixviria.star.data.bean.TopicIntegralInfo;
import com.ixviria.star.data.bean.UserBalance;
import com.ixviria.star.data.bean.UserLoginTaskInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.im.IMManager;

import java.util.ArrayList;

/**
 * Account, balance and login-task calls. Each network call is guarded by a request key through
 * registerRequest, and any pending callback is handed on via takeRequest or released via
 * removeRequest.
 */
public class UserManager extends BaseManager {
    /**
     * The refresh task re-posts itself only while this is above zero. Starting at 3, that gives
     * one run plus three re-posts, each 10 minutes apart. Nothing in this class resets the value.
     */
    int retryLimit = 3;
    Runnable refreshTask = new Runnable() {
        public void run() {
            getRmbBalance(0, null);
            if (retryLimit > 0) {
                retryLimit -= 1;
                // 600000 ms is 10 minutes.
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

    public boolean isGuest() {
        // Account type 0 is the guest state, which checkSession also sets when it resets the
        // account.
        return owner.account.getAccountType() == 0;
    }

    /**
     * The database counts as fresh only within 24 hours of db_create_time (86400000 ms). A missing
     * key defaults to now, so the difference is 0 and the result is not fresh. A timestamp later
     * than now is also treated as not fresh.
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
     * Returns false without calling the API when registerRequest refuses the "login_by_mobile"
     * key. The caller's callback is reached later only through takeRequest.
     */
    public boolean loginByMobile(int uid, ResponseCallback callback, String mobile, String password) {
        if (!registerRequest("login_by_mobile", callback)) {
            return false;
        }
        AccountApi.loginByMobile(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                AccountInfo account = (AccountInfo) parseResult.getData();
                owner.account.setUserInfo(account.getUserInfo());
                owner.account.setUserId(account.getUserId());
                owner.account.setSessionId(account.getSessionId());
                owner.account.setAccountType(2);
                owner.account = account;
                // The session-related keys are saved after the new account is in place, so they
                // belong to the logged-in user.
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_ID);
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_TIME);
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_INFORM_TIME);
                savePreferenceInfo();
                owner.saveAccount();
                // The account is saved first because onLoginSuccess reads owner.account for the
                // push upload, the balance fetch and the IM login.
                onLoginSuccess();
                ResponseCallback resp = takeRequest("login_by_mobile");
                if (resp != null) {
                    resp.onSuccess(parseResult);
                }
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback resp = takeRequest("login_by_mobile");
                if (resp != null) {
                    resp.onError(parseResult);
                }
            }
        }, mobile, password);
        return true;
    }

    public boolean loginByOpenId(int uid, ResponseCallback callback, int platformType, String openId, String token, String nickName, String headImg, int gender, String description, String extra) {
        if (!registerRequest("login_by_openid", callback)) {
            return false;
        }
        AccountApi.loginByOpenId(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                AccountInfo account = (AccountInfo) parseResult.getData();
                account.setUserInfo(account.getUserInfo());
                account.setUserId(account.getUserId());
                account.setSessionId(account.getSessionId());
                account.setAccountType(account.getAccountType());
                owner.account = account;
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_ID);
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_TIME);
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_INFORM_TIME);
                savePreferenceInfo();
                owner.saveAccount();
                onLoginSuccess();
                ResponseCallback resp = takeRequest("login_by_openid");
                if (resp != null) {
                    resp.onSuccess(parseResult);
                }
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback resp = takeRequest("login_by_openid");
                if (resp != null) {
                    resp.onError(parseResult);
                }
            }
        }, platformType, openId, token, nickName, headImg, gender, description, extra);
        return true;
    }

    public boolean checkSession(int uid, ResponseCallback callback) {
        if (!registerRequest("check_and_update_sessionid", callback)) {
            return false;
        }
        // Any failure of the session check drops the user back to a guest account.
        AccountApi.checkAndUpdateSessionId(uid, new ResponseCallback() {
            public void onSuccess(ParseResult parseResult) {
                owner.removeRequest("check_and_update_sessionid");
            }

            public void onError(ParseResult parseResult) {
                String message = parseResult.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.error_login);
                }
                // The guest reset uses account type 0, user id 0 and an empty session id. It is
                // saved before the cache reset so that a restart also starts as guest.
                owner.account = new AccountInfo();
                owner.account.setAccountType(0);
                owner.account.setUserId(0);
                owner.account.setSessionId("");
                owner.saveAccount();
                clearSession();
                ResponseCallback cb = takeRequest("check_and_update_sessionid");
                if (cb != null) {
                    cb.onError(parseResult);
                }
            }
        },owner.account.getSessionId(),owner.account.getUserId());
        return true;
    }

    /**
     * Runs after every login or registration success: push id upload, balance fetch, sync, IM
     * login, and then an async rebuild of the topic integral map.
     */
    final void onLoginSuccess() {
        uploadPushId();
        getRmbBalance(0, null);
        loadInitialData();
        // The IM login needs the nickname, so it is skipped when the account has no user info.
        if (owner.account.getUserInfo() != null) {
            IMManager.getInstance().login(owner.account.getImUserId(), owner.account.getImPassword(), owner.account.getUserInfo().getNickName());
        }
        ThreadUtil.executeAsync(new Runnable() {
            public void run() {
                TopicIntegralInfo[] integrals = owner.dbHelper.listGroups();
                int topicIntegralList = 0;
                int i;
                for (i = 0; i < integrals.length; i += 1) {
                    TopicIntegralInfo integral = integrals[i];
                    // Topics already in integralMap keep their entry; only missing topics get an
                    // empty TopicIntegralInfo. Null rows from the DB are skipped.
                    if (integral != null && owner.integralMap.get(integral.getTopicId()) == null) {
                        owner.integralMap.put(integral.getTopicId(), new TopicIntegralInfo());
                    }
                }
                topicIntegralList = owner.dbHelper.listTopicIntegralList();
                // The count from listTopicIntegralList is passed on only when positive.
                if (topicIntegralList > 0) {
                    owner.processTopicIntegralUpdate(topicIntegralList);
                }
            }
        });
        owner.resetCacheStore();
    }

    public void clearSession() {
        owner.resetCacheStore();
    }

    /**
     * Guests are skipped. Within 5 minutes (300000 ms) of db_create_time, the session check is
     * queued to run 5 minutes later. A missing key defaults to now and so counts as within the
     * window.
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
        // Skipped while owner.pushUploading is set or for guests. Both outcomes of the upload are
        // ignored.
        if (!owner.pushUploading && !isGuest()) {
            String pushToken = cn.jpush.android.api.d.d(owner.getContext());
            AccountApi.reportPushToken(0, new ResponseCallback() {
                public void onSuccess(ParseResult parseResult) {
                }

                public void onError(ParseResult parseResult) {
                }
            }, owner.account.getSessionId(), owner.account.getUserId(), pushToken);
        }
    }

    final void loadInitialData() {
        owner.getSyncScheduler().sync(0, null);
        // Removing the task first keeps only one refresh chain queued when login happens again.
        // The first refresh runs 10 minutes after login.
        ThreadUtil.removeWork(refreshTask);
        ThreadUtil.postDelayed(refreshTask, 600000L);
    }

    public boolean registerByMobile(int uid, ResponseCallback callback, String mobile, String password, String msgCode) {
        boolean ok = registerRequest("register_by_mobile", callback);
        if (!ok) {
            return false;
        }
        AccountApi.registerByMobile(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                AccountInfo account = (AccountInfo) parseResult.getData();
                account.setUserInfo(account.getUserInfo());
                account.setUserId(account.getUserId());
                account.setSessionId(account.getSessionId());
                // Registration always marks the account as type 2, whatever the server returned.
                account.setAccountType(2);
                owner.account = account;
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_ID);
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_TIME);
                owner.saveSessionId(PrefsUtil.KEY_MESSAGE_INFORM_TIME);
                owner.saveAccount();
                onLoginSuccess();
                ResponseCallback resp = takeRequest("register_by_mobile");
                if (resp != null) {
                    resp.onSuccess(parseResult);
                }
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback resp = takeRequest("register_by_mobile");
                if (resp != null) {
                    resp.onError(parseResult);
                }
            }
        }, mobile, password, msgCode);
        return true;
    }

    /**
     * This call is not guarded by a request key, so repeated calls each reach the API.
     */
    public boolean requestSmsCode(int uid, ResponseCallback callback, String mobile) {
        ValidateCodeApi.getValidateCode(uid, callback, mobile);
        return true;
    }

    public boolean resetPassword(int uid, ResponseCallback callback, String mobile, String password, String msgCode) {
        if (!registerRequest("reset_passwd", callback)) {
            return false;
        }
        AccountApi.resetPassword(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                owner.removeRequest("reset_passwd");
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("reset_passwd");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        }, mobile, password, msgCode);
        return true;
    }

    public boolean bindMobile(int uid, ResponseCallback callback, String mobile, String password, String code) {
        if (!registerRequest("binding_mobile", callback)) {
            return false;
        }
        AccountApi.bindMobile(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                owner.removeRequest("binding_mobile");
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("binding_mobile");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), mobile, password, code);
        return true;
    }

    public boolean bindPlatformAccount(int uid, ResponseCallback callback, int platformType, String openId, String token, String nickName, String headImg, int gender, String description, String extra) {
        if (!registerRequest("binding_platform_account", callback)) {
            return false;
        }
        AccountApi.bindPlatformAccount(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                // Marks the platform as bound on the locally held user info. This assumes
                // getUserInfo() and getPlatformInfo(platformType) are non-null.
                owner.account.getUserInfo().getPlatformInfo(platformType).setBinding(true);
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("binding_platform_account");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), platformType, openId, token, nickName, headImg, gender, description, extra);
        return true;
    }

    public boolean unbindAccount(int uid, ResponseCallback callback, int platformType) {
        if (!registerRequest("unbundling_account", callback)) {
            return false;
        }
        AccountApi.unbindPlatformAccount(uid, new ResponseCallback() {
            public void onSuccess(ParseResult parseResult) {
                owner.removeRequest("unbundling_account");
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("unbundling_account");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), platformType);
        return true;
    }

    public boolean listBindingPlatforms(int uid, ResponseCallback callback) {
        if (!registerRequest("list_binding_platform_info", callback)) {
            return false;
        }
        AccountApi.listBindingPlatformInfo(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                ResponseCallback callback = takeRequest("list_binding_platform_info");
                if (callback != null) {
                    callback.onSuccess(parseResult);
                }
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("list_binding_platform_info");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        },owner.account.getSessionId(),owner.account.getUserId());
        return true;
    }

    /**
     * Local user state is cleared on both success and failure, so the client always ends logged
     * out.
     */
    public boolean logout(int uid, ResponseCallback callback) {
        if (!registerRequest("logout", callback)) {
            return false;
        }
        AccountApi.logout(uid, new ResponseCallback() {
            public void onSuccess(ParseResult parseResult) {
                owner.removeRequest("logout");
                resetUserState();
            }

            public void onError(ParseResult parseResult) {
                String message = parseResult.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.error_logout);
                }
                resetUserState();
                ResponseCallback callback = takeRequest("logout");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        },owner.account.getSessionId(),owner.account.getUserId());
        return true;
    }

    /**
     * The order matters: owner.logout, then clearAccount, then saveAccount, so the cleared account
     * is what gets persisted.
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
        // The API is always called with uid 0, whatever uid the caller passes.
        CurrencyApi.getMyCurrencyBalance(0, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                owner.rmbLoaded = true;
                int rmb = ((UserBalance) parseResult.getData()).getBalance();
                // The balance is stored and saved before the request key is released, so getRmb
                // reflects the server value as soon as the request is no longer pending.
                owner.account.setRmb(rmb);
                owner.saveAccount();
                owner.removeRequest("get_my_currency_balance");
            }

            public void onError(ParseResult parseResult) {
                String message = parseResult.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.error_get_rmb_banlance);
                }
                ResponseCallback callback = takeRequest("get_my_currency_balance");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        }, owner.account.getSessionId(), owner.account.getUserId());
        return true;
    }

    public ArrayList<RMBChangeRecordInfo> getRmbChangeRecords() {
        return owner.rmbChangeRecords;
    }

    public boolean isRmbLoaded() {
        return owner.rmbLoaded;
    }

    public boolean listRmbChangeRecords(int uid, ResponseCallback callback) {
        return requestRmbChangeRecords(uid, callback, true);
    }

    public boolean listRmbChangeRecordsFromStart(int uid, ResponseCallback callback) {
        return requestRmbChangeRecords(uid, callback, false);
    }

    // fromStart requests the first page; otherwise the list continues from the stored offset
    private boolean requestRmbChangeRecords(int uid, final ResponseCallback callback, boolean fromStart) {
        boolean ok = registerRequest("list_my_rmb_change_record", callback);
        if (!ok) {
            return false;
        }
        CurrencyApi.listMyRmbChangeRecord(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                RMBChangeRecordListInfo data = (RMBChangeRecordListInfo) parseResult.getData();
                if (data.getRecords() != null && data.getRecords().size() > 0) {
                    // The list is cleared only when the returned page is non-empty, so an empty
                    // response leaves the existing records in place.
                    if (fromStart) {
                        owner.rmbChangeRecords.clear();
                    }
                    owner.rmbChangeRecords.addAll(data.getRecords());
                }
                removeRequest("list_my_rmb_change_record");
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("list_my_rmb_change_record");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), 0, fromStart ? 0L : owner.rmbRecordOffset, 20);
        return true;
    }

    public boolean rechargeRmb(int uid, ResponseCallback callback, int rechargeType, int rechargeAmount, Activity activity) {
        if (!registerRequest("recharge_rmb", callback)) {
            return false;
        }
        PaymentApi.rechargeRmb(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                removeRequest("recharge_rmb");
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("recharge_rmb");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), rechargeType, rechargeAmount);
        return true;
    }

    public boolean applyDrawRmb(int uid, ResponseCallback callback, String drawAccount, int rechargeAmount) {
        if (!registerRequest("apply_draw_rmb", callback)) {
            return false;
        }
        CurrencyApi.applyDrawRmb(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                // The local balance drops by the requested amount right away. The next
                // getRmbBalance success overwrites it with the server value. Example: 500 - 120 =
                // 380.
                owner.account.setRmb(owner.account.getRmb() - rechargeAmount);
                removeRequest("apply_draw_rmb");
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("apply_draw_rmb");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), drawAccount, rechargeAmount);
        return true;
    }

    public boolean getLoginTaskInfo(int uid, ResponseCallback callback, boolean loginTask) {
        if (!registerRequest("get_login_task_info", callback)) {
            return false;
        }
        TaskApi.getLoginTaskInfo(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                owner.account.setIsFirstLogin(((UserLoginTaskInfo) parseResult.getData()).isSuccess());
                savePreferenceInfo();
                removeRequest("get_login_task_info");
            }

            public void onError(ParseResult parseResult) {
                String message = parseResult.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    // loginTask only controls whether a toast is shown. The error is passed to the
                    // caller either way.
                    if (loginTask) {
                        showToast(message);
                    }
                } else if (loginTask) {
                    showToast(R.string.error_get_login_task_info);
                }
                ResponseCallback callback = takeRequest("get_login_task_info");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        },owner.account.getSessionId(),owner.account.getUserId());
        return true;
    }

    public boolean addLoginTask(int uid, ResponseCallback callback, String taskCode) {
        if (!registerRequest("add_login_task", callback)) {
            return false;
        }
        TaskApi.addLoginTask(uid, new ResponseCallback() {
            public void onSuccess(final ParseResult parseResult) {
                AddLoginTaskRecord result = (AddLoginTaskRecord) parseResult.getData();
                // The success toast needs a non-null result that reports success. The request key
                // is released in every case.
                if (result != null && result.isSuccess()) {
                    showToast(R.string.login_task_succ);
                }
                removeRequest("add_login_task");
            }

            public void onError(ParseResult parseResult) {
                ResponseCallback callback = takeRequest("add_login_task");
                if (callback != null) {
                    callback.onError(parseResult);
                }
            }
        },owner.account.getSessionId(),owner.account.getUserId(),taskCode);
        return true;
    }
}

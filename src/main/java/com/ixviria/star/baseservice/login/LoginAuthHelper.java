/*
 * Logs a user in to the app with a QQ, WeChat or Sina Weibo identity obtained through ShareSDK.
 * login builds the platform and requests its user profile, and the listener methods post codes
 * through UIHandler so that handleMessage runs on the main thread. A completed profile request
 * sends the platform name in message 2, from which handleLoginResult looks the platform up again,
 * reads its id, token and profile, discards the local account and submits everything to the user
 * manager's openId login. Cancel and error show a toast and call onLoadFailed; the server reply
 * ends in onAccountLoaded or onLoadFailed.
 */
package com.ixviria.star.baseservice.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.login.AccountCallback;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class LoginAuthHelper implements Handler.Callback, PlatformActionListener {
    private Activity activity;

    AccountCallback callback;

    /**
     * Platform code sent to the server with the login request; set by login.
     */
    private int platformType;

    public LoginAuthHelper(Activity activity, AccountCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns false for any type other than 3 (QQ), 2 (WeChat) or 4 (Sina Weibo); the type is
     * stored either way.
     */
    public boolean login(int type) {
        this.platformType = type;

        Platform plat = null;
        if (3 == type) {
            plat = new QQ(activity);
        } else if (2 == type) {
            plat = new Wechat(activity);
        } else if (4 == type) {
            plat = new SinaWeibo(activity);
        }

        if (plat == null) {
            return false;
        } else {
            setupPlatform(plat);
            return true;
        }
    }

    private void setupPlatform(Platform plat) {
        if (plat.isValid()) {
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // The outcome arrives through onComplete, onError or onCancel, each filtered to the
        // profile action.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(5, this);
            // Only the platform name travels in the message; handleMessage fetches the Platform
            // again by that name.
            sendAuthResult(platform.getName(), platform.getDb().getUserId(), res);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Code 4 means error and 3 means cancel in handleMessage.
            UIHandler.sendEmptyMessage(4, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    private void sendAuthResult(String pn, String Uid, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = pn;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                String pn = (String) msg.obj;
                Platform p = ShareSDK.getPlatform(pn);
                handleLoginResult(p);
            }
            break;
            case 3: {
                // 取消
                Toast.makeText(activity, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                callback.onLoadFailed();
            }
            break;
            case 4: {
                // 失败
                Toast.makeText(activity, R.string.auth_error, Toast.LENGTH_SHORT).show();
                callback.onLoadFailed();
            }
            break;
        }
        return false;
    }

    private void handleLoginResult(Platform platform) {
        // Every value is read into a local before removeAccount below discards the platform's
        // account; gender and the profile strings are final because the response callback captures
        // them.
        final String userId = platform.getDb().getUserId();
        String token = platform.getDb().getToken();
        final String userIcon = platform.getDb().getUserIcon();
        final String nickName = platform.getDb().getUserName();
        final int gender;
        String genderString = platform.getDb().getUserGender();
        // "m" gives 1, "f" gives 2, and null or any other string gives 0.
        if (genderString != null) {
            if ("m".equals(genderString)) {
                gender = 1;
            } else if ("f".equals(genderString)) {
                gender = 2;
            } else {
                gender = 0;
            }
        } else {
            gender = 0;
        }

        String signature = null;
        String secret = null;
        // Only Sina Weibo supplies a secret and a resume, the latter sent as the signature; other
        // platforms send null for both.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            secret = platform.getDb().get("secret");
            signature = platform.getDb().get("resume");
        }

        // 移除用户信息
        platform.removeAccount(true);

        // After the callback the arguments are the platform code, user id, token, nickname, icon,
        // gender, signature and secret, in that order.
        DataManager.getInstance().getUserManager().loginByOpenId(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult data) {
                if (callback != null) {
                    AccountInfo accountInfo = DataManager.getInstance().getAccount();
                    // When the account comes back without user info, one is built from the
                    // platform profile and the account's own user id, so onAccountLoaded receives
                    // a populated account.
                    if (accountInfo.getUserInfo() == null) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(accountInfo.getUserId());
                        userInfo.setPortraitUrl(userIcon);
                        userInfo.setNickName(nickName);
                        userInfo.setGender(gender);
                        accountInfo.setUserInfo(userInfo);
                    }
                    callback.onAccountLoaded(accountInfo);
                }
            }

            @Override
            public void onError(ParseResult data) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        }, platformType, userId, token, nickName, userIcon, gender, signature, secret);
    }
}

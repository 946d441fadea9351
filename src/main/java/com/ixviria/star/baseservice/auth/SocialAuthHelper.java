/*
 * Signs a user in to QQ, WeChat or Sina Weibo through ShareSDK and exposes the resulting profile
 * and credentials. authorize picks the platform, registers this object as its listener and
 * requests the user's profile. The SDK answers through onComplete, onError or onCancel, which post
 * a code through UIHandler so that handleMessage runs on the main thread, shows a toast on failure
 * and notifies the SocialAuthCallback. On success the callback receives this helper, whose getters
 * read the platform's stored account until onAuthFailed removes it.
 */
package com.ixviria.star.baseservice.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixviria.star.R;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class SocialAuthHelper implements Handler.Callback, PlatformActionListener {
    private Context context;

    private SocialAuthCallback callback;

    /**
     * 当前授权的平台
     */
    private Platform platform;
    /**
     * 3 QQ, 2 微信, 4 新浪微博
     */
    private int platformType;

    public SocialAuthHelper(Context ctx, SocialAuthCallback callback) {
        this.context = ctx;
        this.callback = callback;
    }

    /**
     * 授权
     *
     * @return 是否支持该平台
     */
    public boolean authorize(int type) {
        // The type is stored even when unsupported; any type other than 3, 2 or 4 returns false
        // without contacting a platform and leaves the previous platform in place.
        this.platformType = type;

        Platform plat = null;
        if (3 == type) {
            plat = new QQ(context);
        } else if (2 == type) {
            plat = new Wechat(context);
        } else if (4 == type) {
            plat = new SinaWeibo(context);
        }

        if (plat == null) {
            return false;
        } else {
            // The listener is attached and the profile request started before the platform is
            // remembered, so the getters only see a platform whose request is already under way.
            setupPlatform(plat);
            this.platform = plat;
            return true;
        }
    }

    private void setupPlatform(Platform plat) {
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // The profile request's outcome comes back through the three listener methods below, each
        // filtered to ACTION_USER_INFOR.
        plat.showUser(null);
    }

    /**
     * Discards the platform's stored account and forgets it, after which the string getters return
     * null and getUserGender2 returns 0; handleMessage never calls this, so the owner decides when
     * to clear.
     */
    public void onAuthFailed() {
        if (platform != null) {
            platform.removeAccount(true);
            this.platform = null;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Codes 4, 3 and 2 mean success, error and cancel in handleMessage; posting through
        // UIHandler moves the work to the main thread, where Toast and the callback run.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(4, this);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(2, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1 and 4 both report success by handing this helper to the callback; every case
        // returns false.
        switch (msg.what) {
            case 1: {
                callback.onAuthSuccess(this);
            }
            break;
            case 2: {
                // 取消
                Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                callback.onAuthFailed();
            }
            break;
            case 3: {
                // 失败
                Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT).show();
                callback.onAuthFailed();
            }
            break;
            case 4: {
                callback.onAuthSuccess(this);
            }
            break;
        }
        return false;
    }

    public String getUserId2() {
        return platform != null ? platform.getDb().getUserId() : null;
    }

    public String getToken2() {
        return platform != null ? platform.getDb().getToken() : null;
    }

    public String getUserName2() {
        return platform != null ? platform.getDb().getUserName() : null;
    }

    public String getUserIcon2() {
        return platform != null ? platform.getDb().getUserIcon() : null;
    }

    /**
     * Maps the platform's gender string: "m" gives 1, "f" gives 2, and anything else, including no
     * platform, gives 0.
     */
    public int getUserGender2() {
        int gender = 0;
        if (platform != null) {
            String genderString = platform.getDb().getUserGender();
            if ("m".equals(genderString)) {
                gender = 1;
            } else if ("f".equals(genderString)) {
                gender = 2;
            }
        }
        return gender;
    }

    /**
     * @return 微博的简介
     */
    public String getResume() {
        if (platform == null) {
            return null;
        }
        String pn = platform.getName();
        String res = null;
        // Only Sina Weibo is read for a "resume" entry; other platforms and empty values yield
        // null.
        if (SinaWeibo.NAME.equals(pn)) {
            res = platform.getDb().get("resume");
            if (TextUtils.isEmpty(res)) {
                res = null;
            }
        }
        return res;
    }

    /**
     * @return 微博的密钥
     */
    public String getSecret() {
        if (platform == null) {
            return null;
        }
        String pn = platform.getName();
        String res = null;
        // Same rule as getResume: only Sina Weibo's "secret" entry, with empty values turned into
        // null.
        if (SinaWeibo.NAME.equals(pn)) {
            res = platform.getDb().get("secret");
            if (TextUtils.isEmpty(res)) {
                res = null;
            }
        }
        return res;
    }

    public int getPlatformType() {
        return platformType;
    }
}

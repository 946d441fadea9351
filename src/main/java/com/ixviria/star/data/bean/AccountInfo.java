/*
 * Holds one account's client-side state: login type, freeze state, registration progress, ids,
 * session, mobile, balance and the linked UserInfo, each set and read through plain accessors. Two
 * flags are stored as ints and exposed as booleans. The IM password is never stored; it is derived
 * on each call from the IM user id and PASSWD_IM_SOLT.
 */
package com.ixviria.star.data.bean;

import com.ixviria.common.util.DigestUtil;

public class AccountInfo extends BaseInfo {
    public static final String PASSWD_SOLT             = "<PASSWD_SALT_PLACEHOLDER>";

    public static final String PASSWD_IM_SOLT          = "<PASSWD_IM_SALT_PLACEHOLDER>";

    /**
     * Codes for accountType: 0 is a visitor and 1 a plain user, while 2 to 4 tie to the services
     * named in each constant. setAccountType stores any int without checking it against these
     * codes.
     */
    public static final int    TYPE_VISITOR            = 0;
    public static final int    TYPE_USER               = 1;
    public static final int    TYPE_USER_WECHAT        = 2;
    public static final int    TYPE_USER_QQ            = 3;
    public static final int    TYPE_USER_WEIBO         = 4;

    /**
     * Values for state. setState accepts any int, so other codes pass through unchecked.
     */
    public static final int    STATE_NORMAL            = 1;
    public static final int    STATE_TEMP_FROZEN       = 2;
    public static final int    STATE_FROZEN            = 3;

    /**
     * Values for regProgress. setRegProgress stores any int without checking it against these.
     */
    public static final int    REG_PROGRESS_REGISTER_OVER  = 1;
    public static final int    REG_PROGRESS_WRITEINFO_OVER = 2;

    private int                accountType;        // 账号类型
    private int                state;              // 冻结状态
    private int                canFillInviteCode;  // 是否可填写邀请码 0：不可填写，1：可填写

    private int                regProgress;        // 注册进度
    private int                userId;
    private String             imUserId;
    private String             sessionId;
    private String             mobile;
    private UserInfo           userInfo;
    private int                rmb;
    private String             freezingReason;

    private String             thawingTime;
    /**
     * Stored as 1 or 0 by setHasMobile. hasMobile() treats every other value as false, so a raw 2
     * would read as no mobile.
     */
    private int                hasMobile;

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setFreezingReason(String freezingReason) {
        this.freezingReason = freezingReason;
    }

    public String getFreezingReason() {
        return freezingReason;
    }

    public void setThawingTime(String thawingTime) {
        this.thawingTime = thawingTime;
    }

    public String getThawingTime() {
        return thawingTime;
    }

    public void setRegProgress(int regProgress) {
        this.regProgress = regProgress;
    }

    public int getRegProgress() {
        return regProgress;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public String getImUserId() {
        return imUserId;
    }

    /**
     * Computed fresh on each call by concatenating the IM user id with PASSWD_IM_SOLT and passing
     * the result to DigestUtil.digest, so the result follows any change to imUserId. If imUserId
     * is null, Java string concatenation puts the text null before PASSWD_IM_SOLT.
     */
    public String getImPassword() {
        return DigestUtil.digest(getImUserId() + PASSWD_IM_SOLT);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public int getRmb() {
        return rmb;
    }

    public void setHasMobile(boolean held) {
        this.hasMobile = held ? 1 : 0;
    }

    public boolean hasMobile() {
        return this.hasMobile == 1;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setCanFillInviteCode(boolean can) {
        this.canFillInviteCode = can ? 1 : 0;
    }

    public boolean canFillInviteCode() {
        return this.canFillInviteCode == 1;
    }
}

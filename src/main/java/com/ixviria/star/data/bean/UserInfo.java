/*
 * Models a user profile: identity and gender codes, profile text and images, flags, stats in a
 * UserInfoEx, and a list of linked platform accounts. Flags are stored as 1/0 ints behind boolean
 * accessors. The signature falls back to the linked account whose account type is 4, found by
 * getWeiboOpenIdInfo, and the authentication text comes only from that account.
 */
package com.ixviria.star.data.bean;

import android.text.TextUtils;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class UserInfo extends BaseInfo {
    
    /**
     * These are the codes meant for identity; setIdentity accepts any int.
     */
    public final static int IDENTITY_VISITOR = 0;
    public final static int IDENTITY_USER = 1;
    public final static int IDENTITY_STAR = 2;
    
    /**
     * These are the codes meant for gender; setGender accepts any int.
     */
    public final static int GENDER_NONE = 0;
    public final static int GENDER_MALE = 1;
    public final static int GENDER_FEMALE = 2;

    private int userId;
    private int identity;
    private String nickname;
    private int gender;
    private String portraitUrl;
    private String backImageUrl;
    private String birthday;
    private String constellation;
    private String city;
    private String personalitySignature;
    /**
     * beenAuthenticated, canInvite and beenFollowed hold 1 for true and 0 for false. Their setters
     * write only those two values, and their readers test for exactly 1.
     */
    private int beenAuthenticated;
    private String notPassReason;
    private String idolIntroduction;
    private int idolState;
    private int canInvite;
    private int inviterId;
    /**
     * May be null until setStatData runs; nothing here creates it.
     */
    private UserInfoEx statData;
    private int beenFollowed;
    private int consumptionNum;
    
    /**
     * May stay null; getWeiboOpenIdInfo checks for that before scanning.
     */
    private ArrayList<OpenIdInfo> authenticatedPlatformInfoList;
    
    public void setUserId(int id) {
        userId = id;
    }

    public int getUserId() {
        return userId;
    }
    
    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIdentity() {
        return identity;
    }
    
    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getNickName() {
        return nickname;
    }
    
    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
    
    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
    
    public void setBackImageUrl(String url) {
        this.backImageUrl = url;
    }

    public String getBackImageUrl() {
        return backImageUrl;
    }
    
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }
    
    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getConstellation() {
        return constellation;
    }
    
    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
    
    public void setPersonalitySignature(String signature) {
        this.personalitySignature = signature;
    }
    
    public String getPersonalitySignature() {
        String result = null;
        
        // A non-null stored signature wins, even when it is empty. Only null falls back to the
        // linked account, whose text is used only when non-empty; otherwise null is returned.
        if (personalitySignature != null) {
            result = personalitySignature;
        } else {
            OpenIdInfo weiboInfo = getWeiboOpenIdInfo();
            // TextUtils.isEmpty treats null and "" alike, so either one leaves result as null.
            if (weiboInfo != null && !TextUtils.isEmpty(weiboInfo.getPersonalitySignature())) {
                result = weiboInfo.getPersonalitySignature();
            }
        }
        
        return result;
    }
    
    /**
     * 是否已经被认证
     * @return 是否已认证
     */
    public boolean isAuthentication() {
        // Gives the same result as beenAuthenticated(); both read the same 1/0 field.
        return beenAuthenticated();
    }
    
    /**
     * 获取微博账号的认证信息
     * @return 没有时返回null
     */
    public String getAuthentication() {
        String result = null;
        
        // Reads only the linked account's text, never a stored field, and turns empty text into
        // null.
        OpenIdInfo weiboInfo = getWeiboOpenIdInfo();
        if (weiboInfo != null && !TextUtils.isEmpty(weiboInfo.getAuthenticationInfo())) {
            result = weiboInfo.getAuthenticationInfo();
        }
        
        return result;
    }
    
    public void setIdolIntroduction(String intro) {
        this.idolIntroduction = intro;
    }

    public String getIdolIntroduction() {
        return idolIntroduction;
    }
    
    public void setIdolState(int idolState) {
        this.idolState = idolState;
    }

    public int getIdolState() {
        return idolState;
    }
    
    public void setNotPassReason(String notPassReason) {
        this.notPassReason = notPassReason;
    }

    /**
     * 获取审核未通过的原因
     * @return 原因字串 可能为null
     */
    public String getNotPassReason() {
        return notPassReason;
    }
    
    public void setBeenAuthenticated(boolean beenAuthenticated) {
        this.beenAuthenticated = beenAuthenticated ? 1 : 0;
    }
    
    public boolean beenAuthenticated() {
        return beenAuthenticated == 1;
    }
    
    public void setCanInvite(boolean canInvite) {
        this.canInvite = canInvite ? 1 : 0;
    }
    
    public boolean canInvite() {
        return canInvite == 1;
    }
    
    public void setInviterId(int inviterId) {
        this.inviterId = inviterId;
    }

    public int getInviterId() {
        return inviterId;
    }
    
    public void setStatData(UserInfoEx userInfoEx) {
        this.statData = userInfoEx;
    }

    public UserInfoEx getStatData() {
        return statData;
    }
    
    public void setBeanFollowed(boolean beenFollowed) {
        // Writes the field that beenFollowed() reads.
        this.beenFollowed = beenFollowed ? 1 : 0;
    }
    
    public boolean beenFollowed() {
        return beenFollowed == 1;
    }
    
    public void setConsumptionNum(int consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public int getConsumptionNum() {
        return consumptionNum;
    }
    
    // 账号类型4为微博账号
    private OpenIdInfo getWeiboOpenIdInfo() {
        // Returns the first entry with account type 4 in list order, or null when the list is null
        // or has no such entry. Entries must be non-null, because each one is called without a
        // check.
        if (authenticatedPlatformInfoList != null) {
            int size = authenticatedPlatformInfoList.size();
            for (int i = 0; i < size; ++i) {
                OpenIdInfo info = authenticatedPlatformInfoList.get(i);
                if (info.getAccountType() == 4) {
                    return info;
                }
            }
        }
        return null;
    }
}

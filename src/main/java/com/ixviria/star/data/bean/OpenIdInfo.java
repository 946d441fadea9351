package com.ixviria.star.data.bean;

/**
 * Profile data from a third-party account. No accountType or gender codes are defined in this
 * class, and each int reads 0 until set.
 */
public class OpenIdInfo extends BaseInfo {

    /**
     * 第三方平台类型
     */
    private int accountType;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 性别
     */
    private int gender;

    /**
     * 头像URL
     */
    private String portraitUrl;

    /**
     * 个性签名
     */
    private String personalitySignature;

    /**
     * 认证信息
     */
    private String authenticationInfo;

    /**
     * @param aAccountType The accountType to set.
     */
    public void setAccountType(int aAccountType) {
        accountType = aAccountType;
    }

    /**
     * @return Returns the accountType.
     */
    public int getAccountType() {
        return accountType;
    }

    /**
     * @param aNickname The nickname to set.
     */
    public void setNickname(String aNickname) {
        // All string fields stay null until their setter is called; callers should check before
        // display.
        nickname = aNickname;
    }

    /**
     * @return Returns the nickname.
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param aGender The gender to set.
     */
    public void setGender(int aGender) {
        gender = aGender;
    }

    /**
     * @return Returns the gender.
     */
    public int getGender() {
        return gender;
    }

    /**
     * @param aPortraitUrl The portraitUrl to set.
     */
    public void setPortraitUrl(String aPortraitUrl) {
        portraitUrl = aPortraitUrl;
    }

    /**
     * @return Returns the portraitUrl.
     */
    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * @param aPersonalitySignature The personalitySignature to set.
     */
    public void setPersonalitySignature(String aPersonalitySignature) {
        personalitySignature = aPersonalitySignature;
    }

    /**
     * @return Returns the personalitySignature.
     */
    public String getPersonalitySignature() {
        return personalitySignature;
    }

    /**
     * @param aAuthenticationInfo The authenticationInfo to set.
     */
    public void setAuthenticationInfo(String aAuthenticationInfo) {
        authenticationInfo = aAuthenticationInfo;
    }

    /**
     * @return Returns the authenticationInfo.
     */
    public String getAuthenticationInfo() {
        return authenticationInfo;
    }

}

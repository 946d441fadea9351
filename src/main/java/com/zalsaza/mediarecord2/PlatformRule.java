package com.zalsaza.mediarecord2;

/**
 * PlatformRule - 平台规则类
 * 定义平台属性、硬件编解码类型和支持的平台列表
 */
class PlatformRule {
    /**
     * The value of this property is substring-matched against each entry in platforms. Matching
     * stops at the first entry found.
     */
    public final String propertyKey;       // 属性键名
    public final HwCodecType codecType;    // 硬件编解码类型
    public final String[] platforms;       // 支持的平台列表

    /**
     * 构造函数
     *
     * @param propertyKey 属性键名
     * @param codecType 硬件编解码类型
     * @param platforms 支持的平台列表
     */
    public PlatformRule(String propertyKey, HwCodecType codecType, String[] platforms) {
        this.propertyKey = propertyKey;
        this.codecType = codecType;
        this.platforms = platforms;
    }
}

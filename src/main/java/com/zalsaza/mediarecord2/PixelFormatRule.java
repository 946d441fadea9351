package com.zalsaza.mediarecord2;

/**
 * PixelFormatRule - 像素格式规则类
 * 定义像素格式的匹配规则和缩放因子
 */
class PixelFormatRule {
    public final String propertyKey;       // 属性键名
    public final String matchValue;        // 匹配值
    /**
     * An empty value means the rule sets no format and only scales. Matching uses contains on
     * matchValue.
     */
    public final String pixelFormat;       // 像素格式
    /**
     * Applied only when above 1.0. scaleFactorAlt is also gated by this value, not by its own.
     */
    public final float scaleFactor;        // 缩放因子
    public final float scaleFactorAlt;     // 备用缩放因子

    /**
     * 构造函数
     *
     * @param propertyKey 属性键名
     * @param matchValue 匹配值
     * @param pixelFormat 像素格式
     * @param scaleFactor 缩放因子
     * @param scaleFactorAlt 备用缩放因子
     */
    public PixelFormatRule(String propertyKey, String matchValue, String pixelFormat, float scaleFactor, float scaleFactorAlt) {
        this.propertyKey = propertyKey;
        this.matchValue = matchValue;
        this.pixelFormat = pixelFormat;
        this.scaleFactor = scaleFactor;
        this.scaleFactorAlt = scaleFactorAlt;
    }
}

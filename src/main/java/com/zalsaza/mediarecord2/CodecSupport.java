/*
 * Reads Android system properties by reflection and turns them into codec command-line fragments:
 * a hardware flag, an encoder name, a pixel-format option or argument, and a device-adjusted size.
 * Each public method walks one static rule table and looks up each rule's property key through a
 * shared cache that is filled on first lookup. It then tests whether the value contains a listed
 * substring, so the first matching rule decides the result and table order matters. When nothing
 * matches, a fixed default is returned.
 */
package com.zalsaza.mediarecord2;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 硬件编解码器支持检测工具
 * 根据系统属性匹配平台规则，生成相应的编码参数
 */
public class CodecSupport {
    // 空替代规则列表
    private static final PlatformRule[] EMPTY_ALT_RULES = new PlatformRule[0];

    // 平台规则表：定义不同平台的硬件编解码器支持情况
    private static final PlatformRule[] HW_RULES = new PlatformRule[]{
            // SEMC设备不支持硬件编解码
            new PlatformRule("ro.product.brand", HwCodecType.NONE, new String[]{"SEMC"}),
            // 特定平台不支持硬件编解码
            new PlatformRule("ro.board.platform", HwCodecType.NONE, new String[]{"msm7627", "msm7627a", "mt6589"}),
            // 特定平台支持OMX硬件编解码
            new PlatformRule("ro.board.platform", HwCodecType.OMX, new String[]{"omap3",
                    "rockchip",
                    "rk29",
                    "msm7630",
                    "s5pc",
                    "montblanc",
                    "exdroid"}),
            // 特定平台支持OMX硬件编解码
            new PlatformRule("ro.hardware", HwCodecType.OMX, new String[]{"sun6i"}),
            // 特定平台支持所有硬件编解码类型
            new PlatformRule("ro.board.platform", HwCodecType.ALL, new String[]{"omap4",
                    "tegra",
                    "tegra3",
                    "msm8660",
                    "exynos4",
                    "exynos5",
                    "rk30",
                    "rk31",
                    "mv88de3100",
                    "msm8960"}),
            // 特定硬件平台支持所有硬件编解码类型
            new PlatformRule("ro.hardware", HwCodecType.ALL, new String[]{"mt83"})
    };

    // 系统属性缓存
    private static final HashMap<String, String> PROPERTY_CACHE = new HashMap<>();
    // 像素格式规则表
    private static final PixelFormatRule[] PIXEL_FORMAT_RULES = new PixelFormatRule[]{
            // 高通平台不指定像素格式，只使用缩放因子
            new PixelFormatRule("ro.hardware", "qcom","", 3.5f, 1.1f),
            // MT6795平台使用yuv420p格式
            new PixelFormatRule("ro.hardware", "mt6795", "yuv420p", 1.0f, 1.0f),
            // MT6582平台使用yuv420p格式
            new PixelFormatRule("ro.hardware", "mt6582", "yuv420p", 1.0f, 1.0f),
            // NVIDIA平台使用yuv420p格式
            new PixelFormatRule("ro.board.platform",  "tegra","yuv420p", 1.0f, 1.0f),
    };

    /**
     * 获取系统属性值
     * @param src 属性键名
     * @param defVal 默认值
     * @return 属性值，获取失败返回默认值
     */
    private static String getSystemProperty(String src, String defVal) {
        // Stays at defVal unless the reflective call completes; any exception from loading
        // android.os.SystemProperties, finding get or invoking it is swallowed, so a failing
        // lookup yields the default.
        String result = defVal;
        try {
            // 通过反射调用Android系统属性获取方法
            ClassLoader classLoader = ClassLoader.getSystemClassLoader ();
            Class<?> cls = classLoader.loadClass ("android.os.SystemProperties");
            Method method = cls.getMethod ("get", String.class, String.class);
            Object[] parameter = new Object[]{src, defVal};
            Log.d("getSystemProperty", "------------------"+(String) method.invoke (cls, parameter));
            result = (String) method.invoke (cls, parameter);
        } catch (Exception e) {
            // 获取失败时返回默认值
        }
        return result;
    }

    /**
     * 检查设备是否匹配硬件编解码规则
     * @return true表示匹配任一规则，false表示不匹配
     */
    private static boolean matchesHwRules() {
        // Scans rules in table order and returns on the first hit; only each rule's key and
        // platform list are read, so a match counts whatever codec type the rule carries. Example:
        // ro.board.platform "msm8960" misses the earlier lists and hits the ALL list.
        for (PlatformRule rule : HW_RULES) {
            // 先从缓存中获取属性值
            String propertyValue = PROPERTY_CACHE.get(rule.propertyKey);
            if (propertyValue == null) {
                // 缓存中没有则从系统获取并缓存
                propertyValue = getSystemProperty(rule.propertyKey, "none");
                // The fetched value, or "none" when the lookup fails, is stored so later lookups
                // of the same key from any method here skip the reflective call.
                PROPERTY_CACHE.put(rule.propertyKey, propertyValue);
            }

            if (propertyValue != null) {
                // 检查属性值是否包含任何平台标识
                for (String platform : rule.platforms) {
                    // A case-sensitive substring test, so "msm7627" also matches "msm7627a" and
                    // "tegra" matches "tegra3".
                    if (propertyValue.contains(platform)) return true;
                }
            }
        }

        return false;
    }

    /**
     * 检查设备是否匹配备选规则
     * @return true表示匹配备选规则，false表示不匹配
     */
    private static boolean matchesAltRules() {
        // EMPTY_ALT_RULES has no entries, so this loop body never runs and the method returns
        // false.
        for (PlatformRule rule : EMPTY_ALT_RULES) {
            String bp = PROPERTY_CACHE.get(rule.propertyKey);
            if (bp == null) {
                bp = getSystemProperty(rule.propertyKey, "none");
                PROPERTY_CACHE.put(rule.propertyKey, bp);
            }
            if (bp != null) {
                for (String item : rule.platforms) if (bp.contains(item)) return true;
            }
        }
        return false;
    }

    /**
     * 获取像素格式相关的编码器选项
     * @return 编码器参数字符串
     */
    public static String getPixelFormatOption() {
        // Rules with an empty pixelFormat, such as the qcom entry, are skipped even when their
        // value matches and fall through to later rules or the nv12 default. Example: ro.hardware
        // "mt6582" gives " -dpixfmt yuv420p".
        for (PixelFormatRule rule : PIXEL_FORMAT_RULES) {
            String propertyValue = PROPERTY_CACHE.get(rule.propertyKey);
            if (propertyValue == null) {
                propertyValue = getSystemProperty(rule.propertyKey, "none");
                PROPERTY_CACHE.put(rule.propertyKey, propertyValue);
            }

            // 检查是否匹配特定的像素格式规则
            if (propertyValue != null && !TextUtils.isEmpty(rule.pixelFormat) &&
                propertyValue.contains(rule.matchValue)) {
                return " -dpixfmt " + rule.pixelFormat;
            }
        }
        // 默认使用nv12格式
        return " -dpixfmt nv12";
    }

    /**
     * 获取像素格式编码参数
     * @return 编码参数字符串
     */
    public static String getPixelFormatArg() {
        // Same rule walk and matching as getPixelFormatOption, but returns the bare format name
        // padded with spaces, e.g. " yuv420p ", or " nv12 " when no rule with a format matches.
        for (PixelFormatRule rule : PIXEL_FORMAT_RULES) {
            String propertyValue = PROPERTY_CACHE.get(rule.propertyKey);
            if (propertyValue == null) {
                propertyValue = getSystemProperty(rule.propertyKey, "none");
                PROPERTY_CACHE.put(rule.propertyKey, propertyValue);
            }

            if (propertyValue != null && !TextUtils.isEmpty(rule.pixelFormat) &&
                propertyValue.contains(rule.matchValue)) {
                return " " + rule.pixelFormat + " ";
            }
        }
        return " nv12 ";
    }

    /**
     * 获取硬件编解码选项
     * @return 硬件编解码参数字符串
     */
    public static String getHwOption() {
        // Returns an empty string when any hardware rule matches and " -hw  " otherwise, so the
        // flag appears only for devices outside every listed platform.
        boolean hasSupport = matchesHwRules();
        return hasSupport ? "" : " -hw  ";
    }

    /**
     * 获取编码器名称
     * @return 编码器名称字符串
     */
    public static String getEncoderName() {
        // With its empty table matchesAltRules returns false, so this returns " h264hw ".
        boolean needsSoftware = matchesAltRules();
        return needsSoftware ? " libx264 " : " h264hw ";
    }

    /**
     * 根据设备特性缩放视频尺寸
     * @param size 原始尺寸
     * @param isVertical 为true时使用备用缩放因子
     * @return 缩放后的尺寸
     */
    public static int scaleForDevice(int size, boolean isVertical) {
        // Only rules whose primary scaleFactor exceeds 1.0 can apply, which in the table is the
        // qcom entry; the first such match scales once and stops, and the int cast truncates
        // toward zero.
        int result = size;

        for (PixelFormatRule rule : PIXEL_FORMAT_RULES) {
            String propValue = PROPERTY_CACHE.get(rule.propertyKey);
            if (propValue == null) {
                propValue = getSystemProperty(rule.propertyKey, "none");
                PROPERTY_CACHE.put(rule.propertyKey, propValue);
            }

            Log.d("getSystemProperty", "------------------"+propValue);

            if (propValue != null) {
                // Both branches gate on scaleFactor; isVertical only picks which factor
                // multiplies. Example: size 100 with a value containing "qcom" gives
                // (int)(100*3.5)=350, or (int)(100*1.1f)=110 when isVertical is true.
                if (!isVertical) {
                    // 使用主要缩放因子
                    if (rule.scaleFactor > 1.0f && propValue.contains(rule.matchValue)) {
                        result = (int) (result * rule.scaleFactor);
                        break;
                    }
                } else {
                    // 使用备用缩放因子
                    if (rule.scaleFactor > 1.0f && propValue.contains(rule.matchValue)) {
                        result = (int) (result * rule.scaleFactorAlt);
                        break;
                    }
                }
            }
        }

        // When no rule applies, or every lookup fell back to "none", size comes back unchanged.
        return result;
    }
}

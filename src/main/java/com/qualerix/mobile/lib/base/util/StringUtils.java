package com.qualerix.mobile.lib.base.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 *
 * String 文本工具类
 */
public class StringUtils {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[^\\p{L}\\p{N}\\s]");
    private static final Pattern SYMBOL = Pattern.compile("[\\p{So}\\p{Sk}\\p{Cs}\\p{Co}]");
    private static final Pattern PUNCTUATION = Pattern.compile("\\p{P}");
    private static final String TTS_PREFIX = "tts";

    /**
     * 全部为汉字时为 true
     */
    public static boolean isChinese(String text) {
        return !TextUtils.isEmpty(text) && CHINESE.matcher(text).matches();
    }

    /**
     * 含有字母、数字、空白以外的字符时为 true
     */
    public static boolean containsSpecialChar(String text) {
        return !TextUtils.isEmpty(text) && SPECIAL_CHAR.matcher(text).find();
    }

    /**
     * 含有表情等符号 (不能发送的字符) 时为 true
     */
    public static boolean hasValidChar(String text) {
        return !TextUtils.isEmpty(text) && SYMBOL.matcher(text).find();
    }

    /**
     * 去掉字母、数字、空白以外的字符
     */
    public static String removeSpecialChars(String text) {
        return text == null ? "" : SPECIAL_CHAR.matcher(text).replaceAll("");
    }

    /**
     * 去掉标点, 表情等符号保留 (由 hasValidChar 检查)
     */
    public static String removeSymbols(String text) {
        return text == null ? "" : PUNCTUATION.matcher(text).replaceAll("");
    }

    /**
     * 空文本或网址 (页面还没有标题) 时为 true
     */
    public static boolean isInvalid(String title) {
        return TextUtils.isEmpty(title) || title.startsWith("http://") || title.startsWith("https://")
                || title.startsWith("about:");
    }

    public static boolean startsWithIgnoreCase(String text, String prefix) {
        return text != null && !TextUtils.isEmpty(prefix) && text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean isStartsWithTts(String text) {
        return startsWithIgnoreCase(text, TTS_PREFIX);
    }

    /**
     * "TTS"、"Tts" 等前缀统一为 "tts"
     */
    public static String normalizeTtsPrefix(String text) {
        if (!isStartsWithTts(text)) {
            return text;
        }
        return TTS_PREFIX + text.substring(TTS_PREFIX.length());
    }
}

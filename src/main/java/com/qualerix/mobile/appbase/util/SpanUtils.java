/*
 * Builds styled text using string resources from the application context. It can add coloured
 * quote marks around a text, append an icon char at a given size, or apply a sans-serif typeface
 * over a range.
 */
package com.qualerix.mobile.appbase.util;

import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class SpanUtils {
    /**
     * 给内容两侧添加引号，并为引号着色
     *
     * @param quoteContent 引号内的内容
     * @param color        颜色色值
     */
    public static SpannableStringBuilder colorQuote(String quoteContent, @ColorInt int color) {
        // Only the first and last char are coloured, so each quote resource is taken as a single
        // char; a longer resource would be coloured only in part.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getStringRes(R.string.icon_backquote) + quoteContent + getStringRes(R.string.icon_closequote));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder appendNextIcon(String text, int textSize) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text + getStringRes(R.string.icon_next));
        // The last char, the icon from the resource, gets an absolute size converted from sp to
        // px; the text before it keeps its own size.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(textSize)), spannableStringBuilder.length() - 1
                , spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    private static String getStringRes(@StringRes int id) {
        // Reads resources through the application instance from LibInitializer, so no activity
        // context is needed.
        return LibInitializer.getInstance().getApplication().getResources().getString(id);
    }

    public static SpannableStringBuilder applySansSerif(CharSequence text, int start, int length) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Styles the chars from start to start+length; a range outside the text makes setSpan
        // throw IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(new TypefaceSpan("sans-serif"), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}

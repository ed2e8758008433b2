/*
 * Puts plain text on the system clipboard, using the application context held by LibInitializer.
 */
package com.qualerix.mobile.lib.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.qualerix.mobile.lib.LibInitializer;

/**
 *
 * {@link ClipboardUtils} 剪切板工具
 */
public class ClipboardUtils {

    /**
     * 复制文字内容到剪切板
     *
     * @param content 文字内容
     */
    public static void copyToClipboard(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) LibInitializer.getInstance().getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service the call only logs a warning and copies nothing.
        if (clipboardManager == null) {
            LogUtils.warn("The clipboard service is null.");
            return;
        }
        // "content" is only the clip's label; the copied text is the content argument.
        ClipData clipData = ClipData.newPlainText("content", content);
        clipboardManager.setPrimaryClip(clipData);
    }
}

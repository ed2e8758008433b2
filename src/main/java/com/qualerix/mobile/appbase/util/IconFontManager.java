/*
 * Lazily creates one shared instance through double-checked locking on a volatile field. It also
 * loads the icon font from the app assets on first request and caches it for later calls.
 */
package com.qualerix.mobile.appbase.util;

import android.graphics.Typeface;

import com.qualerix.mobile.lib.LibInitializer;

import java.util.concurrent.atomic.AtomicReference;

public class IconFontManager {
    private static volatile IconFontManager instance;

    private final AtomicReference<Typeface> typefaceRef = new AtomicReference<>();

    public static IconFontManager getInstance() {
        if (null == instance) {
            synchronized (IconFontManager.class) {
                if (null == instance) {
                    instance = new IconFontManager();
                }
            }
        }
        return instance;
    }

    public Typeface getIconTypeface() {
        // The typeface is loaded from the iconfont/iconfont.ttf asset only while none is cached;
        // later calls return the cached one.
        if (null == typefaceRef.get()) {
            typefaceRef.getAndSet(Typeface.createFromAsset(
                    LibInitializer.getInstance().getApplication().getAssets(),
                    "iconfont/iconfont.ttf"));
        }
        return typefaceRef.get();
    }
}

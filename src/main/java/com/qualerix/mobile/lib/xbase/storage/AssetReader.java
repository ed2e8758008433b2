package com.qualerix.mobile.lib.xbase.storage;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's bundled config files (assets).
 */
class AssetReader {

    /**
     * The text (UTF-8) of the asset at path, or null when there is none.
     */
    static String read(String path) {
        try (InputStream in = LibInitializer.getInstance().getApplication().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.warn("No asset " + path + ": " + e.getMessage());
            return null;
        }
    }
}

/*
 * Stores cache entries as JSON text in a size-limited DiskCache under the responses folder of the
 * app cache directory, behind a lazily created process-wide singleton. saveCache serializes a
 * CacheValueBean and writes it on a background thread pool, while getCache reads synchronously and
 * parses the JSON back. Both paths hash the given key with md5 to form the entry name. If the disk
 * cache could not be opened, writes are dropped and reads return null.
 */
package com.qualerix.mobile.lib.xbase.httpcache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CacheManager instance;
    private DiskCache diskCache;
    /**
     * Runs the writes queued by saveCache; a cached pool may run several writes at once, so their
     * order is not fixed.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Creates the responses folder if needed and opens the disk cache only when more than 10 MiB
     * is free there. Otherwise, or if opening throws, diskCache stays null: every write is skipped
     * and every read returns null.
     */
    private CacheManager(Context context) {

        File diskCacheDir = getCacheFile(context, "responses");
        if (!diskCacheDir.exists()) {
            boolean mkdirs = diskCacheDir.mkdirs(); //创建文件夹
            LogUtils.debug("CacheManager", "!diskCacheDir.exists() --- " + "diskCacheDir.mkdirs()=" + mkdirs);
        }

        // 10 * 1024 * 1024 = 10485760 bytes, used both as the cache size limit and as the
        // free-space threshold.
        long maxSize = 10 * 1024 * 1024; // 缓存最大为10m
        long usableSpace = diskCacheDir.getUsableSpace();  //剩余空间 <10m 不初始化磁盘缓存
        if (usableSpace > maxSize) {
            try {
                // The app version code is passed as the cache version, and each entry holds a
                // single value, which is why reads and writes use index 0.
                diskCache = DiskCache.open(diskCacheDir,
                        getVersionCode(context), 1, maxSize);
                LogUtils.debug("CacheManager", "mDiskLruCache created");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context from the first call builds the instance; contexts passed in later calls are
     * ignored.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Failures are only printed, and the finally block closes the output stream whether or not the
     * commit ran.
     */
    private void writeDiskCache(String url, String value) {
        if (diskCache == null) {
            return;
        }

        DiskCache.Editor edit = null;
        OutputStream out = null;
        try {
            // The key is hashed again here, so the file name is the md5 of whatever key the caller
            // passed to saveCache.
            edit = diskCache.edit(CacheManager.md5(url)); //同样url的地址 需要使用md5编码作为文件名
            out = edit.newOutputStream(0);
            // getBytes uses the platform default charset, matching the new String(data) decoding
            // in getCache.
            out.write(value.getBytes());
            out.flush();

            // Commit publishes the value written to index 0; an exception before this point leaves
            // the edit uncommitted.
            edit.commit();
            // 将缓存记录同步到journal文件中
            diskCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 异步写入磁盘缓存
     */
    public void saveCache(final String key, final CacheValueBean bean) {
        LogUtils.debug("CacheManager saveCache key = " + key);

        // The bean is serialized inside the task, so it is converted as it stands when the task
        // runs, not when saveCache is called.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtils.toJson(bean, CacheValueBean.class);
                writeDiskCache(key, json);
            }
        });
    }


    /**
     * 网络请求前调用获取缓存
     */
    public CacheValueBean getCache(String key) {
        LogUtils.debug("CacheManager getCache key = " + key);
        if (diskCache == null) {
            return null;
        }

        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            // Hashes the key the same way writeDiskCache does, so a key given to saveCache finds
            // the same entry here. A null snapshot means nothing is stored under that key.
            DiskCache.Snapshot snapShot = diskCache.get(CacheManager.md5(key));
            if (snapShot == null) {
                return null;
            }

            in = (FileInputStream) snapShot.getInputStream(0);
            //把stream转换成Json串再解析成bean
            out = new ByteArrayOutputStream();
            // Copies the value into memory in 1024-byte chunks until read returns -1, then decodes
            // the bytes with the default charset.
            byte[] temp = new byte[1024];
            int len;
            while ((len = in.read(temp)) != -1) {
                out.write(temp, 0, len);
            }
            byte[] data = out.toByteArray();
            String json = new String(data);

            // Returning from inside try still runs the finally block, which closes both streams.
            return JsonUtils.fromJson(json,CacheValueBean.class);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException, which is reported to the caller as a miss.
        return null;
    }

    /**
     * 通过一个缓存文件名字，返回一个缓存路径
     */
    private File getCacheFile(Context context, String fileName) {
        // Resolves to the app cache directory joined with fileName; the folder itself is not
        // created here.
        File cacheDir = context.getCacheDir();
        String cachePath = cacheDir.getPath();
        String path = cachePath + File.separator + fileName;
        return new File(path);
    }

    /**
     * 通过MD5编码
     */
    public static String md5(String key) {
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
        // name. If MD5 or UTF-8 is unavailable, the key itself is returned unhashed.
        String cacheKey = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
            int temp;
            for (byte b : bytes) {
                // Masking with 0xFF maps the signed byte to 0..255. For example, -1 becomes 255
                // and prints "ff", while 10 prints "a" and is padded to "0a".
                temp = b & 0xFF;
                if (temp < 16) {  //不足两位时补0
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(temp));
            }

            cacheKey = stringBuilder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            cacheKey = key;
        }
        return cacheKey;
    }

    /**
     * 获取当前应用的版本号
     */
    private int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Falls back to 0 when the package cannot be found or no package info is returned.
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo == null ? 0 : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}

package com.qualerix.mobile.lib.xbase.httpcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-bounded cache of files in one directory: each key has valueCount files "key.index".
 * Opening it with another app version empties it; past maxSize the least recently used entries go
 * first.
 */
public class DiskCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Can't create " + directory);
        }
        File versionFile = new File(directory, "version");
        String version = String.valueOf(appVersion);
        if (!version.equals(read(versionFile))) {
            for (File file : listFiles(directory)) {
                file.delete();
            }
            try (OutputStream out = new FileOutputStream(versionFile)) {
                out.write(version.getBytes("UTF-8"));
            }
        }
        return new DiskCache(directory, valueCount, maxSize);
    }

    private static String read(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int n;
            while (offset < bytes.length && (n = in.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += n;
            }
        }
        return new String(bytes, "UTF-8");
    }

    private static File[] listFiles(File directory) {
        File[] files = directory.listFiles();
        return files == null ? new File[0] : files;
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    /**
     * The entry's values, or null when it is missing.
     */
    public synchronized Snapshot get(String key) throws IOException {
        InputStream[] ins = new InputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File file = file(key, i);
            if (!file.isFile()) {
                for (int j = 0; j < i; j++) {
                    ins[j].close();
                }
                return null;
            }
            file.setLastModified(System.currentTimeMillis());
            ins[i] = new FileInputStream(file);
        }
        return new Snapshot(ins);
    }

    /**
     * Deletes the least recently used entries until the cache fits maxSize.
     */
    public synchronized void flush() {
        File[] files = listFiles(directory);
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            if (!file.getName().equals("version") && !file.getName().endsWith(".tmp")) {
                size -= file.length();
                file.delete();
            }
        }
    }

    /**
     * Writes an entry's values; they replace the old ones on commit.
     */
    public final class Editor {

        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(new File(directory, key + "." + index + ".tmp"));
        }

        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File tmp = new File(directory, key + "." + i + ".tmp");
                    File target = file(key, i);
                    if (tmp.isFile() && (target.delete() || !target.exists()) && !tmp.renameTo(target)) {
                        throw new IOException("Can't commit " + target);
                    }
                }
            }
        }
    }

    /**
     * The values of an entry.
     */
    public final class Snapshot {

        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }
    }
}

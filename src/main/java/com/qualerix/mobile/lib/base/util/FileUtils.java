/*
 * Reads a whole file into a String and writes a String over a file, both using the platform
 * default charset. Errors are printed rather than thrown, and the file or stream is closed in
 * finally either way.
 */
package com.qualerix.mobile.lib.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * FileUtils
 */
public class FileUtils {

    public static String readFileToString(File file) {
        byte[] content = {};
        RandomAccessFile accessFile = null;

        try {
            accessFile = new RandomAccessFile(file, "r");
            // The buffer is sized from the file length; if opening fails, the empty initial array
            // makes the result an empty string.
            content = new byte[(int)accessFile.length()];
            accessFile.readFully(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return new String(content);

    }

    public static void writeStringToFile(String fileContent, File file) {

        FileOutputStream fileOutputStream = null;

        try {
            // FileOutputStream without append truncates any existing content before writing.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(fileContent.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}

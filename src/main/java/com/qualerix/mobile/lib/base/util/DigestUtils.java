/*
 * Computes MD5 digests as hex strings from one shared MessageDigest created when the class loads.
 * generateSign builds a request signature by wrapping the sorted parameters in the given key, then
 * hashing them through hashString and toHexString, which gives uppercase hex. digestString and
 * digest produce lowercase hex through the bytesToHex helpers. The methods that touch the digest
 * are synchronized because they share that one instance.
 */
package com.qualerix.mobile.lib.base.util;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public final class DigestUtils {
    private static char[] hexDigits;
    private static MessageDigest messageDigest;

    public static String generateSign(Map<String, String> paramMap, String deviceSecretKey){
        String[] paramArr = paramMap.keySet().toArray(new String[paramMap.keySet().size()]);
        // Sorting the keys makes the signature independent of map order: {b=2, a=1} with key K
        // hashes "Ka1b2K".
        Arrays.sort(paramArr);
        StringBuilder paramPairs = new StringBuilder();
        paramPairs.append(deviceSecretKey);
        for (String param : paramArr) {
            String value = paramMap.get(param);
            paramPairs.append(param).append(value);
        }
        paramPairs.append(deviceSecretKey);

        try {
            return toHexString(hashString(paramPairs.toString()));
        } catch (IOException e) {
            // An IOException (unsupported UTF-8) yields an empty signature instead of an
            // exception.
            return "";
        }
    }

    public static synchronized byte[] hashString(String paramPairs) throws IOException {
        return messageDigest.digest(paramPairs.getBytes("UTF-8"));
    }

    public static String toHexString(byte[] paramArray) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < paramArray.length; i++) {
            String byteHex = Integer.toHexString(paramArray[i] & 0xFF);
            if (byteHex.length() == 1) {
                // Pads single-digit bytes so each byte takes two characters: 0x0A gives "a",
                // written out as "0A".
                buffer.append("0");
            }
            buffer.append(byteHex.toUpperCase());
        }
        return buffer.toString();
    }

    public static String digestString(String content) {
        try {
            return digest(content.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // When MD5 was unavailable, the content is returned as it was, not hashed.
            return content;
        }
    }
    
    public static synchronized String digest(byte[] dataBytes) throws NoSuchAlgorithmException {
        if (messageDigest == null) {
            throw new NoSuchAlgorithmException();
        }
        // digest() also resets the shared instance, so the next call starts clean.
        messageDigest.update(dataBytes);
        return bytesToHex(messageDigest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    private static String bytesToHexRange(byte[] bytes, int startIndex, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        int endIndex = startIndex + length;
        for (int i = startIndex; i < endIndex; i++) {
            appendHexByte(bytes[i], sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuilder sb) {
        // Masking avoids sign extension: byte 0xAB gives (0xA0 >> 4) = 10 -> 'a' and 0xB -> 'b',
        // so "ab".
        char firstHex = hexDigits[(b & 0xF0) >> 4];
        char secondHex = hexDigits[b & 0xF];
        sb.append(firstHex);
        sb.append(secondHex);
    }
    
    static {
        // Runs once on class load, before any method, so hexDigits is ready for appendHexByte; if
        // MD5 is missing, messageDigest stays null.
        hexDigits = "0123456789abcdef".toCharArray();
        
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        
    }
}

/*
 * Validates phone numbers and formats them in 3-4-4 groups separated by spaces. It works both on a
 * finished string and live while the user types in a MultiEditText, where the caret is moved to
 * follow the inserted or removed spaces.
 */
package com.qualerix.mobile.appbase.util;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.widget.MultiEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc: 用于过滤及格式化电话号码
 */
public class PhoneNumberFormatter {

    /**
     * Empty input always fails; with validation off any non-empty text passes, otherwise it must
     * be 11 digits beginning with 1.
     */
    public static boolean isValidPhone(boolean validatePhone, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (!validatePhone) return true;
        String regex = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static String removeSpaces(String str) {
        return TextUtils.isEmpty(str) ? str : str.replaceAll(" ", "");

    }

    /**
     * start and before come from the text-change callback: where the change began and how many
     * chars it replaced.
     */
    public static void formatPhoneInput(CharSequence s, int start, int before,
                                        MultiEditText moduleEditText) {
        if (moduleEditText == null) return;
        if (TextUtils.isEmpty(s)) return;
        StringBuilder builder = new StringBuilder();

        // Rebuilds the text, dropping spaces except at index 3 and 8 and inserting one before the
        // 4th and 9th built char, so 13800138000 becomes 138 0013 8000.
        for (int i = 0; i < s.length(); i++) {
            if (i == 3 || i == 8) {
                builder.append(s.charAt(i));
            } else {
                if (s.charAt(i) != ' ') {
                    builder.append(s.charAt(i));
                }
            }

            if ((builder.length() == 4 || builder.length() == 9)
                    && builder.charAt(builder.length() - 1) != ' ') {
                builder.insert(builder.length() - 1, ' ');
            }
        }

        if (!builder.toString().equals(s.toString())) {
            // The caret goes just after the changed char. It skips one further when typing lands
            // on a space, steps back when deleting at a space, and steps back to start when one
            // non-space char was deleted; it is then capped at the text length.
            int index = start + 1;
            // A start past the rebuilt text leaves the field unchanged.
            if (start >= builder.length()) {
                return;
            }
            if (builder.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (before == 1) {
                    index--;
                }
            }
            moduleEditText.setText(builder.toString());
            if (index > moduleEditText.getText().length()) {
                index = moduleEditText.getText().length();
            }
            moduleEditText.setSelection(index);

        }
    }

    /**
     * 在电话号码的第3位和第8位插入空格
     *
     * @param originPhoneNumber 原电话号码
     * @return 返回转换过后的电话号码
     */
    public static String addSpaces(final String originPhoneNumber) {
        return TextUtils.isEmpty(originPhoneNumber) ? "" : formatPhoneNumber(new StringBuilder(originPhoneNumber));
    }

    /**
     * 格式化电话号码
     *
     * @param originPhoneNumber 原电话号码
     * @return 返回转换过后的电话号码
     */
    private static String formatPhoneNumber(final StringBuilder originPhoneNumber) {
        // 按原始长度遍历，插入的空格不计入
        final int length = originPhoneNumber.length();
        // Loops over the original length while the builder grows: 13800138000 gets a space at 3,
        // then one at 8 of the longer text, giving 138 0013 8000. Input of 4 to 8 chars gets only
        // the first space, and 3 or fewer none.
        for (int index = 0; index < length; index++) {
            if (index == 3 || index == 8) {
                originPhoneNumber.insert(index, " ");
            }
        }
        return originPhoneNumber.toString();
    }
}

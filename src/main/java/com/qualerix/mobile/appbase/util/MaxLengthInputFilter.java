/*
 * Limits an input field to maxLength chars; once no room is left, it shows a toast and rejects the
 * edit.
 */
package com.qualerix.mobile.appbase.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.toast.CenterToast;

public class MaxLengthInputFilter  implements InputFilter {
    private final int maxLength;
    private Context context;

    public MaxLengthInputFilter(int maxLength, Context context) {
        this.maxLength = maxLength;
        this.context = context;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Room left after the replaced range is removed: maxLength 10, a dest length of 8 and 0
        // chars replaced give keep 2.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            CenterToast.builder( context).setMessage(  context.getResources().getString(R.string.common_txt_max_length_tip)).build().show();
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            //过滤表情,如果不是 high surrogate正常处理,不然多截一位
            keep += start;
            // Keeps start to start+keep but drops a trailing high surrogate, so an emoji pair is
            // not split; if that leaves nothing, the input is rejected.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }

            return source.subSequence(start, keep);
        }
    }
}

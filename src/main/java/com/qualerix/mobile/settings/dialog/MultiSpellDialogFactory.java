/*
 * Builds a MultiSpellDialog in one call from resource ids and listeners, filling in default button
 * texts.
 */
package com.qualerix.mobile.settings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.bean.device.ActiveWordBean;
import com.qualerix.mobile.settings.R;

public class MultiSpellDialogFactory {

    public static MultiSpellDialog create(
            Context context
            , String title
            , ActiveWordBean wordBean
            , int positiveButtonId
            , DialogInterface.OnClickListener positiveClick
            , int negativeButtonId
            , DialogInterface.OnClickListener negativeClick) {
        MultiSpellDialog.Builder builder = new MultiSpellDialog.Builder(context);
        // The negative button is added only when a listener is given; an id of zero or below falls
        // back to the common cancel text.
        if (negativeClick != null) {
            if (negativeButtonId <= 0) {
                negativeButtonId = R.string.common_btn_cancel;
            }
            builder.setNegativeButton(negativeButtonId, negativeClick);
        }
        // The positive button is always added, even when its listener is null, so it always shows
        // and at least dismisses the dialog.
        if (positiveButtonId <= 0) {
            positiveButtonId = R.string.common_btn_ok;
        }

        builder.setPositiveButton(positiveButtonId, positiveClick);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setWordBean(wordBean);
        return builder.build();

    }
}

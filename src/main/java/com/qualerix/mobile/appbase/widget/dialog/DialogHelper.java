package com.qualerix.mobile.appbase.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qualerix.mobile.appbase.R;

/**
 * Static helpers that build MessageDialogs without showing them; the caller must still call
 * show().
 */
public class DialogHelper {

    /**
     * Description: Use this to create a Message Dialog - with confirm button and cancel button,
     * and cancel when touch outside is banned.
     *
     * For detail Information, See {@link DialogHelper#showMessage(Context, String, String, int, DialogInterface.OnClickListener, int, DialogInterface.OnClickListener, boolean)}
     *
     * @param context             The context in which this show.
     * @param title               The title's content.
     * @param msg                 The message's content.
     * @param confirmStringId     The confirm button's text string resource.
     * @param confirmClickListener The confirm button's click listener.
     * @param cancelStringId      The cancel button's text string resource.
     * @param cancelClickListener  The cancel button's click listener.
     */
    public static MessageDialog showMessage(Context context,
                                            String title,
                                            String msg,
                                            int confirmStringId,
                                            DialogInterface.OnClickListener confirmClickListener,
                                            int cancelStringId,
                                            DialogInterface.OnClickListener cancelClickListener) {
        // Defaults to false, which makes the dialog non-cancelable: no outside-touch or back-key
        // dismissal.
        return showMessage(context, title, msg, confirmStringId, confirmClickListener, cancelStringId, cancelClickListener, false);
    }

    /**
     * Description: Use this to create a Message Dialog - with confirm and cancel button.
     *
     * @param context                The context in which this show.
     * @param title                  The title's content.
     * @param msg                    The message's content.
     * @param confirmStringId        The confirm button's text string resource.
     * @param confirmClickListener   The confirm button's click listener.
     * @param cancelStringId         The cancel button's text string resource.
     * @param cancelClickListener    The cancel button's click listener.
     * @param dismissWhenTouchOutside If this dialog is canceled or not when touch outside.
     */
    public static MessageDialog showMessage(Context context,
                                            String title,
                                            String msg,
                                            int confirmStringId,
                                            DialogInterface.OnClickListener confirmClickListener,
                                            int cancelStringId,
                                            DialogInterface.OnClickListener cancelClickListener,
                                            boolean dismissWhenTouchOutside) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        // The cancel button exists only when a listener is given; a cancel string id alone is
        // ignored.
        if (cancelClickListener != null) {
            // Zero or a negative id selects the default cancel label.
            builder.setNegativeButton(cancelStringId <= 0 ? R.string.common_btn_cancel : cancelStringId
                    , cancelClickListener);
        }

        // The confirm button is always shown, even with a null listener, in which case it just
        // closes the dialog.
        builder.setPositiveButton(confirmStringId <= 0 ? R.string.common_btn_ok : confirmStringId
                , confirmClickListener);
        // A null or empty title is not set, so the title view is hidden.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // Controls back-key cancelling too, not only outside touches.
        builder.setCancelable(dismissWhenTouchOutside);
        builder.setMessage(msg);
        return builder.create();
    }
}

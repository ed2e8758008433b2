/*
 * Offers a static factory that returns a support AlertDialog.Builder for a context. Dialogs made
 * by that builder are plain AlertDialogs, not this class.
 */
package com.qualerix.mobile.appbase.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class RKAlertDialog extends AlertDialog {

    protected RKAlertDialog() {
        super(null);
    }

    public static Builder createBuilder(Context context) {
        Builder builder = new Builder(context);

        return builder;
    }
}

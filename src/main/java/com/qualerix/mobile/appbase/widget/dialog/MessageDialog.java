/*
 * Builds a message dialog through a builder. The setters only record text, listeners and the
 * cancelable flag. create inflates the message layout, fills it from those values and returns a
 * new dialog. A button appears only when its text or its listener was set, and a button click runs
 * the listener (if there is one) before dismissing. When the dialog is cancelable, touches on the
 * layout's root also dismiss it.
 */
package com.qualerix.mobile.appbase.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;

/**
 * 消息对话框
 */
public class MessageDialog extends Dialog {
    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        /**
         * Resolves string resources in the int setters and inflates the layout in create, so it
         * must not be null.
         */
        private Context context;
        private String message;
        private String title;

        /**
         * A non-null text or a non-null listener is each enough to make the matching button
         * visible. Text alone gives a button that only dismisses.
         */
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * Defaults to true, so unless setCancelable(false) is called, create installs the
         * dismissing touch listener on the root.
         */
        private boolean cancelable = true;
        private View customView = null;
        private View dialogView = null;

        private int animationStyle = R.style.Common_Theme;

        /**
         * Constructor using a context for this builder and the {@link MessageDialog} object
         * it creates.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int titleId) {
            // Only the plain text is kept; any styling of the resource is dropped.
            this.title = context.getText(titleId).toString();
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            // Stores the string as given. In create, a null or empty title hides the title view
            // rather than showing blank text.
            this.title = title;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Same conversion as setTitle: any styling of the resource is dropped.
            this.positiveText = context
                    .getText(positiveButtonText).toString();
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText,
                                         DialogInterface.OnClickListener listener) {
            // A null text with a listener still shows the button, because create sets the label
            // only when the text is non-null; the button keeps the layout's own label.
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = context
                    .getText(negativeButtonText).toString();
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Controls both Dialog.setCancelable and whether create adds the root touch listener that
         * dismisses.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public MessageDialog create() {
            // Each call makes a new dialog and inflates a new view, so one builder can produce
            // several dialogs that share the same listeners.
            final MessageDialog dialog = new MessageDialog(context, R.style.Common_Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.common_dialog_message, null, false);
            // A custom view replaces everything in the container, so title and message are not
            // applied in that branch.
            if (customView != null) {
                ViewGroup viewGroup = ((ViewGroup) dialogView.findViewById(R.id.viewContainer));
                viewGroup.removeAllViews();
                viewGroup.addView(customView);
            } else {
                // Example: setTitle("") and never calling setTitle both take the else branch,
                // leaving the title view GONE.
                if (!TextUtils.isEmpty(title)) {
                    ((TextView) dialogView.findViewById(R.id.title)).setText(title);
                    dialogView.findViewById(R.id.title).setVisibility(View.VISIBLE);
                } else {
                    dialogView.findViewById(R.id.title).setVisibility(View.GONE);
                }
                ((TextView) dialogView.findViewById(R.id.message)).setText(message);
            }

            // set the negative button
            TextView negativeButton = (TextView) dialogView.findViewById(R.id.negativeButton);
            // Example: setNegativeButton((String) null, listener) shows the button with the
            // layout's default label and passes clicks to listener with BUTTON_NEGATIVE.
            if (negativeText != null || negativeListener != null) {
                negativeButton.setVisibility(View.VISIBLE);
                if (negativeText != null) negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            // The isShowing check avoids a second dismiss when the listener has
                            // already dismissed the dialog itself.
                            if (dialog.isShowing()) dialog.dismiss();
                        }
                    });
                } else {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (dialog.isShowing()) dialog.dismiss();
                        }
                    });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            // set the confirm button
            TextView positiveButton = (TextView) dialogView.findViewById(R.id.positiveButton);
            // DialogHelper always sets a positive button from a resource, so its dialogs always
            // show this button. With a null confirm listener, a click there only dismisses.
            if (positiveText != null || positiveListener != null) {
                positiveButton.setVisibility(View.VISIBLE);

                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            if (dialog.isShowing()) dialog.dismiss();
                        }
                    });
                } else {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (dialog.isShowing()) dialog.dismiss();

                        }
                    });
                }
                if (positiveText != null)
                    positiveButton.setText(positiveText);

            } else {
                positiveButton.setVisibility(View.GONE);
            }

            dialog.setContentView(dialogView);

            dialog.setCancelable(cancelable);
            // Any touch that no child view consumes reaches this listener. The listener dismisses
            // on the first such event, ACTION_DOWN included, and returns true to consume it.
            if (cancelable) {
                dialogView.findViewById(R.id.rootView).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (dialog.isShowing()) dialog.dismiss();
                        return true;
                    }
                });
            }
            // animationStyle keeps its Common_Theme default, since the builder has no setter that
            // changes it.
            dialog.getWindow().setWindowAnimations(animationStyle);
            return dialog;
        }
    }
}

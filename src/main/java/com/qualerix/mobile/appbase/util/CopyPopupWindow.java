/*
 * Shows a small popup next to an anchor view with up to two actions: copying a given text to the
 * clipboard, and a second labelled action that calls the shared ActionListener. The Builder
 * gathers the inputs, and build() constructs the popup and shows it at once. Construction runs
 * measureScreen, createPopup (which also binds the click handlers) and showPopup in that order,
 * because placement needs both the screen metrics and the measured popup size. The activity, popup
 * and child views are static, so each new popup replaces the references held for the previous one,
 * and the click handlers act on the popup built last.
 */
package com.qualerix.mobile.appbase.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.toast.CenterToast;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class CopyPopupWindow {

    private final static int MARGIN_COPY_ARROW = DisplayUtils.dpToPx(9);
    /**
     * Static state set by measureScreen and createPopup and read by showPopup and the click
     * handlers; every construction overwrites it.
     */
    private static Activity activity;
    private static int screenHeight;
    private static int statusBarTop;
    private static PopupWindow popupWindow;
    private static TextView copyView;
    private static TextView rightView;
    private View anchorView;
    private static View dividerView;
    private static ImageView arrowTop;
    private static ImageView arrowBottom;

    private String copyText;
    private String rightText;
    private int gravity;

    /**
     * Public and static, so one listener serves every popup.
     */
    public static ActionListener actionListener;

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the popup is shown
     * before the constructor returns.
     */
    private CopyPopupWindow(Context context, View anchorView, String copyText, String rightText, int gravity) {
        activity = (Activity) context;
        this.anchorView = anchorView;
        this.copyText = copyText;
        this.rightText = rightText;
        this.gravity = gravity;
        measureScreen();
        createPopup();
        showPopup();
    }

    /**
     * Records the top of the visible window frame, which lies below the status bar, and the
     * display height in pixels; showPopup compares the anchor position against both.
     */
    private void measureScreen() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarTop = frame.top;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
    }

    private void createPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) LibInitializer.getInstance().getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = layoutInflater.inflate(R.layout.layout_popup_window_copy, null);
        // Focusable, with outside touches enabled and an empty bitmap drawable as its background,
        // which PopupWindow uses to dismiss on a touch outside.
        popupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(LibInitializer.getInstance()
                .getApplication().getResources(), (Bitmap) null));
        copyView = (TextView) layoutView.findViewById(R.id.base_action_copy);
        rightView = (TextView) layoutView.findViewById(R.id.base_action_right);
        dividerView = layoutView.findViewById(R.id.base_action_divider);
        arrowTop = (ImageView) layoutView.findViewById(R.id.base_arrow_top);
        arrowBottom = (ImageView) layoutView.findViewById(R.id.base_arrow_bottom);
        // Measures the content before it is shown: both sizes are WRAP_CONTENT, which
        // measureSpecOf turns into UNSPECIFIED specs, so the measured width and height are the
        // natural size that showPopup positions with.
        popupWindow.getContentView().measure(measureSpecOf(popupWindow.getWidth()), measureSpecOf(popupWindow.getHeight()));
        bindListeners();
    }

    private void bindListeners() {
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text, confirms with a centred toast, then dismisses; this view is
                // only visible when copyText is non-empty.
                copyToClipboard(copyText);
                CenterToast.builder(activity.getBaseContext()).setMessage(activity.getString(R.string.common_txt_copy)).build().show();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and the popup stays open.
                if (actionListener == null) {
                    return;
                }
                actionListener.onRightAction();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shows each action only when its text is non-empty, and the divider only when both are. It
     * then places the popup above or below the anchor and shows it.
     */
    private void showPopup() {
        if (TextUtils.isEmpty(copyText)) {
            copyView.setVisibility(View.GONE);
        } else {
            copyView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(rightText)) {
            rightView.setText("");
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setText(rightText);
            rightView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(copyText) && !TextUtils.isEmpty(rightText)) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        int offsetX = 0;
        int offsetY = 0;
        // arrowMarginWidth is the smaller of the popup width and the anchor width; it is passed on
        // to adjustArrowMargin.
        int arrowMarginWidth = CopyPopupWindow.popupWindow.getContentView().getMeasuredWidth() >= anchorView.getWidth() ?
                anchorView.getWidth() :
                CopyPopupWindow.popupWindow.getContentView().getMeasuredWidth();
        // Centres the popup over a wider anchor: an anchor 300px wide with a 200px popup gives
        // offsetX = 50, and a narrower anchor gives 0.
        offsetX = anchorView.getWidth() > CopyPopupWindow.popupWindow.getContentView().getMeasuredWidth() ?
                Math.abs(anchorView.getWidth() - CopyPopupWindow.popupWindow.getContentView().getMeasuredWidth()) / 2 : 0;
        // Goes above when the anchor top lies lower than the status bar plus 44dp plus the anchor
        // height, or when less than 65dp is left below the anchor bottom; otherwise it goes below.
        if ((rect.top > statusBarTop + DisplayUtils.dpToPx(44) + anchorView.getHeight())
                || (rect.bottom + DisplayUtils.dpToPx(65) > screenHeight)) {
            //1.显示在控件上方,箭头在下边
            arrowTop.setVisibility(View.GONE);
            adjustArrowMargin(arrowBottom, arrowMarginWidth);
            arrowBottom.setVisibility(View.VISIBLE);
            // showAsDropDown places the popup under the anchor, so moving it up by the anchor
            // height, the popup height and a 2dp gap puts it just above.
            offsetY = -(anchorView.getHeight() + CopyPopupWindow.popupWindow.getContentView().getMeasuredHeight() + DisplayUtils.dpToPx(2));
        } else {
            //2.控件上方空间不足，箭头在上边
            adjustArrowMargin(arrowTop, arrowMarginWidth);
            arrowTop.setVisibility(View.VISIBLE);
            arrowBottom.setVisibility(View.GONE);
            // Below the anchor with a 2dp gap, with the arrow pointing up.
            offsetY = DisplayUtils.dpToPx(2);
        }
        CopyPopupWindow.popupWindow.showAsDropDown(anchorView, offsetX, offsetY, Gravity.CENTER);
    }

    /**
     * For LEFT gravity the arrow sits at the left with a 9dp margin; for RIGHT it gets the same
     * margin with centred gravity. Any other value, including the builder's default of 0, keeps
     * the params as they were. The arrow's parent must be a LinearLayout for the cast.
     */
    private void adjustArrowMargin(View arrowView, int marginWidth) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        if (Gravity.LEFT == gravity) {
            layoutParams.setMargins(MARGIN_COPY_ARROW, 0, 0, 0);
            layoutParams.gravity = Gravity.LEFT;
        } else if (Gravity.RIGHT == gravity) {
            layoutParams.setMargins(MARGIN_COPY_ARROW, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER;
        }
        arrowView.setLayoutParams(layoutParams);
    }

    /**
     * Puts msg on the clipboard as plain text with no label, through the application context.
     */
    private static void copyToClipboard(String msg) {
        ClipboardManager cm = (ClipboardManager) LibInitializer.getInstance().getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, msg));
    }

    /**
     * Converts a LayoutParams size into a MeasureSpec: WRAP_CONTENT becomes UNSPECIFIED, and
     * anything else becomes EXACTLY with that size.
     */
    private static int measureSpecOf(int layoutSize) {
        final int mode;
        switch (layoutSize) {
            case ViewGroup.LayoutParams.MATCH_PARENT:
                mode = View.MeasureSpec.EXACTLY;
                break;
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                mode = View.MeasureSpec.UNSPECIFIED;
                break;
            default:
                mode = View.MeasureSpec.EXACTLY;
                break;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(layoutSize), mode);
    }

    public static class Builder {
        private Context context;
        private View anchorView;
        private String copyText;
        private String rightText;
        private int gravity;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setCopyText(String copyText) {
            this.copyText = copyText;
            return this;
        }

        public Builder setRightText(String rightText) {
            // Replaces the vendor placeholder in the label as it is set; a null or empty label
            // becomes an empty string, which hides the right action.
            this.rightText = VendorNameReplacer.replaceVendorName(context, rightText);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Builds the popup and shows it at once; the context must be an Activity and the anchor
         * must be non-null.
         */
        public CopyPopupWindow build() {
            return new CopyPopupWindow(context, anchorView, copyText, rightText, gravity);
        }
    }

    /**
     * Callback for the right-hand action, run before the popup is dismissed.
     */
    public interface ActionListener {
        void onRightAction();
    }
}

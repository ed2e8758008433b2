/*
 * Shows a short text message in a toast centred on the screen, using one inflated layout whose
 * text view receives the message. getInstance creates a single process-wide instance on first use
 * and reuses it after that. Build is a fluent wrapper that fetches that same instance, writes the
 * message and duration straight into it and hands it back. Values set through one builder
 * therefore stay in place for the next caller until they are overwritten. show sets the background
 * again before each display.
 */
package com.qualerix.mobile.appbase.widget.toast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.mobile.appbase.R;

/**
 * 显示在屏幕中央的 toast
 */

public class CenterToast extends Toast {

    /**
     * Shared by getInstance and every Build; it is created once and never cleared.
     */
    private static CenterToast instance;
    private Context context;
    private View contentView;
    private TextView messageView;

    private CenterToast(@NonNull Context context) {
        super(context);

        this.context = context;
        setGravity(Gravity.CENTER, 0, 0);
        // Inflated with a null parent because the toast itself hosts the view through setView.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_layout_toast, null);
        messageView = contentView.findViewById(R.id.common_toast_txt);
        setView(contentView);
    }

    public static CenterToast getInstance(Context context) {
        if (CenterToast.instance == null) {
            synchronized (CenterToast.class) {
                if (CenterToast.instance == null) {
                    // The application Context of the first caller is the one this instance keeps;
                    // later callers' contexts are ignored.
                    CenterToast.instance = new CenterToast(context.getApplicationContext());
                }
            }
        }
        return CenterToast.instance;
    }

    public static Build builder(@NonNull Context context) {
        return new Build(context);
    }

    @Override
    public void show() {
        // The drawable is resolved from the stored application Context on every show, just before
        // the toast is displayed.
        contentView.setBackground(ContextCompat.getDrawable(context, R.drawable.common_loading_light_bg));
        super.show();
    }

    /**
     * Holds no state of its own: each setter changes the shared toast at once, so the changes
     * apply even if build is never called.
     */
    public static class Build {
        CenterToast toast;

        public Build(@NonNull Context context) {
            toast = CenterToast.getInstance(context);
        }

        public Build setMessage(CharSequence message) {
            toast.messageView.setText(message);
            return this;
        }

        public Build setDuration(int duration) {
            toast.setDuration(duration);
            return this;
        }

        public CenterToast build() {
            return toast;
        }
    }
}

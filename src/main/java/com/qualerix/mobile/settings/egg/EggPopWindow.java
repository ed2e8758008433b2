/*
 * Shows a popup whose layout holds a BarrageView, gives that view a fixed list of short messages
 * to scroll across it at random, and closes the popup on a tap on its root view or on the back
 * key. The layout id, view lookup and listener setup are supplied through the hook methods that
 * BasePopupWindow declares.
 */
package com.qualerix.mobile.settings.egg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.qualerix.mobile.appbase.widget.popwindows.BasePopupWindow;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.egg.view.BarrageView;

import java.util.ArrayList;
import java.util.List;

public class EggPopWindow extends BasePopupWindow {

    public EggPopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_egg;
    }

    @Override
    protected void configureWindow() {
    }

    @Override
    protected void bindViews() {
        SimpleImageView image = (SimpleImageView) rootView.findViewById(R.id.settings_egg_image);
        BarrageView barrageView = (BarrageView) rootView.findViewById(R.id.settings_egg_barrageView);
        // The barrage view keeps this list and picks from it at random; setData ignores a list
        // that CollectionUtils reports as empty.
        barrageView.setData(initWindow());
    }

    @Override
    protected void onViewReady() {
        // The root has to be focusable in touch mode to receive key events, and the back-key
        // listener below depends on that.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowing()) {
                    return;
                }
                dismiss();
            }
        });
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                    dismiss();
                }
                // Returning false leaves the back key unconsumed, so other handlers still see it
                // after the popup is dismissed.
                return false;
            }
        });
    }

    /**
     * Returns 28 entries, 18 of them empty; BarrageView picks every entry with equal chance and
     * sizes its rows from the first entry only.
     */
    private List<String> initWindow() {
        List<String> messages = new ArrayList<>();

        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("666666666");
        messages.add("");
        messages.add("前方高能。。。");
        messages.add("");
        messages.add("凶手就是他。。。");
        messages.add("");
        messages.add("母子平安 ＼(>o<)ノ");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("");
        messages.add("是你老婆么？");
        messages.add("");
        messages.add("小哥哥厉害了");
        messages.add("这么可爱，绝对是个男孩纸。。。");
        messages.add("楼上，害羞了");
        messages.add("老衲表示不服");
        messages.add("给你给你都给你。");

        return messages;
    }
}

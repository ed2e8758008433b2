/*
 * Renders a contact row from a triple of title, content text and kind, showing the content in a
 * fixed gray. The trailing next icon is blanked for the kinds "wechat_num" and "call_tel" and
 * shown for every other kind. It uses the same layout and view type 1 as SettingsCommonItem.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.Triple;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

public class SettingsConnectItem extends RecyclerItem<Triple<String, String, String>> {

    public SettingsConnectItem(Triple<String, String, String> content) {
        super(content);
    }

    /**
     * These ids are a subset of the common layout; its switch, description and divider are not
     * touched here.
     */
    @BindView(R2.id.settings_device_common_item_name) TextView itemTitle;
    @BindView(R2.id.settings_device_common_item_value) TextView itemContent;
    @BindView(R2.id.settings_device_common_item_icon) IconTextView accessoryTxt;

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.settings_item_common;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemType, int position) {
        // Restores the next icon, because a previous bind of this view may have blanked it.
        accessoryTxt.setText(getString(R.string.icon_next));
        itemTitle.setText("");
        itemContent.setText("");
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemType, int position) {
        itemTitle.setText(getData().first);
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        // Both branches append the same content; they differ only in the icon.
        if (getData().third.equals("wechat_num") || getData().third.equals("call_tel")) {
            contentBuilder.append(getData().second);
            accessoryTxt.setText("");
        } else {
            contentBuilder.append(getData().second);
            accessoryTxt.setText(getString(R.string.icon_next));
        }

        // The span covers all of second, from index 0 to its length; an 11-character number is
        // colored over indices 0 through 11.
        contentBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A9ABB0")), 0,
                getData().second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemContent.setText(contentBuilder);

    }
}

/*
 * Shows one spelling choice in the wake-word spelling picker: an icon that switches between
 * selected and unselected glyphs and colours, and the choice's display spelling. The bean's select
 * flag drives the look. WordSpellItem changes that flag on click and redraws, so the row itself
 * holds no selection state.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.bean.WordSelectBean;

/**
 * 唤醒词拼音选择
 **/
public class WordSelectItem extends RecyclerItem<WordSelectBean> {

    @BindView(R2.id.settings_item_spell)
    ViewGroup parentVG;
    @BindView(R2.id.settings_item_spell_icon)
    IconTextView statusView;
    @BindView(R2.id.settings_item_spell_value)
    TextView valueView;

    public WordSelectItem(WordSelectBean wordSelectBean) {
        super(wordSelectBean);
    }

    @Override
    public int getViewType() {
        // View type 2, while the containing WordSpellItem uses 1.
        return 2;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.settings_item_word_spell_select;
    }

    @Override
    public void onReleaseViews(BaseViewHolder baseViewHolder, int i, int i1) {
        // Only the text is reset, because the icon is set again on every bind.
        valueView.setText("");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onSetViewsData(BaseViewHolder baseViewHolder, int i, int i1) {
        // Selected rows use the main colour and unselected rows grey.
        if (getData().isSelect()) {
            statusView.setIcon(R.string.icon_selected);
            statusView.setTextColor(getResources().getColor(R.color.qualerix_main_color));
        } else {
            statusView.setIcon(R.string.icon_unseleted);
            statusView.setTextColor(getResources().getColor(R.color.common_gray_text));
        }
        String value = getData().getDisplaySpelling();
        // A null or empty spelling shows blank text.
        if (TextUtils.isEmpty(value)) {
            valueView.setText("");
        } else {
            valueView.setText(value);
        }
    }
}

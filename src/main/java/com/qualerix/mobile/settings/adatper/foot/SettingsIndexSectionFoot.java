/*
 * Static section footer with no data and nothing to bind. It only supplies its layout and a fixed
 * view type.
 */
package com.qualerix.mobile.settings.adatper.foot;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemC;
import com.qualerix.mobile.settings.R;

public class SettingsIndexSectionFoot extends RandomViewTypeItemC<String> {

    public SettingsIndexSectionFoot() {
        // An empty string stands as data, since this row shows none.
        super("");
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.settings_foot_index_section;
    }

    @Override
    public int getItemViewType() {
        // A fixed view type that separates this footer from other row kinds.
        return 1000;
    }

    @Override
    public void releaseItem(BaseViewHolder holder, int position, int viewType) {
    }

    /**
     * Left empty, since the layout has no views that change.
     */
    @Override
    public void bindItem(BaseViewHolder holder, int position, int viewType) {
    }
}

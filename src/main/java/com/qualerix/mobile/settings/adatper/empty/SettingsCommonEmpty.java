/*
 * Empty-state row for the settings lists. It inflates a fixed layout and reports a fixed view
 * type. On bind it fills the top tip text and the image from app resources. Its annotated view
 * fields are assigned by SettingsCommonEmpty_ViewBinding.
 */
package com.qualerix.mobile.settings.adatper.empty;

import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemA;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

public class SettingsCommonEmpty extends RandomViewTypeItemA<String> {

    @BindView(R2.id.settings_item_common_empty_topTipText)
    TextView topTipsText;
    @BindView(R2.id.settings_item_common_empty_bottomTipText)
    TextView bottomTipsText;
    @BindView(R2.id.settings_item_common_empty_img)
    SimpleImageView emptyImg;

    /**
     * Passes null as the item data, because this row shows only resource text and a drawable,
     * never item data.
     */
    protected SettingsCommonEmpty(){
        super(null);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.settings_item_common_emty;
    }

    @Override
    public int getItemViewType() {
        // A fixed view type, so the list can tell this row apart from the other item classes.
        return 10000;
    }

    @Override
    public void bindContent(BaseViewHolder holder) {
        topTipsText.setText(getString(R.string.settings_alien_empty_title));
        emptyImg.setImageResource(R.drawable.settings_empty);
    }

}

/*
 * Fills a row from a SkillEmptyBean: its title becomes the top tip, its subtitle passed through
 * SpanUtils.colorQuote becomes the bottom tip, and an image is loaded from its resource id.
 * AlarmListEmptyItem_ViewBinding supplies the three view fields.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.util.SpanUtils;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.adapter.bean.SkillEmptyBean;

public class AlarmListEmptyItem extends RecyclerItem<SkillEmptyBean> {

    @BindView(R.id.skill_alarm_list_empty_iv)
    SimpleImageView emptyIv;
    @BindView(R.id.skill_alarm_list_empty_top_tips)
    TextView emptyTopTips;
    @BindView(R.id.skill_alarm_list_empty_bottom_tips)
    TextView emptyBottomTips;

    public AlarmListEmptyItem(SkillEmptyBean emptyBean) {
        super(emptyBean);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.skill_item_alarm_list_empty;
    }

    @Override
    public int getItemViewType() {
        // Fixed view type 4, distinct from the other item view types declared in this package.
        return 4;
    }

    @Override
    public void clearView(BaseViewHolder holder, int position, int viewType) {
        // The image view is not reset here; the next bindView loads a new image into it through
        // ImageLoader.
        emptyTopTips.setText("");
        emptyBottomTips.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, final int position, int viewType) {
        SpannableStringBuilder spannable = SpanUtils.colorQuote(getData().getSubTitle(), 0x80FFFFFF);
        emptyTopTips.setText(getData().getTitle());
        emptyBottomTips.setText(spannable);
        ImageLoader.loadResource(getData().getResId()).build().into(emptyIv);
    }
}

/*
 * Recycler item for a recommendation card: a title, description and banner image, plus one
 * featured skill shown with its icon, a quoted title and a description. bindView fills the card
 * part, fills the skill row only when a skill is present, and always finishes with bindActions,
 * which makes both the banner and the skill row start the card's link URL. clearViews blanks the
 * title, hides the action row and empties the skill texts so the views can be reused.
 */
package com.qualerix.mobile.skill.adapter.component;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillCardData;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;

/**
 *  @des 技能推荐
 */
public class SkillRecommendComponent extends RecyclerItem<SkillCardData> {

    @BindView(R2.id.common_component_head_title_txt)
    IconTextView titleTxt;
    @BindView(R2.id.common_component_head_action_layer)
    LinearLayout actionLayer;
    @BindView(R2.id.skill_item_component_recommond_description)
    TextView descriptionTxt;
    @BindView(R2.id.skill_item_component_recommond_img)
    SimpleImageView recommondImg;
    @BindView(R2.id.skill_item_component_common_layer)
    View skillLayer;
    @BindView(R2.id.skill_item_component_common_img)
    SimpleImageView skillImg;
    @BindView(R2.id.skill_item_component_common_title)
    IconTextView skillTitle;
    @BindView(R2.id.skill_item_component_common_description)
    TextView skillDesc;

    /**
     * Built with null data. bindView reads getData() with no null check, so data must be set
     * before it runs.
     */
    protected SkillRecommendComponent() {
        super(null);
    }

    @Override
    public int getViewType() {
        return 1202;
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.skill_item_component_recommend;
    }

    @Override
    public void clearViews(BaseViewHolder holder, int position, int layoutType) {
        titleTxt.setText("");
        actionLayer.setVisibility(View.GONE);

        skillTitle.setText("");
        skillDesc.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int layoutType) {
        titleTxt.setText(getData().getTitle());
        descriptionTxt.setText(getData().getDescription());
        // The banner shows a gray rounded placeholder while loading and is drawn with radius 4.0,
        // against 6.0 for the skill icon below.
        ImageLoader.loadUri(getData().getImageUrl())
                .placeholder(R.drawable.common_bg_square_gray_radius6)
                .radius(4.0F)
                .into(recommondImg);

        // With no skill, the skill row keeps whatever clearViews left, and only the click handlers
        // are attached.
        if (getData().getSkill() == null) {
            bindActions();
            return;
        }
        ImageLoader.loadUri(getData().getSkill().getIconUrl())
                .placeholder(R.drawable.skill_default_icon)
                .radius(6.0F)
                .applyOptions()
                .into(skillImg);
        // Shows the skill title wrapped in quote icons; without one, the card title.
        if (!TextUtils.isEmpty(getData().getSkill().getTitle())) {
            decorateTitle(getData().getSkill().getTitle(), skillTitle);
        } else {
            decorateTitle(getData().getTitle(), skillTitle);
        }
        // An empty description falls back to the summary. A non-empty description is shown even
        // when a summary exists.
        skillDesc.setText(TextUtils.isEmpty(getData().getSkill().getDescription())
                ? getData().getSkill().getSummary() : getData().getSkill().getDescription());

        bindActions();
    }

    private void bindActions() {
        // Both listeners read the link URL at click time, so taps follow the data bound last.
        // Banner and skill row lead to the same link.
        recommondImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                route(getData().getLinkUrl())
                        .start();
            }
        });
        skillLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                route(getData().getLinkUrl())
                        .start();
            }
        });
    }

    private void decorateTitle(String title, IconTextView titleTxt) {
        // A null target view is skipped. The title itself is not checked, and Java string
        // concatenation turns a null title into the text null.
        if (titleTxt == null) {
            return;
        }

        // The title is placed between the icon_backquote and icon_closequote strings from appbase,
        // and the whole text is set as a SpannableStringBuilder.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(com.qualerix.mobile.appbase.R.string.icon_backquote)
        + title + getString(com.qualerix.mobile.appbase.R.string.icon_closequote));
        titleTxt.setText(builder);
    }
}

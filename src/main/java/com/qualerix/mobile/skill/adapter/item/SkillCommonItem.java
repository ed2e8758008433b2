/*
 * Shows one skill as a list row: an icon loaded from its URL with rounded corners, a title set
 * between two quote icons, and a description line. ButterKnife fills the three view fields through
 * their R2 ids. bindView reads every value from the row's SkillItemBean, clearViews blanks both
 * text fields, and getViewType returns the fixed code 1200 for this row kind.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;

public class SkillCommonItem extends RecyclerItem<SkillItemBean> {

    @BindView(R2.id.skill_item_component_common_description)
    TextView                    skillDesc;
    @BindView(R2.id.skill_item_component_common_img)
    SimpleImageView             skillImg;
    @BindView(R2.id.skill_item_component_common_title)
    IconTextView                skillTitle;

    public SkillCommonItem(SkillItemBean data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.skill_item_component_common;
    }

    @Override
    public void clearViews(BaseViewHolder holder, int position, int viewPosition) {
        skillTitle.setText("");
        skillDesc.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewPosition) {
        ImageLoader.loadUri(getData().getIconUrl()).placeholder(R.drawable.skill_default_icon).radius(6.0F).rounded().into(skillImg);
        if (!TextUtils.isEmpty(getData().getTitle())) {
            skillTitle.setText(getData().getTitle());
        }

        // Runs whether or not the title is empty and replaces the text set just above; string
        // concatenation turns a null title into the text null between the quotes.
        decorateTitle(getData().getTitle(), skillTitle);

        // Uses the summary when the description is null or empty; for example, description "" and
        // summary "Quick tips" shows "Quick tips".
        skillDesc.setText(TextUtils.isEmpty(getData().getDescription()) ? getData().getSummary() : getData().getDescription());
    }

    // Wraps the title in quote icons
    private void decorateTitle(String title, IconTextView view) {
        // A null view ends the call before any string resource is read.
        if (view == null) {
            return;
        }

        // The two icon strings come from the appbase module's resources, not this module's R; no
        // spans are added, so the builder holds only the joined text.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(com.qualerix.mobile.appbase.R.string.icon_backquote) + title + getString(com.qualerix.mobile.appbase.R.string.icon_closequote));
        view.setText(builder);
    }

    @Override
    public int getViewType() {
        return 1200;
    }
}

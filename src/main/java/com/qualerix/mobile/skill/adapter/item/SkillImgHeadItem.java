/*
 * Shows a header image from a URL string at the top of a list, hiding the image view when the
 * string is null or empty. bindViews attaches the @BindView field to the holder's item view with
 * ButterKnife, and it has to run before bindView reads imageView.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;

public class SkillImgHeadItem extends RandomViewTypeItemD<String> {

    @BindView(R2.id.skill_item_img_head)
    SimpleImageView imageView;

    public SkillImgHeadItem(String data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.skill_item_img_head;
    }

    @Override
    public void bindViews(BaseViewHolder holder, int position, int itemIndex) {
        ButterKnife.bind(this, holder.getItemView());
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int itemIndex) {
        if (TextUtils.isEmpty(getData())) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // A non-empty string is passed on as the URI, with banner_default as the placeholder
        // drawable.
        ImageLoader.loadUri(getData()).placeholder(R.drawable.banner_default).into(imageView);
    }
}

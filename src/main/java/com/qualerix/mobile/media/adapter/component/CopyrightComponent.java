package com.qualerix.mobile.media.adapter.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.component.BaseComponent;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCopyrightTemplate;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

public class CopyrightComponent extends BaseComponent<MediaHomeCopyrightTemplate>
{
    @BindView(R2.id.media_v3_item_copyright_iv)
    SimpleImageView copyrightIv;

    @BindView(R2.id.media_v3_item_copyright_txt)
    TextView copyrightTxt;

    public CopyrightComponent(MediaHomeCopyrightTemplate content)
    {
        super(content);
    }

    @Override
    public int getLayoutId(int i)
    {
        return R.layout.media_v3_template_home_copyright;
    }

    @Override
    public void onReset(BaseViewHolder holder, int posi, int sizeType)
    {
        copyrightIv.setVisibility(View.GONE);
        copyrightTxt.setVisibility(View.GONE);
    }

    @Override
    public void onBind(BaseViewHolder holder, int posi, int i)
    {
        final MediaHomeCopyrightTemplate template = getData();
        final String icon = template.getIconUrl();
        // An empty icon URL leaves the image GONE from onReset; otherwise ImageLoader loads the
        // URL into the view with its default options.
        if (!TextUtils.isEmpty(icon))
        {
            copyrightIv.setVisibility(View.VISIBLE);
            ImageLoader.loadUri(icon)
                    .withDefaults()
                    .build()
                    .into(copyrightIv);
        }
        final String summary = template.getSummary();
        if (!TextUtils.isEmpty(summary))
        {
            copyrightTxt.setVisibility(View.VISIBLE);
            copyrightTxt.setText(summary);
        }
    }

    @Override
    public int getViewType()
    {
        // A fixed view type that differs from those of CategoryComponent and ListComponent.
        return 124;
    }
}

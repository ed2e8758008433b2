/*
 * Shows an activation card with an optional title, a circular image, content text and a button
 * that opens the button's link through the router. The layout depends on searchMode, which
 * getLayoutId reads, so setSearchMode must be called before the layout is requested. Each text
 * part is shown only when its text is non-empty, and onReleaseViews clears and hides all of them.
 * bindClicked records a tap on the button; release resets it, and outside code can read or
 * overwrite it.
 */
package com.qualerix.mobile.media.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

/**
 * 三方音乐激活类型的bindItem
 */

public class AuthBindItem extends RecyclerItem<MediaAuthBean> {

    /**
     * Chooses between the search layout and the default one in getLayoutId.
     */
    private boolean searchMode = false;
    /**
     * Set true on a button tap; cleared by onReleaseViews and by setBindClicked(false).
     */
    private boolean bindClicked = false;

    @BindView(R2.id.media_v3_activity_qq_music_bind_image)
    SimpleImageView qqMusicImg;

    @BindView(R2.id.media_v3_qq_music_bind_title_txt)
    TextView titleTxt;

    @BindView(R2.id.media_v3_activity_qq_music_bind_content_txt)
    TextView contentTxt;

    @BindView(R2.id.media_v3_activity_qq_music_bind_txt)
    TextView bindTxt;

    public AuthBindItem(MediaAuthBean data) {
        super(data);
    }

    public void setSearchMode(boolean searchMode){
        this.searchMode = searchMode;
    }

    @Override
    public int getLayoutId(int layoutType) {
        if(searchMode){
            return R.layout.media_v3_activity_search_auth;
        }
        return R.layout.media_v3_activity_qq_music_bind;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemViewType, int position) {
        titleTxt.setText("");
        titleTxt.setVisibility(View.GONE);
        contentTxt.setText("");
        contentTxt.setVisibility(View.GONE);
        bindTxt.setText("");
        bindTxt.setVisibility(View.GONE);
        // A row that is released and bound again starts with the flag false, even if the button
        // was tapped before.
        bindClicked = false;
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemViewType, int position) {
        if(!TextUtils.isEmpty(getData().getTitle())){
            titleTxt.setText(getData().getTitle());
            titleTxt.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(getData().getImageUrl())){
            // Loaded only when the URL is non-empty, cropped to fill and clipped to a circle.
            ImageLoader.loadUri(getData().getImageUrl())
                    .centerCrop()
                    .circle()
                    .into(qqMusicImg);
        }

        if(!TextUtils.isEmpty(getData().getContent())){
            contentTxt.setText(getData().getContent());
            contentTxt.setVisibility(View.VISIBLE);
        }

        // The button shows only when both its title and its link are non-empty. For example, a
        // title with an empty link leaves it hidden, as release left it.
        if(!TextUtils.isEmpty(getData().getButton().getTitle())
                && !TextUtils.isEmpty(getData().getButton().getLinkUrl())){
            bindTxt.setText(getData().getButton().getTitle());
            bindTxt.setVisibility(View.VISIBLE);
            bindTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read again at tap time from the current data. Navigation starts
                    // before the flag is set.
                    router(getData().getButton().getLinkUrl()).start();
                    bindClicked = true;
                }
            });
        }
    }

    /**
     * True only after a tap since the last release or setBindClicked(false).
     */
    public boolean isBindClicked() {
        return bindClicked;
    }

    public void setBindClicked(boolean bindClicked) {
        this.bindClicked = bindClicked;
    }

    @Override
    public int getItemViewType() {
        // Same view type as AuthBindH5Item.
        return 207;
    }
}

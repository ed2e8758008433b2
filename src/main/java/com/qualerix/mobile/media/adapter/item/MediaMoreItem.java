/*
 * Shows one control entry of a "more" menu as an icon glyph and a title. For entries of type
 * "like", the icon is a solid or hollow glyph from string resources, red when liked and black
 * otherwise. Entries of other types only get their title. setLikeAndTitle lets a caller redraw the
 * like state and the title on an already bound row without rebinding it.
 */
package com.qualerix.mobile.media.adapter.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaControlsBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

public class MediaMoreItem extends RecyclerItem<MediaControlsBean> {

    @BindView(R2.id.media_v3_pop_media_more_item_itv)
    IconTextView likeIcon;
    @BindView(R2.id.media_v3_pop_media_more_item_title)
    TextView titleTv;
    /**
     * Separate from the data's isState and from the icon: setLiked stores it, but neither bindView
     * nor updateLikeIcon reads it.
     */
    private boolean liked;

    public MediaMoreItem(MediaControlsBean data) {
        super(data);
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.media_v3_pop_media_more_item;
    }

    @Override
    public void unbindView(BaseViewHolder holder, int position, int viewType) {
        likeIcon.setText("");
        titleTv.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {

        // An empty type also skips the title, which leaves the text that unbindView cleared.
        if (TextUtils.isEmpty(getData().getType())) {
            LogUtils.error("MediaMoreItem type is empty");
            return;
        }
        LogUtils.debug("MediaMoreItem data" + getData().toString());
        switch (getData().getType()) {
            case "like":
                updateLikeIcon(getData().isState());
                break;
        }

        titleTv.setText(getData().getTitle());
    }

    private void updateLikeIcon(boolean liked) {
        // The icon is a text glyph, so the like state is switched by changing its text, not by
        // loading an image.
        likeIcon.setText(getString(liked ? R.string.icon_detail_solidLike : R.string.icon_detail_hollowLike));
        likeIcon.setTextColor(liked ? getColor(R.color.common_red_text) : Color.BLACK);
    }

    public void setLikeAndTitle(boolean liked, String title) {
        updateLikeIcon(liked);
        titleTv.setText(title);
    }

    @Override
    public int getItemType() {
        return 203;
    }
}

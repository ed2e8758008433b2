/*
 * Renders a search result header from a pair of strings: the first value is the title and the
 * second is a tappable subtitle. On each bind the title is set, and the subtitle is set only when
 * non-empty. A tap on the subtitle calls the listener, or logs an error and does nothing when none
 * is set. The listener is a public field and can also be set through setSubtitleClickListener.
 */
package com.qualerix.mobile.media.adapter.head;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

/**
 * 搜索结果Head
 */

public class MediaSearchResultHead extends RandomViewTypeItemD<Pair<String, String>> {

    @BindView(R2.id.media_music_search_header_tv)
    TextView searchHeaderTxt;

    @BindView(R2.id.media_music_search_header_subtitle_tv)
    TextView searchHeaderSubTxt;

    public SubtitleClickListener subtitleClickListener;

    public MediaSearchResultHead(Pair<String, String> mediaItem) {
        super(mediaItem);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.media_item_music_search_header;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemViewType, int position) {
        // Both texts are cleared here, so a subtitle skipped for empty data later shows blank
        // rather than an old value.
        searchHeaderTxt.setText("");
        searchHeaderSubTxt.setText("");
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemViewType, int position) {
        searchHeaderTxt.setText(getData().first);
        // When the second value is empty, the subtitle keeps the text it already has, which after
        // onReleaseViews is empty.
        if(!TextUtils.isEmpty(getData().second)){
            searchHeaderSubTxt.setText(getData().second);
        }

        searchHeaderSubTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still takes
                // effect.
                if(subtitleClickListener == null){
                    LogUtils.error("MediaSearchResultHead subtitleClickListener is null");
                    return;
                }

                subtitleClickListener.onSubtitleClick();
            }
        });
    }

    public void setSubtitleClickListener(@NonNull SubtitleClickListener listener){
        this.subtitleClickListener = listener;
    }

    @Override
    public int getItemViewType() {
        return 11;
    }

    public interface SubtitleClickListener{
        void onSubtitleClick();
    }
}

/*
 * Shows the header row of the skill search results: a title from the pair's first string and an
 * optional subtitle from its second. SkillSearchResultHead_ViewBinding fills the two view fields,
 * and clearView and bindView dereference them, so binding must happen first. bindView's click
 * handler reads the listener field when the tap happens, not when the row is bound, so a
 * SubtitleClickListener set after binding still takes effect.
 */
package com.qualerix.mobile.skill.adapter.head;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.skill.R;

/**
 * @ClassName 技能搜索结果页的header
 **/
public class SkillSearchResultHead extends RandomViewTypeItemD<Pair<String,String>> {

    @BindView(R.id.skill_search_header_tv)
    TextView searchHeaderTxt;
    @BindView(R.id.skill_search_header_subtitle_tv)
    TextView searchHeaderSubTxt;

    public SubtitleClickListener listener;

    public SkillSearchResultHead(Pair<String,String> pair) {
        super(pair);
    }

    @Override
    public int getItemViewType() {
        // Fixed view type 11, distinct from every other view type declared by the items in this
        // package.
        return 11;
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.skill_item_search_header;
    }

    @Override
    public void clearView(BaseViewHolder holder, int position, int viewType) {
        searchHeaderTxt.setText("");
        searchHeaderSubTxt.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {
        searchHeaderTxt.setText(getData().first);
        // A null or empty subtitle leaves the subtitle view's text unchanged instead of setting
        // it.
        if (!TextUtils.isEmpty(getData().second)) {
            searchHeaderSubTxt.setText(getData().second);
        }

        searchHeaderSubTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any listener is set is logged and then ignored.
                if (listener == null) {
                    LogUtils.error("MediaSearchResultHead subtitleClickListener is null");
                    return;
                }
                listener.onSubtitleClick();
            }
        });
    }

    public void setListener(@NonNull SubtitleClickListener listener) {
        this.listener = listener;
    }

    public interface SubtitleClickListener {
        void onSubtitleClick();
    }
}

/*
 * A LinearLayout that inflates a tag layout into itself and lets a caller set the tag's text.
 */
package com.qualerix.mobile.media.adapter.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.mobile.media.R;

public class MediaSearchTagItem extends LinearLayout {


    public MediaSearchTagItem(Context context) {
        this(context, null);
    }

    public MediaSearchTagItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSearchTagItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's views as children, which is why
        // findViewById in setTagText can find the text view.
        LayoutInflater.from(context).inflate(R.layout.media_item_music_search_tag, this);
    }

    /**
     * Looks the text view up again on every call, and the cast throws if music_search_tag_tv is
     * not a TextView.
     */
    public void setTagText(String tagText) {
        ((TextView) findViewById(R.id.music_search_tag_tv)).setText(tagText);
    }

}

/*
 * A LinearLayout that inflates the search-tag layout into itself on construction and provides
 * setTagText to fill the TextView inside it.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.mobile.skill.R;

public class SkillSearchTagItem extends LinearLayout {
    public SkillSearchTagItem(Context context) {
        // The one- and two-argument constructors pass down to the three-argument one, which is the
        // only one that inflates the layout.
        this(context, null);
    }

    public SkillSearchTagItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillSearchTagItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.skill_item_search_tag, this);
    }

    /**
     * The TextView is looked up by id on every call rather than kept in a field.
     */
    public void setTagText(String tag) {
        ((TextView) findViewById(R.id.skill_search_tag_tv)).setText(tag);
    }
}

/*
 * A LinearLayout that inflates the sample-word layout into itself when built and lets callers set
 * the text of the TextView inside it.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.mobile.skill.R;

public class SkillDetailSampleWordItem extends LinearLayout {

    public SkillDetailSampleWordItem(Context context) {
        // Both shorter constructors chain down to the three-argument one, so the layout is
        // inflated whichever constructor runs.
        this(context, null);
    }

    public SkillDetailSampleWordItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillDetailSampleWordItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.skill_item_detail_sample_word, this);
    }

    public void setTagText(String sampleWord) {
        ((TextView) findViewById(R.id.skill_item_detail_sample_word_txt)).setText(sampleWord);
    }
}

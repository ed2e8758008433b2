/*
 * Shows one tip string in a row, styled by SpanUtils.colorQuote with the same color value that
 * AlarmListEmptyItem uses for its bottom tip. It extends RandomViewTypeItemC and declares no view
 * type of its own.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.text.SpannableStringBuilder;

import butterknife.BindView;

import com.qualerix.mobile.appbase.util.SpanUtils;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemC;
import com.qualerix.mobile.skill.R;

public class CommonTipsItem extends RandomViewTypeItemC<String> {

    @BindView(R.id.skill_alarm_bottom_tip_tv)
    IconTextView tipTv;

    public CommonTipsItem(String tip) {
        super(tip);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.skill_item_alarm_bottom_tip;
    }

    @Override
    public void clearView(BaseViewHolder holder, int position, int viewType) {
        // Only the text is reset; the styled text is rebuilt from the string on every bind.
        tipTv.setText("");
    }

    @Override
    public void bindView(BaseViewHolder holder, final int position, int viewType) {
        SpannableStringBuilder spannable = SpanUtils.colorQuote(getData(), 0x80FFFFFF);
        tipTv.setText(spannable);
    }
}

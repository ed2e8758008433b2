/*
 * A custom LinearLayout that inflates the suggestion layout into itself and exposes its single
 * text view through a setter and a getter.
 */
package com.qualerix.mobile.home.adapter.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.mobile.R;

public class HomeSuggestItem extends LinearLayout {

    private Context context;

    public HomeSuggestItem(Context context) {
        // The shorter constructors chain down to the three-argument one, so each path inflates the
        // layout exactly once.
        this(context, null);
    }

    public HomeSuggestItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSuggestItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as the root attaches the layout's views as children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.home_item_suggest, this);
    }


    public void setSuggestText(String suggestText) {
        // The text view is looked up on each call rather than cached.
        TextView textView = (TextView) findViewById(R.id.home_suggest_text);
        textView.setText(suggestText);
    }

    public String getText() {
        TextView textView = (TextView) findViewById(R.id.home_suggest_text);
        // Returns the text shown now, so it reflects the last setSuggestText value.
        return textView.getText().toString();
    }


}

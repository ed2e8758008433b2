/*
 * Compound view that inflates a label-and-icon layout into itself and switches between an
 * ascending and a descending display by rotating one arrow icon, not by swapping images.
 */
package com.qualerix.mobile.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.mobile.media.R;

public class MediaOrderButton extends RelativeLayout {

    private ImageView icon;
    private TextView text;
    /**
     * Records the last state shown; initView sets only the icon, so the label comes from the
     * layout until a show method runs.
     */
    private boolean ascending = true;

    /**
     * The one- and two-argument constructors both delegate here, so initView runs once on every
     * creation path.
     */
    public MediaOrderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MediaOrderButton(Context context) {
        this(context, null);
    }

    public MediaOrderButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.media_v3_view_order_button, this);
        icon = contentView.findViewById(R.id.media_order_button_icon);
        text = contentView.findViewById(R.id.media_order_button_txt);
        icon.setImageResource(R.drawable.media_detail_order);
    }


    public void showDescending() {
        text.setText(R.string.media_detail_order_desc);
        icon.setRotation(180);
        ascending = false;
    }

    public void showAscending() {
        text.setText(R.string.media_detail_order_asc);
        icon.setRotation(0);
        ascending = true;
    }
}

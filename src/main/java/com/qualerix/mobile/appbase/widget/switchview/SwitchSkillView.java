/*
 * Shows the title of the selected skill with an arrow and, when tapped, opens a drop-down sheet
 * that lists skills from the provider given to setDataSource. A pick writes its title into the
 * label and is then passed on to the listener set by setDismissListener. The arrow points up while
 * the sheet is open and down again when it closes. The sheet is built with whatever provider
 * dataSource holds at the time of the tap, which is null until setDataSource is called.
 */
package com.qualerix.mobile.appbase.widget.switchview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.actionsheet.DropActionSheet;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.SkillSelectionProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;

public class SwitchSkillView extends FrameLayout {

    private View contentView;
    private TextView nameText;
    private IconTextView arrowIcon;
    /**
     * Optional outside callback; it is told about every dismissal, after the label has been
     * updated.
     */
    private DropActionSheet.DismissListener dismissListener;
    /**
     * Provider of the skill list, read again on each tap, so a later setDataSource call affects
     * the next sheet that opens.
     */
    private SkillSelectionProvider dataSource;

    public SwitchSkillView(@NonNull Context context) {
        this(context, null);
    }

    public SwitchSkillView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchSkillView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initClickListener();
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_change_media, null);
        nameText = (TextView) contentView.findViewById(R.id.common_layout_change_media_name);
        arrowIcon = (IconTextView) contentView.findViewById(R.id.common_layout_change_media_arrow_icon);
        addView(contentView);
    }

    private void initClickListener() {
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the device views, no default config is applied to this sheet.
                DropActionSheet.create(getContext())
                        .setDataProvider(dataSource)
                        .setDismissListener(new DropActionSheet.DismissListener<InternalAppBean>() {
                            @Override
                            public void onDismiss(InternalAppBean data) {
                                arrowIcon.setText(getContext().getString(R.string.icon_action_sheet_arrow_down));
                                // A null result leaves the label as it is but is still passed to
                                // the outside listener.
                                if (data != null) {
                                    setText(data.getTitle());
                                }
                                notifyDismissListener(data);
                            }
                        })
                        .build()
                        .showAsDropDown(SwitchSkillView.this);
                arrowIcon.setText(getContext().getString(R.string.icon_action_sheet_arrow_up));
            }
        });
    }

    public void setDataSource(SkillSelectionProvider dataSource) {
        this.dataSource = dataSource;
        // Seeds the label from the provider's selected app; when there is none, the text already
        // shown is kept.
        InternalAppBean defaultSkill = dataSource.getSelectedApp();
        if (defaultSkill != null)
            setText(defaultSkill.getTitle());
    }

    public void setText(String content) {
        nameText.setText(content);
    }

    public void setDismissListener(DropActionSheet.DismissListener<InternalAppBean> dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyDismissListener(InternalAppBean data) {
        if (dismissListener != null) {
            dismissListener.onDismiss(data);
        }
    }
}

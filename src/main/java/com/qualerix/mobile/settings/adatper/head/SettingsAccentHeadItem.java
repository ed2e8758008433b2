/*
 * Header row with a title, a subtitle and an optional edit link, all taken from a Triple. The
 * first value is the title and the second the subtitle. The third says whether the edit link may
 * be shown at all, and setEditVisible decides whether it actually is. Both the listener and the
 * visibility flag are stored on the item and applied on the next bind.
 */
package com.qualerix.mobile.settings.adatper.head;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;
import com.qualerix.mobile.lib.base.util.Triple;
import com.qualerix.mobile.settings.R;

public class SettingsAccentHeadItem extends RandomViewTypeItemD<Triple<String, String, Boolean>> {

    @BindView(com.qualerix.mobile.settings.R2.id.settings_accent_header_title)
    TextView headerTitle;
    @BindView(com.qualerix.mobile.settings.R2.id.settings_accent_header_subtitle)
    TextView headerSubtitle;
    @BindView(com.qualerix.mobile.settings.R2.id.settings_accent_header_edit)
    TextView editTxt;

    /**
     * Attached to editTxt on every bind, even when the link is hidden. It stays null until set.
     */
    private View.OnClickListener editClickListener;

    /**
     * Defaults to false, so even with third true the edit link stays hidden until
     * setEditVisible(true) is called.
     */
    private boolean editVisible;

    public SettingsAccentHeadItem(Triple<String, String, Boolean> data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.settings_header_accent;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, int viewType) {
      headerTitle.setText(getData().first);
      headerSubtitle.setText(getData().second);
      editTxt.setOnClickListener(editClickListener);
      // third false gives GONE whatever editVisible holds.
      editTxt.setVisibility(getData().third ? View.VISIBLE : View.GONE);
      // third true with editVisible false gives GONE. Only when both are true is the link VISIBLE.
      if (getData().third) {
        editTxt.setVisibility(editVisible ? View.VISIBLE : View.GONE);
      }
    }

    /**
     * Has no effect on screen until the row is bound again.
     */
    public void setEditVisible(boolean visible){
      editVisible = visible;
    }

    public void setEditClickListener(View.OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    @Override
    public void releaseItem(BaseViewHolder holder, int position, int viewType) {
    }

}

/*
 * Renders an empty-state list row from a MediaV3EmptyBean, showing a top tip, a bottom tip and an
 * image. The top tip and the image fall back to local resources when the bean lacks them. The
 * annotated view fields are filled by MediaListV3Empty_ViewBinding, and bindContent needs them
 * bound before it runs.
 */
package com.qualerix.mobile.media.adapter.empty;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemA;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.media.MediaV3EmptyBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;

public class MediaListV3Empty extends RandomViewTypeItemA<MediaV3EmptyBean> {

	@BindView(R2.id.media_item_empty_topTipText)
	TextView topTipsText;
	@BindView(R2.id.media_item_empty_bottomTipText)
	TextView bottomTipsText;
	@BindView(R2.id.media_item_empty_img)
	SimpleImageView emptyImg;

	public MediaListV3Empty(MediaV3EmptyBean data) {
		super(data);
	}

	@Override
	public int getLayoutId(int i) {
		return R.layout.media_v3_item_common_list_emty;
	}

	@Override
	public void bindContent(BaseViewHolder holder) {
		// A null or empty title falls back to the built-in top tip string. The subtitle is shown
		// as it is, with no fallback.
		if (TextUtils.isEmpty(getData().getTitle())) {
			topTipsText.setText(getString(R.string.media_music_empty_top_tips));
		} else {
			topTipsText.setText(getData().getTitle());
		}
		bottomTipsText.setText(getData().getSubtitle());
		// Without an image URL the bundled empty drawable is shown and no URI is loaded.
		if (TextUtils.isEmpty(getData().getImageUrl())) {
			emptyImg.setImageResource(R.drawable.media_empty);
		} else {
			ImageLoader.loadUri(getData().getImageUrl()).into(emptyImg);
		}
	}

	/**
	 * The fixed view type 90 lets the adapter tell this row apart from other item kinds.
	 */
	@Override
	public int getItemViewType() {
		return 90;
	}
}

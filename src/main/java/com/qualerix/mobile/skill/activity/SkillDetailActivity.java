/*
 * Shows one skill's details: name, developer, icon, summary, description and a flow of sample
 * phrases. The fields are bound to layout views by id. initPage does nothing, and the presenter
 * comes from initStatusView. showSkillDetail is the public entry that fills every bound view from
 * a SkillItemBean. A retry click calls the presenter's loadDetail again.
 */
package com.qualerix.mobile.skill.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.FlowLayout;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.R2;
import com.qualerix.mobile.skill.adapter.item.SkillDetailSampleWordItem;
import com.qualerix.mobile.skill.presenter.SkillDetailPresenter;

import java.util.List;

public class SkillDetailActivity extends QualerixActivity {

    @BindView(R2.id.skill_activity_detail_name)
    TextView skillName;
    @BindView(R2.id.skill_activity_detail_developer)
    TextView skillDeveloper;
    @BindView(R2.id.skill_activity_detail_img)
    SimpleImageView skillImg;
    @BindView(R2.id.skill_activity_detail_summary)
    TextView skillSummary;
    @BindView(R2.id.skill_activity_detail_sample_title)
    TextView sampleTitle;
    @BindView(R2.id.skill_activity_detail_sample_layer)
    FlowLayout skillSampleLayer;
    @BindView(R2.id.skill_activity_detail_description_title)
    TextView descriptionTitle;
    @BindView(R2.id.skill_activity_detail_description)
    TextView skillDescription;

    @Override
    protected BasePresenter initStatusView() {
        return createDetailPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.skill_activity_detail;
    }

    /**
     * Subclasses may override this factory to supply another presenter. It must still return a
     * SkillDetailPresenter, because initData's retry listener casts getPresenter() to that type.
     */
    protected SkillDetailPresenter createDetailPresenter() {
        return new SkillDetailPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle bundle) {

    }

    @Override
    protected void initData() {
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContent();
                ((SkillDetailPresenter) getPresenter()).loadDetail();
            }
        });
    }

    public void showSkillDetail(SkillItemBean skillItemBean) {
        sampleTitle.setText(R.string.skill_detail_sample_title);
        descriptionTitle.setText(R.string.skill_detail_desc_title);
        skillName.setText(skillItemBean.getName());
        skillDeveloper.setText(skillItemBean.getAccountName());
        // The icon request uses a placeholder drawable until the URI loads, then crops to centre,
        // rounds with radius 6.0 and resizes before drawing into skillImg.
        ImageLoader.loadUri(skillItemBean.getIconUrl())
                .placeHolder(R.drawable.skill_default_icon)
                .centerCrop()
                .rounded(6.0F)
                .resize()
                .load(skillImg);
        skillSummary.setText(skillItemBean.getSummary());
        skillDescription.setText(skillItemBean.getDescription());
        // Sample phrases are filled last. A null list from the bean throws in showSampleWords'
        // for-each.
        showSampleWords(skillItemBean.getSampleWordList());
    }

    /**
     * Appends one tag view per phrase to the flow layout, in list order. It never removes earlier
     * children, so calling showSkillDetail twice shows each phrase twice. An empty list adds
     * nothing; a null list throws NullPointerException.
     */
    private void showSampleWords(List<String> sampleWordList) {
        for(String word : sampleWordList) {
            SkillDetailSampleWordItem sampleWordItem = new SkillDetailSampleWordItem(getContext());
            sampleWordItem.setTag(word);
            sampleWordItem.setTagText(word);
            skillSampleLayer.addView(sampleWordItem);
        }
    }

    @Override
    public String getPageName() {
        return "app";
    }
}

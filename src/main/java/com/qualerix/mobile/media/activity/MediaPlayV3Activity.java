package com.qualerix.mobile.media.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.switchview.SwitchDeviceView;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.TimeUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.ButtonsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaPlayControlInfo;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCopyrightTemplate;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.presenter.MediaPlayPresenter;

import java.util.List;

/**
 * V3 版 media_play 页面
 **/
public class MediaPlayV3Activity extends QualerixActivity<MediaPlayPresenter> {

    @BindView(R2.id.media_play_titleBar)
    TitleBar titleBar;
    /**
     * Its role depends on player style: dislike in "default", like toggle in "planA", back in
     * "planB".
     */
    @BindView(R2.id.media_play_leftIcon)
    IconTextView leftIcon;
    /**
     * Like toggle in "default" and previous in "planA" and "planB"; in "default" its selected flag
     * holds the like state.
     */
    @BindView(R2.id.media_play_centerLeftIcon)
    IconTextView centerLeftIcon;
    /**
     * Its selected flag means paused: updatePauseState sets it and pauseIconClick reads it to
     * choose play or pause.
     */
    @BindView(R2.id.media_play_pauseIcon)
    IconTextView pauseIcon;
    @BindView(R2.id.media_play_nextIcon)
    IconTextView nextIcon;
    /**
     * Loop toggle in "default" and "planA" and forward in "planB"; in the loop styles its selected
     * flag holds the loop state.
     */
    @BindView(R2.id.media_play_rightIcon)
    IconTextView rightIcon;


    @BindView(R2.id.media_play_coverIv)
    SimpleImageView coverIv;

    @BindView(R2.id.media_play_artistName)
    TextView artistNameTv;

    @BindView(R2.id.media_play_songName)
    TextView songNameTv;

    @BindView(R2.id.media_play_positionSb)
    SeekBar positionSb;

    @BindView(R2.id.media_play_volumeSb)
    SeekBar volumeSb;

    @BindView(R2.id.media_play_positionTv)
    TextView positionTv;

    @BindView(R2.id.media_play_durationTv)
    TextView durationTv;

    @BindView(R2.id.media_play_copyright)
    TextView copyrightTv;


    @Override
    protected MediaPlayPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_activity_play;
    }

    /**
     * This method is protected and not final, so a subclass can supply a different presenter
     * without overriding createPresenter.
     */
    protected MediaPlayPresenter newPresenter() {
        return new MediaPlayPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        setupTitleBar();
        coverIv.setImageResource(R.drawable.media_default_radius3);
        // The position bar only displays progress: it is disabled and has no listener, so only
        // updateProgress moves it.
        positionSb.setEnabled(false);
        // The vendor name fills the artist line until updateMediaItem replaces it with a subtitle.
        artistNameTv.setText(AppInfoHolder.Companion.getAppInfo().getVendorName());
    }

    @Override
    protected void initData() {

        volumeSb.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The volume goes to the presenter only when the drag ends, so a drag
                        // sends one command rather than one for every progress step.
                        getPresenter().setVolume(seekBar.getProgress());
                        UtTracker.reportPlayerVolume(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
                    }
                });

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing uses the overridden finish, which plays the exit animation.
                finish();
                UtTracker.reportMediaBasicPlayerDismiss(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
            }
        });
    }

    /**
     * 切换设备
     */
    public void setupTitleBar() {
        LogUtils.debug("setTitle is called ");
        // A device switcher takes the title slot, sized to its content in width and to the bar's
        // full height.
        SwitchDeviceView switchDeviceView = new SwitchDeviceView(this);
        switchDeviceView.setStyle();
        switchDeviceView.setSite(1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        titleBar.setTitleView(switchDeviceView, layoutParams);
    }


    @Override
    public String getPageName() {
        return "media";
    }

    /**
     * The order is title bar, track info, controls, then volume; only the volume step depends on
     * the flag.
     */
    public void resetPlayView(boolean isControlBtnVolume) {
        resetTitleBar();
        resetPlayInfo();
        resetControls();
        resetVolume(isControlBtnVolume);
    }

    private void resetTitleBar() {
        // Clearing the listener as well means a tap on the hidden area cannot open the previous
        // button's link.
        titleBar.hideRightView();
        titleBar.setRightOnClickListener(null);
    }

    private void resetPlayInfo() {
        coverIv.setImageResource(R.drawable.media_default_radius3);
        artistNameTv.setText(AppInfoHolder.Companion.getAppInfo().getVendorName());
        songNameTv.setText(getString(R.string.media_play_default_title));
        // updateProgress(0, 0) below writes both labels again through TimeUtils.formatSeconds.
        positionTv.setText("00:00");
        durationTv.setText("00:00");

        updateProgress(0, 0);
        // The animation always runs from scale 1 to 0.8, whatever the cover's current scale.
        scaleCoverDown();
    }

    private void resetControls() {
        resetLeftIcon();
        updateLike(false, centerLeftIcon);
        // Passing true shows the play glyph and marks the icon as paused, so the next tap calls
        // play.
        updatePauseState(true);
        updateSingleLoop(false);
    }

    private void resetVolume(boolean isControlBtnVolume) {
        if (isControlBtnVolume) {
            // The volume bar is zeroed only when the caller asks; showOfflineView always does.
            updateVolume(0, 0);
        }
    }

    private void resetLeftIcon() {
        leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36F);
        leftIcon.setText(getString(R.string.icon_dislike));
    }

    /**
     * The icon is a parameter because "default" shows the like state on centerLeftIcon while
     * "planA" shows it on leftIcon. If that icon is hidden, nothing changes, including its
     * selected flag, which toggleLikeCurrentMedia later reads.
     */
    public void updateLike(boolean isLike, IconTextView centerLeftIcon) {
        LogUtils.debug("updateLike isLike=" + isLike);
        if (centerLeftIcon.getVisibility() != View.VISIBLE) {
            LogUtils.debug("updateLike centerLeftIcon is not visible no nothing");
            return;
        }

        if (isLike) {
            centerLeftIcon.setText(getString(R.string.icon_solidLike));
            centerLeftIcon.setTextColor(getColorCompat(R.color.common_red_text));
        } else {
            centerLeftIcon.setText(getString(R.string.icon_hollowLike));
            centerLeftIcon.setTextColor(getColorCompat(R.color.common_gray_text));
        }
        // The selected flag is the like state that toggleLikeCurrentMedia branches on.
        centerLeftIcon.setSelected(isLike);
    }

    private void updatePauseState(boolean isPause) {
        LogUtils.debug("updateState isPause=" + isPause + " selected=" + pauseIcon.isSelected());
        if (isPause) {
            pauseIcon.setText(getString(R.string.icon_play));
        } else {
            pauseIcon.setText(getString(R.string.icon_pause));
        }

        // The cover animates only when the state changes. With the icon unselected (playing) and
        // isPause true it shrinks; with it selected (paused) and isPause false it grows. A
        // repeated state causes no animation.
        if (isPause && !pauseIcon.isSelected()) {
            scaleCoverDown();
        }

        if (!isPause && pauseIcon.isSelected()) {
            scaleCoverUp();
        }

        pauseIcon.setSelected(isPause);
    }

    public void updateSingleLoop(boolean isSingleLoop) {
        LogUtils.debug("updateSingleLoop isSingle=" + isSingleLoop);
        // A hidden right icon keeps its old selected flag, and the presenter is not told.
        if (rightIcon.getVisibility() != View.VISIBLE) {
            LogUtils.debug("updateSingleLoop rightIcon is not visible no nothing");
            return;
        }
        rightIcon.setText(getString(R.string.icon_loop));
        rightIcon.setTextColor(getColorCompat(isSingleLoop ? R.color.qualerix_main_color : R.color.common_gray_text));
        rightIcon.setSelected(isSingleLoop);
        getPresenter().setControlsShown(isSingleLoop);
    }

    public void updateVolume(int volume, int maxVolume) {
        LogUtils.debug("updateVolumeSb max=" + maxVolume + " progress=" + volume);
        // The max is set first because SeekBar clamps progress to the current max; setting
        // progress 8 while the max is still 0 would leave it at 0.
        volumeSb.setMax(maxVolume);
        volumeSb.setProgress(volume);
    }

    public void showOfflineView() {
        LogUtils.warn("showOfflineView is called");
        resetPlayView(true);
    }

    public void hideOfflineTips() {
        LogUtils.debug("hideOfflineTips is called ");
    }

    /**
     * Only the first button is used. A null or empty list, a null first button, or an empty image
     * or link URL each hide the right view and stop.
     */
    public void updateTitleButtons(List<ButtonsBean> buttons) {
        if (CollectionUtils.isEmpty(buttons)) {
            LogUtils.error("titleButtons is null ..");
            titleBar.hideRightView();
            return;
        }
        ButtonsBean button = buttons.get(0);
        if (button == null) {
            LogUtils.error("titleButton  is null ..");
            titleBar.hideRightView();
            return;
        }
        String imageUrl = button.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            LogUtils.error("titleButtons ImageUrl is empty.");
            titleBar.hideRightView();
            return;
        }
        String linkedUrl = buttons.get(0).getLinkUrl();
        if (TextUtils.isEmpty(linkedUrl)) {
            LogUtils.error("titleButtons ImageUrl is empty.");
            titleBar.hideRightView();
            return;
        }
        LogUtils.info("titleBar imageUrl= " + imageUrl + " linkedUrl=" + linkedUrl);
        SimpleImageView simpleImageView = new SimpleImageView(getContext());
        ImageLoader.loadUri(buttons.get(0).getImageUrl()).centerCrop().into(simpleImageView);
        // The button image is fixed at 30 dp by 30 dp, converted to pixels.
        titleBar.setRightView(simpleImageView, DisplayUtils.dpToPx(30.0F),
                DisplayUtils.dpToPx(30.0F));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the link from the captured list when the button is tapped, so
                // it checks it again at that point.
                if (TextUtils.isEmpty(buttons.get(0).getLinkUrl())) {
                    LogUtils.info("Link url is empty.");
                    return;
                }
                openUri(buttons.get(0).getLinkUrl()).start();
            }
        });
    }

    public void updateMediaItem(MediaItem mediaItem) {
        if (mediaItem == null) {
            LogUtils.error("buildMediaItem mediaItem is null finish ..");
            return;
        }
        String currentTitle = songNameTv.getText().toString();
        // An empty title keeps the current song name. An unchanged title is not set again.
        if (!TextUtils.isEmpty(mediaItem.getTitle()) && !mediaItem.getTitle().equals(currentTitle)) {
            songNameTv.setText(mediaItem.getTitle());
        }
        // The subtitle is always applied, so an item with no subtitle replaces the vendor name
        // with whatever getSubtitle returns.
        artistNameTv.setText(mediaItem.getSubtitle());
        ImageLoader.loadUri(mediaItem.getImageUrl())
                .placeholder(R.drawable.media_default_radius3)
                .centerCrop()
                .cornerRadius(8.0F)
                .into(coverIv);
        // Missing offset or duration resets progress to zero. Otherwise both strings are parsed as
        // doubles and cut to whole seconds: "12.7" and "200.0" become updateProgress(12, 200). A
        // string that is not a number makes Double.valueOf throw NumberFormatException, and it is
        // not caught here.
        if (TextUtils.isEmpty(mediaItem.getOffset()) || TextUtils.isEmpty(mediaItem.getDuration())) {
            updateProgress(0, 0);
        } else {
            updateProgress((int) Double.valueOf(mediaItem.getOffset()).doubleValue(), (int) Double.valueOf(mediaItem.getDuration()).doubleValue());
        }
    }

    public void updateProgress(int position, int totalPosition) {
        // A position past the total skips the whole update, labels included: (250, 200) leaves the
        // bar and text as they were. (0, 0) passes and sets the max to 0.
        if (position > totalPosition) {
            return;
        }
        positionSb.setMax(totalPosition);
        positionSb.setProgress(position);
        positionTv.setText(TimeUtils.formatSeconds(position));
        durationTv.setText(TimeUtils.formatSeconds(totalPosition));
    }


    public void updatePlayControl(boolean isPause) {
        MediaPlayControlInfo controlBean = getPresenter().getControlInfo();
        // With no control info the screen closes itself. With an empty state it changes nothing,
        // not even the pause icon.
        if (controlBean == null) {
            LogUtils.error("controlBean is null finish ..");
            finish();
            return;
        }
        if (TextUtils.isEmpty(controlBean.getState())) {
            LogUtils.error("state is null , do nothing ..");
            return;
        }
        updateByPlayerStyle(isPause, controlBean);
    }

    private void updateByPlayerStyle(boolean isPause, MediaPlayControlInfo controlBean) {
        String playerStyle = getPresenter().getPlayerStyle();
        // An empty style is drawn as "default" here, but the click handlers below do nothing when
        // the style is empty.
        if (TextUtils.isEmpty(playerStyle)) {
            playerStyle = "default";
        }
        // The pause state is applied before the style switch, so an unknown style still updates
        // the play/pause icon and the cover scale, and nothing else.
        updatePauseState(isPause);
        switch (playerStyle) {
            case "default":
                applyDefaultPlan(controlBean);
                break;
            case "planA":
                applyPlanA(controlBean);
                break;
            case "planB":
                applyPlanB();
                break;
        }
    }

    private void applyDefaultPlan(MediaPlayControlInfo controlBean) {
        // resetLeftIcon puts back the 36 dip dislike glyph, since "planA" and "planB" overwrite
        // leftIcon's text and "planA" also changes its size.
        resetLeftIcon();
        updateLike(controlBean.isLike(), centerLeftIcon);
        updateSingleLoop(controlBean.isLoop());
    }

    private void applyPlanA(MediaPlayControlInfo controlBean) {
        // "planA" moves the like state to the left icon at a slightly smaller size. The
        // center-left icon then shows previous in black.
        updateLike(controlBean.isLike(), leftIcon);
        leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34F);
        setCenterPreviousIcon();
        updateSingleLoop(controlBean.isLoop());
    }


    private void applyPlanB() {
        // This style ignores the control info: like and loop states are not drawn, and the icons
        // keep whatever selected flags they had.
        setLeftBackIcon();
        setCenterPreviousIcon();
        setRightForwardIcon();
    }

    private void setLeftBackIcon() {
        leftIcon.setText(getString(R.string.icon_player_back));
    }

    private void setCenterPreviousIcon() {
        centerLeftIcon.setText(getString(R.string.icon_play_previous));
        centerLeftIcon.setTextColor(getColorCompat(R.color.common_text_black_color));
    }

    private void setRightForwardIcon() {
        rightIcon.setText(getString(R.string.icon_player_forward));
    }

    @OnClick({R2.id.media_play_leftIcon})
    public void leftIconClick(View view) {
        if (TextUtils.isEmpty(getPresenter().getPlayerStyle())) {
            LogUtils.debug("MediaPlayV3Activity leftIconClick playerStyle is null or empty");
            return;
        }
        String playerStyle = getPresenter().getPlayerStyle();
        switch (playerStyle) {
            case "default":
                // The loading indicator is shown for "default" and "planA" but not for "planB"'s
                // back action.
                showLoading();
                dislikeCurrentMedia();
                break;
            case "planA":
                showLoading();
                toggleLikeCurrentMedia(leftIcon);
                break;
            case "planB":
                seekBackward();
                break;
        }
    }


    private void dislikeCurrentMedia() {
        LogUtils.debug("MediaPlayV3Activity dislikeCurrentMedia");
        getPresenter().fastForward();
        UtTracker.reportMediaPlayerBlack(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        UtTracker.reportPlayerDislike(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
    }

    private void toggleLikeCurrentMedia(IconTextView view) {
        LogUtils.debug("MediaPlayV3Activity likeOrCancelLikeCurrentMedia");
        // The branch follows the icon's selected flag, which updateLike sets from the last control
        // info, so the tap sends the opposite of the state shown.
        if (view.isSelected()) {
            getPresenter().rewind();
            UtTracker.reportMediaPlayerUnlike(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
            UtTracker.reportPlayerCancelLike(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        } else {
            getPresenter().skipNext();
            UtTracker.reportMediaPlayerLike(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
            UtTracker.reportPlayerLike(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        }
    }

    @OnClick({R2.id.media_play_centerLeftIcon})
    public void centerLeftIconClick(View view) {
        if (TextUtils.isEmpty(getPresenter().getPlayerStyle())) {
            LogUtils.debug("MediaPlayV3Activity centerLeftIconClick playerStyle is null or empty");
            return;
        }
        // Loading is shown before the style switch, so a style not listed still shows it even
        // though no command is sent.
        showLoading();
        String playerStyle = getPresenter().getPlayerStyle();
        switch (playerStyle) {
            case "default":
                toggleLikeCurrentMedia(centerLeftIcon);
                break;
            case "planA":
                playPrevious();
                break;
            case "planB":
                playPrevious();
                break;
        }
    }

    public void playPrevious() {
        LogUtils.debug("MediaPlayV3Activity previousOfCurrentMedia");
        getPresenter().removeRemoteListener();
        UtTracker.reportMediaPlayerPrevious(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        UtTracker.reportPlayerPrevious(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
    }


    @OnClick({R2.id.media_play_pauseIcon})
    public void pauseIconClick(View view) {
        showLoading();
        // A selected icon means paused, so the tap asks the presenter to play; otherwise it asks
        // it to pause.
        if (pauseIcon.isSelected()) {
            getPresenter().play();
            UtTracker.reportMediaPlayerPlay(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
            UtTracker.reportPlayerPlay(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        } else {
            getPresenter().pause();
            UtTracker.reportMediaPlayerPause(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
            UtTracker.reportPlayerPause(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        }
    }

    @OnClick({R2.id.media_play_nextIcon})
    public void nextIconClick(View view) {
        showLoading();
        getPresenter().addRemoteListener();
        UtTracker.reportMediaPlayerNext(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        UtTracker.reportPlayerNext(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
    }

    @OnClick({R2.id.media_play_rightIcon})
    public void rightIconClick(View view) {
        if (TextUtils.isEmpty(getPresenter().getPlayerStyle())) {
            LogUtils.debug("MediaPlayV3Activity rightIconClick playerStyle is null or empty");
            return;
        }
        String playerStyle = getPresenter().getPlayerStyle();
        switch (playerStyle) {
            case "default":
            // "default" and "planA" share the loop toggle; only "planB" uses this icon for
            // forward.
            case "planA":
                showLoading();
                toggleSingleLoop();
                break;
            case "planB":
                seekForward();
                break;
        }
    }

    private void toggleSingleLoop() {
        LogUtils.debug("MediaPlayV3Activity singleLoopOfCurrentMedia");
        // The branch follows rightIcon's selected flag, which updateSingleLoop sets from the
        // control info's loop value.
        if (rightIcon.isSelected()) {
            getPresenter().skipPrevious();
            UtTracker.reportPlayerCancelRepeat(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        } else {
            getPresenter().stop();
            UtTracker.reportMediaPlayerNext(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
            UtTracker.reportPlayerRepeat(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
        }
    }


    public void seekBackward() {
        LogUtils.debug("MediaPlayV3Activity currentMediaBack");
        // The command string goes to the presenter as it is.
        getPresenter().sendCommand("fw_15");
        UtTracker.reportMediaPlayerPrevious(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
    }

    public void seekForward() {
        LogUtils.debug("MediaPlayV3Activity currentMediaForward");
        getPresenter().sendCommand("ff_15");
        UtTracker.reportMediaPlayerPrevious(getUriSite(), MediaManager.getInstance().getCurrentPlayerAppid());
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the title-bar back and the close when control info is null,
        // uses the media_play_out exit animation with no enter animation.
        overridePendingTransition(0, R.anim.media_play_out);
    }

    public void scaleCoverUp() {
        LogUtils.info("scale  big  animation  gogogo");
        // The cover grows from 0.8 to full size on both axes together over 150 ms, slowing toward
        // the end.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(coverIv, "scaleX", 0.8f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(coverIv, "scaleY", 0.8f, 1);
        set.setDuration(150L);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.start();
    }

    public void scaleCoverDown() {
        LogUtils.info("scale  small  animation  gogogo");
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(coverIv, "scaleX", 1, 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(coverIv, "scaleY", 1, 0.8f);
        set.setDuration(150L);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.start();
    }

    public void updateCopyright(MediaHomeCopyrightTemplate template) {
        if (template == null || TextUtils.isEmpty(template.getSummary())) {
            copyrightTv.setText("");
        } else {
            copyrightTv.setText(template.getSummary());
        }
    }

    public void showLoading() {
        LogUtils.debug("mediaPlayV3 show loading ");
        // The loading indicator appears only while the presenter reports the device online. The
        // caller still sends its command when the device is offline.
        if (getPresenter().isDeviceOnline()) {
            showProgressDelayed(10000L, true);
        }
    }
}

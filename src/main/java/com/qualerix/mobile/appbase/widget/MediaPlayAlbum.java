/*
 * A clickable play indicator that shows a looping Lottie animation over a shadow image, running
 * while media plays and pausing otherwise. Styling through setStyle, from the XML attribute or a
 * direct call, loads the animation, registers the view with the default EventBus and requests play
 * info. Media, channel and device events, delivered on the main thread, then drive startRotate and
 * pauseRotate. A click notifies the optional ClickListener first, then opens the media player
 * screen in the hosting activity. Owners call detach to end the EventBus registration.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelDisconnect;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.media.helper.MediaEventHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPlayAlbum extends RelativeLayout {

    private ImageView shadowView;
    private LottieAnimationView animationView;
    /**
     * Holds one of the Style constants; if never set it stays 0, which is WHITE.
     */
    private int style;
    private ClickListener clickListener;

    public interface ClickListener{
        void onClick2();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        int WHITE = 0;
        int BLACK = 1;
        int NONE = 2;
    }

    /**
     * Overload taking ClickListener rather than View.OnClickListener; the listener is only
     * notified, and the click handler set in initView still navigates afterwards.
     */
    public void setOnClickListener(ClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Passes a null TypedArray, so setStyle never runs here: no animation is loaded and no
     * EventBus registration happens until a caller invokes setStyle.
     */
    public MediaPlayAlbum(Context context) {
        super(context);
        initView(context, null);
    }

    public MediaPlayAlbum(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so views inflated from XML take the path that reads
        // playIconStyle.
        this(context, attrs, 0);
    }

    public MediaPlayAlbum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaPlayAlbum);
        initView(context, typedArray);
        typedArray.recycle();
    }

    /**
     * Every call reapplies the style, reloading the animation and requesting play info again; the
     * registration guard in applyStyle keeps repeat calls from registering twice.
     */
    public void setStyle(@Style int style){
        this.style = style;
        applyStyle();
    }

    private void initView(final Context context,TypedArray typedArray){

        // The context must be a QualerixActivity, since the handler casts it to open the player
        // URI and set the transition.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onClick2();
                }
                ((QualerixActivity) context).openUri("qualerix://media/v3/player").start();
                ((QualerixActivity) context).overridePendingTransition(R.anim.media_play_activity_in,R.anim.activity_stay);
            }
        });

        // Inflating with this as root attaches the layout's children to this view, so both lookups
        // below search inside it.
        View view = View.inflate(context, R.layout.common_layout_media_play_album,this);
        shadowView = view.findViewById(R.id.common_layout_media_play_album_shadow);
        animationView = view.findViewById(R.id.common_layout_media_play_album_lottie);

        if (typedArray != null){
            // Without the attribute in XML the style defaults to WHITE.
            style = typedArray.getInt(R.styleable.MediaPlayAlbum_playIconStyle,Style.WHITE);
            setStyle(style);
        }
    }

    private void applyStyle(){
        // Any value other than 0 or 2 falls to the default label and is handled as BLACK; the NONE
        // case after it is still matched, because labels are compared, not their order.
        switch (style){
            case Style.WHITE:
                // LIGHTEN keeps the larger value of each channel, so a white filter turns every
                // layer white; the "**" key path matches all layers of the animation.
                ColorFilter porterDufColorFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.LIGHTEN);
                animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                        new LottieValueCallback<ColorFilter>(porterDufColorFilter));
                animationView.setScale(0.53f);
                break;

            case Style.BLACK:
            default:
                shadowView.setImageResource(R.drawable.common_gray_solid_bg);
                animationView.setScale(0.41f);
                break;

            case Style.NONE:
                animationView.setScale(0.53f);
                break;
        }

        // WHITE and NONE leave the shadow image untouched, so only BLACK sets the gray background.
        animationView.setAnimation("music_playing.json");
        animationView.loop(true);
        // The default EventBus throws if the same subscriber registers twice, which would happen
        // on a second setStyle without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MediaEventHelper.getInstance().requestPlayInfo();
    }

    /**
     * Counterpart to the registration in applyStyle; without it the default EventBus keeps a
     * reference to this view and keeps delivering events to it.
     */
    public void detach(){
        LogUtils.debug("MediaPlayAlbum  detach ");
        EventBus.getDefault().unregister(this);
    }

    public void setBackgroundAlpha(float alpha){
        if (shadowView != null) {
            shadowView.setAlpha(alpha);
        }
    }

    public void setScale(float fraction){
        // Interpolates between the BLACK scale and the WHITE or NONE scale: fraction 0 gives 0.41,
        // 1 gives 0.53, 0.5 gives 0.41 + 0.12 × 0.5 = 0.47; values outside 0 to 1 are not clamped.
        float scale = 0.41f + (0.53f - 0.41f) * fraction;
        if (animationView != null) {
            animationView.setScale(scale);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaPlayInfo(MediaEventTemplate mediaPlayInfo) {
        LogUtils.debug("MediaPlayAlbum received onMediaPlayInfo is called ");
        if (mediaPlayInfo == null) {
            return;
        }
        // A missing or offline current device pauses the icon whatever state the event reports.
        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null || !currentDevice.isOnline()) {
            LogUtils.error("MediaPlayAlbum received onMediaPlayInfo msg but currentDevice is empty or offline");
            onStopped();
            return;
        }
        // States other than PAUSED, STOPPED and PLAYING, and empty states, leave the animation as
        // it is.
        String state = mediaPlayInfo.getControlInfo().getState();
        if (!TextUtils.isEmpty(state)) {
            switch (state) {
                case "PAUSED":
                    LogUtils.debug("mini bar received PAUSED");
                    onPaused();
                    break;
                case "STOPPED":
                    LogUtils.debug("mini bar received STOPPED");
                    onStopped();
                    break;
                case "PLAYING":
                    LogUtils.debug("mini bar received ON_PLAYING");
                    onPlaying();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 遥控通道断开
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRCDisconnect(EventChannelDisconnect message){
        LogUtils.debug("miniBar receiver RCDisconnect  so hide ");
        onStopped();
    }

    /**
     * 当前设备切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentDeviceChange(EventCurrentDeviceChange message){
        LogUtils.info("miniBar receiver onCurrentDeviceChange  so hide ");
        onStopped();
    }

    /**
     * 当前设备状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentDeviceStatus(EventCurrentDeviceStatus message){
        LogUtils.info("miniBar receiver onCurrentDeviceStatus change deviceId="+message.getDeviceId()+" online="+message.isOnline());
        // Only going offline pauses; a device coming back online does not restart the animation,
        // which waits for a PLAYING event.
        if (!message.isOnline()){
            onStopped();
        }
    }



    private void onPlaying(){
        startRotate();
    }

    private void onPaused(){
        pauseRotate();
    }

    /**
     * Stopping is handled like pausing: the animation freezes on its current frame and is not
     * reset.
     */
    private void onStopped(){
        pauseRotate();
    }

    public void startRotate(){
        LogUtils.info("startRotate is called ");
        // The check lets repeated PLAYING events leave an animation that is already running alone.
        if (animationView.isAnimating()){
            return;
        }
        animationView.playAnimation();
    }

    public void pauseRotate(){
        LogUtils.info("pauseRotate is called ");
        // Pausing is skipped when nothing is running, so repeated stop or pause events do no work.
        if(!animationView.isAnimating()){
            return;
        }
        animationView.pauseAnimation();
    }

}

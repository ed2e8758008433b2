package com.qualerix.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.HomebaseButton;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.home.activity.HomeIndexActivity;
import com.qualerix.mobile.home.adapter.card.CardImageItem;
import com.qualerix.mobile.home.adapter.item.AsrItem;
import com.qualerix.mobile.home.adapter.item.TimestampItem;
import com.qualerix.mobile.homebase.fragment.HomebaseIndexFragment;
import com.qualerix.mobile.SignIn;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.mobile.settings.fragment.SettingsIndexFragment;
import com.qualerix.mobile.webview.lib.WebBridge;
import com.qualerix.standin.StandIns;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home jobs from the app's start (a signed-in user with a bound speaker lands on home/index)
 * against the stand-ins, then the rules they rest on. The tall screen keeps the cards laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomeJobsTest {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    AppHost host;
    String userId;
    String deviceId;

    @Before
    public void setUp() {
        StandIns.start();
        host = new AppHost();
        String phone = String.format("137%08d", NEXT.incrementAndGet());
        userId = StandIns.createUser(phone, "secret12");
        deviceId = StandIns.bindSpeaker(userId, "Mini");
        assertTrue(SignIn.logIn(host, phone, "secret12"));
    }

    /** Ends the session (the channel closes, late answers fail), as the next test has another user. */
    @After
    public void tearDown() {
        StandIns.revokeTokens(userId);
        LibInitializer.release();
        host.settle(1000);
    }

    /** Launches the app and waits until home/index shows its tabs. */
    HomeIndexActivity home() {
        host.launch();
        assertTrue(host.waitFor(() -> host.top() instanceof HomeIndexActivity, 15000));
        HomeIndexActivity home = (HomeIndexActivity) host.top();
        TabLayout tabs = home.findViewById(R.id.home_activity_index_bottom_tab_view);
        assertTrue(host.waitFor(() -> tabs.getTabCount() > 0, 15000));
        return home;
    }

    /** Home with the speaker known to be online (the channel is up). */
    HomeIndexActivity homeOnline() {
        HomeIndexActivity home = home();
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getCurrentDevice() != null
                && DeviceManager.getInstance().getCurrentDevice().isOnline(), 15000));
        return home;
    }

    void shows(String text) {
        assertTrue("not shown: " + text + " in " + AppHost.visibleTexts(host.top()),
                host.waitFor(() -> AppHost.visibleTexts(host.top()).contains(text), 15000));
    }

    static Fragment shown(Activity activity) {
        for (Fragment f : ((HomeIndexActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.home_activity_index_container) {
                return f;
            }
        }
        return null;
    }

    /** The texts the speaker got on the channel under the topic. */
    List<String> heard(String topic) {
        List<String> texts = new ArrayList<>();
        for (JsonElement m : StandIns.speaker(deviceId).getAsJsonArray("received")) {
            if (topic.equals(m.getAsJsonObject().get("topic").getAsString())) {
                texts.add(m.getAsJsonObject().get("text").getAsString());
            }
        }
        return texts;
    }

    static void send(Activity home, String text) {
        EditText input = home.findViewById(R.id.home_qualerix_editText);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The rows of the card list of this kind. */
    static int rows(Activity home, Class<?> kind) {
        RecyclerView list = home.findViewById(R.id.home_qualerix_card_rv);
        int count = 0;
        for (Object item : ((BaseRVAdapter<?>) list.getAdapter()).getItemList()) {
            count += kind.isInstance(item) ? 1 : 0;
        }
        return count;
    }

    /** Waits until the latest toast says this. */
    void toast(String text) {
        assertTrue(host.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppHost.texts(ShadowToast.getLatestToast().getView()).contains(text), 5000));
    }

    @Test
    public void theTabsComeFromTheAllianceConfig() {
        HomeIndexActivity home = home();
        TabLayout tabs = home.findViewById(R.id.home_activity_index_bottom_tab_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.home_tab_title)).getText().toString());
        }
        assertEquals("[首页, 内容, 发现, 家居, 我的]", names.toString());
        assertEquals(0, tabs.getSelectedTabPosition());

        host.open("qualerix://settings/index");
        TabLayout settingsTabs = host.top().findViewById(R.id.home_activity_index_bottom_tab_view);
        assertTrue(host.waitFor(() -> settingsTabs.getSelectedTabPosition() == 4, 15000));
        assertTrue(host.waitFor(() -> shown(host.top()) instanceof SettingsIndexFragment, 5000));

        // back leaves the app for the launcher and keeps the page
        host.top().onBackPressed();
        assertTrue(shadowOf(host.top()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theCardStreamShowsTheServerPageThenLiveCards() {
        StandIns.say(deviceId, "2加3");
        StandIns.say(deviceId, "十分钟后提醒我关火");
        StandIns.say(deviceId, "几点了");
        StandIns.say(deviceId, "播放");
        StandIns.say(deviceId, "推荐");
        HomeIndexActivity home = home();
        shows("2加3");
        shows("2加3等于5");
        shows("关火");
        shows("时间");
        shows("正在播放");
        assertEquals(1, rows(home, CardImageItem.class));
        shows("查看提醒");
        ((View) textView(home.getWindow().getDecorView(), "查看提醒").getParent()).performClick();
        assertEquals("qualerix://skill/remind/index", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        StandIns.say(deviceId, "你能做什么");
        shows("你可以这样说");
        assertEquals(6, StandIns.cards(userId).size());
    }

    @Test
    public void typedTextGoesToTheSpeakerAsAsrOrTts() {
        HomeIndexActivity home = homeOnline();
        send(home, "3加4");
        assertTrue(host.waitFor(() -> heard("asr").contains("3加4"), 10000));
        shows("3加4等于7");

        home.findViewById(R.id.home_qualerix_change_icon).performClick();
        send(home, "你好");
        assertTrue(host.waitFor(() -> heard("asr").contains("tts你好"), 10000));
        EditText input = home.findViewById(R.id.home_qualerix_editText);
        assertTrue(host.waitFor(() -> input.getText().length() == 0, 10000));
        shows("Let 示例 say: 你好");
    }

    @Test
    public void aSuggestionIsSentWhenTapped() {
        HomeIndexActivity home = homeOnline();
        home.findViewById(R.id.home_qualerix_icon).performClick();
        assertTrue(home.findViewById(R.id.home_qualerix_custom_keyboard_layout).isShown());
        assertTrue(host.waitFor(() -> home.findViewById(R.id.home_suggest_text) != null
                && home.findViewById(R.id.home_suggest_text).isShown(), 10000));
        TextView suggestion = home.findViewById(R.id.home_suggest_text);
        String text = suggestion.getText().toString();
        ((View) suggestion.getParent()).performClick();
        assertTrue(host.waitFor(() -> heard("asr").contains(text), 10000));
    }

    /** A correction rule of the user, as the gateway stand-in keeps it. */
    @SuppressWarnings("unchecked")
    JsonObject rule(String origin, String target) {
        JsonObject rule = new JsonObject();
        rule.addProperty("id", 9000 + NEXT.incrementAndGet());
        rule.addProperty("accountId", userId);
        rule.addProperty("originText", origin);
        rule.addProperty("targetText", target);
        ((List<JsonObject>) StandIns.kept("asrRules")).add(rule);
        return rule;
    }

    /** Opens the correction history, then the first row's popup action (modify or delete). */
    Activity history(int action) {
        home();
        host.open("qualerix://home/asrErrorHistory");
        Activity page = host.top();
        assertTrue(host.waitFor(() -> page.findViewById(R.id.home_item_asr_error_correct_more_icon) != null, 15000));
        page.findViewById(R.id.home_item_asr_error_correct_more_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
        return page;
    }

    static Dialog correct(String text) {
        Dialog modify = ShadowDialog.getLatestDialog();
        ((EditText) modify.findViewById(R.id.home_dialog_asr_error_correct_content)).setText(text);
        modify.findViewById(R.id.home_dialog_asr_error_correct_ok).performClick();
        return modify;
    }

    @Test
    public void aCorrectionIsModifiedThenDeleted() {
        JsonObject rule = rule("打开抬灯", "打开台等");
        history(R.id.home_pop_asr_error_modify);
        shows("Heard: 打开抬灯");
        Dialog modify = correct("打开台灯");
        assertTrue(host.waitFor(() -> "打开台灯".equals(rule.get("targetText").getAsString()), 10000));
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != modify, 5000));
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("打开台灯", ((TextView) success.findViewById(R.id.home_dialog_asr_error_correct_success_origin_text)).getText().toString());
        success.findViewById(R.id.home_dialog_asr_error_success_correct_ok).performClick();
        shows("示例 now hears: 打开台灯");

        host.top().findViewById(R.id.home_item_asr_error_correct_more_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_pop_asr_error_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> !((List<?>) StandIns.kept("asrRules")).contains(rule), 10000));
        shows("No corrections yet");
    }

    @Test
    public void theOfflineBannerOpensTheReconnectGuide() {
        StandIns.setSpeakerOnline(deviceId, false);
        HomeIndexActivity home = home();
        shows("The speaker is offline. Tap to reconnect it");
        EditText input = home.findViewById(R.id.home_qualerix_editText);
        assertEquals("The speaker is offline", input.getHint().toString());
        assertFalse(input.isFocusable());
        home.findViewById(R.id.home_qualerix_icon).performClick();
        toast("The speaker is offline and can't get your message");

        home.findViewById(R.id.home_activity_deviceOfflineView).performClick();
        Intent reconnect = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("qualerix://binder/bootGuide", reconnect.getDataString());
        assertEquals("Mini", reconnect.getStringExtra("deviceType"));
        assertTrue(reconnect.getBooleanExtra("isReconnect", false));
    }

    @Test
    public void theHomebaseTabLoadsItsPageWithTheTitleBarButtons() {
        HomeIndexActivity home = home();
        ((TabLayout) home.findViewById(R.id.home_activity_index_bottom_tab_view)).getTabAt(3).select();
        assertTrue(host.waitFor(() -> shown(home) instanceof HomebaseIndexFragment, 5000));
        WebView web = home.findViewById(R.id.homebase_fragment_index_webView);
        assertEquals("https://s.vendorcdn.example/homebase/vendor/index.html#/homes/index", shadowOf(web).getLastLoadedUrl());
        shows("家居");

        // the page sets its title-bar buttons over the bridge
        ((WebBridge) shadowOf(web).getJavascriptInterface("QualerixWebBridge")).postMessage("{\"type\":\"request\","
                + "\"module\":\"NativeUI\",\"method\":\"navigationBarRights\",\"method_serial\":\"1\",\"params\":{\"buttons\":["
                + "{\"icon\":\"https://s.vendorcdn.example/add.png\",\"targetUrl\":\"qualerix://skill/remind/index\"}]}}");
        View bar = home.findViewById(R.id.homebase_fragment_index_titlebar);
        assertTrue(host.waitFor(() -> button(bar) != null, 5000));
        button(bar).performClick();
        assertEquals("qualerix://skill/remind/index", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static HomebaseButton button(View view) {
        if (view instanceof HomebaseButton) {
            return (HomebaseButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HomebaseButton found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    /** A card as the channel hands it over (CardMsgBean), stamped at the given time. */
    static void cardAt(String asr, long time) {
        EventBus.getDefault().post(CardMsgBean.builder().from("d").to("u").topic("card").msgStamp(new Date(time))
                .msgTxt("{\"type\":\"chat\",\"template\":\"{\\\"tts\\\":\\\"ok\\\"}\",\"feedback\":{\"voice\":\"" + asr + "\"}}").build());
    }

    @Test
    public void aTimestampRowNeedsAMinuteSinceTheLastOne() {
        StandIns.say(deviceId, "1加1");
        HomeIndexActivity home = home();
        shows("1加1等于2");
        assertEquals(1, rows(home, TimestampItem.class));
        long later = System.currentTimeMillis() + 3_600_000;
        cardAt("甲", later);
        cardAt("乙", later + 59_999);
        cardAt("丙", later + 60_000);
        assertTrue(host.waitFor(() -> rows(home, AsrItem.class) == 4, 5000));
        assertEquals(3, rows(home, TimestampItem.class));
    }

    @Test
    public void olderCardsComeOnPullDown() {
        for (int i = 1; i <= 27; i++) {
            StandIns.say(deviceId, i + "加1");
        }
        HomeIndexActivity home = home();
        shows("27加1");
        assertEquals(25, rows(home, AsrItem.class));
        RecyclerView list = home.findViewById(R.id.home_qualerix_card_rv);
        list.scrollToPosition(10);
        host.settle(300);
        list.scrollBy(0, -5000);
        assertTrue(host.waitFor(() -> rows(home, AsrItem.class) == 27, 10000));
        shows("1加1");
    }

    @Test
    public void theVendorNameAndSymbolsAreStrippedAndTtsGetsOnePrefix() {
        HomeIndexActivity home = homeOnline();
        send(home, "示例，3加4！");
        assertTrue(host.waitFor(() -> heard("asr").contains("3加4"), 10000));
        send(home, "示例");
        toast("Say more than the speaker's name");
        home.findViewById(R.id.home_qualerix_change_icon).performClick();
        send(home, "TTS晚安");
        assertTrue(host.waitFor(() -> heard("asr").contains("tts晚安"), 10000));
        assertEquals(2, heard("asr").size());
    }

    @Test
    public void aCorrectionMustBeChineseAndMoreThanTheVendorName() {
        JsonObject rule = rule("打开抬灯", "打开台等");
        history(R.id.home_pop_asr_error_modify);
        correct("da kai tai deng");
        toast("Use Chinese characters only");
        correct("示例");
        toast("The text can't be only the speaker's name");
        host.settle(500);
        assertEquals("打开台等", rule.get("targetText").getAsString());
    }

    @Test
    public void theLoadingRowWaitsTenSecondsAndADeviceChangeIsNoted() {
        HomeIndexActivity home = homeOnline();
        StandIns.setSpeakerOnline(deviceId, false);
        send(home, "你好");
        assertTrue(host.waitFor(() -> loadingRow(home) != null, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(loadingRow(home).isAnimating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(host.waitFor(() -> !loadingRow(home).isAnimating(), 5000));

        String other = StandIns.bindSpeaker(userId, "Mini");
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> rkDevices) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getDeviceById(other) != null, 10000));
        RKDevice device = DeviceManager.getInstance().getDeviceById(other);
        DeviceManager.getInstance().switchCurrentDevice(device);
        shows("Now talking to " + device.getNick());
    }

    /** The animation of the loading row (not the one of the list's drop-load row). */
    static LottieAnimationView loadingRow(Activity home) {
        RecyclerView list = home.findViewById(R.id.home_qualerix_card_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.end_tv) == null && row.findViewById(R.id.loading_view) != null) {
                return row.findViewById(R.id.loading_view);
            }
        }
        return null;
    }

    @Test
    public void theKeyboardPanelTakesTheBackPress() {
        HomeIndexActivity home = homeOnline();
        home.findViewById(R.id.home_qualerix_icon).performClick();
        assertTrue(home.findViewById(R.id.home_qualerix_custom_keyboard_layout).isShown());
        home.onBackPressed();
        assertFalse(home.findViewById(R.id.home_qualerix_custom_keyboard_layout).isShown());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}

package com.qualerix.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.home.activity.HomeIndexActivity;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.mobile.media.activity.MediaAllSearchV3Activity;
import com.qualerix.mobile.media.activity.MediaDetailV3Activity;
import com.qualerix.mobile.media.activity.MediaHistoryV3Activity;
import com.qualerix.mobile.media.activity.MediaHomeV3Activity;
import com.qualerix.mobile.media.activity.MediaListV3Activity;
import com.qualerix.mobile.media.activity.MediaMoreActivity;
import com.qualerix.mobile.media.activity.MediaPlayV3Activity;
import com.qualerix.mobile.media.activity.MediaSearchV3Activity;
import com.qualerix.standin.StandIns;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The media jobs through the real screens, reached as the app reaches them (router uris and the
 * links the cloud hands out), against the cloud stand-in's catalogue and the stand-in speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest extends MediaTestBase {

    static final String MUSIC = "qualerix://media/v3/%s?appId=cloud.music&dataType=music";

    @Test
    public void theContentTabShowsTheAllInPageAndReloadsOnADeviceChange() {
        HomeIndexActivity tab = open("qualerix://media/allin", HomeIndexActivity.class);
        assertTrue(until(() -> tab.findViewById(R.id.media_activity_allin_rv) != null && tab.findViewById(R.id.media_activity_allin_rv).isShown()));
        RecyclerView list = tab.findViewById(R.id.media_activity_allin_rv);
        BaseRVAdapter<?> adapter = (BaseRVAdapter<?>) list.getAdapter();
        // under the placeholder head: the banner header, a category card per app, a row, a list and a bar
        assertTrue(until(() -> adapter.getItemList().size() == 7));
        assertTrue(texts(list).contains("音乐"));
        Object banner = adapter.getItem(0);
        // the speaker switcher announces a new current speaker: the page loads again, rows not doubled
        EventBus.getDefault().post(new EventCurrentDeviceChange(deviceId));
        assertTrue(until(() -> adapter.getItem(0) != banner));
        host.settle(300);
        assertEquals(7, adapter.getItemList().size());
        // a track of the row plays on the speaker
        tap(withText(row(list, "七里香"), "七里香"));
        assertTrue(until(() -> "music-album-1-t1".equals(playing())));
        // an album card opens the album
        tap(withText(row(list, "周杰伦精选 2"), "周杰伦精选 2"));
        page(MediaDetailV3Activity.class);
        assertTrue(shows("共12集"));
    }

    @Test
    public void aSkillHomeShowsItsTemplateAndSwitchesToAnotherSkillOfTheDomain() {
        // the domain's home opens on the speaker's default skill of the domain
        MediaHomeV3Activity home = open("qualerix://media/v3/home?groupId=com.qualerix.media", MediaHomeV3Activity.class);
        assertTrue(shows("搜索音乐"));
        tap(withText(home.getWindow().getDecorView(), "音乐"));
        tap(withText(popup().getContentView(), "故事"));
        assertTrue(shows("搜索故事"));
        assertTrue(shows("故事"));
    }

    @Test
    public void aListPagesToItsEndAndAnEmptyListShowsTheTemplate() {
        MediaListV3Activity list = open("qualerix://media/v3/list?appId=cloud.radio&dataType=radio&id=radio-album-1", MediaListV3Activity.class);
        RecyclerView rv = list.findViewById(R.id.media_v3_list_rv);
        assertTrue(until(() -> list.getAdapter().getItemList().size() == 50));
        assertTrue(shows("新闻电台 1"));
        rv.scrollBy(0, 100000);
        assertTrue(until(() -> list.getAdapter().getItemList().size() == 60));

        open(String.format(MUSIC, "list") + "&intent=liked", MediaListV3Activity.class);
        assertTrue(shows("还没有喜欢的内容"));
    }

    @Test
    public void anAlbumShowsItsDetailTogglesOrderAndLikesFromTheMorePopup() {
        MediaDetailV3Activity detail = open(String.format(MUSIC, "detail") + "&id=music-album-1", MediaDetailV3Activity.class);
        assertTrue(shows("周杰伦精选 1"));
        assertTrue(shows("内容由音乐提供"));
        assertTrue(shows("共12集"));
        // subscribe to the album
        tap(withText(detail.getWindow().getDecorView(), "喜欢"));
        assertTrue(shows("取消喜欢"));
        assertTrue(String.valueOf(StandIns.kept("mediaLikes")).contains("music-album-1"));
        // newest first
        assertTrue(shows("晴天"));
        tap(withText(detail.getWindow().getDecorView(), "Oldest first"));
        assertTrue(shows("Newest first"));
        assertTrue(texts(row(R.id.media_v3_activity_detail_rv, "稻香 (4)")).contains("12"));
        // like one track from its "more" popup
        tap(withText(row(R.id.media_v3_activity_detail_rv, "稻香 (4)"), "More"));
        assertTrue(until(() -> popup() != null && popup().isShowing() && texts(popup().getContentView()).contains("喜欢")));
        tap(withText(popup().getContentView(), "喜欢"));
        assertTrue(until(() -> texts(popup().getContentView()).contains("取消喜欢")));
        assertTrue(String.valueOf(StandIns.kept("mediaLikes")).contains("music-album-1-t11"));
    }

    @Test
    public void searchInOneAppShowsResultsAndKeepsTheKeyword() {
        MediaSearchV3Activity search = open(String.format(MUSIC, "search"), MediaSearchV3Activity.class);
        SearchView box = search.findViewById(R.id.media_search_searchView);
        box.setQuery("七里香", true);
        assertTrue(shows("七里香 (2)"));
        tap(row(R.id.media_search_rv, "七里香 (2)"));
        assertTrue(until(() -> "music-album-1-t4".equals(playing())));
        box.setQuery("", false);
        assertTrue(shows("七里香 (2)"));
    }

    @Test
    public void searchInAllAppsHasATabPerAppAndAHistoryToDeleteFrom() {
        MediaHomeV3Activity home = open(String.format(MUSIC, "home"), MediaHomeV3Activity.class);
        assertTrue(shows("搜索音乐"));
        tap(withText(home.getWindow().getDecorView(), "搜索音乐"));
        MediaAllSearchV3Activity search = page(MediaAllSearchV3Activity.class);
        SearchView box = search.findViewById(R.id.media_allsearch_searchView);
        for (String keyword : new String[]{"小红帽", "晴天"}) {
            box.setQuery(keyword, false);
            ((TextView) search.findViewById(R.id.search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            host.settle(300);
        }
        assertTrue(shows("晴天 (2)") && shows("音乐") && shows("故事") && shows("电台"));
        // the group's title heads the results: the second result plays the second track
        tap(row(R.id.media_v3_fragment_search_result_rv, "晴天 (2)"));
        assertTrue(until(() -> "music-album-1-t3".equals(playing())));
        box.setQuery("", false);
        assertTrue(shows("晴天") && shows("小红帽"));
        tap(withText(row(R.id.media_allsearch_history_rv, "晴天"), "✕"));
        assertTrue(until(() -> !texts(search.findViewById(R.id.media_allsearch_history_rv)).contains("晴天")));
        tap(withText(search.getWindow().getDecorView(), "Clear"));
        assertTrue(until(() -> !texts(search.findViewById(R.id.media_allsearch_history_rv)).contains("小红帽")));
        // a search after Clear is the only history: the deleted words do not come back
        box.setQuery("稻香", false);
        ((TextView) search.findViewById(R.id.search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle(300);
        box.setQuery("", false);
        View history = search.findViewById(R.id.media_allsearch_history_rv);
        assertTrue(until(() -> texts(history).contains("稻香")));
        assertTrue(texts(history).toString(), !texts(history).contains("小红帽") && !texts(history).contains("晴天 (2)"));
    }

    @Test
    public void thePlayHistoryAndTheIndexOfMediaApps() {
        open(String.format(MUSIC, "detail") + "&id=music-album-2", MediaDetailV3Activity.class);
        tap(row(R.id.media_v3_activity_detail_rv, "七里香"));
        assertTrue(until(() -> "music-album-2-t1".equals(playing())));
        open(String.format(MUSIC, "history"), MediaHistoryV3Activity.class);
        assertTrue(shows("七里香"));

        open("qualerix://media/more", MediaMoreActivity.class);
        assertTrue(shows("音乐") && shows("故事") && shows("电台"));
        tap(row(R.id.media_list_rv, "电台"));
        page(MediaHomeV3Activity.class);
        assertTrue(shows("搜索电台"));
    }

    @Test
    public void playingFromAListChecksTheSpeakerAndTheProvidersAnswer() {
        open(String.format(MUSIC, "detail") + "&id=music-album-1", MediaDetailV3Activity.class);
        tap(row(R.id.media_v3_activity_detail_rv, "稻香"));
        assertTrue(until(() -> "music-album-1-t2".equals(playing()) && "PLAYING".equals(playState())));
        // an album that needs the provider's authorization asks first
        open(String.format(MUSIC, "detail") + "&id=music-album-3", MediaDetailV3Activity.class);
        tap(row(R.id.media_v3_activity_detail_rv, "晴天"));
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需要先授权才能播放"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("music-album-1-t2", playing());
        // one the provider cannot play says so
        open("qualerix://media/v3/detail?appId=cloud.radio&dataType=radio&id=radio-album-3", MediaDetailV3Activity.class);
        tap(row(R.id.media_v3_activity_detail_rv, "早间新闻"));
        assertTrue(toasted("该内容暂时无法播放"));
        // a native app's item goes to the speaker over the channel
        open("qualerix://media/v3/detail?appId=native.story&dataType=story&id=story-album-1", MediaDetailV3Activity.class);
        tap(row(R.id.media_v3_activity_detail_rv, "三只小猪"));
        assertTrue(until(() -> "story-album-1-t1".equals(playing())));
        // an album of the home page is a link to its detail
        open(String.format(MUSIC, "home"), MediaHomeV3Activity.class);
        tap(withText(row(R.id.media_v3_home_recyclerView, "推荐"), "周杰伦精选 2"));
        assertTrue(until(() -> host.top() instanceof MediaDetailV3Activity && shows("周杰伦精选 2")));
    }

    @Test
    public void thePlayerControlsTheSpeaker() {
        MediaDetailV3Activity detail = open(String.format(MUSIC, "detail") + "&id=music-album-1", MediaDetailV3Activity.class);
        tap(row(R.id.media_v3_activity_detail_rv, "晴天"));
        assertTrue(until(() -> "music-album-1-t0".equals(playing())));
        // the now-playing album of the page opens the player
        tap(detail.findViewById(R.id.media_v3_activity_detail_playalbum));
        MediaPlayV3Activity player = page(MediaPlayV3Activity.class);
        assertTrue(shows("晴天"));
        View pause = player.findViewById(R.id.media_play_pauseIcon);
        assertTrue(until(() -> "❚❚".equals(((TextView) pause).getText().toString())));
        tap(pause);
        assertTrue(until(() -> "PAUSED".equals(playState())));
        assertTrue(until(() -> "▶".equals(((TextView) pause).getText().toString())));
        tap(pause);
        assertTrue(until(() -> "PLAYING".equals(playState())));
        tap(player.findViewById(R.id.media_play_nextIcon));
        assertTrue(until(() -> "music-album-1-t1".equals(playing())));
        assertTrue(shows("七里香"));
        tap(player.findViewById(R.id.media_play_centerLeftIcon));
        assertTrue(until(() -> player().getAsJsonObject("controlInfo").get("like").getAsBoolean()));
        assertTrue(until(() -> "♥".equals(((TextView) player.findViewById(R.id.media_play_centerLeftIcon)).getText().toString())));
        tap(player.findViewById(R.id.media_play_centerLeftIcon));
        assertTrue(until(() -> !player().getAsJsonObject("controlInfo").get("like").getAsBoolean()));
        tap(player.findViewById(R.id.media_play_rightIcon));
        assertTrue(until(() -> player().getAsJsonObject("controlInfo").get("loop").getAsBoolean()));
        // dislike skips the track, and the player shows the next one
        tap(player.findViewById(R.id.media_play_leftIcon));
        assertTrue(until(() -> "music-album-1-t2".equals(playing())));
        assertTrue(shows("稻香"));
        SeekBar volume = player.findViewById(R.id.media_play_volumeSb);
        volume.setProgress(10);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertTrue(until(() -> StandIns.speaker(deviceId).get("volume").getAsInt() == 10));
    }

    @Test
    public void thePlayerOpensAtTheSpeakersVolume() {
        SeekBar volume = open("qualerix://media/v3/player", MediaPlayV3Activity.class).findViewById(R.id.media_play_volumeSb);
        assertTrue(until(() -> volume.getMax() == 100 && volume.getProgress() == 30));
    }

    @Test
    public void anItemPlaysOnTheSpeakerChosenInTheContentTab() {
        String second = StandIns.bindSpeaker(userId, "Pebble");
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> devices) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
        assertTrue(until(() -> DeviceManager.getInstance().getDeviceById(second) != null));
        HomeIndexActivity tab = open("qualerix://media/allin", HomeIndexActivity.class);
        RecyclerView list = tab.findViewById(R.id.media_activity_allin_rv);
        tap(withText(row(list, "七里香"), "七里香"));
        assertTrue(until(() -> "music-album-1-t1".equals(playing())));
        tap(tab.findViewById(R.id.media_activity_allin_switchDevice).findViewById(R.id.common_layout_deviceTxt));
        tap(row((RecyclerView) popup().getContentView().findViewById(R.id.common_action_sheet_rv), StandIns.device(second).get("nick").getAsString()));
        tap(withText(row(list, "稻香"), "稻香"));
        assertTrue(until(() -> StandIns.speaker(second).get("player").toString().contains("\"id\":\"music-album-1-t2\"")));
    }
}

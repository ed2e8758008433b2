package com.qualerix.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qualerix.mobile.media.activity.MediaDetailV3Activity;
import com.qualerix.mobile.media.activity.MediaPlayV3Activity;
import com.qualerix.mobile.media.activity.MediaSearchV3Activity;
import com.qualerix.mobile.media.presenter.SearchHistoryPresenter2;
import com.qualerix.standin.StandIns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the media jobs: the keyword history's cap and order, paging to the end, the
 * order toggle both ways, the play window around the tapped item, and queued 15 s seeks.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest extends MediaTestBase {

    static final String RADIO = "qualerix://media/v3/detail?appId=cloud.radio&dataType=radio&id=radio-album-1";

    static List<String> tags(MediaSearchV3Activity page) {
        ViewGroup layer = page.findViewById(R.id.media_search_history_layer);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            tags.add((String) layer.getChildAt(i).getTag());
        }
        return tags;
    }

    @Test
    public void theKeywordHistoryKeepsTheTenLatestNewestFirst() {
        String search = "qualerix://media/v3/search?appId=cloud.music&dataType=music";
        MediaSearchV3Activity page = open(search, MediaSearchV3Activity.class);
        assertTrue(shows("音乐"));
        for (int i = 1; i <= 12; i++) {
            ((SearchHistoryPresenter2) page.getPresenter()).saveSearchData("k" + i);
        }
        ((SearchHistoryPresenter2) page.getPresenter()).saveSearchData("k5");
        List<String> expected = Arrays.asList("k5", "k12", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3");
        assertEquals(expected, tags(page));
        page.finish();
        MediaSearchV3Activity again = open(search, MediaSearchV3Activity.class);
        assertTrue(until(() -> tags(again).equals(expected)));
    }

    @Test
    public void aDetailPagesToItsEndAndTheOrderTogglesBothWays() {
        MediaDetailV3Activity detail = open(RADIO, MediaDetailV3Activity.class);
        RecyclerView rv = detail.findViewById(R.id.media_v3_activity_detail_rv);
        assertTrue(until(() -> detail.getAdapter().getItemList().size() == 50));
        rv.scrollBy(0, 100000);
        assertTrue(until(() -> detail.getAdapter().getItemList().size() == 60));
        rv.scrollBy(0, 100000);
        assertTrue(shows("No more"));
        assertEquals(60, detail.getAdapter().getItemList().size());

        rv.scrollToPosition(0);
        tap(withText(row(rv, "Oldest first"), "Oldest first"));
        assertTrue(until(() -> texts(row(rv, "Newest first")).contains("Newest first")));
        assertTrue(texts(row(rv, "晚间新闻 (20)")).contains("60"));
        tap(withText(row(rv, "Newest first"), "Newest first"));
        assertTrue(until(() -> texts(row(rv, "Oldest first")).contains("Oldest first")));
        assertTrue(texts(row(rv, "早间新闻")).contains("1"));
    }

    @Test
    public void playingSendsAWindowOfAtMost41ItemsAroundTheTappedOne() {
        MediaDetailV3Activity detail = open(RADIO, MediaDetailV3Activity.class);
        RecyclerView rv = detail.findViewById(R.id.media_v3_activity_detail_rv);
        assertTrue(until(() -> detail.getAdapter().getItemList().size() == 50));
        tap(row(rv, "午间新闻 (9)"));
        assertTrue(until(() -> "radio-album-1-t25".equals(playing())));
        assertEquals(41, StandIns.speaker(deviceId).get("queue").getAsInt());
        tap(row(rv, "早间新闻 (2)"));
        assertTrue(until(() -> "radio-album-1-t3".equals(playing())));
        assertEquals(24, StandIns.speaker(deviceId).get("queue").getAsInt());
    }

    @Test
    public void fifteenSecondSeeksQueueUpAndRunInTurn() {
        open(RADIO, MediaDetailV3Activity.class);
        tap(row(R.id.media_v3_activity_detail_rv, "早间新闻"));
        assertTrue(until(() -> "radio-album-1-t0".equals(playing())));
        MediaPlayV3Activity player = open("qualerix://media/v3/player", MediaPlayV3Activity.class);
        assertTrue(shows("早间新闻"));
        // the radio's player style puts the +15 s seek on the right icon and -15 s on the left
        for (int i = 0; i < 3; i++) {
            tap(player.findViewById(R.id.media_play_rightIcon));
        }
        assertTrue(until(() -> offset() >= 45));
        tap(player.findViewById(R.id.media_play_leftIcon));
        assertTrue(until(() -> offset() >= 30 && offset() < 45));
    }

    int offset() {
        return player().getAsJsonObject("item").get("offset").getAsInt();
    }
}

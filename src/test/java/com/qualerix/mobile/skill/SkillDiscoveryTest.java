package com.qualerix.mobile.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.qualerix.mobile.appbase.widget.SearchButton;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.skill.activity.SkillDetailActivity;
import com.qualerix.mobile.skill.activity.SkillSearchActivity;
import com.qualerix.mobile.skill.adapter.component.SkillAllComponent;
import com.qualerix.mobile.skill.adapter.item.SkillSearchHistoryItem;
import com.qualerix.mobile.skill.fragment.SkillIndexFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Finding skills against the discovery stand-in: the discovery tab, search with its history, and
 * the detail, category and project pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillDiscoveryTest extends SkillTestBase {

    /** The skills the tab shows, page by page; their ids go into ids. */
    static int skills(BaseRVAdapter<?> adapter, Set<String> ids) {
        int n = 0;
        for (Object component : adapter.getItemList()) {
            for (SkillItemBean skill : ((SkillAllComponent) component).getData()) {
                ids.add(skill.getId());
                n++;
            }
        }
        return n;
    }

    /** The discovery tab of home, once it shows. */
    SkillIndexFragment tab() {
        if (!(host.top() instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SkillIndexFragment && f.isVisible()) {
                return (SkillIndexFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theDiscoveryTabPagesThroughAllSkills() {
        signedIn("Mini");
        host.open("qualerix://discovery/index");
        assertTrue(host.waitFor(() -> tab() != null && tab().getView() != null, 15000));
        SkillIndexFragment tab = tab();
        RecyclerView list = tab.getView().findViewById(R.id.skill_fragment_index_rv);
        BaseRVAdapter<?> adapter = (BaseRVAdapter<?>) list.getAdapter();
        assertTrue(host.waitFor(() -> skills(adapter, new HashSet<>()) == 15, 15000));

        scrollToEnd(list);
        assertTrue(host.waitFor(() -> skills(adapter, new HashSet<>()) == 21, 15000));
        Set<String> ids = new HashSet<>();
        skills(adapter, ids);
        assertEquals("no page shows twice", 21, ids.size());
        scrollToEnd(list);
        assertTrue(host.waitFor(() -> text(list, "No more") != null, 5000));

        // a row opens its detail, the search button the search page
        list.scrollToPosition(1);
        assertTrue(host.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, 5000));
        RecyclerView rows = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.skill_item_component_all_rv);
        rows.getChildAt(0).performClick();
        waitShows("天气");
        assertTrue(page(SkillDetailActivity.class).getIntent().getDataString().endsWith("skillId=S001"));
        find(tab.getView(), v -> v instanceof SearchButton).performClick();
        page(SkillSearchActivity.class);
    }

    @Test
    public void searchShowsResultsNothingFoundAndTheHistory() {
        SkillSearchActivity page = (SkillSearchActivity) host.open("qualerix://discovery/search");
        search(page, "天气");
        waitShows("“天气”");
        search(page, "火星");
        waitShows("Nothing found");
        assertEquals("[\"火星\",\"天气\"]", CacheManager.getInstance().getEntry());

        // clearing the words shows the history, newest first; delete one, then clear all
        ((EditText) page.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("");
        waitShows("Recent searches");
        List<String> texts = AppHost.visibleTexts(page);
        assertTrue(texts.toString(), texts.indexOf("火星") < texts.indexOf("天气"));
        ((View) text(page.getWindow().getDecorView(), "火星").getParent()).findViewById(R.id.skill_item_search_history_delete_icon).performClick();
        assertEquals("[\"天气\"]", CacheManager.getInstance().getEntry());
        tap("Clear");
        assertEquals("[]", CacheManager.getInstance().getEntry());
        assertFalse(shows("Recent searches") || shows("天气"));
        // the words searched before the box was cleared are searched again
        search(page, "火星");
        waitShows("Nothing found");

        // a result opens the detail with its sample words
        search(page, "闹钟");
        waitShows("“闹钟”");
        tap("“闹钟”");
        page(SkillDetailActivity.class);
        waitShows("明天早上七点叫我起床");
        assertTrue(shows("演示开发者") && shows("取消所有闹钟"));
    }

    @Test
    public void theHistoryKeepsTheTenNewestSearchesOnce() {
        SkillSearchActivity page = (SkillSearchActivity) host.open("qualerix://discovery/search");
        List<String> newest = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            String words = "w" + (i == 11 ? 3 : i);
            search(page, words);
            newest.remove(words);
            newest.add(0, words);
        }
        String stored = CacheManager.getInstance().getEntry();
        assertEquals(newest.subList(0, 10).toString().replace(" ", ""), stored.replace("\"", ""));

        ((EditText) page.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("");
        waitShows("Recent searches");
        List<String> rows = new ArrayList<>();
        for (Object row : ((BaseRVAdapter<?>) ((RecyclerView) page.findViewById(R.id.skill_activity_search_rv)).getAdapter()).getItemList()) {
            rows.add(((SkillSearchHistoryItem) row).getData());
        }
        assertEquals(newest.subList(0, 10), rows);
    }

    @Test
    public void categoryAndProjectPagesListTheirSkills() {
        Activity category = host.open("qualerix://discovery/categoryDetail?id=life");
        waitShows("生活");
        RecyclerView list = category.findViewById(R.id.skill_activity_project_rv);
        BaseRVAdapter<?> adapter = (BaseRVAdapter<?>) list.getAdapter();
        assertEquals(15, adapter.getItemList().size());
        scrollToEnd(list);
        assertTrue(host.waitFor(() -> adapter.getItemList().size() == 17, 15000));
        // the last page came: the list asks no more
        scrollToEnd(list);
        assertTrue(host.waitFor(() -> text(list, "No more") != null, 5000));
        assertEquals(17, adapter.getItemList().size());

        host.open("qualerix://discovery/projectDetail?id=p-family");
        waitShows("亲子时光");
        assertTrue(shows("“音乐”") && shows("“故事”"));
        tap("“故事”");
        waitShows("讲个故事");
    }
}

/*
 * Checks the YouTube tab of the main screen against youtube.tsv: each expected list is worked out
 * from the catalog with the filters the screen offers, region, category and search words, and
 * compared title for title with every row the adapter binds. The first load shows 25 rows and a
 * scroll to the end adds the next ones, so most expectations cut the catalog at 25 or 50. Some
 * tests stop the services through the inherited services field, before or after the screen opens,
 * to check the network error text and that rows already shown stay.
 */
package ms.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feed.ui.YoutubeFragment;
import ms.dev.luacast.R;
import ms.dev.model.AppRestart;
import ms.dev.model.PlayerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class MainScreenTest extends ScreenTest {
    /** The titles of the stand-in catalog that match, in catalog order; null matches anything. */
    private static List<String> catalog(String region, String category, String words) throws Exception {
        // Column 1 is a comma list of regions, column 2 a category and column 5 the title; a row
        // whose column 1 is "gb,us" matches region "us", but "u" matches nothing since entries are
        // compared whole. Catalog order is kept, so subList cuts line up with the screen's pages.
        List<String> titles = new ArrayList<>();
        for (String[] video : MainScreen.catalog("youtube.tsv"))
            if ((region == null || Arrays.asList(video[1].split(",")).contains(region))
                    && (category == null || category.equals(video[2])) && (words == null || MainScreen.matches(video[5], words)))
                titles.add(video[5]);
        return titles;
    }

    /**
     * Titles of every adapter item, bound one by one, not only the rows on screen.
     */
    private List<String> titles() {
        return screen.titles(YoutubeFragment.class);
    }

    @Test
    public void opensOnTheYouTubeTabWithTheDetectedRegionsMostPopular() throws Exception {
        screen = new MainScreen();

        // The detected region is expected to be gb, and the first page is the first 25 gb rows in
        // catalog order.
        assertEquals("gb", PlayerApp.getRegion());
        assertEquals(catalog("gb", null, null).subList(0, 25), titles());
        View row = screen.rows(YoutubeFragment.class).get(0);
        assertEquals("YouTube", ((TextView) row.findViewById(R.id.item_desc)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img_sns)).getBackground());
        assertNotNull(row.findViewById(R.id.img_thumbnail));
        assertNotNull(((ImageButton) row.findViewById(R.id.icon_favorite)).getDrawable());
        // The visible text must hold the tab labels and the first title, so the list is drawn and
        // not only bound.
        List<String> shown = screen.shownText();
        assertTrue(shown.containsAll(Arrays.asList("YouTube", "Vimeo", catalog("gb", null, null).get(0))));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheCatalogEnds() throws Exception {
        screen = new MainScreen();
        List<String> all = catalog("gb", null, null);
        // Three scrolls: the first reaches 50 rows, the second the whole gb list and the third
        // adds nothing; subList(0, 50) throws unless the catalog holds at least 50 gb rows.
        for (int expected : new int[]{50, all.size(), all.size()}) {
            screen.scrollToEnd(YoutubeFragment.class);
            assertEquals(all.subList(0, expected), titles());
        }
        // At the end of the list, the last row's heart control is not covered by the round button.
        assertTrue(screen.lastRowClearOfButton(YoutubeFragment.class, R.id.layout_favorite));
    }

    @Test
    public void pickingACategoryListsOnlyThatCategory() throws Exception {
        screen = new MainScreen();
        // Submenu 1 is Category; Music is compared with every gb row whose category column is
        // "10", with no 25-row cut, so all of them must arrive in one load. Picking All returns to
        // the first page of the chart.
        screen.pick(1, "Music");
        assertEquals(catalog("gb", "10", null), titles());
        screen.pick(1, "All");
        assertEquals(catalog("gb", null, null).subList(0, 25), titles());
    }

    @Test
    public void pickingARegionReloadsTheListAndIsKeptAfterARestart() throws Exception {
        screen = new MainScreen();
        // Submenu 0 is Region; the US list is compared whole, and after AppRestart.restart()
        // PlayerApp still reports the pick.
        screen.pick(0, "United States");
        assertEquals(catalog("us", null, null), titles());

        AppRestart.restart();
        assertEquals("us", PlayerApp.getRegion());
    }

    @Test
    public void searchingListsOnlyTheMatchingVideos() throws Exception {
        screen = new MainScreen();
        // Search ignores the region: expected titles come from the whole catalog, each word
        // matched ignoring case, and an empty query gives the first 25 of the whole catalog rather
        // than of gb.
        screen.search(YoutubeFragment.class, "river walk");
        assertEquals(catalog(null, null, "river walk"), titles());
        screen.search(YoutubeFragment.class, "");
        assertEquals(catalog(null, null, null).subList(0, 25), titles());
    }

    @Test
    public void withTheServiceDownTheListShowsTheNetworkError() throws Exception {
        // Stopped before the screen is built, so the very first load fails and the status line
        // shows the network error.
        services.stop();
        screen = new MainScreen();
        TextView status = screen.page(YoutubeFragment.class).findViewById(R.id.item_list_desc);
        assertEquals(screen.activity.getString(R.string.item_list_network_error), status.getText().toString());
        assertTrue(status.isShown());
    }

    @Test
    public void aNextPageThatFailsKeepsTheRowsShown() throws Exception {
        screen = new MainScreen();
        // Stopped after the first page loaded, so only the next-page request fails and the first
        // 25 rows stay.
        services.stop();
        screen.scrollToEnd(YoutubeFragment.class);
        assertEquals(catalog("gb", null, null).subList(0, 25), titles());
    }

    @Test
    public void aCategoryPickedAfterASearchPagesTheChart() throws Exception {
        screen = new MainScreen();
        // After a search, picking All must return to the chart, so the next scroll pages the gb
        // rows up to 50 and not further search results.
        screen.search(YoutubeFragment.class, "guitar");
        screen.pick(1, "All");
        screen.scrollToEnd(YoutubeFragment.class);
        assertEquals(catalog("gb", null, null).subList(0, 50), titles());
    }

    /** The checked entries of the options menu's submenu (0 Region, 1 Category). */
    private List<String> checked(int submenu) {
        // The Toolbar's menu item at the given index holds the submenu; each item carrying a check
        // mark is collected by title.
        Menu items = ((Toolbar) screen.activity.findViewById(R.id.toolbar)).getMenu().getItem(submenu).getSubMenu();
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
            if (items.getItem(i).isChecked())
                checked.add(items.getItem(i).getTitle().toString());
        return checked;
    }

    @Test
    public void theMenuMarksTheStoredRegionAndThePickedCategory() throws Exception {
        screen = new MainScreen();
        // At start the stored gb region shows as United Kingdom; after the picks exactly one item
        // per submenu is checked.
        assertEquals(Arrays.asList("United Kingdom"), checked(0));
        screen.pick(0, "United States");
        screen.pick(1, "Music");
        assertEquals(Arrays.asList("United States"), checked(0));
        assertEquals(Arrays.asList("Music"), checked(1));
    }

    @Test
    public void aFailedReloadShowsTheErrorTextOnAnEmptyList() throws Exception {
        screen = new MainScreen();
        // Here the failing load is a reload from the Category menu: the earlier rows are cleared
        // rather than kept, unlike a failed next page.
        services.stop();
        screen.pick(1, "Music");
        assertEquals(Arrays.asList(), titles());
        TextView status = screen.page(YoutubeFragment.class).findViewById(R.id.item_list_desc);
        assertEquals(screen.activity.getString(R.string.item_list_network_error), status.getText().toString());
        assertTrue(status.isShown());
    }
}

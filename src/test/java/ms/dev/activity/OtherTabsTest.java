/*
 * Runs the Vimeo, DailyMotion and TED tabs through the main screen and checks their lists against
 * vimeo.tsv, dailymotion.tsv and ted.tsv. TABS holds the three fragments in tab order, so index i
 * pairs with showTab(i + 1), with firstListings().get(i) and with each per-tab array a test
 * builds. The tests loop over the tabs with the same steps: first page, paging, search, menu
 * picks, saving a favourite, and the network error once the inherited services are stopped.
 */
package ms.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.feed.ui.DailyMotionFragment;
import app.feed.ui.TedListFragment;
import app.feed.ui.VimeoListFragment;
import app.feed.ui.YoutubeFragment;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Vimeo, DailyMotion and TED tabs against the stand-in services, whose catalogs are the oracle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class OtherTabsTest extends ScreenTest {
    /**
     * Order matters: these are tab positions 1 to 3, position 0 being YouTube.
     */
    private static final List<Class<? extends Fragment>> TABS =
            Arrays.asList(VimeoListFragment.class, DailyMotionFragment.class, TedListFragment.class);
    /** Vimeo titles in catalog order, in group of the column (1 channels, 2 categories), holding words. */
    private static List<String> vimeo(int column, String group, String words) throws Exception {
        // column picks which comma list group is matched against, and the title is column 4; with
        // column 1 and group staffpicks, a row whose column 1 is "music,staffpicks" qualifies.
        List<String> titles = new ArrayList<>();
        for (String[] video : MainScreen.catalog("vimeo.tsv"))
            if ((group == null || Arrays.asList(video[column].split(",")).contains(group))
                    && (words == null || MainScreen.matches(video[4], words)))
                titles.add(video[4]);
        return titles;
    }

    private static List<String> dailyMotion(String country, String channel, String words) throws Exception {
        // country is always applied, as one entry of column 1's comma list; channel must equal
        // column 2 exactly, and the title is column 3.
        List<String> titles = new ArrayList<>();
        for (String[] video : MainScreen.catalog("dailymotion.tsv"))
            if (Arrays.asList(video[1].split(",")).contains(country) && (channel == null || channel.equals(video[2]))
                    && (words == null || MainScreen.matches(video[3], words)))
                titles.add(video[3]);
        return titles;
    }

    /** TED talk names, newest first, holding the phrase. */
    private static List<String> ted(String phrase) throws Exception {
        // Sorted on a copy, comparing column 1 as text and reversing; the phrase is matched
        // against the lowercased name, so it has to be given in lowercase.
        List<String[]> talks = new ArrayList<>(MainScreen.catalog("ted.tsv"));
        talks.sort(Comparator.comparing((String[] talk) -> talk[1]).reversed());
        List<String> names = new ArrayList<>();
        for (String[] talk : talks)
            if (phrase == null || talk[2].toLowerCase().contains(phrase))
                names.add(talk[2]);
        return names;
    }

    private List<List<String>> firstListings() throws Exception {
        // The default listing of each tab in TABS order: Vimeo's staffpicks channel, DailyMotion
        // for gb and every TED talk.
        return Arrays.asList(vimeo(1, "staffpicks", null), dailyMotion("gb", null, null), ted(null));
    }

    /**
     * The tab's status line, which carries the network error after a failed load.
     */
    private TextView status(Class<? extends Fragment> tab) {
        return screen.page(tab).findViewById(R.id.item_list_desc);
    }

    @Test
    public void eachTabListsItsFirstPage() throws Exception {
        screen = new MainScreen();
        // Source labels expected on the rows, in TABS order.
        String[] sources = {"Vimeo", "DailyMotion", "TED Talks"};
        for (int i = 0; i < TABS.size(); i++) {
            screen.showTab(i + 1);
            // Only the first 25 rows are there before any scroll.
            List<String> expected = firstListings().get(i).subList(0, 25);
            assertEquals(expected, screen.titles(TABS.get(i)));
            View row = screen.rows(TABS.get(i)).get(0);
            assertEquals(sources[i], MainScreen.text(row, R.id.item_desc));
            assertNotNull(row.findViewById(R.id.img_sns).getBackground());
            assertTrue(screen.shownText().contains(expected.get(0)));
        }
    }

    @Test
    public void scrollingLoadsTheNextPagesUntilTheServiceHasNoMore() throws Exception {
        screen = new MainScreen();
        for (int i = 0; i < TABS.size(); i++) {
            screen.showTab(i + 1);
            // Both scrolls must show the whole listing: the first brings in everything left and
            // the second finds nothing more, with no status line shown.
            for (int scroll = 0; scroll < 2; scroll++) {
                screen.scrollToEnd(TABS.get(i));
                assertEquals(firstListings().get(i), screen.titles(TABS.get(i)));
                assertFalse(status(TABS.get(i)).isShown());
            }
        }
    }

    @Test
    public void searchingListsOnlyTheMatchingVideos() throws Exception {
        screen = new MainScreen();
        // Vimeo's search spans every channel, DailyMotion's stays in gb and TED's matches a
        // phrase.
        String[] queries = {"mountain night", "football", "ocean"};
        List<List<String>> expected = Arrays.asList(vimeo(1, null, queries[0]), dailyMotion("gb", null, queries[1]),
                ted(queries[2]));
        for (int i = 0; i < TABS.size(); i++) {
            screen.showTab(i + 1);
            screen.search(TABS.get(i), queries[i]);
            // An empty expectation would let an empty result pass, so each query must match
            // something in its catalog.
            assertFalse(expected.get(i).isEmpty());
            assertEquals(expected.get(i), screen.titles(TABS.get(i)));
        }
    }

    @Test
    public void theMenuPicksVimeosCategoryAndDailyMotionsRegionAndChannel() throws Exception {
        screen = new MainScreen();
        screen.showTab(1);
        // On Vimeo, Category's Music matches column 2, while Staff picks returns to the column 1
        // channel listing, cut to its first page.
        screen.pick(1, "Music");
        assertEquals(vimeo(2, "music", null), screen.titles(VimeoListFragment.class));
        screen.pick(1, "Staff picks");
        assertEquals(vimeo(1, "staffpicks", null).subList(0, 25), screen.titles(VimeoListFragment.class));

        screen.showTab(2);
        // On DailyMotion the region pick reloads with us, and the Tech pick narrows that same
        // region.
        screen.pick(0, "United States");
        assertEquals(dailyMotion("us", null, null), screen.titles(DailyMotionFragment.class));
        screen.pick(1, "Tech");
        assertEquals(dailyMotion("us", "tech", null), screen.titles(DailyMotionFragment.class));
    }

    @Test
    public void aFavouriteIsSavedFromEachTabsRows() throws Exception {
        screen = new MainScreen();
        for (int i = 0; i < TABS.size(); i++) {
            screen.showTab(i + 1);
            screen.tap(screen.shownRow(TABS.get(i), 0), R.id.layout_favorite);
            assertEquals(R.drawable.ic_action_favorite_pressed, MainScreen.heart(screen.shownRow(TABS.get(i), 0)));
        }
        // One row is saved per tab; their GetType values are sorted so only the set is checked,
        // not the order of saving.
        List<Integer> types = new ArrayList<>();
        for (AVBaseVideoAccount saved : AccountDatabase.getInstance(screen.activity).getAllAccounts())
            types.add(saved.GetType());
        Collections.sort(types);
        assertEquals(Arrays.asList(0, 3, 4), types);
    }

    @Test
    public void aNextPageThatFailsKeepsTheRowsShown() throws Exception {
        screen = new MainScreen();
        // Each tab is shown once while the services run, so every tab has loaded its first page
        // before the stop.
        for (int i = 0; i < TABS.size(); i++)
            screen.showTab(i + 1);
        services.stop();
        for (int i = 0; i < TABS.size(); i++) {
            screen.showTab(i + 1);
            screen.scrollToEnd(TABS.get(i));
            // The failed next page leaves each tab's first 25 rows in place.
            assertEquals(firstListings().get(i).subList(0, 25), screen.titles(TABS.get(i)));
        }
    }

    @Test
    public void withTheServiceDownEachTabShowsTheNetworkError() throws Exception {
        // Stopped before launch, so each tab's first load fails when it is shown.
        services.stop();
        screen = new MainScreen();
        for (int i = 0; i < TABS.size(); i++) {
            screen.showTab(i + 1);
            assertEquals(screen.activity.getString(R.string.item_list_network_error), status(TABS.get(i)).getText().toString());
            assertTrue(status(TABS.get(i)).isShown());
        }
    }

    @Test
    public void aRegionPickedWithTheServicesDownShowsTheErrorOnAnEmptyList() throws Exception {
        screen = new MainScreen();
        // DailyMotion is shown while the services run, so its first page is loaded before the
        // stop, as YouTube's is at launch.
        screen.showTab(2);
        services.stop();
        for (int tab : new int[]{0, 2}) {
            // In each tab the region pick reloads, fails, clears the rows and shows the error.
            Class<? extends Fragment> page = tab == 0 ? YoutubeFragment.class : DailyMotionFragment.class;
            screen.showTab(tab);
            screen.pick(0, "United Kingdom");
            assertEquals(Arrays.asList(), screen.titles(page));
            assertEquals(screen.activity.getString(R.string.item_list_network_error), status(page).getText().toString());
            assertTrue(status(page).isShown());
        }
    }
}

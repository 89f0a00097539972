/*
 * Drives the favourites feature through the main screen: hearts on feed rows save or remove
 * entries, and the favourites tab lists, plays and deletes them. Each check compares what the
 * screen shows with what AccountDatabase holds, so a passing test means the view and the stored
 * rows agree. The screen field from ScreenTest is built inside each test, after any rows the test
 * puts in the database, because the app reads saved entries as it starts. Helpers save rows from
 * the YouTube tab, read the favourites list and open the delete-all dialog.
 */
package ms.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import app.feed.ui.FavoriteFragment;
import app.feed.ui.YoutubeFragment;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.PlayerApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs under Robolectric on a 411 by 731 dp screen, so the row and button positions checked by the
 * layout assertions are those of that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class FavoritesTest extends ScreenTest {
    /**
     * The tests read the app's saves through this handle, and rows inserted through it are seen by
     * a screen built afterwards.
     */
    private AccountDatabase db;

    @Before
    public void openDatabase() {
        // Runs before each test, so every test starts with the handle open; the application
        // context is used because no activity exists yet at this point.
        db = AccountDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the name of each row attached to the favourites RecyclerView, in screen order; unlike
     * MainScreen.titles, which binds every adapter item, this sees only the rows laid out, which
     * covers the two-row lists used here.
     */
    private List<String> favoriteNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.list(FavoriteFragment.class).getChildCount(); i++)
            names.add(MainScreen.text(screen.list(FavoriteFragment.class).getChildAt(i), R.id.item_name));
        return names;
    }

    /** Saves the first rows of the YouTube tab and returns their titles. */
    private List<String> saveFromYouTube(int count) throws Exception {
        // The title is read after the tap has settled, from row i of the same list, so
        // titles.get(i) belongs to the i-th heart tapped; with count 2 it returns the first two
        // feed titles in feed order.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            screen.tap(screen.shownRow(YoutubeFragment.class, i), R.id.layout_favorite);
            titles.add(MainScreen.text(screen.shownRow(YoutubeFragment.class, i), R.id.item_name));
        }
        return titles;
    }

    /**
     * Opens the delete-all confirmation by clicking the round button found in the favourites
     * list's parent view, then returns the latest dialog Robolectric saw; the test calls this
     * again for each answer rather than reusing a dismissed dialog.
     */
    private MaterialDialog deleteAllDialog() throws Exception {
        ((View) screen.list(FavoriteFragment.class).getParent()).findViewById(R.id.fab_global_theme).performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHeartOnAFeedRowSavesAndRemovesTheFavourite() throws Exception {
        screen = new MainScreen();
        String title = saveFromYouTube(1).get(0);
        assertEquals(R.drawable.ic_action_favorite_pressed, MainScreen.heart(screen.shownRow(YoutubeFragment.class, 0)));
        // The saved entry is expected at index 0 under the row's title, and after the second tap
        // the table must be empty, so this row is the only one stored.
        assertEquals(title, db.getAllAccounts()[0].GetName());

        // Forcing the adapter to rebind shows that the pressed heart comes from the stored
        // favourite and not only from the view the tap changed.
        screen.list(YoutubeFragment.class).getAdapter().notifyDataSetChanged();
        screen.settle();
        assertEquals(R.drawable.ic_action_favorite_pressed, MainScreen.heart(screen.shownRow(YoutubeFragment.class, 0)));

        // A second tap on the same heart removes the entry, so the icon goes back and the table is
        // emptied.
        screen.tap(screen.shownRow(YoutubeFragment.class, 0), R.id.layout_favorite);
        assertEquals(R.drawable.ic_action_favorite, MainScreen.heart(screen.shownRow(YoutubeFragment.class, 0)));
        assertEquals(0, db.getAllAccounts().length);
    }

    @Test
    public void freeUsersCanKeepThirtyFavouritesAndPaidUsersMore() throws Exception {
        // Thirty entries, ids saved0 to saved29, go in before the screen is built, so the app
        // starts already holding thirty.
        for (int i = 0; i < 30; i++)
            db.insertAccount(new AVBaseVideoAccount("saved" + i, "Saved " + i, "", "", "YouTube", 2, 0));
        screen = new MainScreen();

        // At thirty a tap is refused: the toast asks for the paid version, nothing is stored and
        // the heart stays unpressed.
        screen.tap(screen.shownRow(YoutubeFragment.class, 0), R.id.layout_favorite);
        assertEquals(screen.activity.getString(R.string.toast_limit_item_paid_version), ShadowToast.getTextOfLatestToast());
        assertEquals(30, db.getAllAccounts().length);
        assertEquals(R.drawable.ic_action_favorite, MainScreen.heart(screen.shownRow(YoutubeFragment.class, 0)));

        // After PlayerApp.setLoading(true) the same tap goes through, taking the count past thirty
        // to 31.
        PlayerApp.setLoading(true);
        screen.tap(screen.shownRow(YoutubeFragment.class, 0), R.id.layout_favorite);
        assertEquals(31, db.getAllAccounts().length);
        assertEquals(R.drawable.ic_action_favorite_pressed, MainScreen.heart(screen.shownRow(YoutubeFragment.class, 0)));

        // Tab 4 is the favourites tab; with 31 rows the list scrolls, and its last delete control
        // must not lie under the round button drawn over the list.
        screen.showTab(4);
        screen.scrollToEnd(FavoriteFragment.class);
        assertTrue(screen.lastRowClearOfButton(FavoriteFragment.class, R.id.layout_delete));
    }

    @Test
    public void theFavouritesTabListsTheSavedVideosAndPlaysOne() throws Exception {
        screen = new MainScreen();
        List<String> saved = saveFromYouTube(2);
        // Two saves from the feed, then the favourites tab, which must list them in the order they
        // were saved.
        screen.showTab(4);

        assertEquals(saved, favoriteNames());
        View first = screen.shownRow(FavoriteFragment.class, 0);
        // Row details come from the saved entry: the source name, a source icon as background and
        // a thumbnail drawable.
        assertEquals("YouTube", MainScreen.text(first, R.id.item_desc));
        assertNotNull(first.findViewById(R.id.img_sns).getBackground());
        assertNotNull(((ImageView) first.findViewById(R.id.img_thumbnail)).getDrawable());

        // PlayerApp.isPremium() is false before and true after the row click, so the click itself
        // is what changes it.
        assertFalse(PlayerApp.isPremium());
        first.performClick();
        assertTrue(PlayerApp.isPremium());
    }

    @Test
    public void deletingOneFavouriteTakesItFromTheListAndTheFeedsHeart() throws Exception {
        screen = new MainScreen();
        List<String> saved = saveFromYouTube(2);
        screen.showTab(4);

        // Deleting row 0 takes the first saved title out of both the list and the table, leaving
        // saved[1] alone.
        screen.tap(screen.shownRow(FavoriteFragment.class, 0), R.id.layout_delete);
        assertEquals(saved.subList(1, 2), favoriteNames());
        assertEquals(1, db.getAllAccounts().length);

        // The list that a row hands to the player no longer holds the deleted one.
        screen.shownRow(FavoriteFragment.class, 0).performClick();
        // MultiWindowU's static accountList is read by reflection right after the click, so it
        // holds what that click handed over.
        List<String> handed = new ArrayList<>();
        for (AVBaseVideoAccount each : ReflectionHelpers.<List<AVBaseVideoAccount>>getStaticField(MultiWindowU.class, "accountList"))
            handed.add(each.GetName());
        assertEquals(saved.subList(1, 2), handed);

        // Back on the YouTube tab, the first feed row's heart is cleared by the deletion while the
        // second stays pressed.
        screen.showTab(0);
        assertEquals(R.drawable.ic_action_favorite, MainScreen.heart(screen.shownRow(YoutubeFragment.class, 0)));
        assertEquals(R.drawable.ic_action_favorite_pressed, MainScreen.heart(screen.shownRow(YoutubeFragment.class, 1)));
    }

    @Test
    public void deleteAllAsksFirstAndThenEmptiesTheList() throws Exception {
        screen = new MainScreen();
        List<String> saved = saveFromYouTube(2);
        screen.showTab(4);

        // Cancelling the confirmation must change nothing on screen or in the table.
        deleteAllDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        screen.settle();
        assertEquals(saved, favoriteNames());
        assertEquals(2, db.getAllAccounts().length);

        // Confirming empties both, and the empty list shows the gallery hint text in place of
        // rows.
        deleteAllDialog().getActionButton(DialogAction.POSITIVE).performClick();
        screen.settle();
        assertEquals(0, screen.list(FavoriteFragment.class).getChildCount());
        assertEquals(0, db.getAllAccounts().length);
        assertTrue(screen.shownText()
                .contains(screen.activity.getString(R.string.item_list_desc_gallery)));
    }
}

package ms.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import app.feed.ui.FavoriteFragment;
import app.feed.ui.YoutubeFragment;
import luacast.device.LuaCastDevice;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.AppRestart;
import ms.dev.model.PlayerApp;
import standin.ServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class FavoritesTest {
    private ServiceStandIn services;
    private Activity screen;
    private AccountDatabase db;

    @Before
    public void start() throws Exception {
        db = AccountDatabase.getInstance(AppRestart.restart());
        services = LuaCastDevice.startServices();
    }

    @After
    public void stop() {
        services.stop();
        System.clearProperty("luacast.services");
    }

    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment page : ((AVSNSActivity) screen).getSupportFragmentManager().getFragments())
            if (tab.isInstance(page))
                return page.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private View row(Class<? extends Fragment> tab, int position) {
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> favoriteNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(FavoriteFragment.class).getChildCount(); i++)
            names.add(text(list(FavoriteFragment.class).getChildAt(i), R.id.item_name));
        return names;
    }

    private static int heart(View row) {
        return shadowOf(((ImageButton) row.findViewById(R.id.icon_favorite)).getDrawable()).getCreatedFromResId();
    }

    private void tap(View row, int id) throws Exception {
        row.findViewById(id).performClick();
        LuaCastDevice.settle(screen);
    }

    private void showTab(int position) throws Exception {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(position).select();
        LuaCastDevice.settle(screen);
    }

    /** Saves the first rows of the YouTube tab and returns their titles. */
    private List<String> saveFromYouTube(int count) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            tap(row(YoutubeFragment.class, i), R.id.layout_favorite);
            titles.add(text(row(YoutubeFragment.class, i), R.id.item_name));
        }
        return titles;
    }

    private MaterialDialog deleteAllDialog() throws Exception {
        ((View) list(FavoriteFragment.class).getParent()).findViewById(R.id.fab_global_theme).performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHeartOnAFeedRowSavesAndRemovesTheFavourite() throws Exception {
        screen = LuaCastDevice.launch();
        String title = saveFromYouTube(1).get(0);
        assertEquals(R.drawable.ic_action_favorite_pressed, heart(row(YoutubeFragment.class, 0)));
        assertEquals(title, db.getAllAccounts()[0].GetName());

        list(YoutubeFragment.class).getAdapter().notifyDataSetChanged();
        LuaCastDevice.settle(screen);
        assertEquals(R.drawable.ic_action_favorite_pressed, heart(row(YoutubeFragment.class, 0)));

        tap(row(YoutubeFragment.class, 0), R.id.layout_favorite);
        assertEquals(R.drawable.ic_action_favorite, heart(row(YoutubeFragment.class, 0)));
        assertEquals(0, db.getAllAccounts().length);
    }

    @Test
    public void freeUsersCanKeepThirtyFavouritesAndPaidUsersMore() throws Exception {
        for (int i = 0; i < 30; i++)
            db.insertAccount(new AVBaseVideoAccount("saved" + i, "Saved " + i, "", "", "YouTube", 2, 0));
        screen = LuaCastDevice.launch();

        tap(row(YoutubeFragment.class, 0), R.id.layout_favorite);
        assertEquals(screen.getString(R.string.toast_limit_item_paid_version), ShadowToast.getTextOfLatestToast());
        assertEquals(30, db.getAllAccounts().length);
        assertEquals(R.drawable.ic_action_favorite, heart(row(YoutubeFragment.class, 0)));

        PlayerApp.setLoading(true);
        tap(row(YoutubeFragment.class, 0), R.id.layout_favorite);
        assertEquals(31, db.getAllAccounts().length);
        assertEquals(R.drawable.ic_action_favorite_pressed, heart(row(YoutubeFragment.class, 0)));
    }

    @Test
    public void theFavouritesTabListsTheSavedVideosAndPlaysOne() throws Exception {
        screen = LuaCastDevice.launch();
        List<String> saved = saveFromYouTube(2);
        showTab(4);

        assertEquals(saved, favoriteNames());
        View first = row(FavoriteFragment.class, 0);
        assertEquals("YouTube", text(first, R.id.item_desc));
        assertNotNull(first.findViewById(R.id.img_sns).getBackground());
        assertNotNull(((ImageView) first.findViewById(R.id.img_thumbnail)).getDrawable());

        assertFalse(PlayerApp.isPremium());
        first.performClick();
        assertTrue(PlayerApp.isPremium());
    }

    @Test
    public void deletingOneFavouriteTakesItFromTheListAndTheFeedsHeart() throws Exception {
        screen = LuaCastDevice.launch();
        List<String> saved = saveFromYouTube(2);
        showTab(4);

        tap(row(FavoriteFragment.class, 0), R.id.layout_delete);
        assertEquals(saved.subList(1, 2), favoriteNames());
        assertEquals(1, db.getAllAccounts().length);

        showTab(0);
        assertEquals(R.drawable.ic_action_favorite, heart(row(YoutubeFragment.class, 0)));
        assertEquals(R.drawable.ic_action_favorite_pressed, heart(row(YoutubeFragment.class, 1)));
    }

    @Test
    public void deleteAllAsksFirstAndThenEmptiesTheList() throws Exception {
        screen = LuaCastDevice.launch();
        List<String> saved = saveFromYouTube(2);
        showTab(4);

        deleteAllDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        LuaCastDevice.settle(screen);
        assertEquals(saved, favoriteNames());
        assertEquals(2, db.getAllAccounts().length);

        deleteAllDialog().getActionButton(DialogAction.POSITIVE).performClick();
        LuaCastDevice.settle(screen);
        assertEquals(0, list(FavoriteFragment.class).getChildCount());
        assertEquals(0, db.getAllAccounts().length);
        assertTrue(LuaCastDevice.visibleText(screen.getWindow().getDecorView())
                .contains(screen.getString(R.string.item_list_desc_gallery)));
    }
}

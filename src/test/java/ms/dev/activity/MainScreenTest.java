package ms.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feed.ui.YoutubeFragment;
import luacast.device.LuaCastDevice;
import ms.dev.luacast.R;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class MainScreenTest {
    private ServiceStandIn services;
    private Activity screen;

    @Before
    public void start() throws Exception {
        AppRestart.restart();
        services = LuaCastDevice.startServices();
    }

    @After
    public void stop() {
        services.stop();
        System.clearProperty("luacast.services");
    }

    /** The titles of the stand-in catalog that match, in catalog order; null matches anything. */
    private static List<String> catalog(String region, String category, String words) throws Exception {
        List<String> titles = new ArrayList<>();
        List<String> lines = Files.readAllLines(Paths.get("stubs/standin/youtube.tsv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] video = line.split("\t");
            boolean matches = (region == null || Arrays.asList(video[1].split(",")).contains(region))
                    && (category == null || category.equals(video[2]));
            for (String word : words == null ? new String[0] : words.split(" "))
                matches &= video[5].toLowerCase().contains(word);
            if (matches)
                titles.add(video[5]);
        }
        return titles;
    }

    private View youtubePage() {
        for (Fragment page : ((AVSNSActivity) screen).getSupportFragmentManager().getFragments())
            if (page instanceof YoutubeFragment)
                return page.getView();
        throw new AssertionError("no YouTube tab");
    }

    private RecyclerView list() {
        return youtubePage().findViewById(R.id.recyclerView);
    }

    /** Each row as the list's adapter binds it. */
    private List<View> rows() {
        RecyclerView list = list();
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View row : rows())
            titles.add(((TextView) row.findViewById(R.id.item_name)).getText().toString());
        return titles;
    }

    private void pick(int submenu, String label) throws Exception {
        Menu items = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().getItem(submenu).getSubMenu();
        for (int i = 0; i < items.size(); i++)
            if (items.getItem(i).getTitle().toString().equals(label))
                items.performIdentifierAction(items.getItem(i).getItemId(), 0);
        LuaCastDevice.settle(screen);
    }

    private void search(String query) throws Exception {
        youtubePage().findViewById(R.id.fab_global_theme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_query)).setText(query);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LuaCastDevice.settle(screen);
    }

    @Test
    public void opensOnTheYouTubeTabWithTheDetectedRegionsMostPopular() throws Exception {
        screen = LuaCastDevice.launch();

        assertEquals("gb", PlayerApp.getRegion());
        assertEquals(catalog("gb", null, null).subList(0, 25), titles());
        View row = rows().get(0);
        assertEquals("YouTube", ((TextView) row.findViewById(R.id.item_desc)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img_sns)).getBackground());
        assertNotNull(row.findViewById(R.id.img_thumbnail));
        assertNotNull(((ImageButton) row.findViewById(R.id.icon_favorite)).getDrawable());
        List<String> shown = LuaCastDevice.visibleText(screen.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("YouTube", "Vimeo", catalog("gb", null, null).get(0))));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheCatalogEnds() throws Exception {
        screen = LuaCastDevice.launch();
        List<String> all = catalog("gb", null, null);
        for (int expected : new int[]{50, all.size(), all.size()}) {
            list().smoothScrollToPosition(list().getAdapter().getItemCount() - 1);
            LuaCastDevice.settle(screen);
            assertEquals(all.subList(0, expected), titles());
        }
    }

    @Test
    public void pickingACategoryListsOnlyThatCategory() throws Exception {
        screen = LuaCastDevice.launch();
        pick(1, "Music");
        assertEquals(catalog("gb", "10", null), titles());
        pick(1, "All");
        assertEquals(catalog("gb", null, null).subList(0, 25), titles());
    }

    @Test
    public void pickingARegionReloadsTheListAndIsKeptAfterARestart() throws Exception {
        screen = LuaCastDevice.launch();
        pick(0, "United States");
        assertEquals(catalog("us", null, null), titles());

        AppRestart.restart();
        assertEquals("us", PlayerApp.getRegion());
    }

    @Test
    public void searchingListsOnlyTheMatchingVideos() throws Exception {
        screen = LuaCastDevice.launch();
        search("river walk");
        assertEquals(catalog(null, null, "river walk"), titles());
        search("");
        assertEquals(catalog(null, null, null).subList(0, 25), titles());
    }

    @Test
    public void withTheServiceDownTheListShowsTheNetworkError() throws Exception {
        services.stop();
        screen = LuaCastDevice.launch();
        TextView status = youtubePage().findViewById(R.id.item_list_desc);
        assertEquals(screen.getString(R.string.item_list_network_error), status.getText().toString());
        assertTrue(status.isShown());
    }
}

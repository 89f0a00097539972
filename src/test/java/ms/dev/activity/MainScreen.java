package ms.dev.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import luacast.device.LuaCastDevice;
import ms.dev.luacast.R;

import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen as the tests use it: through its tabs, menu, lists and search dialog.
 */
final class MainScreen {
    final Activity activity;

    MainScreen() throws Exception {
        activity = LuaCastDevice.launch();
    }

    /** The lines of a stand-in catalog, each split at its tabs, without the header. */
    static List<String[]> catalog(String name) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/standin", name)))
            rows.add(line.split("\t"));
        return rows.subList(1, rows.size());
    }

    /** Whether title holds every word of words, ignoring case. */
    static boolean matches(String title, String words) {
        for (String word : words.toLowerCase().split(" "))
            if (!title.toLowerCase().contains(word))
                return false;
        return true;
    }

    View page(Class<? extends Fragment> tab) {
        for (Fragment page : ((AVSNSActivity) activity).getSupportFragmentManager().getFragments())
            if (tab.isInstance(page))
                return page.getView();
        throw new AssertionError("no " + tab.getSimpleName());
    }

    RecyclerView list(Class<? extends Fragment> tab) {
        return page(tab).findViewById(R.id.recyclerView);
    }

    /** Each row of the tab's list as its adapter binds it. */
    List<View> rows(Class<? extends Fragment> tab) {
        RecyclerView list = list(tab);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    List<String> titles(Class<? extends Fragment> tab) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(tab))
            titles.add(text(row, R.id.item_name));
        return titles;
    }

    /** The row shown at position, as it is on the screen. */
    View shownRow(Class<? extends Fragment> tab, int position) {
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int heart(View row) {
        return shadowOf(((ImageButton) row.findViewById(R.id.icon_favorite)).getDrawable()).getCreatedFromResId();
    }

    void tap(View row, int id) throws Exception {
        row.findViewById(id).performClick();
        settle();
    }

    void settle() throws Exception {
        LuaCastDevice.settle(activity);
    }

    void showTab(int position) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        settle();
    }

    /** Scrolls the tab's list to its last row, as far as it goes. */
    void scrollToEnd(Class<? extends Fragment> tab) throws Exception {
        list(tab).smoothScrollToPosition(list(tab).getAdapter().getItemCount() - 1);
        settle();
    }

    /** Whether the control on the tab's last row lies clear of the round button over the list. */
    boolean lastRowClearOfButton(Class<? extends Fragment> tab, int control) {
        View row = shownRow(tab, list(tab).getAdapter().getItemCount() - 1);
        return !Rect.intersects(onScreen(row.findViewById(control)), onScreen(page(tab).findViewById(R.id.fab_global_theme)));
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Picks label in the options menu's submenu (0 Region, 1 Category). */
    void pick(int submenu, String label) throws Exception {
        Menu items = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(submenu).getSubMenu();
        for (int i = 0; i < items.size(); i++)
            if (items.getItem(i).getTitle().toString().equals(label))
                items.performIdentifierAction(items.getItem(i).getItemId(), 0);
        settle();
    }

    void search(Class<? extends Fragment> tab, String query) throws Exception {
        page(tab).findViewById(R.id.fab_global_theme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_query)).setText(query);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    List<String> shownText() {
        return LuaCastDevice.visibleText(activity.getWindow().getDecorView());
    }
}

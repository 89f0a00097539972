/*
 * Builds the main screen's pager over five tab fragments and keeps the options menu in step with
 * the tab that is showing. Each page change, sub-tab report or loaded page calls
 * invalidateOptionsMenu, which builds the menu again for the current tab. onPrepareOptionsMenu
 * then shows or hides the Region and Category submenus and checks their current entries. A pick
 * goes to the current page's onRegionSelected or onCategorySelected, taking its code from a string
 * array at the picked item's id.
 */
package ms.dev.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import app.feed.ui.BaseVideoFragment;
import app.feed.ui.DailyMotionFragment;
import app.feed.ui.FavoriteFragment;
import app.feed.ui.TedListFragment;
import app.feed.ui.VimeoListFragment;
import app.feed.ui.YoutubeFragment;
import entity.view.CustomViewPager;
import ms.dev.luacast.R;
import ms.dev.model.PlayerApp;
import ms.dev.preference.OptionPreference;

/**
 * The main screen: a toolbar, and tabs over the five feeds. The options menu picks the region on
 * the YouTube and DailyMotion tabs, and the category on the YouTube, Vimeo (category or staff
 * picks) and DailyMotion (channel) tabs.
 */
public class AVSNSActivity extends AVActivity {
    /**
     * Group ids tell region picks from category picks in onOptionsItemSelected; within a group,
     * each item id is the entry's index in its string array.
     */
    private static final int GROUP_REGION = 1, GROUP_CATEGORY = 2;
    /** The Category menu of the YouTube, Vimeo and DailyMotion tabs: its names and ids. */
    private static final int[][] CATEGORIES = {{R.array.category_names, R.array.category_ids},
            {R.array.vimeo_category_names, R.array.vimeo_category_ids},
            {R.array.dailymotion_channel_names, R.array.dailymotion_channel_ids}};

    private CustomViewPager pager;
    private BaseVideoFragment[] pages;
    /**
     * The checked Category entry, shared by all tabs: selectTab sets it from the visible tab, and
     * a pick sets it from the menu.
     */
    private int categoryPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The order is fixed: YouTube 0, Vimeo 1, DailyMotion 2, TED 3, Favourites 4. The menu
        // code relies on these indexes, and CATEGORIES rows follow the first three.
        pages = new BaseVideoFragment[]{YoutubeFragment.newInstance(this), VimeoListFragment.newInstance(this),
                DailyMotionFragment.newInstance(this), TedListFragment.newInstance(this), FavoriteFragment.newInstance(this)};
        // Read by position in getPageTitle, so tab_titles needs at least as many entries as pages.
        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the fragments built in onCreate rather than creating new ones.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The menu is built again, so the category names and visibility follow the new
                // tab.
                invalidateOptionsMenu();
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    public void selectTab(int position) {
        categoryPosition = position;
        invalidateOptionsMenu();
    }

    /** A loaded page may follow a region found by GeoIP: the menu marks it. */
    @Override
    public void onListLoaded() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addGroup(menu.addSubMenu(R.string.menu_region), GROUP_REGION, R.array.region_names);
        // TED (3) and Favourites (4) have no CATEGORIES row. For example, tab 4 gives min(4, 2) =
        // 2, which keeps the index in range; onPrepareOptionsMenu then hides that submenu.
        int tab = Math.min(pager.getCurrentItem(), CATEGORIES.length - 1);
        addGroup(menu.addSubMenu(R.string.menu_category), GROUP_CATEGORY, CATEGORIES[tab][0]);
        // Added after the two submenus, so index 0 stays Region and index 1 stays Category in
        // onPrepareOptionsMenu.
        menu.add(Menu.NONE, R.id.menu_settings, Menu.NONE, R.string.preference_main_title_option);
        return true;
    }

    private void addGroup(SubMenu menu, int group, int names) {
        String[] labels = getResources().getStringArray(names);
        // Id and order are both i, which lets a picked item's id index the matching ids or codes
        // array.
        for (int i = 0; i < labels.length; i++)
            menu.add(group, i, i, labels[i]);
        // Exclusive checking: checking one entry unchecks the others in its group.
        menu.setGroupCheckable(group, true, true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int tab = pager.getCurrentItem();
        // Regions apply only to YouTube (0) and DailyMotion (2).
        menu.getItem(0).setVisible(tab == 0 || tab == 2);
        String[] regions = getResources().getStringArray(R.array.region_codes);
        // region_codes must run in step with region_names. When no code equals the stored region,
        // no entry is checked here.
        for (int i = 0; i < regions.length; i++)
            if (regions[i].equals(PlayerApp.getRegion()))
                menu.getItem(0).getSubMenu().getItem(i).setChecked(true);
        MenuItem categories = menu.getItem(1);
        categories.setVisible(tab < CATEGORIES.length);
        // categoryPosition may come from a tab with a longer list, so an index past this submenu's
        // end is skipped.
        if (categoryPosition < categories.getSubMenu().size())
            categories.getSubMenu().getItem(categoryPosition).setChecked(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseVideoFragment page = pages[pager.getCurrentItem()];
        if (item.getGroupId() == GROUP_REGION) {
            // The item id indexes region_codes; true keeps the region as the default.
            page.onRegionSelected(getResources().getStringArray(R.array.region_codes)[item.getItemId()], true);
            return true;
        }
        if (item.getGroupId() == GROUP_CATEGORY) {
            // The first entry is the tab's whole list (Vimeo: the staffpicks channel, filter 0);
            // the others are categories (Vimeo: filter 1).
            categoryPosition = item.getItemId();
            // The Category submenu is visible only on tabs 0 to 2, so this row exists. For
            // example, a Vimeo pick at id 3 sends ids[3] with tab 3 and value 1, while id 0 sends
            // value 0.
            String[] ids = getResources().getStringArray(CATEGORIES[pager.getCurrentItem()][1]);
            page.onCategorySelected(ids[item.getItemId()], item.getItemId(), item.getItemId() > 0 ? 1 : 0);
            return true;
        }
        if (item.getItemId() == R.id.menu_settings) {
            OptionPreference.startOptionPreference(this);
            return true;
        }
        // Items outside both groups, apart from settings, go to the base class.
        return super.onOptionsItemSelected(item);
    }
}

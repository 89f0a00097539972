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

/**
 * The main screen: a toolbar, and tabs over the five feeds. The options menu picks the region and,
 * on the YouTube tab, the category.
 */
public class AVSNSActivity extends AVActivity {
    private static final int GROUP_REGION = 1, GROUP_CATEGORY = 2;

    private CustomViewPager pager;
    private BaseVideoFragment[] pages;
    private int categoryPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        pages = new BaseVideoFragment[]{YoutubeFragment.newInstance(this), VimeoListFragment.newInstance(this),
                DailyMotionFragment.newInstance(this), TedListFragment.newInstance(this), FavoriteFragment.newInstance(this)};
        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addGroup(menu.addSubMenu(R.string.menu_region), GROUP_REGION, R.array.region_names);
        addGroup(menu.addSubMenu(R.string.menu_category), GROUP_CATEGORY, R.array.category_names);
        return true;
    }

    private void addGroup(SubMenu menu, int group, int names) {
        String[] labels = getResources().getStringArray(names);
        for (int i = 0; i < labels.length; i++)
            menu.add(group, i, i, labels[i]);
        menu.setGroupCheckable(group, true, true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String[] regions = getResources().getStringArray(R.array.region_codes);
        for (int i = 0; i < regions.length; i++)
            menu.getItem(0).getSubMenu().getItem(i).setChecked(regions[i].equals(PlayerApp.getRegion()));
        MenuItem categories = menu.getItem(1);
        categories.setVisible(pager.getCurrentItem() == 0);
        categories.getSubMenu().getItem(categoryPosition).setChecked(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseVideoFragment page = pages[pager.getCurrentItem()];
        if (item.getGroupId() == GROUP_REGION) {
            page.onPlaybackEvent(getResources().getStringArray(R.array.region_codes)[item.getItemId()], true);
            return true;
        }
        if (item.getGroupId() == GROUP_CATEGORY) {
            page.onPlaybackEvent(getResources().getStringArray(R.array.category_ids)[item.getItemId()], item.getItemId(), 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a paged list of Vimeo videos, loaded either by category and sort or by text search, and
 * fetches more as the user scrolls. The inherited helper runs each request and reports back
 * through the ItemListView methods: setPage, setItemCount and setTotalCount drive paging,
 * setLoading marks a request in flight, and onPageLoaded or onLoadFailed rebuild a
 * DailyMotionAdapter from the channel entries stored in AccountDatabase. loadMode remembers which
 * endpoint the first page used so the scroll listener keeps calling the same one. onSearch,
 * onCategorySelected and reloadFirstPage each reset paging to page 1 before their request.
 */
package app.feed.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.adapter.DailyMotionAdapter;
import app.analytics.Analytics;
import app.feed.dialog.SearchDialog;
import youtube.callback.ItemListView;
import ms.dev.activity.AVActivity;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.GuestAccount;
import ms.dev.model.PlayerApp;
import ms.dev.model.VideoSource;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment for the Vimeo tab; searchMode doubles as the tab index selected when the fragment
 * becomes visible.
 */
public class VimeoListFragment extends BaseVideoFragment implements ItemListView {

    private static final GuestAccount[] EMPTY_ITEMS = new GuestAccount[0];

    /**
     * Stores the activity in the static activity field before building the fragment, so
     * setUserVisibleHint can select a tab through it; each newInstance call replaces that shared
     * field.
     */
    public static VimeoListFragment newInstance(@NotNull AVActivity activityInstance) {
        activity = activityInstance;
        VimeoListFragment fm = new VimeoListFragment();
        return fm;
    }

    private ProgressView progressView;

    private DailyMotionAdapter adapter;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private TextView descView = null;

    /**
     * Chooses the endpoint for later pages: LOAD_MODE_FIRST continues with loadVimeoCategory,
     * LOAD_MODE_SEARCH with loadVimeoSearch, matching whatever the first request used.
     */
    private int loadMode = LOAD_MODE_FIRST;
    private static final int LOAD_MODE_FIRST = 0;
    private static final int LOAD_MODE_SEARCH = 1;

    /**
     * The last array read from AccountDatabase by onPageLoaded or onLoadFailed; onAccountSelected
     * copies it into the list handed to the player.
     */
    private GuestAccount[] items = new GuestAccount[0];
    private String query = "";
    /**
     * page is 1-based and goes to the helper; itemCount and totalCount only gate whether another
     * page may be requested.
     */
    private int page = 1;
    /**
     * Sort passed to loadVimeoCategory until onCategorySelected replaces it; resetPaging leaves it
     * unchanged.
     */
    private String sort = "staffpicks";

    /**
     * 0 makes onSearch run a text search; any other value searches through the category endpoint
     * with the query as filter. Also the tab index selected in setUserVisibleHint.
     */
    private int searchMode = 0;
    private int filterMode = 0;
    private int totalCount = 0;
    /**
     * The scroll listener asks for another page only while itemCount is below totalCount: 25 of
     * 100 loaded requests more, 100 of 100 stops. Both are 0 after resetPaging until new values
     * are reported.
     */
    private int itemCount = 0;
    private int pageSize = 0;

    /**
     * Set to true only through setLoading and cleared by onPageLoaded, onLoadFailed and
     * resetPaging; while true both the scroll listener and onCategorySelected start nothing.
     */
    private boolean loading = false;

    /**
     * Ends the spinner and shows the description only when there is no adapter or it has no rows;
     * with 0 rows and hasErrorOccurred true the network-error text is shown. descView must already
     * be bound by onSetupList.
     */
    private void updateEmptyState(boolean hasErrorOccurred) {
        hideProgress();
        descView.setText(hasErrorOccurred ? R.string.item_list_network_error : R.string.item_list_desc_gallery);
        descView.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void showSearchDialog() {
        Analytics.logCustomEvent("SEARCH", "SEARCH_VIMEO", PlayerApp.getRegion());
        String themeTitle = getResources().getString(R.string.dialog_title_search_vimeo);
        new SearchDialog(getHostActivity(), this, themeTitle).show();
    }

    /**
     * Back to page 1 with no known total, which blocks the scroll listener until setTotalCount
     * reports one; sort, searchMode and filterMode are kept.
     */
    private void resetPaging() {
        query = ""; page = 1; itemCount = 0; totalCount = 0; pageSize = 0;
        loading = false;
    }

    private void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
        }
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.stop();
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If PlayerApp.isLoading() is false the adapter is not attached here: loadAds runs and
     * onAdsLoaded or onAdError attaches it later. Otherwise it is attached at once without ads.
     * The adapter must be built before this call.
     */
    private void loadAdsOrList() {
        if (!PlayerApp.isLoading()) {
            adsManager.loadAds();
        } else {
            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
            updateEmptyState(false);
        }
    }

    @Override
    protected void onSetupList() {
        descView = rootView.findViewById(R.id.item_list_desc);
        progressView = rootView.findViewById(R.id.progress);
        layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) { super.onScrolled(recyclerView, dx, dy); }
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // No paging until a first page has filled the adapter, so scrolling an empty
                    // or failed list starts no load.
                    if (adapter == null || adapter.getItemCount() == 0) return;
                    if (!loading) {
                        // Near the end of the list: load the next page
                        final int totalItemCount = layoutManager.getItemCount();
                        final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        // Loads when the last visible row is within two of the end: with 30 rows,
                        // last visible index 28 gives 30 >= 30 and loads, index 27 gives 29 and
                        // waits.
                        if ((lastVisibleItem + 2) >= totalItemCount)
                            if (itemCount < totalCount) {
                                showProgress();
                                // ++page advances the field before the call, so from page 1 the
                                // request is for page 2; the field stays advanced even if that
                                // request fails, unless setPage overwrites it.
                                if (loadMode == LOAD_MODE_FIRST)
                                    helper.loadVimeoCategory(self, ++page, sort, false, filterMode, query);
                                else
                                    helper.loadVimeoSearch(self, query, ++page, false);
                                Log.d("LuaPlayer", "LOAD_NEXT_PAGE");
                            }
                    }
                }
            }
        });

        // Consume touches on the background view
        rootView.findViewById(R.id.main_content).setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) { return true; }
        });
    }

    @Override public boolean isLoading() { return loading; }

    @Override
    protected void onSetupViews() {
        FloatingActionButton floatingActionButton = rootView.findViewById(R.id.fab_global_theme);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.fab_global_theme:
                    showSearchDialog(); break;
                }
            }
        });
    }

    @Override
    protected void logScreenView() {
        // Any exception while logging, such as a failed cast of the application or a missing
        // tracker, is swallowed so screen logging cannot stop the fragment.
        try {
            Analytics.logContentView("CONTENT_VIEW", "VIMEO_FRAGMENT", "", PlayerApp.getRegion());
            Tracker trackInstance = ((PlayerApp) getHostActivity().getApplication()).getTracker(PlayerApp.TrackerId.APP_TRACKER);
            trackInstance.setScreenName("VimeoFragment");
            trackInstance.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {}
    }

    @Override
    public void onAdError(AdError adError) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        updateEmptyState(false);
    }

    @Override
    public void onAdsLoaded() {
        // When ads are not loaded the adapter is left unattached here and only the empty state is
        // refreshed.
        if (recyclerView != null && adsManager.isLoaded()) {
            adapter.setAdsManager(adsManager);
            recyclerView.setAdapter(adapter);
        }
        updateEmptyState(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches a filled adapter when the fragment returns; with no adapter or no rows it
        // reloads page 1 of the current sort, which is also what happens on the first resume.
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.setAdapter(adapter);
            updateEmptyState(false);
        } else {
            reloadFirstPage(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // On becoming visible asks the activity to select the searchMode tab; a null
                // activity is skipped and any exception from selectTab is ignored.
                if (activity != null)
                    activity.selectTab(searchMode);
            } catch (Exception e) {}
        }
    }

    @Override
    public void onSearch(final String query) {
        // resetPaging resets page to 1 and clears query, so both requests below start from the first
        // page.
        resetPaging(); showProgress();
        if (descView != null)
            descView.setVisibility(View.INVISIBLE);
        // onPageLoaded rebuilds the list from this store, so it is emptied before the new query to
        // start the results fresh.
        AccountDatabase.getInstance(getHostActivity()).clearChannelEntries();

        this.query = query;
        // With searchMode 0 the query goes to the search endpoint; otherwise it is passed as the
        // filter of a category load under the current sort. loadMode is set to match, so scrolling
        // continues on the same endpoint.
        if (searchMode == 0) {
            loadMode = LOAD_MODE_SEARCH;
            helper.loadVimeoSearch(this, query, page, true);
        } else {
            loadMode = LOAD_MODE_FIRST;
            helper.loadVimeoCategory(this, page, sort, true, filterMode, this.query);
        }
    }

    @Override
    public void onCategorySelected(final String sort, int searchMode, int filterMode) {
        // A category change is ignored while a page is loading or before the helper exists, so it
        // does not start during another request.
        if (loading || helper == null) return;
        resetPaging(); showProgress();
        if (descView != null)
            descView.setVisibility(View.INVISIBLE);
        AccountDatabase.getInstance(getHostActivity()).clearChannelEntries();

        // The parameters shadow the fields, hence the this. prefixes; they are stored after
        // resetPaging, which does not touch them.
        this.sort = sort;
        this.searchMode = searchMode;
        this.filterMode = filterMode;
        loadMode = LOAD_MODE_FIRST;
        // Page 1 with an empty query, so any earlier search query is dropped.
        helper.loadVimeoCategory(this, page, this.sort, true, this.filterMode, "");
    }

    @Override
    public void onAccountSelected(final @NotNull AVBaseVideoAccount accountObj) {
        // Clicks are dropped, not queued, while the player engine is not ready.
        if (!PlayerApp.getEngine().isReady())
            return;
        List<GuestAccount> dataList = new ArrayList<>(items.length);
        dataList.addAll(Arrays.asList(items));
        ((AVActivity) getHostActivity()).openPlayer(accountObj, dataList, false);
    }

    /**
     * Rebuilds the adapter from the stored channel entries, so the rows loaded before a failed page
     * stay; networkError selects the network-error text.
     */
    @Override
    public void onLoadFailed(boolean networkError) {
        setLoading(false); // END LOADING
        items = AccountDatabase.getInstance(getHostActivity()).getChannelEntries(0);
        // A null store leaves the previous adapter in place; either way the empty state then takes
        // the error flag.
        if (items != null) {
            List<GuestAccount> dataList = new ArrayList<>(items.length);
            dataList.addAll(Arrays.asList(items));
            adapter = new DailyMotionAdapter(this, VideoSource.VIMEO);
            adapter.addAccounts(dataList);
            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
        }
        updateEmptyState(networkError);
    }

    @Override
    public void onFavoritesChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setPage(final int page) {
        this.page = page;
    }

    /**
     * firstPage true builds a new adapter for a first page. Otherwise the helper's accumulated Vimeo
     * items replace the contents of the existing adapter, which must already exist or the catch
     * just refreshes the empty state.
     */
    @Override
    public void onPageLoaded(boolean firstPage) {
        setLoading(false); // END LOADING
        try {
            items = AccountDatabase.getInstance(getHostActivity()).getChannelEntries(0);
            // A null store only refreshes the empty state; the adapter and onListLoaded are
            // skipped.
            if (items == null) {
                updateEmptyState(false);
                return;
            }
            if (firstPage) {
                List<GuestAccount> dataList = new ArrayList<>(items.length);
                dataList.addAll(Arrays.asList(items));
                adapter = new DailyMotionAdapter(this, VideoSource.VIMEO);
                adapter.addAccounts(dataList); loadAdsOrList();
            } else {
                // Later pages add to the adapter built for the first page, which must already
                // exist.
                if (helper.getVimeoVideos().size() > 0) {
                    adapter.addAccounts(helper.getVimeoVideos());
                }
                updateEmptyState(false);
            }
            ((AVActivity) getHostActivity()).onListLoaded();
        } catch (Exception e) {
            updateEmptyState(false);
        }
    }

    /**
     * Stores the page size; resetPaging resets it to 0.
     */
    @Override public void setPageSize(int perPage) { pageSize = perPage; }
    @Override public void showMessage(String status) {
        ((AVActivity) getHostActivity()).showToast(status);
    }

    /**
     * Set from outside after each page; resetPaging puts it back to 0, which stops paging until
     * setTotalCount and setItemCount report again.
     */
    @Override public void setItemCount(int count) { itemCount = count; }
    @Override public void setLoading(boolean pageLoading) { loading = pageLoading; }
    @Override public int getItemCount() { return itemCount; }

    @Override public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Loads page 1 of the current sort with an empty query; unlike onCategorySelected it has no
     * loading check and runs even while a page is in flight.
     */
    public void reloadFirstPage(boolean hasSearchMode) {
        showProgress(); resetPaging(); loadMode = LOAD_MODE_FIRST;
        helper.loadVimeoCategory(this, page, sort, true, filterMode, "");
    }

    @Override public void onLimitReached() {
        // Formatting with %s yields the resource string unchanged before it is shown as a toast.
        String statusFormat = String.format("%s", getString(R.string.toast_limit_item_paid_version));
        showMessage(statusFormat);
    }
}

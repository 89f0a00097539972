/*
 * Shows a paged list of TED talks and loads more as the user scrolls. The inherited helper fetches
 * pages and reports back through the ItemListView methods: setItemCount and setTotalCount feed the
 * paging gate, setLoading marks a request in flight, and onPageLoaded or onLoadFailed rebuild a
 * DailyMotionAdapter from the thumbnail entries stored in AccountDatabase. A first page goes
 * through loadAdsOrList, so the adapter is attached either at once or later from onAdsLoaded or
 * onAdError. onResume and onSearch start again from offset 0, while the scroll listener asks for
 * the next page at the current itemCount.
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
import com.google.android.gms.ads.AdView;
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
import ms.dev.model.PlayerApp;
import ms.dev.model.SubscriptionAccount;
import ms.dev.model.VideoSource;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment for the TED tab. tabIndex is never reassigned here, so becoming visible selects tab 0,
 * and category stays the empty string in every loadTed call.
 */
public class TedListFragment extends BaseVideoFragment implements ItemListView {

    private static final SubscriptionAccount[] EMPTY_ITEMS = new SubscriptionAccount[0];

    /**
     * Stores the activity in the static activity field before building the fragment, so
     * setUserVisibleHint can select a tab through it; each newInstance call replaces that shared
     * field.
     */
    public static TedListFragment newInstance(@NotNull AVActivity activityInstance) {
        activity = activityInstance;
        TedListFragment fm = new TedListFragment();
        return fm;
    }

    private ProgressView progressView;

    private DailyMotionAdapter adapter;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private TextView descView = null;

    private int loadMode = LOAD_MODE_FIRST;
    private static final int LOAD_MODE_FIRST = 0;
    private static final int LOAD_MODE_SEARCH = 1;

    /**
     * The last array read from AccountDatabase by onPageLoaded or onLoadFailed; onAccountSelected
     * copies it into the list handed to the player.
     */
    private SubscriptionAccount[] items = new SubscriptionAccount[0];
    private String query = "";
    private String category = "";
    private int tabIndex = 0;
    private int filterMode = 0;
    /**
     * The scroll listener asks for another page only while itemCount is below totalCount: with 20
     * of 95 talks loaded it loads from offset 20, with 95 of 95 it stops. Both are 0 after
     * resetPaging until new values are reported.
     */
    private int totalCount = 0;
    private int itemCount = 0;

    /**
     * Set to true only through setLoading and cleared by onPageLoaded, onLoadFailed and
     * resetPaging; while true the scroll listener requests nothing.
     */
    private boolean loading = false;
    private AdView adView = null;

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
        Analytics.logCustomEvent("SEARCH", "SEARCH_TED", PlayerApp.getRegion());
        String themeTitle = getResources().getString(R.string.dialog_title_search_ted);
        new SearchDialog(getHostActivity(), this, themeTitle).show();
    }

    /**
     * Resets paging to page 0 with no known last page, which keeps the scroll listener from
     * requesting more until setTotalCount reports a new totalCount.
     */
    private void resetPaging() {
        query = ""; itemCount = 0; totalCount = 0;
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

    /**
     * Binds the views from rootView and installs the paging listener; later callbacks that touch
     * descView or layoutManager rely on this having run.
     */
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
                        // waits. The count comes from the layout manager, so it covers every row
                        // the adapter reports.
                        if ((lastVisibleItem + 2) >= totalItemCount)
                            if (itemCount < totalCount) {
                                showProgress();
                                // Asks for the next page at offset itemCount with the current
                                // filter and query, passing false where the first loads pass true.
                                helper.loadTed(self, itemCount, category, false, filterMode, query);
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
            Analytics.logContentView("CONTENT_VIEW", "TED_FRAGMENT", "", PlayerApp.getRegion());
            Tracker trackInstance = ((PlayerApp) getHostActivity().getApplication()).getTracker(PlayerApp.TrackerId.APP_TRACKER);
            trackInstance.setScreenName("TedFragment");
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

    /**
     * Reattaches a filled adapter when the fragment returns; with no adapter or no rows it starts
     * over from the first page, which is also what happens on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        // On becoming visible asks the activity to select tabIndex; a null activity is skipped and
        // any exception from selectTab is ignored.
        if (isVisibleToUser) {
            try {
                if (activity != null)
                    activity.selectTab(tabIndex);
            } catch (Exception e) {}
        }
    }

    @Override
    public void onSearch(final String query) {
        // resetPaging clears query, so the new query must be assigned after it, as below.
        resetPaging(); showProgress();
        if (descView != null)
            descView.setVisibility(View.INVISIBLE);
        // onPageLoaded rebuilds the list from this store, so it is emptied before the new query to
        // start the results fresh.
        AccountDatabase.getInstance(getHostActivity()).clearThumbnailEntries();

        this.query = query;
        loadMode = LOAD_MODE_SEARCH;
        // itemCount is 0 after resetPaging, so the search starts at offset 0 with the first-page
        // flag true.
        helper.loadTed(this, itemCount, category, true, filterMode, this.query);
    }
    @Override public void onCategorySelected(String channel, int newMode, int adultMode) {}

    @Override
    public void onAccountSelected(final @NotNull AVBaseVideoAccount accountObj) {
        // Clicks are dropped, not queued, while the player engine is not ready.
        if (!PlayerApp.getEngine().isReady())
            return;
        List<SubscriptionAccount> dataList = new ArrayList<>(items.length);
        dataList.addAll(Arrays.asList(items));
        ((AVActivity) getHostActivity()).openPlayer(accountObj, dataList, false);
    }

    /**
     * Rebuilds the adapter from the stored thumbnail entries, so the rows loaded before a failed
     * page stay. networkError selects the network-error text.
     */
    @Override
    public void onLoadFailed(boolean networkError) {
        setLoading(false); // END LOADING
        items = AccountDatabase.getInstance(getHostActivity()).getThumbnailEntries(0);
        // A null store leaves the previous adapter in place; either way the empty state then takes
        // the error flag.
        if (items != null) {
            List<SubscriptionAccount> dataList = new ArrayList<>(items.length);
            dataList.addAll(Arrays.asList(items));
            adapter = new DailyMotionAdapter(this, VideoSource.TED);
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

    /**
     * Called when a page finishes. firstPage true means a fresh list: a new adapter is built and
     * then the ads are loaded or the list is attached. Otherwise the helper's accumulated TED
     * items replace the adapter contents.
     */
    @Override
    public void onPageLoaded(boolean firstPage) {
        setLoading(false); // END LOADING
        try {
            items = AccountDatabase.getInstance(getHostActivity()).getThumbnailEntries(0);
            // A null store only refreshes the empty state; the adapter and onListLoaded are
            // skipped.
            if (items == null) {
                updateEmptyState(false);
                return;
            }
            if (firstPage) {
                List<SubscriptionAccount> dataList = new ArrayList<>(items.length);
                dataList.addAll(Arrays.asList(items));
                adapter = new DailyMotionAdapter(this, VideoSource.TED);
                adapter.addAccounts(dataList); loadAdsOrList();
            } else {
                // Later pages add to the adapter built for the first page, which must already
                // exist; otherwise the exception lands in the catch below.
                if (helper.getTedVideos().size() > 0) {
                    adapter.addAccounts(helper.getTedVideos());
                }
                updateEmptyState(false);
            }
            ((AVActivity) getHostActivity()).onListLoaded();
        } catch (Exception e) {
            updateEmptyState(false);
        }
    }

    @Override public void showMessage(String status) {
        ((AVActivity) getHostActivity()).showToast(status);
    }

    @Override public void setItemCount(int count) { itemCount = count; }
    @Override public void setLoading(boolean pageLoading) { loading = pageLoading; }
    /**
     * Returns the number of talks loaded, which is also the offset of the next page.
     */
    @Override public int getItemCount() { return itemCount; }

    @Override public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Shows progress, resets paging and loads offset 0 with an empty query, so any earlier search
     * is dropped.
     */
    public void reloadFirstPage(boolean hasSearchMode) {
        showProgress(); resetPaging(); loadMode = LOAD_MODE_FIRST;
        helper.loadTed(this, itemCount, category, true, filterMode, "");
    }

    @Override public void onLimitReached() {
        // Formatting with %s yields the resource string unchanged before it is shown as a toast.
        String statusFormat = String.format("%s", getString(R.string.toast_limit_item_paid_version));
        showMessage(statusFormat);
    }
}

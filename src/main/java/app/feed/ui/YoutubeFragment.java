/*
 * Loads video entries page by page into a RecyclerView, either as a regional chart or as a search
 * result, and keeps the screen's status text, progress spinner and ads in step with each load.
 * Loads start from reloadFirstPage, onSearch, onCategorySelected, onRegionSelected and the scroll
 * listener, all through helper. Results come back through the paging setters and through
 * onPageLoaded or onLoadFailed, which re-read the entries from AccountDatabase. The shared fields
 * loadMode, pageToken, searchTerm, keyword, regionCode and loading decide what the next page
 * request asks for and whether one may start.
 */
package app.feed.ui;

import android.content.SharedPreferences;
import android.support.design.widget.CoordinatorLayout;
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
import ms.dev.model.PlayerApp;
import ms.dev.model.TrialAccount;
import ms.dev.model.VideoSource;

import org.jetbrains.annotations.NotNull;

public class YoutubeFragment extends BaseVideoFragment implements ItemListView {
    /**
     * Logs the screen view to both analytics paths; any exception, including from the Tracker
     * lookup, is swallowed so logging cannot interrupt the fragment.
     */
    @Override
    protected void logScreenView() {
        try {
            Analytics.logContentView("CONTENT_VIEW", "YOUTUBE_FRAGMENT", "", PlayerApp.getRegion());
            Tracker t = ((PlayerApp) getHostActivity().getApplication()).getTracker(PlayerApp.TrackerId.APP_TRACKER);
            t.setScreenName("YoutubeFragment");
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception ignored) {
        }
    }

    private ProgressView progressView;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private DailyMotionAdapter adapter = null;
    private TextView statusText = null;
    /**
     * Chooses which helper call the scroll listener makes for later pages: loadYouTubeChart for
     * the region mode, loadYouTubeSearch for the search mode.
     */
    private int loadMode = LOAD_MODE_BY_REGION;
    private final static int LOAD_MODE_BY_REGION = 0;
    private final static int LOAD_MODE_BY_SEARCH = 1;
    /**
     * Latest full snapshot from AccountDatabase; onAccountSelected hands it to the player as the
     * list around the chosen entry.
     */
    private TrialAccount[] items = new TrialAccount[0];
    private final static TrialAccount[] EMPTY_ITEMS = {};
    private String searchTerm = "";
    /**
     * itemCount is set by setItemCount(int) and totalCount by setTotalCount. More pages load only
     * while itemCount < totalCount. resetPaging resets all three to zero.
     */
    private int totalCount = 0, itemCount = 0, pageSize = 0;
    /**
     * An empty token asks for the first page; a null token makes the scroll listener stop
     * requesting pages.
     */
    private String pageToken = "";
    /**
     * Replaced by PlayerApp.getRegion() in reloadFirstPage or by onRegionSelected.
     */
    private String regionCode = "us";
    /**
     * Blocks the scroll listener and onCategorySelected from starting a request while one is
     * running; both result callbacks and resetPaging clear it.
     */
    private boolean loading = false;
    /**
     * Survives resetPaging, so a category chosen once is sent with every later chart and search
     * request.
     */
    private String keyword = "";
    /**
     * Button id from the last category choice, reselected as the host's tab whenever the fragment
     * becomes visible.
     */
    private int tabPosition = 0;

    /**
     * Ads failed, so the adapter is attached without ads so the list still shows.
     */
    @Override
    public void onAdError(AdError adError) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        updateStatusText(false);
    }

    /**
     * The ads manager is handed to the adapter only if it reports loaded; the status text is
     * refreshed either way.
     */
    @Override
    public void onAdsLoaded() {
        if (recyclerView != null && adsManager.isLoaded()) {
            adapter.setAdsManager(adsManager);
            recyclerView.setAdapter(adapter);
        }
        updateStatusText(false);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onLimitReached() {
        showMessage(String.format("%s", getString(R.string.toast_limit_item_paid_version)));
    }

    @Override
    protected void onSetupViews() {
        final FloatingActionButton buttonGlobal = rootView.findViewById(R.id.fab_global_theme);
        buttonGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.fab_global_theme) {
                    showSearchDialog();
                }
            }
        });
    }

    /**
     * Needs statusText from onSetupList. The text is the error or the description, and it is
     * visible only while the adapter is null or empty, e.g. 0 rows shows it, 5 rows hides it.
     */
    private void updateStatusText(boolean err) {
        hideProgress();
        statusText.setText(err ? R.string.item_list_network_error : R.string.item_list_desc_gallery);
        statusText.setVisibility(adapter != null && adapter.getItemCount() > 0 ? TextView.INVISIBLE : TextView.VISIBLE);
    }

    /**
     * With a saved region, e.g. "de", regionCode becomes "de" and the first chart page is
     * requested with the empty token set by resetPaging; with no region, loadByCountry is asked
     * instead.
     */
    public void reloadFirstPage(boolean scrollToTop) {
        showProgress();
        resetPaging();
        String r = PlayerApp.getRegion();
        if (r != "" && r != null && !r.isEmpty()) {
            this.regionCode = r;
            loadMode = LOAD_MODE_BY_REGION;
            helper.loadYouTubeChart(this, regionCode, keyword, pageToken, true);
        } else {
            helper.loadByCountry(this);
        }
    }

    /**
     * Exceptions from reselecting the tab are ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (activity != null)
                    activity.selectTab(tabPosition);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * This fragment is passed to the dialog as its callback target.
     */
    private void showSearchDialog() {
        Analytics.logCustomEvent("SEARCH", "SEARCH_YOUTUBE", PlayerApp.getRegion());
        String t = getResources().getString(R.string.dialog_title_search_youtube);
        SearchDialog dlg = new SearchDialog(getHostActivity(), this, t);
        dlg.show();
    }

    /**
     * Clears searchTerm too, so callers that search must set it after this call; keyword and
     * regionCode are kept.
     */
    private void resetPaging() {
        pageToken = "";
        searchTerm = "";
        itemCount = totalCount = pageSize = 0;
        loading = false;
    }

    /**
     * progressView exists only after onSetupList, hence the null checks here and in hideProgress.
     */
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
     * While PlayerApp.isLoading() is false, ads are requested and the adapter is attached later by
     * onAdsLoaded or onAdError; otherwise it is attached at once.
     */
    private void setupAdapter() {
        if (!PlayerApp.isLoading()) {
            adsManager.loadAds();
        } else {
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            updateStatusText(false);
        }
    }

    /**
     * Shows whatever entries the database still holds in a new adapter, then the network error
     * text when networkError is true.
     */
    @Override
    public void onLoadFailed(boolean networkError) {
        setLoading(false);
        items = AccountDatabase.getInstance(getHostActivity()).getPlaylistEntries(0);
        if (items != null) {
            List<TrialAccount> n = new ArrayList<>(items.length);
            n.addAll(Arrays.asList(items));
            adapter = new DailyMotionAdapter(this, VideoSource.YOUTUBE);
            adapter.addAccounts(n);
            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
        }
        updateStatusText(networkError);
    }

    @Override
    public void onFavoritesChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A first page rebuilds the adapter from the whole database snapshot; a later page appends
     * helper.getYouTubeVideos() to the existing adapter, which the first page must already have
     * created. Any exception only refreshes the status text.
     */
    @Override
    public void onPageLoaded(boolean firstPage) {
        setLoading(false);
        try {
            items = AccountDatabase.getInstance(getHostActivity()).getPlaylistEntries(0);
            // No snapshot means nothing to show, and onListLoaded is not called.
            if (items == null) {
                updateStatusText(false);
                return;
            } else if (firstPage) {
                List<TrialAccount> n = new ArrayList<>(items.length);
                n.addAll(Arrays.asList(items));
                adapter = new DailyMotionAdapter(this, VideoSource.YOUTUBE);
                adapter.addAccounts(n);
                setupAdapter();
            } else {
                if (helper.getYouTubeVideos().size() > 0) {
                    adapter.addAccounts(helper.getYouTubeVideos());
                }
                updateStatusText(false);
            }
            ((AVActivity) getHostActivity()).onListLoaded();
        } catch (Exception e) {
            updateStatusText(false);
        }
    }

    @Override
    public void showMessage(String statusText) {
        ((AVActivity) getHostActivity()).showToast(statusText);
    }

    /**
     * Upper bound that itemCount is compared against before loading another page.
     */
    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    /**
     * Passing null here ends paging.
     */
    @Override
    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * Must run before updateStatusText or onResume, which use statusText and recyclerView set
     * here.
     */
    @Override
    protected void onSetupList() {
        statusText = rootView.findViewById(R.id.item_list_desc);
        progressView = rootView.findViewById(R.id.progress);
        layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A next page is considered only once scrolling stops, no load is running and the
                // adapter has rows.
                if (newState != RecyclerView.SCROLL_STATE_IDLE)
                    return;
                if (loading)
                    return;
                if (adapter == null)
                    return;
                if (adapter.getItemCount() == 0)
                    return;
                // load the next page once the list is scrolled near its end
                int t = layoutManager.getItemCount();
                // With 20 rows, last visible position 18 gives 18 + 2 = 20 >= 20, so a page loads
                // if itemCount < totalCount; position 17 gives 19 and waits.
                if ((layoutManager.findLastVisibleItemPosition() + 2) >= t && itemCount < totalCount) {
                    if (pageToken == null)
                        return;
                    showProgress();
                    // Search pages reuse searchTerm kept from onSearch; chart pages reuse
                    // regionCode and keyword.
                    if (loadMode == LOAD_MODE_BY_REGION) {
                        helper.loadYouTubeChart(self, regionCode, keyword, pageToken, false);
                    } else {
                        helper.loadYouTubeSearch(self, searchTerm, pageToken, keyword, false);
                    }
                    Log.d("LuaPlayer", "LOAD_NEXT_PAGE");
                }
            }
        });
        CoordinatorLayout cl = rootView.findViewById(R.id.main_content);
        // Returning true consumes every touch that reaches the coordinator layout itself.
        cl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Count reported by the loader, compared with totalCount by the scroll listener.
     */
    @Override
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void onSearch(String searchTerm) { // search query
        // resetPaging comes before searchTerm is stored because it clears searchTerm; the database
        // is emptied so the first result page holds only search results.
        resetPaging();
        showProgress();
        if (statusText != null)
            statusText.setVisibility(View.INVISIBLE);
        AccountDatabase.getInstance(getHostActivity()).clearPlaylistEntries();
        loadMode = LOAD_MODE_BY_SEARCH;
        this.searchTerm = searchTerm;
        helper.loadYouTubeSearch(this, searchTerm, pageToken, keyword, true);
    }

    @Override
    public void onCategorySelected(String keyword, int btnId, int val) {
        // Category changes are ignored while a page is loading or before helper exists.
        if (loading)
            return;

        if (helper == null)
            return;

        resetPaging();
        showProgress();
        if (statusText != null)
            statusText.setVisibility(View.INVISIBLE);
        AccountDatabase.getInstance(getHostActivity()).clearPlaylistEntries();

        this.keyword = keyword;
        this.tabPosition = btnId;
        loadMode = LOAD_MODE_BY_REGION;
        helper.loadYouTubeChart(this, regionCode, this.keyword, pageToken, true);
    }

    /**
     * Stores the new region, making it the PlayerApp default when keepAsDefault is set, and
     * commits preferences synchronously; preference failures are swallowed and the first chart
     * page of the region still loads.
     */
    @Override
    public void onRegionSelected(String RegionCode, boolean keepAsDefault) { // region filter
        try {
            SharedPreferences preferences = AccountDatabase.getInstance(getHostActivity()).getPreferences();
            this.regionCode = RegionCode;
            if (keepAsDefault)
                PlayerApp.setRegion(this.regionCode);
            SharedPreferences.Editor editor = preferences.edit();
            PlayerApp.saveRegion(editor);
            editor.commit();
        } catch (Exception e) {
        }
        resetPaging();
        AccountDatabase.getInstance(getHostActivity()).clearPlaylistEntries();
        loadMode = LOAD_MODE_BY_REGION;
        helper.loadYouTubeChart(this, regionCode, keyword, pageToken, true);
    }

    /**
     * The activity goes into a static field on BaseVideoFragment. It is shared by all feed fragments
     * and replaced by every call.
     */
    public static YoutubeFragment newInstance(AVActivity activity) {
        BaseVideoFragment.activity = activity;
        YoutubeFragment f = new YoutubeFragment();
        return f;
    }

    /**
     * Does nothing while the playback engine is unavailable; otherwise the whole current snapshot
     * goes to the player with the chosen account.
     */
    @Override
    public void onAccountSelected(@NotNull AVBaseVideoAccount account) {
        if (!PlayerApp.getEngine().isAvailable())
            return;
        List<AVBaseVideoAccount> n = new ArrayList<>(items.length);
        n.addAll(Arrays.asList(items));
        ((AVActivity) getHostActivity()).openPlayer(account, n, false);
    }

    /**
     * An adapter with rows is reattached as is; otherwise the first page is loaded again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.setAdapter(adapter);
            updateStatusText(false);
        } else {
            reloadFirstPage(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns the loader's count from setItemCount, not the adapter's row count.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }
}

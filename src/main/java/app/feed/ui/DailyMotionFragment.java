/*
 * Shows DailyMotion videos in a RecyclerView and loads them one page at a time through
 * helper.loadDailyMotion. Results come back through the ItemListView callbacks: setLoading,
 * setHasMore and setPage update the paging state, and onPageLoaded or onLoadFailed read the stored
 * entries from AccountDatabase. Search, category and region changes each clear those entries and
 * restart from page 1. The scroll listener then uses the shared fields page, query, sortOrder,
 * region, loading and hasMore to request each further page. A first page builds a new adapter and
 * goes through loadContent, which attaches it at once or only after the ads callbacks onAdsLoaded
 * or onAdError.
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
import ms.dev.model.PlayerAccount;
import ms.dev.model.PlayerApp;
import ms.dev.model.VideoSource;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment listing DailyMotion videos with search, region selection and paging.
 */
public class DailyMotionFragment extends BaseVideoFragment implements ItemListView {
    /**
     * Shared zero-length array; nothing reads it.
     */
    private static final PlayerAccount[] EMPTY_VIDEOS = new PlayerAccount[0];
    private ProgressView progressView;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private DailyMotionAdapter adapter;
    private TextView emptyText = null;
    private int queryMode = 0;           // 0: explore, 1: search
    /**
     * Latest snapshot of the stored entries, replaced by each onPageLoaded and onLoadFailed.
     * onAccountSelected hands a copy of it to the player as the play list.
     */
    private PlayerAccount[] videos = new PlayerAccount[0];
    /**
     * Passed to every next-page request, so scrolling continues the current search. It is empty in
     * explore mode. resetPaging clears it, so onSearch must assign it after the reset.
     */
    private String query = "";

    /**
     * Pages are 1-based. resetPaging resets this to 1 before each fresh load, and the scroll
     * listener pre-increments it for each further page.
     */
    private int page = 1;
    /**
     * resetPaging leaves this alone, so region changes and loadVideos reuse the last chosen sort
     * order.
     */
    private String sortOrder = "staffpicks";
    /**
     * Saved by onCategorySelected and sent to the host's selectTab when the fragment becomes
     * visible.
     */
    private int tabPosition = 0;
    private int subPosition = 0;
    /**
     * Set only through setLoading. While true, the scroll listener starts no new page load and the
     * category handler ignores new requests.
     */
    private boolean loading = false;
    /**
     * Set by setHasMore(boolean). Once false, the scroll listener stops asking for further
     * pages until resetPaging sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Sent with every load. onRegionSelected replaces it, and so does loadVideos when PlayerApp
     * has a non-empty region.
     */
    private String region = "us";       // default US region

    /**
     * The activity goes into a static field of BaseVideoFragment, so every fragment built this way
     * sees the one passed last.
     */
    public static DailyMotionFragment newInstance(AVActivity activity) {
        BaseVideoFragment.activity = activity;
        return new DailyMotionFragment();
    }

    // Hides the progress and updates the empty view's text and visibility.
    private void updateEmptyView(boolean error) {
        hideProgress();
        if (error) {
            emptyText.setText(R.string.item_list_network_error);
        } else {
            emptyText.setText(R.string.item_list_desc_gallery);
        }
        // The error flag only picks the message. When the adapter already has rows, the text stays
        // hidden even after a network error.
        if (adapter != null && adapter.getItemCount() > 0) {
            emptyText.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the search event, then opens the search dialog with this fragment as its listener. The
     * chosen query comes back through onSearch(String).
     */
    private void showSearchDialog() {
        // Log the search event
        Analytics.logCustomEvent("SEARCH",
                "SEARCH_DAILYMOTION",
                PlayerApp.getRegion());

        final String title = getResources().getString(R.string.dialog_title_search_dailymotion);
        SearchDialog d = new SearchDialog(getHostActivity(), this, title);
        d.show();
    }

    /**
     * Only the paging state is reset: sortOrder, region and queryMode keep their values.
     */
    private void resetPaging() {
        query = "";
        page = 1;
        hasMore = true;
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
     * When PlayerApp.isLoading() is true, the adapter is attached right away. Otherwise only ads
     * are requested here, and the adapter reaches the list later in onAdsLoaded or onAdError.
     */
    private void loadContent() {
        if (PlayerApp.isLoading())
        {
            if (null != recyclerView) {
                recyclerView.setAdapter(adapter);
            }
            updateEmptyView(false);
        }
        else
        {
            adsManager.loadAds();
        }
    }

    @Override
    public void onLimitReached() {
        showMessage(String.format("%s", getString(R.string.toast_limit_item_paid_version)));
    }

    /**
     * Starts a new search from page 1. Unlike onCategorySelected, it does not check loading, so it
     * can start while a page is still loading.
     */
    @Override
    public void onSearch(final String queryString) {
        resetPaging();
        showProgress();

        if (null != emptyText) {
            emptyText.setVisibility(View.INVISIBLE);
        }
        // Clearing the stored entries first means the next getAdEntries call returns only the
        // results of this search.
        AccountDatabase.getInstance(getHostActivity()).clearAdEntries();

        // do search
        query = queryString;
        queryMode = 1;
        // Fresh loads pass true here, while the scroll listener passes false for later pages.
        helper.loadDailyMotion(this, page, sortOrder, true, query, region);
    }

    @Override
    public void onCategorySelected(final String sort, final int tabPosition, final int subPosition) {
        // A category change is dropped while a page is loading, or when there is no helper to load
        // with.
        if (loading || null == helper) return;
        resetPaging();
        showProgress();

        if (null != emptyText) {
            emptyText.setVisibility(View.INVISIBLE);
        }
        AccountDatabase.getInstance(getHostActivity()).clearAdEntries();

        sortOrder = sort;
        // Kept so setUserVisibleHint can reselect this tab later.
        this.tabPosition = tabPosition;
        this.subPosition = subPosition;
        queryMode = 0;
        helper.loadDailyMotion(this, page, sortOrder, true, "", region);
    }

    @Override
    public void onRegionSelected(final String country, final boolean permanent) {
        // Any failure while saving is swallowed. If getPreferences throws, region keeps its old
        // value and the load below uses that.
        try {
            final SharedPreferences sharedPrefs = AccountDatabase.getInstance(getHostActivity()).getPreferences();
            region = country;
            // Only a permanent choice is stored in PlayerApp. The editor is still committed either
            // way, and commit writes synchronously.
            if (permanent) PlayerApp.setRegion(region);
            final SharedPreferences.Editor editor = sharedPrefs.edit();
            PlayerApp.saveRegion(editor);
            editor.commit();
        } catch (final Exception e) {
        }

        queryMode = 0;   // make default explore mode
        // The region's list starts again from page 1, with the current sortOrder.
        resetPaging();
        AccountDatabase.getInstance(getHostActivity()).clearAdEntries();
        // Unlike the other fresh loads, this shows no progress and ignores the loading flag.
        helper.loadDailyMotion(this, page, sortOrder, true, "", region);
    }

    @Override
    public void onAccountSelected(@NotNull final AVBaseVideoAccount val) {
        // While the player engine is not ready, a tap does nothing.
        if (!PlayerApp.getEngine().isReady()) return;
        List<PlayerAccount> list = new ArrayList<>(videos.length);
        list.addAll(Arrays.asList(videos));
        ((AVActivity) getHostActivity()).openPlayer(val, list, false);
    }

    /**
     * Shows a new adapter built from the stored entries, so the rows loaded before a failed page
     * stay. networkError is passed as the error flag for the empty view.
     */
    @Override
    public void onLoadFailed(final boolean networkError) {
        setLoading(false);
        // The stored entries are read back even on failure, so rows saved by earlier pages are
        // shown again.
        videos = AccountDatabase.getInstance(getHostActivity()).getAdEntries(0);
        if (null != videos) {
            List<PlayerAccount> list = new ArrayList<>(videos.length);
            list.addAll(Arrays.asList(videos));
            adapter = new DailyMotionAdapter(this, VideoSource.DAILYMOTION);
            adapter.addAccounts(list);
            if (recyclerView != null)
                recyclerView.setAdapter(adapter);
        }
        updateEmptyView(networkError);
    }

    @Override
    public void onFavoritesChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setPage(final int nextPage) {
        page = nextPage;
    }

    @Override
    public void onPageLoaded(final boolean firstPage) {
        // Cleared before any other step, so a failure below still lets the scroll listener ask for
        // more.
        setLoading(false);

        try {
            videos = AccountDatabase.getInstance(getHostActivity()).getAdEntries(0);
            if (null == videos) {
                updateEmptyView(false);
                return;
            }
            // A first page rebuilds the adapter from every stored entry. A later page instead
            // appends what helper.getDailyMotionVideos() returns to the current adapter, while
            // videos still holds the full stored snapshot.
            if (firstPage) {
                List<PlayerAccount> list = new ArrayList<>(videos.length);
                list.addAll(Arrays.asList(videos));
                adapter = new DailyMotionAdapter(this, VideoSource.DAILYMOTION);
                adapter.addAccounts(list);

                // The new adapter is not attached here; loadContent decides whether that waits for
                // ads.
                loadContent();
            } else {
                // update the list with the loaded videos
                if (helper.getDailyMotionVideos().size() > 0)
                    adapter.addAccounts(helper.getDailyMotionVideos());

                updateEmptyView(false);
            }
            ((AVActivity) getHostActivity()).onListLoaded();
        } catch (final Exception e) {
            // Any exception ends with the progress hidden and the gallery hint updated.
            updateEmptyView(false);
        }
    }

    @Override
    public void showMessage(final String msg) {
        ((AVActivity) getHostActivity()).showToast(msg);
    }

    @Override
    public void setHasMore(final boolean more) {
        hasMore = more;
    }

    @Override
    public void setLoading(final boolean status) {
        loading = status;
    }

    /**
     * The ads argument is not read. An empty region in PlayerApp sends the request to
     * helper.loadByCountry. Otherwise the first explore page loads with that region and the
     * current sortOrder.
     */
    public void loadVideos(final boolean ads) {
        showProgress();
        resetPaging();
        final String country = PlayerApp.getRegion();
        // The null check runs after the equality test, so the isEmpty call is only reached with a
        // non-null region.
        if (country == "" || country == null || country.isEmpty()) {
            helper.loadByCountry(this);
        } else {
            region = country;
            queryMode = 0;
            helper.loadDailyMotion(this, page, sortOrder, true, "", region);
        }
    }

    @Override
    protected void onSetupViews() {
        // The floating button opens the search dialog.
        final FloatingActionButton fab_global_search_button = rootView.findViewById(R.id.fab_global_theme);
        fab_global_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.fab_global_theme) {
                    showSearchDialog();
                }
            }
        });
    }

    @Override
    protected void onSetupList() {
        emptyText = rootView.findViewById(R.id.item_list_desc);
        progressView = rootView.findViewById(R.id.progress);
        layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Work happens only when scrolling stops. The loading flag changes only through
        // setLoading, so this listener relies on that callback to block repeated requests.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter == null) return;
                    if (adapter.getItemCount() == 0) return;
                    if (loading) return;
                    int tc = layoutManager.getItemCount();
                    int litem = layoutManager.findLastVisibleItemPosition();
                    // load the next page when the last two items come into view
                    if (litem + 2 >= tc) {
                        if (hasMore) {
                            showProgress();
                            // The pre-increment turns page 1 into a request for page 2. query and
                            // region keep the next page in the same search or explore list.
                            helper.loadDailyMotion(self, ++page, sortOrder, false, query, region);
                            Log.d("LuaPlayer", "LOAD_NEXT_PAGE");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }
        });
        CoordinatorLayout layout = rootView.findViewById(R.id.main_content);
        // Returning true marks every touch that reaches the layout itself as consumed.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg1, MotionEvent source) {
                // ignore all touch event
                return true;
            }
        });
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void logScreenView() {
        try {
            Analytics.logContentView("CONTENT_VIEW",
                    "DAILYMOTION_FRAGMENT",
                    "",
                    PlayerApp.getRegion());
            // Get tracker.
            Tracker t = ((PlayerApp) getHostActivity().getApplication()).getTracker(
                    PlayerApp.TrackerId.APP_TRACKER);
            // Set screen name.
            t.setScreenName("DailyMotionFragment");

            // Send a screen view.
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (final Exception e) {
        }
    }

    // Callback for ads SDK
    @Override
    public void onAdError(final AdError adError) {
        if (null != recyclerView) {
            // Without ads, the adapter is still shown so the loaded rows appear.
            recyclerView.setAdapter(adapter);
        }
        updateEmptyView(false);
    }

    @Override
    public void onAdsLoaded() {
        // The ads manager goes to the adapter only when its ads really loaded. If not, nothing is
        // attached here and only the empty view is updated.
        if (recyclerView != null && adsManager.isLoaded()) {
            adapter.setAdsManager(adsManager);
            recyclerView.setAdapter(adapter);
        }
        updateEmptyView(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An adapter that already has rows is reattached instead of reloaded. An empty or missing
        // adapter starts a fresh first-page load.
        if (null != adapter && adapter.getItemCount() > 0) {
            recyclerView.setAdapter(adapter);
            updateEmptyView(false);
        } else {
            loadVideos(true);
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
            // Notify to parent host their ui updates.
            try {
                // Errors from the host are ignored, and the static activity must be set before
                // selecting the tab.
                if (null != activity) ((AVActivity) getHostActivity()).selectTab(tabPosition);
            } catch (final Exception e) {
            }
        }
    }
}

package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import app.feeds.VideoFeedLoader;
import ms.dev.activity.AVActivity;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;

/**
 * The shared base of the feed tabs: it builds the view, the feed loader and the native ads
 * manager, and declares the events that the loader, the search dialog and the host send to a tab.
 * Each event does nothing unless the tab overrides it.
 */
public abstract class BaseVideoFragment extends Fragment implements NativeAdsManager.Listener {
    private static final String AD_PLACEMENT_ID = "YOUR_PLACEMENT_ID";
    private static final int AD_COUNT = 5;

    /**
     * The host, set by each tab's newInstance.
     */
    public static AVActivity activity;

    protected View rootView;
    protected VideoFeedLoader helper;
    protected BaseVideoFragment self;
    protected NativeAdsManager adsManager;

    protected abstract void onSetupList();

    protected abstract void onSetupViews();

    protected abstract void logScreenView();

    public Activity getHostActivity() {
        return getActivity() != null ? getActivity() : activity;
    }

    public Context getHostContext() {
        return getHostActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsManager = new NativeAdsManager(getHostActivity(), AD_PLACEMENT_ID, AD_COUNT);
        adsManager.setListener(this);
    }

    /**
     * onSetupList runs first, because it binds the views that the other setup steps use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        self = this;
        helper = new VideoFeedLoader();
        onSetupList();
        onSetupViews();
        logScreenView();
        return rootView;
    }

    @Override
    public void onAdsLoaded() {
    }

    @Override
    public void onAdError(AdError adError) {
    }

    public boolean isLoading() {
        return false;
    }

    /** A load started (true) or ended (false). */
    public void setLoading(boolean loading) {
    }

    /** How many items the loaded pages hold. */
    public void setItemCount(int count) {
    }

    public int getItemCount() {
        return 0;
    }

    /** The total number of items the source has. */
    public void setTotalCount(int total) {
    }

    public void onFavoritesChanged() {
    }

    /** A page is stored: the first one (true) or a further one (false). */
    public void onPageLoaded(boolean firstPage) {
    }

    /** The page number that was loaded. */
    public void setPage(int page) {
    }

    /** The token of the next page, or null after the last one. */
    public void setPageToken(String pageToken) {
    }

    public void deleteFavorite(long idx) {
    }

    public void removeFavorite(AVBaseVideoAccount account) {
    }

    public void refreshEmptyText() {
    }

    public void notifyFavoritesChanged() {
    }

    /** A load failed: through the network (true) or in reading the answer (false). */
    public void onLoadFailed(boolean networkError) {
    }

    /** A search query. */
    public void onSearch(String query) {
    }

    /** A category or sort picked on the host, with its tab position. */
    public void onCategorySelected(String category, int tab, int value) {
    }

    /** A region, kept as the default when keepAsDefault. */
    public void onRegionSelected(String region, boolean keepAsDefault) {
    }

    public void playFavorite(long idx) {
    }

    public void showMessage(String message) {
    }

    /** The page size. */
    public void setPageSize(int perPage) {
    }

    /** Whether more pages follow. */
    public void setHasMore(boolean hasMore) {
    }

    public void onAccountSelected(AVBaseVideoAccount account) {
    }
}

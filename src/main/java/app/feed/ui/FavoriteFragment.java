/*
 * Shows the favorite videos stored in AccountDatabase, with no paging. reloadFavorites reads every
 * account into accounts, builds a new FavoriteAdapter from them and attaches it. Resume, becoming
 * visible, onFavoritesChanged and the clear-all action all run it. The floating button asks for
 * confirmation and then deletes every account, clears the cache, reloads and broadcasts
 * ACTION_MSG_FAVORITE. The same accounts array feeds both the adapter and the play list handed to
 * the player, so the two stay in step only through reloadFavorites.
 */
package app.feed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.adapter.FavoriteAdapter;
import app.analytics.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import app.feeds.VideoFeedLoader;
import ms.dev.activity.AVActivity;
import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.PlayerApp;

/**
 * Fragment listing the favorite videos.
 */
public class FavoriteFragment extends BaseVideoFragment {
    /**
     * Used as the toArray argument. Because it is zero-length, toArray allocates a right-sized
     * array for a non-empty list and returns this shared instance for an empty one.
     */
    private static final AVBaseVideoAccount[] EMPTY_ACCOUNTS = new AVBaseVideoAccount[0];
    private ProgressView progressView;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private FavoriteAdapter adapter;
    private TextView emptyText = null;

    /**
     * Replaced by every successful reloadFavorites. onAccountSelected copies it as the play list.
     */
    private AVBaseVideoAccount[] accounts = new AVBaseVideoAccount[0];
    /**
     * reloadIfIdle skips its reload while this is true.
     */
    private boolean loading = false;

    public static FavoriteFragment newInstance(AVActivity activity) {
        BaseVideoFragment.activity = activity;
        return new FavoriteFragment();
    }

    private void clearLoading() {
        loading = false;
    }

    // Hides the progress and shows the empty view when the list has no items.
    private void updateEmptyView() {
        hideProgress();

        // Returns early when the views are not bound yet, after the progress is already hidden.
        if (null == emptyText) return;
        if (null != adapter && adapter.getItemCount() > 0) {
            emptyText.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletion and cache clearing come before the reload, so the list reads back empty. The
     * progress shown first is hidden by the reload's empty-view update.
     */
    private void clearAllFavorites()
    {
        showProgress();
        AccountDatabase.getInstance(getHostActivity()).deleteAllAccounts();
        AccountDatabase.getInstance(getHostActivity()).clearCache();
        reloadFavorites();
        // Notify to host activity
        Intent intent = new Intent();
        intent.setAction("ACTION_MSG_FAVORITE");
        // The broadcast carries only an action, so any receiver registered for ACTION_MSG_FAVORITE
        // is told the favorites changed.
        getHostActivity().sendBroadcast(intent);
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

    @Override
    public void playFavorite(final long videoId) {
        if (!PlayerApp.getEngine().isReady()) return;
        final AVBaseVideoAccount val = AccountDatabase.getInstance(getHostActivity())
                .getAccount(videoId);
        // An id with no stored account is ignored.
        if (null != val) {
            this.onAccountSelected(val);
        }
    }

    @Override
    public void onLoadFailed(final boolean networkError) {
        setLoading(false);
        updateEmptyView();
    }

    @Override
    public void deleteFavorite(final long id) {
        // The delete runs inside a transaction on the shared database instance. The list is not
        // reloaded here.
        AccountDatabase.getInstance(getHostActivity()).beginTransaction();
        AccountDatabase.getInstance(getHostActivity()).deleteAccount(id);
        AccountDatabase.getInstance(getHostActivity()).commitTransaction();
    }

    /** A favourite was added or deleted: the rows, and the list that a row hands to the player, are read again. */
    @Override
    public void onFavoritesChanged() {
        reloadFavorites();
    }

    @Override
    public void removeFavorite(final AVBaseVideoAccount item) {
        // Only the stored account is removed. The visible rows change only on the next
        // reloadFavorites.
        AccountDatabase.getInstance(getHostActivity()).removeAccount(item);
    }

    @Override
    public void showMessage(final String msg) {
        ((AVActivity) getHostActivity()).showToast(msg);
    }

    /**
     * Unlike the DailyMotion version, this does not check that the engine is ready.
     * playFavorite(long) does that check first.
     */
    public void onAccountSelected(AVBaseVideoAccount val) {
        // The player gets a copy, so later reloads replacing accounts do not change a list already
        // handed over.
        List<AVBaseVideoAccount> list = new ArrayList<>(accounts.length);
        list.addAll(Arrays.asList(accounts));
        ((AVActivity) getHostActivity()).openPlayer(val,
                list, false);
    }

    @Override
    public void setLoading(final boolean status) {
        loading = status;
    }

    @Override
    protected void onSetupViews() {
        final FloatingActionButton fab_global_search_button = rootView.findViewById(R.id.fab_global_theme);
        fab_global_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.fab_global_theme) {
                    // Goes through the confirmation dialog rather than deleting at once.
                    confirmDeleteAll();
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
        // The listener adds nothing, because favorites are read in one go without paging.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

            }
        });
        CoordinatorLayout layout = rootView.findViewById(R.id.main_content);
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
    public void onAdError(AdError adError) {
    }

    @Override
    public void onAdsLoaded() {
    }

    /**
     * Assumes emptyText is bound whenever an adapter exists. Both are created only after
     * onSetupList has run.
     */
    @Override
    public void refreshEmptyText() {
        // Nothing happens until the first adapter exists.
        if (null == adapter) return;
        if (adapter.getItemCount() > 0) {
            emptyText.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyFavoritesChanged() {
        // Notify to host activity
        Intent intent = new Intent();
        intent.setAction("ACTION_MSG_FAVORITE");
        getHostActivity().sendBroadcast(intent);
    }

    @Override
    protected void logScreenView() {
        try {
            Analytics.logContentView("CONTENT_VIEW",
                    "FAVORITE_FRAGMENT",
                    "",
                    PlayerApp.getRegion());
            // Get tracker.
            Tracker t = ((PlayerApp) getHostActivity().getApplication()).getTracker(
                    PlayerApp.TrackerId.APP_TRACKER);
            // Set screen name.
            t.setScreenName("FavoriteFragment");

            // Send a screen view.
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (final Exception e) {
        }
    }

    /**
     * Builds the views and the feed loader itself, with a fresh VideoFeedLoader for every new
     * view. onSetupList must run before the other setup steps, because it binds the views they use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view tree is rebuilt on each call, and the fields bound from it are rebound below.
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);

        self = this;
        // Each new view gets its own VideoFeedLoader, replacing any earlier one.
        helper = new VideoFeedLoader();     // create default feed loader
        onSetupList();
        onSetupViews();
        // A screen view is logged each time the view is created, and any analytics failure is
        // ignored.
        logScreenView();
        return rootView;
    }

    /**
     * Asks for confirmation before deleting all favorites. Cancel does nothing, and dialog
     * failures are ignored.
     */
    public void confirmDeleteAll() {
        try {
            new MaterialDialog.Builder(getHostActivity())
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(final MaterialDialog dialog) {
                        }

                        @Override
                        public void onPositive(final MaterialDialog dialog) {
                            // Only the positive button deletes; the negative callback is empty.
                            clearAllFavorites();
                        }
                    })
                    .title(R.string.dialog_title_delete_all_favorite)
                    .titleColor(((AVActivity) getHostActivity()).getThemeColor())
                    .content(getString(R.string.dialog_title_delete_all_favorite_sub))
                    .positiveText(R.string.okay_action)
                    .negativeText(R.string.cancel_action)
                    .positiveColor(((AVActivity) getHostActivity()).getThemeColor())
                    .negativeColor(((AVActivity) getHostActivity()).getThemeColor())
                    .show();
        } catch (final Exception e) {
        }
    }

    public void reloadFavorites() {
        // The loading flag is cleared before the synchronous read, so a reloadIfIdle call during
        // it is not blocked.
        setLoading(false);
        try {
            accounts = AccountDatabase.getInstance(getHostActivity()).getAllAccounts();
            // On a null result the old adapter and rows stay, and only the empty view is updated.
            if (null == accounts) {
                updateEmptyView();
                return;
            }
            List<AVBaseVideoAccount> list = new ArrayList<>(accounts.length);
            list.addAll(Arrays.asList(accounts));
            adapter = new FavoriteAdapter(this,
                    list.toArray(EMPTY_ACCOUNTS));
            // The catch also covers this call, for example when the list view is not yet bound,
            // and ends with the progress hidden.
            recyclerView.setAdapter(adapter);
            updateEmptyView();
        } catch (final Exception e) {
            updateEmptyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reads the favorites again, so changes made elsewhere appear.
        reloadIfIdle();
    }

    public void reloadIfIdle() {
        if (!loading) {
            // The progress started here is stopped by the empty-view update at the end of
            // reloadFavorites.
            showProgress();
            clearLoading();
            reloadFavorites();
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
                if (null != activity) {
                    // This fragment always reselects tab 0, then reloads when idle; host errors
                    // are ignored.
                    activity.selectTab(0);
                    reloadIfIdle();
                }
            } catch (final Exception e) {
            }
        }
    }
}

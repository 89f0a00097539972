/*
 * Feeds a RecyclerView with video accounts and, once an ads manager is set, mixes in native ad
 * rows at a fixed spacing. getItemViewType marks the ad slots, onCreateViewHolder turns the slot
 * kind into a VideoSource for the MediaViewHolder factory, and onBindViewHolder asks getItem for
 * the account behind a position. The accounts list and the adItems cache are shared state. Ads are
 * pulled from the manager only when their slots are bound, and then kept, so a slot shows the same
 * ad each time it is rebound.
 */
package media.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

import youtube.callback.ItemListView;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.NativeAdHolder;
import ms.dev.model.PlayerApp;
import ms.dev.model.VideoSource;

public class DailyMotionAdapter extends RecyclerView.Adapter<MediaViewHolder> {
    /**
     * These are the only two ints getItemViewType returns, and onCreateViewHolder treats anything
     * other than TYPE_VIDEO as an ad.
     */
    private static final int TYPE_VIDEO = 0, TYPE_AD = 1;
    /**
     * With ads shown, positions 0, 12, 24 and so on are ad slots, and the ad at position 24 is
     * adItems index 24 / 12 = 2.
     */
    private static final int AD_FREQUENCY = 12;

    private NativeAdsManager adsManager;

    private  List<AVBaseVideoAccount> accounts = new ArrayList<AVBaseVideoAccount>();
    private  List<NativeAdHolder> adItems = new ArrayList<NativeAdHolder>();

    private final ItemListView listener;

    private final VideoSource mainViewType;

    public DailyMotionAdapter(@NonNull ItemListView listener, VideoSource mainViewType) {
        this.listener = listener;
        this.mainViewType = mainViewType;

        if(null == accounts)
            accounts = new ArrayList<AVBaseVideoAccount>();
        if(null == adItems)
            adItems = new ArrayList<NativeAdHolder>();

    }

    /**
     * The view type is read from the holder rather than worked out again from the position, so an
     * ad holder always gets a NativeAdHolder.
     */
    private AVBaseVideoAccount getItem(@NonNull MediaViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_AD) {
            // Ad slots reuse an already fetched ad, or take the next one from the manager
            NativeAdHolder adHolder = new NativeAdHolder();
            int adHolderSize = adItems.size();
            int idx = position / AD_FREQUENCY;
            if(adHolderSize >  idx)
            {
                adHolder = adItems.get(idx);
            }
            else {
                // Slots skipped before this one take their ads first, so each ad keeps its slot.
                while (adItems.size() <= idx) {
                    adHolder = new NativeAdHolder();
                    adHolder.setNativeAdValue(adsManager.nextNativeAd());
                    adItems.add(adHolder);
                }
            }
            return adHolder;
        }
        // Skip the ad slots placed before this position
        int adjPosition = !showsAds() ? position :
                position - position / AD_FREQUENCY - 1;
        // With ads on, position 13 maps to 13 - 13 / 12 - 1 = 11 because slots 0 and 12 come
        // before it, and position 1 maps to 0.
        return accounts.get(adjPosition);
    }

    /** Ads show once an ads manager is set, and never while the app is loading. */
    private boolean showsAds() {
        return !PlayerApp.isLoading() && adsManager != null;
    }

    /**
     * Passing null turns ads off; showsAds reads this field on each count and view type lookup.
     */
    public void setAdsManager(@Nullable NativeAdsManager adsManager) {
        this.adsManager = adsManager;
    }


    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        // Negative positions, such as RecyclerView's NO_POSITION of -1, are dropped without
        // binding.
        if (position < 0) return;

        holder.setItem(position, getItem(holder, position));
    }

    /**
     * Appends to the end of the list and redraws every row; a null argument is ignored.
     */
    public void addAccounts(@NonNull List<? extends AVBaseVideoAccount> accounts) {
        if (accounts != null) {
            this.accounts.addAll(accounts);
            notifyDataSetChanged();
        }
    }


    /**
     * Matches by equals, removes only the first equal entry, and skips the redraw when nothing
     * matches.
     */
    public void removeAccount(@NonNull AVBaseVideoAccount account) {
        if (accounts.contains(account)) {
            accounts.remove(account);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        // Ad rows count only while ads are shown.
        if (!showsAds()) return accounts.size();
        // adItems grows only as ad slots are bound, so this adds the number of ads fetched so far
        // rather than a number worked out from accounts.size().
        return accounts.size() + adItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!showsAds()) return TYPE_VIDEO;

        return (position % AD_FREQUENCY) == 0 ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every non-video type becomes VideoSource.ADS, which the factory maps to an AdViewHolder.
        VideoSource currentViewType = viewType == TYPE_VIDEO ? this.mainViewType : VideoSource.ADS;
        return MediaViewHolder.create(this.listener, parent, currentViewType);
    }

}

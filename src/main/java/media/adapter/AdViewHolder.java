/*
 * A list row for a native ad. The Factory inflates the ad layout, and bindView casts the row's
 * data to NativeAdHolder, copies the ad's advertiser, body and call-to-action texts into the row,
 * and registers the row with the ad for interaction.
 */
package media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.NativeAdHolder;
import youtube.callback.ItemListView;

/**
 * Binds one native ad row: the advertiser, the ad text and its call to action.
 */
public class AdViewHolder extends MediaViewHolder {
    public static final Factory FACTORY = new Factory();

    private AdViewHolder(View view) {
        super(view);
    }

    @Override
    protected void bindView(int position, AVBaseVideoAccount data) {
        NativeAd ad = ((NativeAdHolder) data).getNativeAd();
        // With no ad loaded the row is hidden, and the return that follows skips the texts and the
        // registration.
        itemView.setVisibility(ad == null ? View.GONE : View.VISIBLE);
        if (ad == null) return;
        updateText(itemView.findViewById(R.id.ad_title), ad.getAdvertiserName());
        updateText(itemView.findViewById(R.id.ad_body), ad.getAdBodyText());
        updateText(itemView.findViewById(R.id.ad_call_to_action), ad.getAdCallToAction());
        ad.registerViewForInteraction(itemView);
    }

    public static class Factory {
        public AdViewHolder create(ItemListView listener, LayoutInflater inflater, ViewGroup parent) {
            return new AdViewHolder(inflater.inflate(R.layout.item_native_ad, parent, false));
        }
    }
}

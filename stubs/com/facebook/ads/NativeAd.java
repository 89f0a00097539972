/* Stand-in for Facebook Audience Network's NativeAd (see NativeAdsManager): one ad's texts. */
package com.facebook.ads;

import android.view.View;

public class NativeAd {
    private final String advertiserName;
    private final String adBodyText;
    private final String adCallToAction;

    public NativeAd(String advertiserName, String adBodyText, String adCallToAction) {
        this.advertiserName = advertiserName;
        this.adBodyText = adBodyText;
        this.adCallToAction = adCallToAction;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return adBodyText;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    /**
     * Does nothing here, unlike the SDK, which tracks the view's impressions and clicks.
     */
    public void registerViewForInteraction(View view) {
    }
}

/*
 * Starts the Google Mobile Ads SDK with a fixed app ID.
 */
package app.analytics;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdsInitializer {

    public static void initialize(Context context){
        // Any Throwable is swallowed, so ad setup failures do not reach the caller.
        try {
            MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        } catch (Throwable t) {}
    }

}

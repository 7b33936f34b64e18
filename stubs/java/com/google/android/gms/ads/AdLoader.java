// Stand-in for Google Mobile Ads' AdLoader, which no registry here serves. Ad services are not
// rebuilt: it loads no ad from the network, only the ads that a test hands it with handIn().
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    private static final List<UnifiedNativeAd> handedIn = new ArrayList<>();
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public static void handIn(UnifiedNativeAd ad) {
        handedIn.add(ad);
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        while (maxNumberOfAds-- > 0 && !handedIn.isEmpty()) {
            listener.onUnifiedNativeAdLoaded(handedIn.remove(0));
        }
    }

    public static class Builder {

        private final AdLoader adLoader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoader.listener = listener;
            return this;
        }

        public AdLoader build() {
            return adLoader;
        }
    }
}

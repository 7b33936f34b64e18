// Stand-in for Facebook Audience Network's NativeAdsManager, which no registry here serves. Ad
// services are not rebuilt: loadAds() loads no ad from the network, only the ads that a test hands
// it with handIn(), and nextNativeAd() cycles through those.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {

    private static final List<NativeAd> handedIn = new ArrayList<>();
    private final List<NativeAd> loaded = new ArrayList<>();
    private final int numAdsRequested;
    private int next;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.numAdsRequested = numAdsRequested;
    }

    public static void handIn(NativeAd ad) {
        handedIn.add(ad);
    }

    public void loadAds() {
        while (loaded.size() < numAdsRequested && !handedIn.isEmpty()) {
            loaded.add(handedIn.remove(0));
        }
    }

    public NativeAd nextNativeAd() {
        return loaded.isEmpty() ? null : loaded.get(next++ % loaded.size());
    }
}

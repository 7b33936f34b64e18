// Stand-in for Facebook Audience Network's AdOptionsView, which no registry here serves: an empty
// view in the place of the ad choices icon.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}

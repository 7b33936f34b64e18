// Stand-in for Facebook Audience Network, which no registry here serves: there is no ad network to
// start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}

/*
 * Robolectric tests of the main screen's ad rows, its terms of use link and its night mode switch,
 * each run against the radio directory server that Host starts and stops. Ads are handed to
 * AdLoader and NativeAdsManager before or after launch, and the tests look for them in rows 2 and
 * 5 of the station list.
 */
package org.zalnero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.activity.TermOfUseActivity;
import org.zalnero.android.util.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.startDirectory();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void placeholderRowsShowHandedInAds() throws Exception {
        // Handed in before launch, both ads are delivered when onCreate asks for ads.
        AdLoader.handIn(new UnifiedNativeAd("Reklam", "Yeni uygulama", "Yükle"));
        NativeAdsManager.handIn(new NativeAd(Host.app(), "placement"));
        RecyclerView list = Host.launch().findViewById(R.id.radiolist_recyclerview);

        // Row 2 becomes a unified native ad view showing the headline; this ad has no price, so
        // its price view is hidden.
        View google = Host.row(list, 2);
        assertTrue(google instanceof UnifiedNativeAdView);
        assertEquals("Reklam", ((TextView) google.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, google.findViewById(R.id.ad_price).getVisibility());
        // Row 5 takes the NativeAdsManager ad and shows its sponsored label.
        View facebook = Host.row(list, 5);
        assertTrue(facebook instanceof NativeAdLayout);
        assertEquals("Sponsored", ((TextView) facebook.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
    }

    @Test
    public void placeholderRowsWithoutAdsAreHiddenOrStationRows() throws Exception {
        RecyclerView list = Host.launch().findViewById(R.id.radiolist_recyclerview);

        // With no ads, row 2's layout is hidden while row 5 shows an ordinary station, Trakya FM.
        assertEquals(View.GONE, Host.row(list, 2).findViewById(R.id.rlv_layout).getVisibility());
        assertEquals(View.VISIBLE, Host.row(list, 5).findViewById(R.id.rlv_layout).getVisibility());
        assertEquals("Trakya FM", ((TextView) Host.row(list, 5).findViewById(R.id.txt_canal_name)).getText().toString());

        // The Facebook ad loads later; the row shows it when the list is drawn again.
        NativeAdsManager.handIn(new NativeAd(Host.app(), "placement"));
        // loadAds delivers the ad handed in just before, and notifyDataSetChanged rebinds row 5
        // with it.
        MainActivity.mNativeAdsManager.loadAds();
        list.getAdapter().notifyDataSetChanged();
        View facebook = Host.row(list, 5);
        assertEquals("Sponsored", ((TextView) facebook.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
    }

    @Test
    public void termsOfUseLoadItsPageAndCloseOnBack() throws Exception {
        Host.launch().findViewById(R.id.terms_button).performClick();
        TermOfUseActivity terms = Host.startNextActivity();

        WebView webView = terms.findViewById(R.id.about_webview);
        // The page opens at the terms URL, and the progress view stays shown while the page loads.
        assertEquals("http://app-legal.example/termsandconditions.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.progress_about).getVisibility());
        terms.findViewById(R.id.about_back_icon).performClick();
        // The back icon finishes the activity.
        assertTrue(terms.isFinishing());
    }

    @Test
    public void nightModeSwitchShowsTheDarkLayouts() throws Exception {
        MainActivity main = Host.launch();
        // Under the default white theme, the list's parent has the light background.
        assertEquals(0xFFFAFAFA, background(main));

        main.findViewById(R.id.night_mode_switch).performClick();
        Host.idle();
        assertTrue(SharedPreferencesUtil.getNightMode(main));
        // The click commits the flag and recreates the activity; Host.current returns the new
        // instance, whose layout has the dark background.
        assertTrue(Host.current() != main);
        assertEquals(0xFF121212, background(Host.current()));
    }

    /**
     * Reads the colour of the list's parent, assuming its background is a plain colour.
     */
    private static int background(Activity activity) {
        View list = activity.findViewById(R.id.radiolist_recyclerview);
        return ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor();
    }
}

/*
 * Shows the terms-of-use page in a WebView, coloured to match the night-mode setting. A back icon
 * acts like the system back button. A private WebViewClient shows the progress spinner while a
 * page loads and hides it when the page finishes. Links are followed inside the same WebView.
 */
package org.zalnero.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.zalnero.android.R;
import org.zalnero.android.api.App;
import org.zalnero.android.util.SharedPreferencesUtil;

public  class TermOfUseActivity extends Activity  {

    ProgressBar progressBar ;
    WebView webView;
    CustomWebViewClient webViewClient;
    ImageButton iv_Back;
    private FirebaseAnalytics mFirebaseAnalytics;
    RelativeLayout rlv_about_background;
    /**
     * Page loaded when the activity starts.
     */
    String termOfuseUrl = "http://app-legal.example/termsandconditions.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views use it.
        setTheme(SharedPreferencesUtil.getNightMode(TermOfUseActivity.this)  ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(R.layout.activitiy_termof);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        progressBar = findViewById(R.id.progress_about );
        webView = findViewById(R.id.about_webview );
        iv_Back = findViewById(R.id.about_back_icon);
        rlv_about_background = findViewById(R.id.rlv_about_background);
        App.sendAnalicyst(this, "RadioListFragment", mFirebaseAnalytics);

        // The background colour and the back-icon tint follow night mode. SRC_IN recolours the
        // icon's pixels and keeps their transparency.
        rlv_about_background.setBackgroundColor(SharedPreferencesUtil.getNightMode(TermOfUseActivity.this) ? getResources().getColor(R.color.blackBackground) : getResources().getColor(R.color.whiteBackground));
        iv_Back.setColorFilter(ContextCompat.getColor(TermOfUseActivity.this,SharedPreferencesUtil.getNightMode(TermOfUseActivity.this) ? R.color.white : R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
        // Both calls use the view fields, so they must come after the findViewById lookups above.
        backClick();

        webViewSetup(termOfuseUrl);

    }

    private void backClick(){
        iv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The spinner is made visible before loading, because onPageStarted only shows it when it is
     * GONE. The settings are applied before loadUrl so the first page already gets them.
     */
    private void webViewSetup(String aboutUrl){
        progressBar.getIndeterminateDrawable().setColorFilter(SharedPreferencesUtil.getNightMode(TermOfUseActivity.this) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.SRC_IN );
        progressBar.setVisibility(View.VISIBLE);
        webViewClient = new CustomWebViewClient();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient( webViewClient );
        webView.loadUrl(aboutUrl);




    }
    private class CustomWebViewClient extends WebViewClient {

        /**
         * Empty override, so load errors produce no message or spinner change in this activity.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the spinner again for every later navigation after an earlier page hid it.
            if(progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            // Hides the spinner once the page is loaded.
            if(progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        }

        /**
         * Every link is loaded in this same WebView. Returning true tells the WebView the host
         * handled the URL, so no outside app is opened.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

}

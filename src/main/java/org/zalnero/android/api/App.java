/*
 * Sets up process-wide services when the application starts: Facebook SDK and app-event logging,
 * Firebase Crashlytics and Analytics, Audience Network ads, the default Realm database, App Center
 * and Flurry. attachBaseContext installs MultiDex before onCreate runs this setup. The static
 * sendAnalicyst lets any screen report a named view to three analytics back ends in one call.
 */
package org.zalnero.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends MultiDexApplication {
    private FirebaseCrashlytics mCrashlytics;
    private FirebaseAnalytics mAnalytics;
    private Realm realm;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        mCrashlytics = FirebaseCrashlytics.getInstance();
        mAnalytics = FirebaseAnalytics.getInstance(this);
        AudienceNetworkAds.initialize(this);
        // Realm.init must come before the configuration is built and before getDefaultInstance;
        // the fragments later call Realm.getDefaultInstance and receive this configuration.
        Realm.init(this);
        // With deleteRealmIfMigrationNeeded, a change to the stored model classes makes Realm
        // delete the database file instead of migrating it, so saved favourites are lost rather
        // than the database failing to open.
        RealmConfiguration defconfig = new RealmConfiguration
                .Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(defconfig);
        realm = Realm.getDefaultInstance();
        AppCenter.start(this, "APP_CENTER_SECRET",
                com.microsoft.appcenter.analytics.Analytics.class, Crashes.class);
      new FlurryAgent.Builder()
              .withDataSaleOptOut(false)
              // Turns on automatic exception/crash reporting.
              .withCaptureUncaughtExceptions(true)
              .withIncludeBackgroundSessionsInMetrics(true)
              // Sets log level
              .withLogLevel(Log.VERBOSE)
              // Turns on logging
              .withLogEnabled(true)
              // Enables reporting performance metrics
              .withPerformanceMetrics(FlurryPerformance.ALL)
              .build(this, "FLURRY_API_KEY");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Sends the same name to three trackers: an App Center event, a Firebase SELECT_CONTENT event
     * whose CONTENT_TYPE is the name, and a Facebook app event. The Firebase instance comes from
     * the caller, not from this class's fields.
     */
    public static void sendAnalicyst(Activity context, String fragmentName, FirebaseAnalytics analytics) {
        App application = (App) context.getApplication();
        com.microsoft.appcenter.analytics.Analytics.trackEvent(fragmentName);
        Bundle selectedContentBundle = new Bundle();
        selectedContentBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, fragmentName);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectedContentBundle);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(fragmentName);
    }

}

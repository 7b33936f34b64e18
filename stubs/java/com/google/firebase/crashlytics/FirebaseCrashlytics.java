// Stand-in for Firebase Crashlytics, which no registry here serves: the app only asks for the
// instance, so there is nothing to report.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}

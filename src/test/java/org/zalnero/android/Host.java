package org.zalnero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.activity.SplashActivity;
import org.zalnero.android.adapters.ListAdapters;
import org.zalnero.android.fragments.FavouriteListFragment;
import org.zalnero.android.fragments.RadioListFragment;
import org.zalnero.android.service.MusicService;

import directory.RadioDirectory;

/**
 * Does the host's part that Android does on a device and Robolectric does not: starts the
 * activities and the service that the app asks for, and gives the MediaPlayer media info for every
 * stream. Also starts the radio directory stand-in and clears the app's static state between runs.
 */
public class Host {

    public static final String TURKEY = "f226406b23c8459fa21ae06bacd38241";
    public static final String GERMANY = "3b1f0c2e9a8d4c7b8e6f5a4d3c2b1a09";
    public static final String FRANCE = "7c5e2a1d9b3f4e6a8c0d1b2e3f4a5b6c";
    private static HttpServer directory;
    private static ServiceController<MusicService> service;
    private static ActivityController<?> controller;

    static {
        // Retrofit and OkHttp tell Android by the VM's name; as on a device, Retrofit then calls
        // back on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public static void startDirectory() throws Exception {
        directory = RadioDirectory.start("stubs/radio_directory.json");
    }

    public static void stopDirectory() {
        if (directory != null) {
            directory.stop(0);
            directory = null;
        }
    }

    public static void stop() {
        stopDirectory();
        SplashActivity.radios = null;
        MainActivity.mediaPlayer = null;
        MainActivity.title = null;
        MainActivity.paused = false;
        ListAdapters.index = -1;
        RadioListFragment.listAdapters = null;
        RadioListFragment.dialog = null;
        FavouriteListFragment.favourites = null;
        FavouriteListFragment.favouriteAdapters = null;
        service = null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for a while of its clock, with the frames that lay views out. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the list to the row and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The drawable resource that the view's background was made from. */
    public static int drawable(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Runs the main looper until the condition holds, while the directory answers on its threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return (T) controller.get();
    }

    /** Recreates the activity started last, as Android does when the screen rotates. */
    public static void rotate() {
        controller.recreate();
    }

    /** The activity started last, or the one that replaced it when it was recreated. */
    public static Activity current() {
        return controller.get();
    }

    /** Starts the activity that the app asked for last. */
    public static <T extends Activity> T startNextActivity() throws Exception {
        return start(shadowOf(app()).getNextStartedActivity());
    }

    /** Starts the app from its launcher, as a user would. */
    public static SplashActivity launchSplash() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the app from its launcher and waits for the station list that SplashActivity opens. */
    public static MainActivity launch() throws Exception {
        launchSplash();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return startNextActivity();
    }

    /** Hands every intent that the app sent to MusicService to the one running service. */
    public static MusicService runService() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MusicService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        idle();
        return service == null ? null : service.get();
    }
}

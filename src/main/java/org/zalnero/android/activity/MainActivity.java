/*
 * Runs the app's main screen and its single audio player. onCreate fills the static fields (this
 * activity, the views and the two native-ad sources) that the static playRadio, miniPlayer and
 * startMusicService rely on, so those must not be called before a MainActivity has been created.
 * playRadio prepares a stream on the shared MediaPlayer, and its prepared listener asks
 * MusicService to play. The mini player button then pauses, resumes or prepares the stream again
 * through the same service intents. A stored night-mode flag picks the theme on each create, and
 * the switch recreates the activity to apply it.
 */
package org.zalnero.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.zalnero.android.R;
import org.zalnero.android.api.App;
import org.zalnero.android.fragments.FavouriteListFragment;
import org.zalnero.android.fragments.RadioListFragment;
import org.zalnero.android.service.MediaNotificationManager;
import org.zalnero.android.service.MusicService;
import org.zalnero.android.util.DialogUtil;
import org.zalnero.android.util.SharedPreferencesUtil;
import org.zalnero.android.util.TWTextView;

/**
 * Holds the station list and the favourites in a pager, the mini player and the static playback
 * state that the adapters and MusicService share.
 */
public class MainActivity extends FragmentActivity {

    /**
     * The one player shared by the screens and the service; it is null until the first playRadio,
     * which creates it once and then resets and reuses it for each station.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Spinner shown from the start of a prepare until onPrepared hides it, or until setDataSource
     * fails with an IOException.
     */
    public static ProgressBar progressBar;
    /**
     * Name of the chosen station; while it is null, miniPlayer hides the mini player and never
     * reads mediaPlayer.
     */
    public static String title;
    /**
     * paused is cleared by every playRadio; the mini player button reads it to choose between
     * resuming with ACTION_PLAY and preparing the stream again.
     */
    public static boolean playedAtLeastOnce, paused;
    /**
     * Unified native ads in the order they arrive; the list is replaced on every onCreate, so a
     * recreate starts it empty.
     */
    public static List<UnifiedNativeAd> unifiedNativeAds;
    public static NativeAdsManager mNativeAdsManager;
    /**
     * The MainActivity created last, used by the static methods as the context to write
     * preferences, start the service and show dialogs; each onCreate, including after recreate,
     * points it at the new instance.
     */
    private static Activity activity;
    private static RelativeLayout rlv_mini_player;
    private static TWTextView txt_mini_player_name;
    private static ImageButton mini_player_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments that the pager restores build their adapters over these, so they are set
        // before super.onCreate.
        activity = this;
        unifiedNativeAds = new ArrayList<>();
        // Asks for five ads in one batch.
        mNativeAdsManager = new NativeAdsManager(this, "FACEBOOK_NATIVE_PLACEMENT_ID", 5);
        mNativeAdsManager.loadAds();
        super.onCreate(savedInstanceState);
        // The flag reads false until the switch is first used, which gives the white theme.
        setTheme(SharedPreferencesUtil.getNightMode(MainActivity.this) ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress_bar);
        rlv_mini_player = findViewById(R.id.mini_player);
        txt_mini_player_name = findViewById(R.id.mini_player_name);
        mini_player_button = findViewById(R.id.mini_player_button);

        // Requests five unified native ads. Each ad that arrives is appended to the list, and the
        // station adapter is redrawn if it already exists.
        new AdLoader.Builder(this, "GOOGLE_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        unifiedNativeAds.add(unifiedNativeAd);
                        if (RadioListFragment.listAdapters != null) {
                            RadioListFragment.listAdapters.notifyDataSetChanged();
                        }
                    }
                })
                .build()
                .loadAds(new AdRequest.Builder().build(), 5);

        ViewPager viewPager = findViewById(R.id.view_pager);
        // The default behaviour calls setUserVisibleHint(true) on the page that is shown, which
        // reloads the favourites page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the station list and page 1 the favourites; FragmentPagerAdapter keeps
                // each page's fragment once it has been made.
                return position == 0 ? new RadioListFragment() : new FavouriteListFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        findViewById(R.id.terms_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TermOfUseActivity.class));
            }
        });

        Switch nightModeSwitch = findViewById(R.id.night_mode_switch);
        // Set before the listener is attached, so restoring the stored state neither writes it
        // back nor triggers a recreate.
        nightModeSwitch.setChecked(SharedPreferencesUtil.getNightMode(this));
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.setNightMode(MainActivity.this, isChecked);
                // recreate runs onCreate again, which reads the flag just committed and applies
                // the other theme.
                recreate();
            }
        });

        mini_player_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    startMusicService(MusicService.ACTION_PAUSE);
                } else if (paused) {
                    startMusicService(MusicService.ACTION_PLAY);
                } else {
                    // Stopped from a row: the stream is prepared again and plays once ready.
                    progressBar.setVisibility(View.VISIBLE);
                    // The OnPreparedListener that playRadio set is still on the player, and it is
                    // what sends ACTION_PLAY.
                    mediaPlayer.prepareAsync();
                }
            }
        });
        // Shows the mini player straight away when title has survived from an earlier instance,
        // for example after a night-mode recreate.
        miniPlayer(this);
        App.sendAnalicyst(this, "MainActivity", FirebaseAnalytics.getInstance(this));
    }

    /**
     * Records the station as the one playing, loads its image for the notification and prepares
     * its stream; MusicService starts it with ACTION_PLAY once prepared.
     */
    public static void playRadio(String name, String streamLink, String imageLink) {
        // The name is stored before the stream is touched, so it is written even if setDataSource
        // fails.
        activity.getSharedPreferences("play", Context.MODE_PRIVATE).edit().putString("kaynakAdi", name).commit();
        title = name;
        paused = false;
        progressBar.setVisibility(View.VISIBLE);
        // The logo loads asynchronously with the application context, so
        // MediaNotificationManager.largeIcon may only change after playback has begun.
        Glide.with(activity.getApplicationContext())
                .asBitmap()
                .load(imageLink)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        MediaNotificationManager.largeIcon = resource;
                    }

                    // No view holds the bitmap, so there is nothing to release here.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        // reset returns a used player to the idle state, the only state that accepts
        // setDataSource, so one player serves each station in turn.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Set again on every call; it hides the spinner and has MusicService start playback.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                startMusicService(MusicService.ACTION_PLAY);
            }
        });
        try {
            mediaPlayer.setDataSource(streamLink);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // An IOException from setDataSource ends the attempt: the spinner is hidden and an
            // error dialog is shown on the current activity.
            progressBar.setVisibility(View.GONE);
            DialogUtil.showErrorDialog(activity, activity.getString(R.string.servisHatası));
        }
    }

    /**
     * Shows the current station in the mini player, with a pause icon while it plays and a play
     * icon otherwise. Hidden until a station has been chosen.
     */
    public static void miniPlayer(Context context) {
        // Returning here keeps mediaPlayer from being read before the first station has been
        // chosen.
        if (title == null) {
            rlv_mini_player.setVisibility(View.GONE);
            return;
        }
        rlv_mini_player.setVisibility(View.VISIBLE);
        txt_mini_player_name.setText(title);
        // The icon reflects the player's state at the moment of the call, so the method has to be
        // called again after each play, pause or stop to stay current.
        mini_player_button.setBackground(ContextCompat.getDrawable(context,
                mediaPlayer.isPlaying() ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp));
    }

    private static void startMusicService(String action) {
        // Each call delivers one intent whose action MusicService handles; startService creates
        // the service on the first call.
        activity.startService(new Intent(activity, MusicService.class).setAction(action));
    }
}

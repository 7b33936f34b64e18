/*
 * Android service, both bound and started, that drives MainActivity's shared media player from
 * notification buttons and media-session commands. onCreate builds the notification manager, media
 * session and noisy-audio receiver, then sets the status to IDLE. onStartCommand then handles the
 * PLAY, PAUSE, BACK and NEXT actions: it updates the status, player, notification, list adapters
 * and mini player. Back and next move ListAdapters.index through SplashActivity.radios, skip one
 * entry whose id is "-1", and start the chosen entry through MainActivity.playRadio. Clients bind
 * through LocalBinder to get the instance, and unbinding while IDLE stops the service.
 */
package org.zalnero.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.View;

import org.zalnero.android.R;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.activity.SplashActivity;
import org.zalnero.android.adapters.ListAdapters;
import org.zalnero.android.fragments.FavouriteListFragment;
import org.zalnero.android.fragments.RadioListFragment;

/**
 * Implementing the focus listener lets requestAudioFocus in onStartCommand register this service
 * directly.
 */
public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener{

    private AudioManager audioManager;
    private Handler handler;
    /**
     * Holds one of the PlaybackStatus strings: IDLE from onCreate, then changed only by PLAY and
     * PAUSE commands, while BACK and NEXT leave it as it is.
     */
    private String status;
    public final static String ACTION_PLAY = "org.zalnero.android.ACTION_PLAY";
    public final static String ACTION_PAUSE = "org.zalnero.android.ACTION_PAUSE";
    public final static String ACTION_BACK = "org.zalnero.android.ACTION_BACK";
    public final static String ACTION_NEXT = "org.zalnero.android.ACTION_NEXT";
    /**
     * Static so the current notification manager can be reached from outside; each onCreate
     * replaces it.
     */
    public static MediaNotificationManager notificationManager;
    private MediaSessionCompat mediaSession;
    private WifiManager.WifiLock wifiLock;
    /**
     * Set in onCreate and passed to MainActivity.miniPlayer after each command.
     */
    static Context context;
    private String strAppName, strLiveBroadcast;
    private MediaControllerCompat.TransportControls transportControls;
    /**
     * Hands the service object itself to binding clients, which works only for clients in the same
     * process.
     */
    private final IBinder iBinder = new LocalBinder();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregisterReceiver throws for a receiver that is not registered.
     */
    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Called through transportControls from onStartCommand and by media buttons, so a PLAY command
     * reaches mediaPlayer.start twice: once directly and once here.
     */
    private MediaSessionCompat.Callback mediasSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            super.onPlay();
            MainActivity.mediaPlayer.start();

        }

        @Override
        public void onPause() {
            super.onPause();
            MainActivity.mediaPlayer.pause();

        }

        // The skip callbacks only call super; the actual index move happens in onStartCommand
        // before skipToNext or skipToPrevious is sent.
        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops only if no PLAY or PAUSE command has arrived; after either one, the service keeps
        // running with no clients bound.
        if(status.equals(PlaybackStatus.IDLE)) stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;

        strAppName = getResources().getString(R.string.app_name);
        // The title is read once at creation; the session metadata below is not updated when the
        // title changes later.
        strLiveBroadcast = MainActivity.title;
        // Perform one-time setup procedures

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Created before mediaSession, which is safe because startNotify, the method that reads
        // the session, runs only from onStartCommand, after onCreate finishes.
        notificationManager = new MediaNotificationManager(this);

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mcScPAmpLock");

        //create a new MediaSession
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());

        //get MediaSessions transport controls
        transportControls = mediaSession.getController().getTransportControls();

        //set mediaSession active
        mediaSession.setActive(true);

        //indicate that the MediaSession handles transport control commands
        // through its mediaSessionCompat.Callback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        //set mediaSession metadata
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "...")
                                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, strAppName)
                                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, strLiveBroadcast)
                                        .build());

        //Attach callback to receive MediaSession updates
        mediaSession.setCallback(mediasSessionCallback);

        // Create the Handler object (on the main thread by default)
        handler = new Handler();

        // Listen for audio becoming noisy (e.g. headphones unplugged)
        registerReceiver(becomingNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // IDLE is the starting status that onUnbind checks before stopping the service.
        status = PlaybackStatus.IDLE;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = intent.getAction();
        // A null or empty action returns before audio focus is requested, so such an intent has no
        // effect.
        if (TextUtils.isEmpty(action))return START_NOT_STICKY;
        // Every action but pause, including skips, needs focus first. If focus is refused, the
        // command is dropped; a pause goes through.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Example: if focus is refused, a NEXT command returns here with the index unchanged,
        // while a PAUSE command continues below.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && !action.equalsIgnoreCase(MusicService.ACTION_PAUSE)) return START_NOT_STICKY;

        if (action.equalsIgnoreCase(MusicService.ACTION_PLAY)){
            status = PlaybackStatus.PLAYING;
            MainActivity.mediaPlayer.start();
            // The notification is updated before transportControls.play runs the session callback.
            notificationManager.startNotify(PlaybackStatus.PLAYING);
            transportControls.play();
            if (RadioListFragment.listAdapters != null){
                RadioListFragment.listAdapters.notifyDataSetChanged();
            }

            if (FavouriteListFragment.favouriteAdapters != null){
                FavouriteListFragment.favouriteAdapters.notifyDataSetChanged();
            }
            // The flags and the adapter refresh above let MainActivity and the lists show the new
            // playing state.
            MainActivity.playedAtLeastOnce = true;
            MainActivity.miniPlayer(context);

        }else if (action.equalsIgnoreCase(MusicService.ACTION_PAUSE)){

            // PAUSE clears playedAtLeastOnce and sets paused, the opposite of what PLAY does.
            status = PlaybackStatus.PAUSED;
            MainActivity.playedAtLeastOnce = false;
            MainActivity.paused=true;
            MainActivity.mediaPlayer.pause();
            if (context != null) {
                notificationManager.startNotify(PlaybackStatus.PAUSED);
            }
            notificationManager.startNotify(PlaybackStatus.PAUSED);
            transportControls.pause();
            if (RadioListFragment.listAdapters != null){
                RadioListFragment.listAdapters.notifyDataSetChanged();
            }

            if (FavouriteListFragment.favouriteAdapters != null){
                FavouriteListFragment.favouriteAdapters.notifyDataSetChanged();
            }
            MainActivity.miniPlayer(context);

        }else if (action.equalsIgnoreCase(MusicService.ACTION_BACK)){

            // Example: at index 3 with radios[2] having id "-1", the index moves to 1 and
            // radios[1] plays. At index 0 nothing plays, but skipToPrevious is still sent. At most
            // one "-1" entry is skipped.
            if (ListAdapters.index > 0) {
                ListAdapters.index--;
                MainActivity.progressBar.setVisibility(View.VISIBLE);
                if (SplashActivity.radios.get(ListAdapters.index).getId().equals("-1") && ListAdapters.index > 0){
                    ListAdapters.index--;
                }
                MainActivity.playRadio(SplashActivity.radios.get(ListAdapters.index).getName(),SplashActivity.radios.get(ListAdapters.index).getStreamLink(), SplashActivity.radios.get(ListAdapters.index).getImageLink());
            }
            transportControls.skipToPrevious();
            MainActivity.miniPlayer(context);

        }else if (action.equalsIgnoreCase(MusicService.ACTION_NEXT)){
            // An index of -1 (nothing selected) moves to 0. Example: with 5 entries, index 3
            // becomes 4, and index 4 stays unchanged because 5 is not less than 5.
            if (ListAdapters.index >= -1 && ListAdapters.index + 1 < SplashActivity.radios.size()) {
                ListAdapters.index++;
                MainActivity.progressBar.setVisibility(View.VISIBLE);
                if (SplashActivity.radios.get(ListAdapters.index).getId().equals("-1") && ListAdapters.index + 1 < SplashActivity.radios.size()){
                    ListAdapters.index++;
                }
                MainActivity.playRadio(SplashActivity.radios.get(ListAdapters.index).getName(),SplashActivity.radios.get(ListAdapters.index).getStreamLink(), SplashActivity.radios.get(ListAdapters.index).getImageLink());

            }
            transportControls.skipToNext();
            MainActivity.miniPlayer(context);
        }
        // START_NOT_STICKY tells the system not to recreate the service after it is killed, so no
        // restart arrives with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Teardown runs in reverse order of setup: the notification is dropped, then the session
        // is released, the receiver unregistered and audio focus given up.
        notificationManager.cancelNotify();

        mediaSession.release();
        unregisterReceiver(becomingNoisyReceiver);
        audioManager.abandonAudioFocus(this);
        super.onDestroy();

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                }
                break;
        }
    }

    public MediaSessionCompat getMediaSession(){
        return mediaSession;
    }

    public boolean isPlaying(){
        // True from a PLAY command until the next PAUSE command.
        return status.equals(PlaybackStatus.PLAYING);
    }

    public class LocalBinder extends Binder {
        public MusicService getService(){
            return MusicService.this;
        }
    }

}

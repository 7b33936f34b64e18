/*
 * Robolectric tests of playback from the station list, the mini player and the media notification.
 * Each test launches the app against the radio directory server. Tapping a row prepares the
 * stream, idling lets the prepare finish so that the prepared listener sends ACTION_PLAY, and
 * Host.runService delivers that intent and any later one to the single MusicService. Notification
 * actions are fired through their PendingIntents: index 0 goes to the previous station, 1 pauses
 * or plays, and 2 goes to the next. ListAdapters.index tracks the playing row, and rows with id
 * "-1" are ad placeholders.
 */
package org.zalnero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.activity.SplashActivity;
import org.zalnero.android.adapters.ListAdapters;
import org.zalnero.android.models.Radio;
import org.zalnero.android.service.MediaNotificationManager;
import org.zalnero.android.service.MusicService;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.startDirectory();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private void launch() throws Exception {
        main = Host.launch();
        list = main.findViewById(R.id.radiolist_recyclerview);
    }

    /**
     * Clicks the play icon, lets the prepare finish and runs the intents that resulted; returns
     * the service, or null if none was started.
     */
    private MusicService tapPlay(int position) {
        Host.row(list, position).findViewById(R.id.play_icon).performClick();
        Host.idle();
        return Host.runService();
    }

    private static Notification notification(MusicService service) {
        return shadowOf(service).getLastForegroundNotification();
    }

    /**
     * Fires the notification action at that index as the system would, then delivers the intent it
     * started to MusicService.
     */
    private static MusicService send(Notification notification, int action) throws Exception {
        notification.actions[action].actionIntent.send();
        Host.idle();
        return Host.runService();
    }

    /**
     * The notification's title, which is the playing station's name.
     */
    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void tappingAStationPlaysItAndTappingItAgainStopsIt() throws Exception {
        launch();
        MusicService service = tapPlay(0);

        // Only row 0 shows the stop icon, and the mini player shows the station with a pause icon.
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals("Radyo Anadolu", title(notification(service)));
        assertEquals(R.drawable.stoping, Host.drawable(Host.row(list, 0).findViewById(R.id.play_icon)));
        assertEquals(R.drawable.play, Host.drawable(Host.row(list, 1).findViewById(R.id.play_icon)));
        View miniPlayer = main.findViewById(R.id.mini_player);
        assertEquals(View.VISIBLE, miniPlayer.getVisibility());
        assertEquals("Radyo Anadolu", ((TextView) main.findViewById(R.id.mini_player_name)).getText().toString());
        assertEquals(R.drawable.ic_pause_white_24dp, Host.drawable(main.findViewById(R.id.mini_player_button)));

        Notification playing = notification(service);
        // Tapping the playing row stops it; the service posts a new notification, and both icons
        // go back to play.
        tapPlay(0);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertTrue(notification(service) != playing);
        assertEquals(R.drawable.play, Host.drawable(Host.row(list, 0).findViewById(R.id.play_icon)));
        assertEquals(R.drawable.ic_play_arrow_white_24dp, Host.drawable(main.findViewById(R.id.mini_player_button)));

        // Stopped, the mini player prepares the stream again and plays it once ready.
        main.findViewById(R.id.mini_player_button).performClick();
        Host.idle();
        Host.runService();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void playingServiceStaysWhenAClientUnbinds() throws Exception {
        launch();
        MusicService service = tapPlay(0);
        assertTrue(service.isPlaying());
        // An unbind while playing must leave the service running rather than stopping it.
        service.onUnbind(new Intent());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    // Tall enough to show every row, so that the redraw takes its holders from RecyclerView's pool.
    @Test
    @Config(qualifiers = "h800dp")
    public void stationRowsStayShownAfterPlayAndStop() throws Exception {
        launch();
        // Playing and then stopping row 1 forces every row to be drawn again.
        tapPlay(1);
        tapPlay(1);
        for (int i = 0; i < SplashActivity.radios.size(); i++) {
            View row = Host.row(list, i);
            Radio radio = SplashActivity.radios.get(i);
            // No ads are loaded here, so the "-1" placeholder rows stay hidden; every other row
            // must keep its own station's name after the redraw.
            if (radio.getId().equals("-1")) {
                assertEquals(View.GONE, row.getVisibility());
            } else {
                assertEquals(View.VISIBLE, row.getVisibility());
                assertEquals(radio.getName(), ((TextView) row.findViewById(R.id.txt_canal_name)).getText().toString());
            }
        }
    }

    @Test
    public void miniPlayerPausesAndResumes() throws Exception {
        launch();
        tapPlay(1);
        // While the station plays, the mini player button sends ACTION_PAUSE and its icon turns to
        // play.
        main.findViewById(R.id.mini_player_button).performClick();
        Host.idle();
        MusicService service = Host.runService();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, Host.drawable(main.findViewById(R.id.mini_player_button)));

        // The second click resumes the same station, Boğaziçi FM, without choosing another.
        main.findViewById(R.id.mini_player_button).performClick();
        Host.idle();
        Host.runService();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertEquals("Boğaziçi FM", title(notification(service)));
    }

    @Test
    public void notificationPausesPlaysAndSkipsOverPlaceholders() throws Exception {
        launch();
        MusicService service = tapPlay(1);

        // Action 1 pauses both the player and the service, and the rebuilt notification shows a
        // play icon in that slot.
        send(notification(service), 1);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertFalse(service.isPlaying());
        Notification paused = notification(service);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, paused.actions[1].getIcon().getResId());

        // Sent again, the same action resumes playback.
        send(paused, 1);
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        // Row 2 is a "-1" ad placeholder: next goes from row 1 to row 3, previous back to row 1.
        send(notification(service), 2);
        // Index 3 is Ege Radyo, and the station keeps playing after the skip.
        assertEquals(3, ListAdapters.index);
        assertEquals("Ege Radyo", title(notification(service)));
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        send(notification(service), 0);
        assertEquals(1, ListAdapters.index);
        assertEquals("Boğaziçi FM", title(notification(service)));
    }

    @Test
    public void notificationPausesWhileAnotherAppHoldsAudioFocus() throws Exception {
        launch();
        MusicService service = tapPlay(0);
        // With the next focus request refused, action 1 still leaves the player not playing.
        shadowOf(service.getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        send(notification(service), 1);
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAfterASearchPlaysTheStationAfterTheOnePlaying() throws Exception {
        launch();
        ((TextView) main.findViewById(R.id.search_text)).setText("ege");
        Host.idle();
        // With the filter "ege", row 0 is Ege Radyo.
        MusicService service = tapPlay(0);

        // Next plays Karadeniz FM, the station after Ege Radyo in the full list, not a row of the
        // filtered list.
        send(notification(service), 2);
        assertEquals("Karadeniz FM", title(notification(service)));
    }

    @Test
    public void nextLoadsTheNextStationsImageForTheNotification() throws Exception {
        launch();
        MusicService service = tapPlay(0);
        // The logos in stubs/logos: discs of 0xC62828 (tr1) and 0x1565C0 (tr2).
        Host.waitFor(() -> largeIconIs(0xFFC62828));

        // After next, the icon has to change to the second logo once its load completes; waitFor
        // polls because the load finishes off the main looper.
        send(notification(service), 2);
        Host.waitFor(() -> largeIconIs(0xFF1565C0));
    }

    private static boolean largeIconIs(int colour) {
        // The logo loads asynchronously, so largeIcon may still be null; one pixel at (24, 24) is
        // enough to tell the two logos apart.
        return MediaNotificationManager.largeIcon != null && MediaNotificationManager.largeIcon.getPixel(24, 24) == colour;
    }

    @Test
    public void nextStopsAtTheLastRowWhenItIsAPlaceholder() throws Exception {
        // Choosing the FRANCE country before launch gives a station list whose last row, index 2,
        // is a placeholder.
        Host.app().getSharedPreferences("SelectCountry", Context.MODE_PRIVATE).edit()
                .putString("countryId", Host.FRANCE).commit();
        launch();
        MusicService service = tapPlay(1);

        // From row 1, next ends on index 2 and goes no further; it does not wrap round to row 0.
        send(notification(service), 2);
        assertEquals(2, ListAdapters.index);
    }
}

/*
 * Robolectric tests of the favourites page. Each runs against the local radio directory server
 * that Host starts before the test and stops after it, when Host also clears the app's static
 * state. Every test launches the app from its launcher, marks the first two stations through their
 * favourite icons in the station list and turns the pager to page 1. The tests then check that
 * page against toggles made in the station list, its search filter, playback from its rows and
 * removal, which also has to show in the Realm store.
 */
package org.zalnero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.models.Favourite;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() throws Exception {
        Host.startDirectory();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Scrolls to the row so that it is bound, then reads its station name.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) Host.row(list, position).findViewById(R.id.txt_canal_name)).getText().toString();
    }

    /**
     * Takes the favourites page to be the pager's second child; idle lets the page rebuild its
     * list from the two new favourites before the list is returned.
     */
    private static RecyclerView addTwoAndOpenFavourites(ViewPager pager, RecyclerView stations) {
        Host.row(stations, 0).findViewById(R.id.favoruite_icon).performClick();
        Host.row(stations, 1).findViewById(R.id.favoruite_icon).performClick();
        pager.setCurrentItem(1);
        Host.idle();
        return pager.getChildAt(1).findViewById(R.id.radiolist_recyclerview);
    }

    @Test
    public void favouritesRemovedInTheStationListLeaveThePage() throws Exception {
        MainActivity main = Host.launch();
        ViewPager pager = main.findViewById(R.id.view_pager);
        RecyclerView stations = main.findViewById(R.id.radiolist_recyclerview);
        RecyclerView favourites = addTwoAndOpenFavourites(pager, stations);
        assertEquals(2, favourites.getAdapter().getItemCount());

        // Back on page 0, clicking the same icons again unmarks both stations.
        pager.setCurrentItem(0);
        Host.idle();
        Host.row(stations, 0).findViewById(R.id.favoruite_icon).performClick();
        Host.row(stations, 1).findViewById(R.id.favoruite_icon).performClick();
        pager.setCurrentItem(1);
        Host.idle();
        // The second check fails if the RecyclerView still holds a leftover row, even when the
        // adapter is empty.
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertEquals(0, favourites.getChildCount());
    }

    @Test
    public void favouriteRemovedFromASearchStaysRemovedWhenTheSearchIsCleared() throws Exception {
        MainActivity main = Host.launch();
        ViewPager pager = main.findViewById(R.id.view_pager);
        RecyclerView favourites = addTwoAndOpenFavourites(pager, main.findViewById(R.id.radiolist_recyclerview));
        TextView search = pager.getChildAt(1).findViewById(R.id.search_text);
        // Filters the favourites down to Radyo Anadolu, which the next click removes.
        search.setText("anadolu");
        Host.idle();
        Host.row(favourites, 0).findViewById(R.id.favoruite_icon).performClick();
        Host.idle();

        search.setText("");
        Host.idle();
        // Clearing the filter must not bring the removed station back, so only Boğaziçi FM is
        // left.
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("Boğaziçi FM", name(favourites, 0));
    }

    @Test
    public void favouritesPageListsSearchesPlaysAndRemoves() throws Exception {
        MainActivity main = Host.launch();
        ViewPager pager = main.findViewById(R.id.view_pager);
        RecyclerView favourites = addTwoAndOpenFavourites(pager, main.findViewById(R.id.radiolist_recyclerview));
        ViewGroup page = (ViewGroup) pager.getChildAt(1);
        assertEquals(2, favourites.getAdapter().getItemCount());
        assertEquals("Radyo Anadolu", name(favourites, 0));
        assertEquals(R.drawable.likes, Host.drawable(Host.row(favourites, 0).findViewById(R.id.favoruite_icon)));

        ((TextView) page.findViewById(R.id.search_text)).setText("BOĞ");
        Host.idle();
        // The upper-case query still matches Boğaziçi FM alone, so the filter ignores case.
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("Boğaziçi FM", name(favourites, 0));

        // idle lets the player finish preparing, and its listener queues ACTION_PLAY; runService
        // hands that intent to MusicService.
        Host.row(favourites, 0).findViewById(R.id.play_icon).performClick();
        Host.idle();
        Host.runService();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        View play = Host.row(favourites, 0).findViewById(R.id.play_icon);
        assertEquals(R.drawable.stoping, Host.drawable(play));

        Host.row(favourites, 0).findViewById(R.id.favoruite_icon).performClick();
        Host.idle();
        assertEquals(0, favourites.getAdapter().getItemCount());
        // Removing a station from the filtered list deletes only that station from Realm, leaving
        // Radyo Anadolu as the one stored favourite.
        assertEquals("Radyo Anadolu", Realm.getDefaultInstance().where(Favourite.class).findAll().get(0).getName());
        assertEquals(1, Realm.getDefaultInstance().where(Favourite.class).findAll().size());
    }
}

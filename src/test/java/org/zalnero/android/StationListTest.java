/*
 * Robolectric tests of MainActivity's station list, with the directory started and the activity
 * launched before each test and both stopped after it. They cover each row's name, logo and icons,
 * case-insensitive search, choosing a country in the filter dialog, rotation while the country
 * list is loading, the service error when the directory is down, the sort button's tint while its
 * dialog shows, favourites stored in Realm, and screen names logged under the FA tag. The helpers
 * search, shownNames and openCountries drive the views, and the field list holds the RecyclerView
 * of the activity launched in setUp.
 */
package org.zalnero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.activity.SplashActivity;
import org.zalnero.android.fragments.RadioListFragment;
import org.zalnero.android.models.Favourite;
import org.zalnero.android.models.Radio;

@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    private MainActivity main;
    /**
     * Taken once in setUp; a test that replaces main after a rotation does not refresh it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.startDirectory();
        main = Host.launch();
        list = main.findViewById(R.id.radiolist_recyclerview);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Host.idle() runs the work the text change sets off, so the list is filtered before the test
     * reads it.
     */
    private void search(String text) {
        ((TextView) main.findViewById(R.id.search_text)).setText(text);
        Host.idle();
    }

    /**
     * Walks every adapter position, not only the children on screen, and takes each row through
     * Host.row.
     */
    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) Host.row(list, i).findViewById(R.id.txt_canal_name)).getText().toString());
        }
        return names;
    }

    /**
     * RadioListFragment.dialog is static and appears only once the countries arrive, so the test
     * waits until it exists and shows, then idles so its list is filled.
     */
    private RecyclerView openCountries() throws InterruptedException {
        main.findViewById(R.id.rlv_filter_all).performClick();
        Host.waitFor(() -> RadioListFragment.dialog != null && RadioListFragment.dialog.isShowing());
        Host.idle();
        return RadioListFragment.dialog.findViewById(R.id.dialog_recyclerview);
    }

    @Test
    public void rowsShowNameLogoHeartAndPlayIcon() throws Exception {
        View row = Host.row(list, 0);
        assertEquals("Radyo Anadolu", ((TextView) row.findViewById(R.id.txt_canal_name)).getText().toString());
        ImageView icon = row.findViewById(R.id.canal_icon);
        // The logo arrives after the row is bound, so the test waits until the ImageView holds a
        // BitmapDrawable.
        Host.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        Bitmap logo = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // stubs/logos/tr1.png, the directory's logo for this station: a disc of 0xC62828.
        assertEquals(0xFFC62828, logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));
        // fav is the empty heart of a station that is not a favourite; the heart test shows it
        // turning to likes.
        assertEquals(R.drawable.fav, Host.drawable(row.findViewById(R.id.favoruite_icon)));
        assertEquals(R.drawable.play, Host.drawable(row.findViewById(R.id.play_icon)));
    }

    @Test
    public void searchIgnoresCaseAndAShorterQueryWidensAgain() {
        // Of the seven stations, "RADYO A" matches only Radyo Anadolu, "RADYO" matches three, and
        // the empty query brings back all seven, so a shorter query filters the full list again.
        search("RADYO A");
        assertEquals("[Radyo Anadolu]", shownNames().toString());
        search("RADYO");
        assertEquals("[Radyo Anadolu, Ege Radyo, Akdeniz Radyo]", shownNames().toString());
        search("");
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void pickingACountryReloadsItsStationsAndTicksItNextTime() throws Exception {
        RecyclerView countries = openCountries();
        // Three countries are listed, and Deutschland sits at position 1 and starts unticked.
        assertEquals(3, countries.getAdapter().getItemCount());
        View germany = Host.row(countries, 1);
        assertEquals("Deutschland", ((TextView) germany.findViewById(R.id.txt_country_name)).getText().toString());
        assertFalse(((CheckBox) germany.findViewById(R.id.checkbox_)).isChecked());

        // Ticking a country closes the dialog and reloads the list, so the test waits for
        // Germany's three stations.
        germany.findViewById(R.id.checkbox_).performClick();
        assertFalse(RadioListFragment.dialog.isShowing());
        Host.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("[Radio Rhein, Elbe Welle, Spree Funk]", shownNames().toString());
        // The static SplashActivity.radios is replaced with the new country's stations as well as
        // the adapter.
        List<String> radios = new ArrayList<>();
        for (Radio radio : SplashActivity.radios) {
            radios.add(radio.getName());
        }
        assertEquals("[Radio Rhein, Elbe Welle, Spree Funk]", radios.toString());
        // Search now works over the reloaded German stations.
        search("spree");
        assertEquals("[Spree Funk]", shownNames().toString());

        // When the dialog is reopened, Germany at position 1 is ticked and position 0 is not, so
        // the choice is remembered.
        countries = openCountries();
        assertTrue(((CheckBox) Host.row(countries, 1).findViewById(R.id.checkbox_)).isChecked());
        assertFalse(((CheckBox) Host.row(countries, 0).findViewById(R.id.checkbox_)).isChecked());
    }

    @Test
    public void countriesAnsweredAfterTheScreenRotatedOpenOnTheNewScreen() throws Exception {
        // The click starts the country fetch, and the screen rotates before the answer arrives;
        // the dialog must then open on the new activity.
        main.findViewById(R.id.rlv_filter_all).performClick();
        Host.rotate();
        main = (MainActivity) Host.current();
        RecyclerView countries = openCountries();
        assertEquals(3, countries.getAdapter().getItemCount());
    }

    @Test
    public void countryFetchFailureShowsServiceError() throws Exception {
        // With the directory stopped before the click, the country fetch fails.
        Host.stopDirectory();
        main.findViewById(R.id.rlv_filter_all).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(main.getString(R.string.servisHatası),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // MainActivity.progressBar is static, and the failure must hide it again.
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
    }

    @Test
    public void sortDialogTintsTheSortButtonUntilDismissed() {
        ImageButton button = main.findViewById(R.id.sırala_button);
        TextView label = main.findViewById(R.id.txt_sırala);
        int playing = main.getColor(R.color.playing);
        // While the sort dialog shows, both the button's filter and the label's text take the
        // playing colour; the filters are compared by colour and mode.
        main.findViewById(R.id.rlv_sırala).performClick();
        assertTrue(RadioListFragment.dialog.isShowing());
        assertEquals(new PorterDuffColorFilter(playing, PorterDuff.Mode.SRC_ATOP), button.getColorFilter());
        assertEquals(playing, label.getCurrentTextColor());

        RadioListFragment.dialog.dismiss();
        // Idling lets the dismiss handling run, which puts both back to txtColor.
        Host.idle();
        int txtColor = main.getColor(R.color.txtColor);
        assertEquals(new PorterDuffColorFilter(txtColor, PorterDuff.Mode.SRC_ATOP), button.getColorFilter());
        assertEquals(txtColor, label.getCurrentTextColor());
    }

    @Test
    public void heartAddsTheStationToFavouritesAndRemovesIt() {
        View heart = Host.row(list, 0).findViewById(R.id.favoruite_icon);
        // The first click stores a Favourite with id tr1 and the station's name and shows likes;
        // the second deletes it and shows fav again.
        heart.performClick();
        assertEquals(R.drawable.likes, Host.drawable(heart));
        assertEquals("Radyo Anadolu", Realm.getDefaultInstance().where(Favourite.class).equalTo("id", "tr1").findAll().get(0).getName());

        heart.performClick();
        assertEquals(R.drawable.fav, Host.drawable(heart));
        assertEquals(0, Realm.getDefaultInstance().where(Favourite.class).findAll().size());
    }

    @Test
    public void screensReportTheirNames() {
        String logs = ShadowLog.getLogsForTag("FA").toString();
        assertTrue(logs.contains("content_type=MainActivity"));
        assertTrue(logs.contains("content_type=RadioListFragment"));
    }
}

/*
 * Robolectric tests of the app's start: the splash screen's first view, the move to MainActivity
 * with the stations of the country saved in the SelectCountry preferences, and the service-error
 * dialog shown when the directory is unreachable or answers with an error status. Each test works
 * through the Host helper, and tearDown calls Host.stop() after every test. The third test opens
 * its own HttpServer on RadioDirectory.PORT in place of the directory and stops it in a finally
 * block, so the port is released even when the wait fails.
 */
package org.zalnero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import directory.RadioDirectory;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.activity.SplashActivity;
import org.zalnero.android.models.Radio;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void launcherShowsSplashThenChosenCountrysStations() throws Exception {
        Host.startDirectory();
        // The country is saved before the splash launches, and commit() writes it synchronously;
        // the names expected at the end are Germany's three stations.
        Host.app().getSharedPreferences("SelectCountry", Context.MODE_PRIVATE).edit()
                .putString("countryId", Host.GERMANY).commit();
        SplashActivity splash = Host.launchSplash();
        // The content view's first child is the layout root, whose first child must be the title
        // TextView.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Radyo", ((TextView) root.getChildAt(0)).getText().toString());

        // The next activity is not started at once, so the test polls until Robolectric has
        // recorded its intent, then starts it.
        Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        assertTrue(Host.startNextActivity() instanceof MainActivity);
        List<String> names = new ArrayList<>();
        // SplashActivity.radios is static, so the stations loaded on the splash can still be read
        // once MainActivity runs.
        for (Radio radio : SplashActivity.radios) {
            names.add(radio.getName());
        }
        assertEquals("[Radio Rhein, Elbe Welle, Spree Funk]", names.toString());
    }

    @Test
    public void unreachableDirectoryShowsServiceError() throws Exception {
        // No directory is started in this test, so the request finds nothing listening on the
        // port.
        Host.launchSplash();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Host.app().getString(R.string.servisHatası), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void directoryErrorStatusShowsServiceError() throws Exception {
        // Binding RadioDirectory.PORT puts this server where the app sends its requests; a backlog
        // of 0 leaves the queue length to the system.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", RadioDirectory.PORT), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            Host.launchSplash();
            Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            failing.stop(0);
        }
        // The dialog is read after the server stops; it already exists because the wait above
        // returned.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Host.app().getString(R.string.servisHatası), shadowOf(dialog).getMessage().toString());
    }
}

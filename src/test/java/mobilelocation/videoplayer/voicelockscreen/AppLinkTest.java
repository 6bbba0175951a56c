/*
 * Tests the backend link flows against the local BackendServer started by AppTestBase. They cover
 * the splash list and its taps, the offline fallback to saved JSON, and the reload after a
 * connectivity broadcast. They also cover the exit screen's results to home, token registration,
 * and an answer with status false. Loads finish asynchronously, so each check first waits with
 * waitFor until AppConfig's cache fills.
 */
package mobilelocation.videoplayer.voicelockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobilelocation.videoplayer.voicelockscreen.aaaaaaaa.activities.ExitActivity;
import mobilelocation.videoplayer.voicelockscreen.aaaaaaaa.activities.SplashActivity;
import mobilelocation.videoplayer.voicelockscreen.config.AppConfig;
import mobilelocation.videoplayer.voicelockscreen.config.PrefsManager;
import mobilelocation.videoplayer.voicelockscreen.model.AppLink;
import mobilelocation.videoplayer.voicelockscreen.tasks.TokenRegistrationTask;
import mobilelocation.videoplayer.voicelockscreen.voicelockscreen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppLinkTest extends AppTestBase {
    /**
     * The link names the backend data serves for the splash path, in list order.
     */
    private static final List<String> SPLASH = Arrays.asList("Sample Music Player", "Sample Photo Editor");

    /**
     * Reads the names from the adapter of R.id.list_links, in position order.
     */
    private static List<String> shown(Activity activity) {
        ListView list = activity.findViewById(R.id.list_links);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    /**
     * Sets or clears the active network that the shadow ConnectivityManager reports; null means
     * offline.
     */
    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void launcherShowsTheBackendsLinksAndStartOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> !AppConfig.splashLinks.isEmpty());
        assertEquals(SPLASH, shown(splash));

        ListView list = splash.findViewById(R.id.list_links);
        // Position 1 is the second link, so the started intent carries that link's market URI.
        list.performItemClick(null, 1, 1);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=sample.photo.editor", link.getDataString());

        click(splash, R.id.btn_start);
        assertTrue(splash.isFinishing());
        open(MainActivity.class);
    }

    @Test
    public void withoutNetworkTheSavedLinksShowAndAConnectivityChangeReloads() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !AppConfig.splashLinks.isEmpty());
        // With the backend down and no network, the next splash must take the offline branch and
        // read what the first load saved.
        backend.stop();
        setNetwork(false);
        AppConfig.splashLinks = new ArrayList<>();
        assertEquals(SPLASH, shown(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        PrefsManager.getInstance(app);
        // Clearing the saved answer leaves the offline branch nothing to parse, so the new
        // splash's list stays empty.
        app.getSharedPreferences(PrefsManager.appPrefsName, Context.MODE_PRIVATE).edit().clear().commit();
        AppConfig.splashLinks = new ArrayList<>();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(shown(splash).isEmpty());

        // startBackend also empties AppConfig.splashLinks and points baseUrl at the new port, so
        // the waitFor below can only pass through the reload.
        startBackendAgain();
        setNetwork(true);
        // The broadcast reaches the receiver of the splash that is already shown, and the links
        // load into that same screen.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !AppConfig.splashLinks.isEmpty());
        assertEquals(SPLASH, shown(splash));
    }

    private void startBackendAgain() {
        try {
            startBackend();
        } catch (Exception e) {
            // Wraps the checked exception from startBackend, so the test fails with it as the
            // cause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void backOnHomeShowsTheExitLinksWhereExitClosesHomeAndCancelKeepsIt() {
        MainActivity home = home();
        click(home, R.id.btn_back);
        // The intent is peeked, not consumed, so open() below can still build the exit screen from
        // it; the same request is fed back for both results.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(2, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        ExitActivity exit = open(ExitActivity.class);
        waitFor(() -> !AppConfig.exitLinks.isEmpty());
        assertEquals(Arrays.asList("Sample Video Cutter"), shown(exit));

        click(exit, R.id.btn_cancel);
        // Cancel set no result, so home receives RESULT_CANCELED and stays open.
        shadowOf(home).receiveResult(request, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertFalse(home.isFinishing());

        click(home, R.id.btn_back);
        exit = open(ExitActivity.class);
        click(exit, R.id.btn_exit);
        assertEquals(3, shadowOf(exit).getResultCode());
        // Result code 3 with the exit extra is what makes home finish.
        shadowOf(home).receiveResult(request, 3, shadowOf(exit).getResultIntent());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aTokenSentThroughTheTaskIsRecordedByTheBackend() {
        new TokenRegistrationTask(app).execute("device-token-1");
        waitFor(() -> !backend.registrations().isEmpty());
        // The backend records the app id and the token joined by a space.
        assertEquals(Arrays.asList("YOUR_APP_ID device-token-1"), backend.registrations());
    }

    @Test
    public void aStatusFalseAnswerChangesNoList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> !AppConfig.splashLinks.isEmpty());
        ArrayList<AppLink> loaded = AppConfig.splashLinks;

        // An app id unknown to the backend data makes it answer with status false.
        AppConfig.appId = "UNKNOWN_APP";
        splash.updateAdsForNetwork();
        PrefsManager prefs = PrefsManager.getInstance(app);
        // Waits for the saved answer rather than the cache, because a status-false answer leaves
        // the cache untouched; assertSame then shows the list object was not replaced.
        waitFor(() -> prefs.getPreference("splash_json").contains("false"));
        assertSame(loaded, AppConfig.splashLinks);
        assertEquals(SPLASH, shown(splash));
    }
}

/*
 * Tests the splash screen against the local ConfigServer, which listens on the port of
 * AppConstants.BASE_URL. A normal launch stores the fetched ad ids and app list in AdConfig and
 * opens HomeActivity about two seconds later. With no network, it shows a toast and never leaves.
 * An unregistered package or an unreachable server stores nothing, yet home still opens. Each test
 * starts its own server, and stopServer shuts it after the test so the next test can bind the same
 * port.
 */
package allnum.berlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import allnum.berlock.activity.HomeActivity;
import allnum.berlock.activity.SplashActivity;
import app.common.constants.AppConstants;
import app.common.util.AdConfig;
import com.sun.net.httpserver.HttpServer;
import configserver.ConfigServer;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by serve and stopped after each test; it stays null in tests that start no server.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(File folder) throws Exception {
        // The port is taken from BASE_URL so the app's requests reach this server without changing
        // its address.
        server = ConfigServer.start(URI.create(AppConstants.BASE_URL).getPort(), folder);
    }

    /** Runs the splash until it opens the home screen. */
    private void launchUntilHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), startedScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchStoresTheFetchedConfigurationAndOpensHomeTwoSecondsLater() throws Exception {
        serve(new File("stubs"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AdConfig config = new AdConfig(app());
        assertEquals(AppConstants.BASE_URL, config.prefs.getString(config.baseUrlKey, null));
        // The fetch completes asynchronously, so this polls until the native id is stored and the
        // interstitial exists before the other ids are read.
        assertTrue(waitUntil(() -> config.getNativeId().length() > 0 && splash.interstitialAd != null));

        assertEquals("fb-inr-2001", config.getInterstitialAdId());
        assertEquals("fb-bnr-2002", config.getBannerAdId());
        assertEquals("fb-ntv-2003", config.getNativeId());
        assertEquals("nbn-1004", config.prefs.getString(config.nativeBannerAdKey, null));
        assertEquals(3, new JSONArray(config.getAppListJson()).length());
        assertEquals("Daily Notes", new JSONArray(config.getAppListJson()).getJSONObject(1).getString("app_name"));

        // Home must not start within 1900 ms but must by 2100 ms, which pins the delay near two
        // seconds.
        runFor(1900);
        assertNull(started(splash));
        runFor(200);
        assertEquals(HomeActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkItShowsAToastAndStaysOnTheSplash() throws Exception {
        serve(new File("stubs"));
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
        runFor(3000);
        assertNull(started(splash));
        // An empty native id after three seconds shows that no config was fetched or stored.
        assertEquals("", new AdConfig(app()).getNativeId());
    }

    @Test
    public void anUnknownPackageShowsTheServersMessageStoresNothingAndStillOpensHome() throws Exception {
        // Copies the stub data with the package key renamed. ConfigServer then finds no entry for
        // allnum.berlock and answers Success False with its "No app is registered as" message.
        Files.write(folder.newFile("app_detail.json").toPath(),
                new String(Files.readAllBytes(new File("stubs/app_detail.json").toPath())).replace("allnum.berlock", "other.app").getBytes());
        serve(folder.getRoot());
        launchUntilHome();
        assertEquals("No app is registered as allnum.berlock", ShadowToast.getTextOfLatestToast());
        AdConfig config = new AdConfig(app());
        assertEquals("", config.getInterstitialAdId());
        assertEquals("", config.getAppListJson());
    }

    @Test
    public void withTheServerDownHomeStillOpens() throws Exception {
        // No server is started here, so the config request fails. Home must still open, and the
        // banner id stays empty.
        launchUntilHome();
        assertEquals("", new AdConfig(app()).getBannerAdId());
    }
}

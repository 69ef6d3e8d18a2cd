/*
 * Drives the ToyorAlJannahBabyOffLineVideos splash under Robolectric against a local HTTPS server
 * that each test starts from a temporary JSON file. It checks the frame animation, the settings
 * the splash stores, its behaviour when a key or the server is missing, and the update prompt. The
 * fetch and the timer run off the main thread, so helpers pair real sleeps with idling the main
 * looper and poll for the next started activity.
 */
package new_.Videos.amona;

import static org.junit.Assert.*;
import static new_.Videos.amona.HomeTest.prefs;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpsServer;
import configserver.ConfigServer;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpsServer server;

    @After
    public void stopServer() {
        // Null when a test never served or already stopped the server itself; stop(0) does not
        // wait for open exchanges.
        if (server != null) server.stop(0);
    }

    /** Starts the replacement config server answering with these settings. */
    private void serve(String json) throws Exception {
        Path settings = folder.newFile().toPath();
        Files.write(settings, json.getBytes("UTF-8"));
        server = ConfigServer.start(settings);
    }

    private static ActivityController<ToyorAlJannahBabyOffLineVideos> launch(boolean connected) {
        HomeTest.network(connected);
        return Robolectric.buildActivity(ToyorAlJannahBabyOffLineVideos.class).setup();
    }

    /**
     * Left open, without PackageAdApp or a closing brace: a test either appends that key and a
     * brace, or only a brace to get an answer missing a key.
     */
    private static final String SETTINGS = "{\"VersionApp\": 1, \"PackageApp\": \"new_.Videos.amona\", "
            + "\"AdSense\": \"http://ads.example/only\", \"ViewAdmobBanner\": false, "
            + "\"LinkImageAdApp\": \"http://img.example/ad.png\"";

    /** The frame imageView1 shows after the animation has run for a while. */
    private static int frameAfter(ToyorAlJannahBabyOffLineVideos splash, long millis) throws InterruptedException {
        Thread.sleep(millis);
        // The sleep lets the animation thread advance in real time; idling applies the frame
        // changes it posted.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = splash.findViewById(R.id.imageView1);
        String name = splash.getResources().getResourceEntryName(shadowOf(image.getBackground()).getCreatedFromResId());
        assertTrue(name, name.matches("frame_([1-9]|[12][0-9]|3[0-7])"));
        // Strips the six characters of "frame_", so "frame_12" gives 12.
        return Integer.parseInt(name.substring(6));
    }

    /** Waits for the splash to open its next screen, as the fetch and its timer run on other threads. */
    static Intent opened(ToyorAlJannahBabyOffLineVideos splash) throws InterruptedException {
        // 400 tries of 50 ms give roughly 20 seconds before returning null.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void animatesFramesOpensHomeOfflineAndStopsTheAnimationWhenGone() throws Exception {
        ActivityController<ToyorAlJannahBabyOffLineVideos> controller = launch(false);
        ToyorAlJannahBabyOffLineVideos splash = controller.get();
        assertEquals(Home.class.getName(), opened(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        long start = System.currentTimeMillis();
        int first = frameAfter(splash, 150);
        int later = frameAfter(splash, 300);
        // A frame about every 100 ms: it moves on, and no faster than that.
        long elapsed = System.currentTimeMillis() - start;
        // Integer division caps the allowed frames, for example an elapsed time of 460 ms allows
        // at most 4 frames.
        assertTrue(first + " then " + later, later > first && later - first <= elapsed / 100);
        // Once the splash is gone, its animation stops.
        controller.pause().stop().destroy();
        // Waits up to one second for the animation thread to end after destroy.
        splash.progressThread.join(1000);
        assertFalse(splash.progressThread.isAlive());
    }

    @Test
    public void fetchStoresTheSettingsThatHomeThenUses() throws Exception {
        serve(SETTINGS + ", \"PackageAdApp\": \"other.app\"}");
        ToyorAlJannahBabyOffLineVideos splash = launch(true).get();
        assertEquals(Home.class.getName(), opened(splash).getComponent().getClassName());
        // The values checked match those in SETTINGS plus the appended PackageAdApp.
        assertEquals(1, prefs().getInt("VersionApp", 0));
        assertEquals("new_.Videos.amona", prefs().getString("PackageApp", null));
        assertFalse(prefs().getBoolean("ViewAdmobBanner", true));
        assertEquals("http://img.example/ad.png", prefs().getString("LinkImageAdApp", null));
        assertEquals("other.app", prefs().getString("PackageAdApp", null));

        // The network is still connected from launch(true), so Home loads the stored AdSense link.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        WebView ads = home.findViewById(R.id.WebView_Ads);
        assertEquals("http://ads.example/only", shadowOf(ads).getLastLoadedUrl());
    }

    @Test
    public void anAnswerMissingAKeyOrNoServerStoresNothingAndOpensHome() throws Exception {
        serve(SETTINGS + "}");
        assertEquals(Home.class.getName(), opened(launch(true).get()).getComponent().getClassName());
        // A missing PackageAdApp leaves every preference unwritten, not just that key.
        assertTrue(prefs().getAll().isEmpty());

        server.stop(0);
        server = null;
        // With no server the fetch fails, yet the splash still opens Home.
        assertEquals(Home.class.getName(), opened(launch(true).get()).getComponent().getClassName());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void aNewerVersionPromptsForTheUpdateInsteadOfFetching() throws Exception {
        serve(SETTINGS + ", \"PackageAdApp\": \"other.app\"}");
        // A stored VersionApp of 2 with PackageApp new.app makes the splash show the update prompt
        // on launch.
        prefs().edit().putInt("VersionApp", 2).putString("PackageApp", "new.app").commit();
        ToyorAlJannahBabyOffLineVideos splash = launch(true).get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back does not dismiss the prompt.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=new.app", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // A second later Home has still not been opened, and the stored package is unchanged, so
        // no fetch overwrote it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("new.app", prefs().getString("PackageApp", null));

        prefs().edit().putInt("VersionApp", 1).commit();
        launch(true);
        // Even with VersionApp lowered to 1, a fresh launch shows a new dialog, not the earlier
        // one.
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

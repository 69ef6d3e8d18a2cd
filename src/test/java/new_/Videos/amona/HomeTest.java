/*
 * Drives Home under Robolectric, fixing the network state and the default shared preferences that
 * Home reads before each activity is built. It then checks clip playback, the ad area, the
 * interstitial, link handling in the ad page, state restore and the back-key dialog. Helpers find
 * most views by id, but the button row only by child position, so reordering that layout breaks
 * button().
 */
package new_.Videos.amona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;
import com.google.android.gms.ads.AdView;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Names the device's networks as a real device does: Robolectric's default ones have no type name. */
    static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        String[] names = {"WIFI", "MOBILE"};
        // Both Wi-Fi and mobile get the same state, so the answer is the same whichever network
        // type Home queries.
        for (int i = 0; i < 2; i++) {
            // Arguments are detailed state, type, subtype 0, available, and connected.
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, types[i], 0, true, connected);
            // The type name is set by reflection because NetworkInfo has no public setter for it.
            ReflectionHelpers.setField(info, "mTypeName", names[i]);
            shadowOf(cm).setNetworkInfo(types[i], info);
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void storeTheOtherAppsAd() {
        // commit() writes synchronously, so an activity built right after sees these values.
        prefs().edit().putString("LinkImageAdApp", "http://img.example/ad.png").putString("PackageAdApp", "other.app").commit();
    }

    private static Home home(boolean connected, String adSense, boolean banner) {
        network(connected);
        // Written before buildActivity so that Home's onCreate already reads them.
        prefs().edit().putString("AdSense", adSense).putBoolean("ViewAdmobBanner", banner).commit();
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static ShadowVideoView video(Home home) {
        return shadowOf((VideoView) home.findViewById(R.id.VideoView));
    }

    private static WebView ads(Home home) {
        return home.findViewById(R.id.WebView_Ads);
    }

    /** The button labelled n, in the row under the ad area. */
    private static View button(Home home, int n) {
        ViewGroup screen = (ViewGroup) home.findViewById(R.id.VideoView).getParent();
        // Child 3 of the VideoView's parent holds the row as its child 0; labels start at 1, so
        // button 1 is index 0.
        return ((ViewGroup) ((ViewGroup) screen.getChildAt(3)).getChildAt(0)).getChildAt(n - 1);
    }

    @Test
    public void startsOnClip18AndEachButtonPlaysItsClip() {
        Home home = home(false, "", false);
        String base = "android.resource://new_.Videos.amona/";
        // The first clip is compared against a raw id literal, not looked up by name, so this
        // depends on the generated resource numbering.
        assertEquals(base + 0x7f04000a, video(home).getVideoURIString());
        // Robolectric never prepares media on its own, so the prepared callback is fired by hand;
        // after it, Home has started playback.
        video(home).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video(home).getCurrentVideoState());
        for (int n = 1; n <= 18; n++) {
            assertTrue(button(home, n).performClick());
            // Button n must play the raw resource named video plus n, for example video7 for
            // button 7.
            int clip = home.getResources().getIdentifier("video" + n, "raw", home.getPackageName());
            assertEquals(base + clip, video(home).getVideoURIString());
        }
    }

    @Test
    public void adAreaLoadsALinkOrTheBannerAndHidesOffline() {
        // Online with a non-blank AdSense link, the ad WebView loads that link unchanged.
        Home linked = home(true, "http://ads.example/one", false);
        assertEquals("http://ads.example/one", shadowOf(ads(linked)).getLastLoadedUrl());

        // A blank AdSense of one space with the banner flag hides the WebView and shows the AdMob
        // container, which holds an AdView as its first child.
        Home banner = home(true, " ", true);
        assertEquals(View.GONE, ads(banner).getVisibility());
        ViewGroup adMob = banner.findViewById(R.id.RelativeLayout_Ad_mob);
        assertEquals(View.VISIBLE, adMob.getVisibility());
        assertTrue(adMob.getChildAt(0) instanceof AdView);

        // Offline, neither ad area shows and nothing is loaded, whatever the preferences say.
        Home offline = home(false, "http://ads.example/one", false);
        assertEquals(View.GONE, ads(offline).getVisibility());
        assertNull(shadowOf(ads(offline)).getLastLoadedUrl());
        assertEquals(View.GONE, offline.findViewById(R.id.RelativeLayout_Ad_mob).getVisibility());
    }

    @Test
    public void oddButtonsReloadTheAdPageAndEvenOnesShowTheInterstitial() {
        Home home = home(true, "http://ads.example/one", false);
        // A load with headers marks the page; the odd button's plain reload clears the mark.
        ads(home).loadUrl("http://ads.example/one", Collections.singletonMap("mark", "1"));
        button(home, 1).performClick();
        assertEquals("http://ads.example/one", shadowOf(ads(home)).getLastLoadedUrl());
        // Null headers prove a fresh plain load happened, not just a check of the last URL.
        assertNull(shadowOf(ads(home)).getLastAdditionalHttpHeaders());
        assertNull(ShadowDialog.getLatestDialog());

        // setup() alone leaves an interstitial loaded.
        assertTrue(home.mInterstitialAd.isLoaded());
        button(home, 2).performClick();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        // show() clears the loaded flag, so true here means Home loaded the next ad after showing
        // this one.
        assertTrue(home.mInterstitialAd.isLoaded());
    }

    @Test
    public void aLinkInTheAdPageOpensABrowserAndDragsDoNotScroll() {
        Home home = home(true, "http://ads.example/one", false);
        WebView page = ads(home);
        // Returning true means Home handles the link itself: it starts a browser intent and hides
        // the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://shop.example/"));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example/", browser.getDataString());
        assertEquals(View.INVISIBLE, page.getVisibility());

        View.OnTouchListener touch = shadowOf(page).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // A move is consumed, so the page cannot scroll; a down passes through, so taps still
        // reach links.
        assertTrue(touch.onTouch(page, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 5, 0)));
        assertFalse(touch.onTouch(page, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
    }

    @Test
    public void positionSurvivesARecreateAndStaysPausedUntilAnotherClipIsPicked() {
        network(false);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        video(controller.get()).getOnPreparedListener().onPrepared(null);
        ((VideoView) controller.get().findViewById(R.id.VideoView)).seekTo(4200);
        // recreate() saves instance state, destroys the activity and builds a new one from that
        // state.
        controller.recreate();
        VideoView restored = controller.get().findViewById(R.id.VideoView);
        shadowOf(restored).getOnPreparedListener().onPrepared(null);
        assertEquals(4200, restored.getCurrentPosition());
        // The restored clip is left paused at its saved position rather than started.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(restored).getCurrentVideoState());
        // A clip picked afterwards plays from its start.
        button(controller.get(), 3).performClick();
        shadowOf(restored).getOnPreparedListener().onPrepared(null);
        assertEquals(0, restored.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(restored).getCurrentVideoState());
    }

    /** Back, then the dialog's button. */
    private static void back(Home home, int button) {
        // Calls onKeyUp directly, because the dialog is raised on key up.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling the main looper lets the posted dismissal and the click handling run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksFirstAndYesClosesOrOpensTheOtherAppsAd() {
        Home home = home(false, "", false);
        video(home).getOnPreparedListener().onPrepared(null);
        back(home, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        // Declining leaves the activity running and the clip still playing.
        assertEquals(ShadowVideoView.START, video(home).getCurrentVideoState());

        back(home, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        // With no other app's ad stored, confirming only finishes.
        assertNull(shadowOf(home).getNextStartedActivity());

        storeTheOtherAppsAd();
        Home again = home(false, "", false);
        back(again, AlertDialog.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
        // Once an ad is stored, confirming also opens WebViewApp.
        assertEquals(WebViewApp.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

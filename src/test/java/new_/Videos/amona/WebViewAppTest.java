/*
 * Stores the other app's image link and package, builds WebViewApp, and checks that the image
 * loads and that a single lifted finger opens the store page and closes the screen.
 */
package new_.Videos.amona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewAppTest {
    @Test
    public void showsTheImageAndATapOpensTheStore() {
        HomeTest.storeTheOtherAppsAd();
        WebViewApp screen = Robolectric.buildActivity(WebViewApp.class).setup().get();
        WebView page = screen.findViewById(R.id.WebView);
        assertEquals("http://img.example/ad.png", shadowOf(page).getLastLoadedUrl());

        long t = SystemClock.uptimeMillis();
        // dispatchTouchEvent goes through the WebView's touch listener; a lone up event is enough
        // because the listener ignores every other action.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The package comes from PackageAdApp stored at the start of the test.
        assertEquals("market://details?id=other.app", store.getDataString());
        assertTrue(screen.isFinishing());
    }
}

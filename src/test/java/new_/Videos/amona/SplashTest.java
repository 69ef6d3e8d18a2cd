package new_.Videos.amona;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** The frame imageView1 shows after the animation has run for a while. */
    private static int frameAfter(ToyorAlJannahBabyOffLineVideos splash, long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = splash.findViewById(R.id.imageView1);
        String name = splash.getResources().getResourceEntryName(shadowOf(image.getBackground()).getCreatedFromResId());
        assertTrue(name, name.matches("frame_([1-9]|[12][0-9]|3[0-7])"));
        return Integer.parseInt(name.substring(6));
    }

    /** Waits for the splash to open its next screen, as the fetch and its timer run on other threads. */
    static Intent opened(ToyorAlJannahBabyOffLineVideos splash) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void animatesFramesAndOpensHomeOffline() throws Exception {
        HomeTest.network(false);
        ToyorAlJannahBabyOffLineVideos splash = Robolectric.buildActivity(ToyorAlJannahBabyOffLineVideos.class).setup().get();
        assertEquals(Home.class.getName(), opened(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        int first = frameAfter(splash, 150);
        int later = frameAfter(splash, 300);
        assertTrue(first + " then " + later, later > first && later <= first + 4);
    }
}

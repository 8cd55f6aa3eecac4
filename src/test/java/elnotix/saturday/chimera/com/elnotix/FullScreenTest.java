/*
 * Creates each of the five screens in turn and checks the decor view's flags at three points.
 * After onCreate they must equal the full immersive set. They must stay cleared when focus is
 * lost, and return to the full set when focus comes back.
 */
package elnotix.saturday.chimera.com.elnotix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    /**
     * assertEquals compares the whole int, so every screen must apply exactly these six flags,
     * with none extra and none missing.
     */
    private static final int FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    @Test
    public void everyScreenIsFullScreenAfterCreateAndAgainOnFocus() {
        Class<?>[] screens = {Home.class, GamepadMode.class, UniversalMode.class, Troubleshoot.class, About.class};
        for (Class<?> screenClass : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screenClass).create().get();
            View decor = screen.getWindow().getDecorView();
            assertEquals(screenClass.getSimpleName(), FLAGS, decor.getSystemUiVisibility());

            // Clearing the flags by hand lets the next two calls show that losing focus leaves
            // them at 0 and only regaining focus restores them.
            decor.setSystemUiVisibility(0);
            screen.onWindowFocusChanged(false);
            assertEquals(0, decor.getSystemUiVisibility());
            screen.onWindowFocusChanged(true);
            assertEquals(screenClass.getSimpleName(), FLAGS, decor.getSystemUiVisibility());
        }
    }
}

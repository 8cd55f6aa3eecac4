/*
 * Checks the home screen's banner placement. It checks that the ad-backed cards open their screens
 * only after the interstitial closes, and that About opens directly. It also checks that the rate
 * dialog appears only once its conditions are met. These tests rely on the ads stubs, where an
 * interstitial loads at once and its close is posted to the main looper, so idling the looper
 * finishes the ad. AppRate's static singleton is cleared before each test, so that it binds to
 * that test's application.
 */
package elnotix.saturday.chimera.com.elnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Taps a card and names the screen that it started at once, or null. */
    private static String clickAndGetStarted(Home home, int cardId) {
        home.findViewById(cardId).performClick();
        return startedScreen(home);
    }

    private static String startedScreen(Home home) {
        // getNextStartedActivity removes the intent it returns, so each start can be read once;
        // null means nothing was started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** AppRate keeps its first context in a static singleton; each test has a new application. */
    @Before
    public void forgetAppRate() throws ReflectiveOperationException {
        // The private static field is reached by reflection, so the setup fails at
        // getDeclaredField if AppRate renames it.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void homeShowsBannerInItsContainer() {
        Home home = Robolectric.setupActivity(Home.class);
        FrameLayout container = home.findViewById(R.id.home_ad_view_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void adCardsOpenTheirScreenAfterTheInterstitialCloses() {
        // Cards and screens are matched by index.
        int[] cards = {R.id.gamepad_mode, R.id.universal_mode, R.id.troubleshoot};
        Class<?>[] screens = {GamepadMode.class, UniversalMode.class, Troubleshoot.class};
        for (int i = 0; i < cards.length; i++) {
            // A new Home for each card, so every card is tapped with a freshly loaded
            // interstitial.
            Home home = Robolectric.setupActivity(Home.class);
            // The interstitial is loaded: the tap shows it and the screen waits for its close.
            assertNull(clickAndGetStarted(home, cards[i]));
            // Idling runs the posted close callback, and only then is the card's screen started.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), startedScreen(home));
            // That card's ready flag is now cleared, so the next tap opens the screen directly.
            assertEquals(screens[i].getName(), clickAndGetStarted(home, cards[i]));
        }
    }

    @Test
    public void aboutOpensDirectly() {
        Home home = Robolectric.setupActivity(Home.class);
        assertEquals(About.class.getName(), clickAndGetStarted(home, R.id.about));
    }

    @Test
    public void rateDialogShowsOnlyOnceItsConditionsAreMet() {
        // The first launch is only counted, so no dialog may appear yet.
        Robolectric.setupActivity(Home.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One launch counted; make the install two days old, so the next launch meets all three.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .edit().putLong("android_rate_install_date", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
                .commit();
        // The preference file and key names are AppRate's own, and commit() writes before this
        // launch reads them. 2 * 24 * 3600 * 1000L is 172,800,000 ms; the L makes the last
        // multiply long.
        Robolectric.setupActivity(Home.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // isShowing shows the dialog was actually displayed, not only built.
        assertTrue(dialog != null && dialog.isShowing());
    }
}

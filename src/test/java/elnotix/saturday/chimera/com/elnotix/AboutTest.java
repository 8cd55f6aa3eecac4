/*
 * Starts the About screen and checks that its version label reads the fixed text "Version 3.1.0",
 * so this expected string has to follow whatever version the screen shows.
 */
package elnotix.saturday.chimera.com.elnotix;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersion() {
        About screen = Robolectric.setupActivity(About.class);
        assertEquals("Version 3.1.0", ((TextView) screen.findViewById(R.id.support_version)).getText().toString());
    }
}

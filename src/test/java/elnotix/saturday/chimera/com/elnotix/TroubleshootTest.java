/*
 * Checks that each of the four topic buttons loads its text into the shared description view and
 * scrolls it back to the top. The clicked button must become the only one with the selected text
 * colour and left drawable. A second test checks that the banner sits in its container. The four
 * arrays are parallel and indexed by button, so a new topic needs an entry in each.
 */
package elnotix.saturday.chimera.com.elnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TroubleshootTest {

    private static final int[] BUTTONS = {R.id.btn_readme, R.id.btn_keymismatch, R.id.btn_connection_problem, R.id.btn_lag};
    private static final int[] TEXTS = {R.string.readme_content, R.string.key_mismatch_content,
            R.string.connectionproblem_content, R.string.lag_content};
    private static final int[] PLAIN = {R.drawable.cardview_troubleshoot_readme, R.drawable.cardview_troubleshoot_mismatch,
            R.drawable.cardview_troubleshoot_noconnection, R.drawable.cardview_troubleshoot_lag};
    private static final int[] SELECTED = {R.drawable.cardview_troubleshoot_readme_selected,
            R.drawable.cardview_troubleshoot_mismatch_selected, R.drawable.cardview_troubleshoot_noconnection_selected,
            R.drawable.cardview_troubleshoot_lag_selected};

    @Test
    public void eachButtonShowsItsTopicFromTheTopAndMovesTheMark() {
        Troubleshoot screen = Robolectric.setupActivity(Troubleshoot.class);
        TextView description = screen.findViewById(R.id.tv_container);
        int selectedColor = screen.getColor(R.color.selected_text_color);
        int defaultColor = screen.getColor(R.color.default_text_color);
        // With equal colours the checks below could not tell a selected button from the others.
        assertNotEquals(selectedColor, defaultColor);
        // Clicked out of order, so each click moves the mark away from another button.
        for (int clicked : new int[]{3, 1, 0, 2}) {
            // Scrolling down first shows that the click itself resets scrollY to 0.
            description.setScrollY(40);
            screen.findViewById(BUTTONS[clicked]).performClick();
            assertEquals(screen.getString(TEXTS[clicked]), description.getText().toString());
            assertEquals(0, description.getScrollY());
            for (int i = 0; i < BUTTONS.length; i++) {
                Button button = screen.findViewById(BUTTONS[i]);
                // Every button is checked after every click, so the one selected before must be
                // back to the default colour and plain drawable.
                assertEquals(i == clicked ? selectedColor : defaultColor, button.getCurrentTextColor());
                // Index 0 of getCompoundDrawables is the left drawable, and its resource id shows
                // which variant is set.
                assertEquals(i == clicked ? SELECTED[i] : PLAIN[i],
                        shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());
            }
        }
    }

    @Test
    public void bannerSitsInItsContainer() {
        Troubleshoot screen = Robolectric.setupActivity(Troubleshoot.class);
        FrameLayout container = screen.findViewById(R.id.troubleshoot_ad_view_container);
        // Only the container's first child is checked.
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}

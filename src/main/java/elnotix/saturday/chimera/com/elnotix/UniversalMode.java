/*
 * Shows raw controller input: every key event passing through dispatchKeyEvent writes its key code
 * to one label, and each joystick ACTION_MOVE lists every axis its device declares, one per line.
 * Immersive full screen is set in onCreate and set again whenever the window regains focus.
 * onCreate must look up both labels before any event arrives, because the handlers use them
 * without a null check.
 */
package elnotix.saturday.chimera.com.elnotix;

import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Screen for any controller: shows the key code of the last key event and, for a joystick move,
 * the value of every axis that the event's device reports.
 */
public class UniversalMode extends AppCompatActivity {

    private TextView mKeyDetailsTextView;
    private TextView mAxesTextView;

    /**
     * Replaces all earlier flags in one call; FullScreenTest expects exactly this set, so the two
     * must change together.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Press and release alike, as on the gamepad screen.
        mKeyDetailsTextView.setText(getString(R.string.last_key_pressed, event.getKeyCode()));
        // The event is handed on so normal key handling keeps working, and the label is already
        // set whatever the superclass returns.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.universalmode);
        hideSystemUi();
        mKeyDetailsTextView = findViewById(R.id.um_tv_keydetails);
        mAxesTextView = findViewById(R.id.um_tv_axes);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        InputDevice device = event.getDevice();
        // A move from another source, any other action, or an event with no device goes to the
        // superclass and leaves the axes label as it was.
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK &&
                event.getAction() == MotionEvent.ACTION_MOVE && device != null) {
            StringBuilder axes = new StringBuilder();
            // Walks the ranges the device declares, not the event: a declared axis the event lacks
            // reads 0.00, and an axis the device does not declare is never shown.
            for (InputDevice.MotionRange range : device.getMotionRanges()) {
                // Formats in the default locale, so 0.25 can show as 0,25 where a comma is the
                // decimal mark.
                String value = String.format(Locale.getDefault(), "%.2f", event.getAxisValue(range.getAxis()));
                axes.append(getString(R.string.axis_value, MotionEvent.axisToString(range.getAxis()), value))
                        .append('\n');
            }
            mAxesTextView.setText(axes);
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }
}

/*
 * Checks that both key presses and releases update the key label on the universal screen. A
 * joystick move must list the registered device's declared axes. A move without the joystick
 * source must be refused and leave the axes label empty. The device and event helpers come from
 * GamepadModeTest.
 */
package elnotix.saturday.chimera.com.elnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniversalModeTest {

    @Test
    public void showsKeyCodesAndTheDevicesAxes() {
        // Only X, Y, Z and RZ are declared, and the expected text below lists them in that order.
        GamepadModeTest.addDevice(GamepadModeTest.PAD_ID, "Any Pad", InputDevice.SOURCE_JOYSTICK,
                MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ);
        UniversalMode screen = Robolectric.setupActivity(UniversalMode.class);
        TextView keyDetails = screen.findViewById(R.id.um_tv_keydetails);
        TextView axes = screen.findViewById(R.id.um_tv_axes);

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q);
        screen.dispatchKeyEvent(down);
        assertEquals("Last key pressed: " + KeyEvent.KEYCODE_Q, keyDetails.getText().toString());
        // A release of a key that was never pressed still updates the label, because every key
        // event is shown.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_9));
        assertEquals("Last key pressed: " + KeyEvent.KEYCODE_BUTTON_9, keyDetails.getText().toString());

        // RZ is left unset, so it reads 0.00. HAT_X is carried but not declared by the device, so
        // it never appears.
        MotionEvent move = GamepadModeTest.joystickMove(MotionEvent.AXIS_X, 0.25f,
                MotionEvent.AXIS_Y, -0.75f, MotionEvent.AXIS_Z, 1f, MotionEvent.AXIS_HAT_X, 1f);
        // Robolectric's events answer getDevice() only with the device set on them.
        shadowOf(move).setDevice(InputDevice.getDevice(GamepadModeTest.PAD_ID));
        screen.dispatchGenericMotionEvent(move);
        assertEquals("AXIS_X: 0.25\nAXIS_Y: -0.75\nAXIS_Z: 1.00\nAXIS_RZ: 0.00\n", axes.getText().toString());
    }

    @Test
    public void otherMotionEventsAreLeftToTheSystem() {
        UniversalMode screen = Robolectric.setupActivity(UniversalMode.class);
        // This overload sets no joystick source and no device, so the screen passes the event to
        // the superclass, which answers false here.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 1f, 0);
        assertFalse(screen.onGenericMotionEvent(touch));
        // Nothing has written the axes label, so it must still be empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.um_tv_axes)).getText().toString());
    }
}

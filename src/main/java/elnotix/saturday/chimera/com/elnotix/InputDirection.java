/*
 * Maps gamepad hat-axis motion and D-pad key events to the direction constants. The result is kept
 * in a static field, so any instance returns the most recent direction from any event when the
 * current event matches nothing.
 */
package elnotix.saturday.chimera.com.elnotix;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

class InputDirection {
    static final int UP = 0;
    static final int LEFT = 1;
    static final int RIGHT = 2;
    static final int DOWN = 3;
    static final int CENTER = 4;
    static final int RELEASED = 5;
    /**
     * Starts at -1 and is shared by every instance.
     */
    private static int lastDirection = -1;

    public static boolean isNotDpadSource(InputEvent event) {
        return (event.getSource() & InputDevice.SOURCE_DPAD) != InputDevice.SOURCE_DPAD;
    }

    // Returns -1 for events coming from a D-pad source; otherwise the last direction seen.
    public int getDirection(InputEvent event) {
        if (!isNotDpadSource(event)) return -1;

        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            float xValue = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
            float yValue = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);

            // Any hat x other than exactly -1 or 1 sets RELEASED. y is checked afterwards and can
            // override it: x 0, y -1 gives UP, while x -1, y 0 stays LEFT.
            if (Float.compare(xValue, -1) == 0) lastDirection = LEFT;
            else if (Float.compare(xValue, 1) == 0) lastDirection = RIGHT;
            else if (Float.compare(xValue, 1) != 0) lastDirection = RELEASED;

            if (Float.compare(yValue, -1) == 0) lastDirection = UP;
            else if (Float.compare(yValue, 1) == 0) lastDirection = DOWN;

        } else if (event instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) event;
            int keyCode = keyEvent.getKeyCode();

            // Other key codes leave lastDirection as it was, so the previous direction is
            // returned.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) lastDirection = LEFT;
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) lastDirection = RIGHT;
            else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) lastDirection = UP;
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) lastDirection = DOWN;
            else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) lastDirection = CENTER;
        }
        return lastDirection;
    }
}

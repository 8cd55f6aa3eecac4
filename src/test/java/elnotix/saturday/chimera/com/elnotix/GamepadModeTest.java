/*
 * Drives the gamepad screen with synthetic key and joystick events, then reads back labels, stick
 * image positions, trigger bars and the resource each ImageView's drawable was created from.
 * addDevice registers input devices with Robolectric's shadow InputManager. joystickMove builds
 * ACTION_MOVE events from axis and value pairs. UniversalModeTest reuses both helpers. One test
 * reads a private field by reflection and two wait on a worker thread, so they depend on the
 * screen's field name and threading.
 */
package elnotix.saturday.chimera.com.elnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;

@RunWith(RobolectricTestRunner.class)
public class GamepadModeTest {

    /** The device that joystickMove's events come from. */
    static final int PAD_ID = 7;

    /**
     * Each axis gets a joystick-source range from -1 to 1 with its last three values 0. With no
     * axes the device has no motion ranges, which is all the name checks need.
     */
    static void addDevice(int id, String name, int sources, int... axes) {
        InputDeviceBuilder builder = InputDeviceBuilder.newBuilder().setId(id).setName(name).setSources(sources);
        for (int axis : axes) {
            builder.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0f, 0f, 0f);
        }
        InputManager inputManager = RuntimeEnvironment.getApplication().getSystemService(InputManager.class);
        shadowOf(inputManager).addInputDevice(builder.build());
    }

    /** A joystick move; values come in pairs of axis and value. */
    static MotionEvent joystickMove(float... axisValues) {
        // One pointer with id 0 carries every axis. The varargs must hold an even count, since
        // each step reads axisValues[i + 1].
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // Axis ids arrive as floats and are cast back, so (AXIS_X, -0.4f) sets axis 0 to -0.4;
        // axes not named stay 0.
        for (int i = 0; i < axisValues.length; i += 2) {
            coords.setAxisValue((int) axisValues[i], axisValues[i + 1]);
        }
        long now = SystemClock.uptimeMillis();
        // Meta state, button state, edge flags and flags are 0, precision is 1, the device id is
        // PAD_ID and the source is SOURCE_JOYSTICK, which is what UniversalMode checks together
        // with the action.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1f, 1f, PAD_ID, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    /**
     * Answers the resource id the current drawable was created from, via its Robolectric shadow,
     * so an image swap can be checked by id.
     */
    private static int shownImage(ImageView imageView) {
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    private static String text(GamepadMode screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void connectedGamepadOrJoystickNameShows() {
        // Only the gamepad counts here, so the keyboard's name must not show.
        addDevice(5, "Pad One", InputDevice.SOURCE_GAMEPAD);
        addDevice(6, "Keyboard", InputDevice.SOURCE_KEYBOARD);
        GamepadMode screen = Robolectric.setupActivity(GamepadMode.class);
        assertEquals("Connected: Pad One", text(screen, R.id.gm_tv_connectionstatus));

        // With both controllers present, the joystick added later is the one whose name is shown.
        addDevice(PAD_ID, "Stick Two", InputDevice.SOURCE_JOYSTICK);
        screen = Robolectric.setupActivity(GamepadMode.class);
        assertEquals("Connected: Stick Two", text(screen, R.id.gm_tv_connectionstatus));
    }

    @Test
    public void noControllerLeavesTheStatus() {
        // A keyboard alone is not a controller, so the status keeps the no_device text.
        addDevice(6, "Keyboard", InputDevice.SOURCE_KEYBOARD);
        GamepadMode screen = Robolectric.setupActivity(GamepadMode.class);
        assertEquals(screen.getString(R.string.no_device), text(screen, R.id.gm_tv_connectionstatus));
    }

    @Test
    public void eachButtonSwapsItsImageAndEveryKeyShowsItsCode() {
        GamepadMode screen = Robolectric.setupActivity(GamepadMode.class);
        // Each row is key code, ImageView id, the drawable shown while held, then the drawable
        // shown after release.
        int[][] buttons = {
                {KeyEvent.KEYCODE_BUTTON_A, R.id.gm_iv_a, R.drawable.gm_a_foreground, R.drawable.gm_a_background},
                {KeyEvent.KEYCODE_BUTTON_B, R.id.gm_iv_b, R.drawable.gm_b_foreground, R.drawable.gm_b_background},
                {KeyEvent.KEYCODE_BUTTON_C, R.id.gm_iv_c, R.drawable.gm_c_foreground, R.drawable.gm_c_background},
                {KeyEvent.KEYCODE_BUTTON_X, R.id.gm_iv_x, R.drawable.gm_x_foreground, R.drawable.gm_x_background},
                {KeyEvent.KEYCODE_BUTTON_Y, R.id.gm_iv_y, R.drawable.gm_y_foreground, R.drawable.gm_y_background},
                {KeyEvent.KEYCODE_BUTTON_Z, R.id.gm_iv_z, R.drawable.gm_z_foreground, R.drawable.gm_z_background},
                {KeyEvent.KEYCODE_BUTTON_L1, R.id.gm_iv_l1, R.drawable.gm_l1_foreground, R.drawable.gm_l1_background},
                {KeyEvent.KEYCODE_BUTTON_L2, R.id.gm_iv_l2, R.drawable.gm_l2_foreground, R.drawable.gm_l2_background},
                {KeyEvent.KEYCODE_BUTTON_R1, R.id.gm_iv_r1, R.drawable.gm_r1_foreground, R.drawable.gm_r1_background},
                {KeyEvent.KEYCODE_BUTTON_R2, R.id.gm_iv_r2, R.drawable.gm_r2_foreground, R.drawable.gm_r2_background},
                {KeyEvent.KEYCODE_BUTTON_SELECT, R.id.gm_iv_select, R.drawable.gm_select_foreground,
                        R.drawable.gm_select_background},
                {KeyEvent.KEYCODE_BUTTON_START, R.id.gm_iv_start, R.drawable.gm_start_foreground,
                        R.drawable.gm_start_background},
                {KeyEvent.KEYCODE_BUTTON_THUMBL, R.id.gm_iv_l3, R.drawable.gm_l3_foreground, R.drawable.gm_l3_background},
                {KeyEvent.KEYCODE_BUTTON_THUMBR, R.id.gm_iv_r3, R.drawable.gm_r3_foreground, R.drawable.gm_r3_background},
        };
        for (int[] button : buttons) {
            ImageView image = screen.findViewById(button[1]);
            // This constructor leaves repeat at 0 and sets no flags, so the screen sees a plain
            // first press.
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, button[0]);
            screen.dispatchKeyEvent(down);
            assertEquals(button[2], shownImage(image));
            // The label is the prefix plus the numeric code, for example 96 for KEYCODE_BUTTON_A.
            assertEquals("Last key pressed: " + button[0], text(screen, R.id.gm_tv_keydetails));
            // changeAction keeps the code and times and only switches to ACTION_UP, so the release
            // pairs with its press.
            screen.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
            assertEquals(button[3], shownImage(image));
        }
        // A key the screen does not handle still shows its code.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("Last key pressed: " + KeyEvent.KEYCODE_VOLUME_UP, text(screen, R.id.gm_tv_keydetails));
    }

    @Test
    public void longPressSetsTheFlagAndReleaseClearsIt() throws Exception {
        GamepadMode screen = Robolectric.setupActivity(GamepadMode.class);
        // The private field longPressed is read by reflection, so renaming it in GamepadMode makes
        // getDeclaredField throw here.
        java.lang.reflect.Field longPressed = GamepadMode.class.getDeclaredField("longPressed");
        longPressed.setAccessible(true);
        // B is pressed at time 0 with repeat 0. The next event repeats it once at 500 ms with
        // FLAG_LONG_PRESS, which is how a held key reports a long press.
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0);
        screen.dispatchKeyEvent(down);
        screen.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 500, 1, KeyEvent.FLAG_LONG_PRESS));
        assertTrue(longPressed.getBoolean(screen));

        // Releasing must clear the flag and still restore B's background image, so a long press
        // never leaves the button drawn as held.
        screen.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        assertEquals(false, longPressed.getBoolean(screen));
        assertEquals(R.drawable.gm_b_background, shownImage(screen.findViewById(R.id.gm_iv_b)));
    }

    @Test
    public void joystickMoveSetsLabelsSticksAndTriggerBars() throws InterruptedException {
        GamepadMode screen = Robolectric.setupActivity(GamepadMode.class);
        ImageView left = screen.findViewById(R.id.gm_iv_l);
        ImageView right = screen.findViewById(R.id.gm_iv_r);
        ProgressBar lt = screen.findViewById(R.id.gm_pb_lt);
        ProgressBar rt = screen.findViewById(R.id.gm_pb_rt);

        // A true answer means the screen consumed the move.
        assertTrue(screen.dispatchGenericMotionEvent(joystickMove(MotionEvent.AXIS_X, -0.4f, MotionEvent.AXIS_Y, 0.5f,
                MotionEvent.AXIS_Z, 1f, MotionEvent.AXIS_RZ, -1f,
                MotionEvent.AXIS_LTRIGGER, 0.5f, MotionEvent.AXIS_RTRIGGER, 1f)));
        // Labels use two decimals, so -0.4 shows as -0.40 and 1 as 1.00.
        assertEquals("X: -0.40", text(screen, R.id.gm_tv_axisx));
        assertEquals("Y: 0.50", text(screen, R.id.gm_tv_axisy));
        assertEquals("Z: 1.00", text(screen, R.id.gm_tv_axisz));
        assertEquals("Rz: -1.00", text(screen, R.id.gm_tv_axisrz));
        // The left stick moves 50 px per unit from its layout position: X -0.4 gives -20 and Y 0.5
        // gives +25.
        assertEquals(left.getLeft() - 20f, left.getX(), 0.01f);
        assertEquals(left.getTop() + 25f, left.getY(), 0.01f);
        // The right stick follows Z and RZ on the same scale, so 1 gives +50 and -1 gives -50.
        assertEquals(right.getLeft() + 50f, right.getX(), 0.01f);
        assertEquals(right.getTop() - 50f, right.getY(), 0.01f);
        // RTRIGGER 1 shows as 100 without any waiting, unlike the LT bar below.
        assertEquals(100, rt.getProgress());
        // The LT bar is filled from a worker thread through the main looper.
        for (int i = 0; i < 200 && lt.getProgress() != 50; i++) {
            // Allows up to 200 rounds of 10 ms, about 2 s, and idles the main looper each round so
            // a posted update can run; LTRIGGER 0.5 should become 50.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(50, lt.getProgress());

        // Naming only X leaves every other axis at 0, so this one event checks that both sticks
        // recentre and both bars empty.
        screen.dispatchGenericMotionEvent(joystickMove(MotionEvent.AXIS_X, 0f));
        assertEquals(left.getLeft(), left.getX(), 0.01f);
        assertEquals(left.getTop(), left.getY(), 0.01f);
        assertEquals(right.getLeft(), right.getX(), 0.01f);
        assertEquals(0, lt.getProgress());
        assertEquals(0, rt.getProgress());
    }

    @Test
    public void triggerBarKeepsTheNewestValueWhenWorkerPostsArriveOutOfOrder() throws InterruptedException {
        GamepadMode screen = Robolectric.setupActivity(GamepadMode.class);
        ProgressBar lt = screen.findViewById(R.id.gm_pb_lt);
        // Holding the main queue's lock makes both workers wait to post; HotSpot then usually lets
        // the later one in first.
        synchronized (Looper.getMainLooper().getQueue()) {
            // The 0.3 move starts a worker that stalls on the held lock. Each 300 ms sleep gives a
            // worker time to reach the lock before it is released.
            screen.dispatchGenericMotionEvent(joystickMove(MotionEvent.AXIS_LTRIGGER, 0.3f));
            Thread.sleep(300);
            screen.dispatchGenericMotionEvent(joystickMove(MotionEvent.AXIS_LTRIGGER, 0.6f));
            Thread.sleep(300);
        }
        // Once the lock is free both posts land, and idling runs them. The bar must end at 60 from
        // the newer 0.6, whichever post ran last.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, lt.getProgress());
    }

    @Test
    public void dpadShowsItsDirectionFromHatAndKeys() {
        GamepadMode screen = Robolectric.setupActivity(GamepadMode.class);
        ImageView dpad = screen.findViewById(R.id.gm_iv_dpad_background);
        // Each row is a HAT_X, HAT_Y pair. It is matched by index with the image and label
        // expected for left, right, up and down.
        float[][] hats = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
        int[] images = {R.drawable.gm_dpad_left, R.drawable.gm_dpad_right, R.drawable.gm_dpad_up, R.drawable.gm_dpad_down};
        int[] words = {R.string.dpad_left, R.string.dpad_right, R.string.dpad_up, R.string.dpad_down};
        for (int i = 0; i < hats.length; i++) {
            screen.dispatchGenericMotionEvent(joystickMove(MotionEvent.AXIS_HAT_X, hats[i][0],
                    MotionEvent.AXIS_HAT_Y, hats[i][1]));
            assertEquals(images[i], shownImage(dpad));
            // The hat writes its direction into the same label that key presses use.
            assertEquals(screen.getString(words[i]), text(screen, R.id.gm_tv_keydetails));
        }
        // Centring both hat axes brings back the plain background image.
        screen.dispatchGenericMotionEvent(joystickMove(MotionEvent.AXIS_HAT_X, 0f, MotionEvent.AXIS_HAT_Y, 0f));
        assertEquals(R.drawable.gm_dpad_background, shownImage(dpad));

        // The D-pad keys drive the same image as the hat, and a release returns it to the
        // background.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        screen.dispatchKeyEvent(down);
        assertEquals(R.drawable.gm_dpad_up, shownImage(dpad));
        screen.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        assertEquals(R.drawable.gm_dpad_background, shownImage(dpad));
    }
}

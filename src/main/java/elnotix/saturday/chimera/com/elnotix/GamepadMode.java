/*
 * Shows a live view of a connected game controller: it names the gamepad or joystick found at
 * start-up, lights a button image while its key is held, moves two stick images with the analog
 * axes, fills two progress bars from the triggers, and swaps the D-pad image for key presses and
 * hat motion. Key events flow through dispatchKeyEvent, which prints the key code, then on to
 * onKeyDown, onKeyLongPress and onKeyUp, which swap foreground and background drawables. Joystick
 * motion goes through onGenericMotionEvent, which updates the text and image views directly and
 * hands the trigger values to a short-lived thread that posts them back through uiHandler. The
 * longPressed flag is shared by the key callbacks.
 */
package elnotix.saturday.chimera.com.elnotix;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

/**
 * An activity that holds no controller state of its own beyond the views, the longPressed flag and
 * the trigger counter; every view field is bound in onCreate, and each handler below expects that
 * binding to have happened first.
 */
public class GamepadMode extends AppCompatActivity {

    /**
     * Overwritten by showConnectedDevices for each id it scans, so after the scan it refers to the
     * last device returned by InputDevice.getDeviceIds, whether or not that device matched.
     */
    private InputDevice mInputDevice;
    /**
     * Built once with the activity, so the same instance turns every joystick event into a
     * direction code; any state it keeps carries over from one event to the next.
     */
    private final InputDirection mInputDirection = new InputDirection();
    private TextView mConnectionStatusTextView;
    private TextView mKeyDetailsTextView;
    private TextView mAxisXTextView;
    private TextView mAxisYTextView;
    private TextView mAxisZTextView;
    private TextView mAxisRzTextView;
    /**
     * The trigger bars take 0 to 100, filled from the 0 to 1 trigger axes scaled by 100 in
     * onGenericMotionEvent.
     */
    private ProgressBar mLtProgressBar;
    private ProgressBar mRtProgressBar;
    private ImageView mAImageView;
    private ImageView mBImageView;
    private ImageView mCImageView;
    private ImageView mXImageView;
    private ImageView mYImageView;
    private ImageView mZImageView;
    private ImageView mL1ImageView;
    private ImageView mL2ImageView;
    private ImageView mR1ImageView;
    private ImageView mR2ImageView;
    private ImageView mL3ImageView;
    private ImageView mR3ImageView;
    private ImageView mSelectImageView;
    private ImageView mStartImageView;
    /**
     * One image stands for the whole D-pad and is written by three paths: onKeyDown for D-pad
     * keys, onKeyUp to restore the plain background, and onGenericMotionEvent for direction codes.
     */
    private ImageView mDpadImageView;
    private ImageView mLeftStickImageView;
    private ImageView mRightStickImageView;
    /**
     * A single flag for all buttons, not one per key: onKeyLongPress sets it for its listed keys
     * and onKeyUp clears it for its listed keys, so a long press on one button is still set when a
     * different button goes down.
     */
    private boolean longPressed = false;
    /**
     * Created by a field initializer while the activity is built on the main thread, so this
     * no-argument Handler is bound to the main looper and runs posted work there.
     */
    private final Handler uiHandler = new Handler();
    /**
     * Counts trigger updates on the main thread, so a posted update that an older event's worker
     * delivers after a newer one can be dropped.
     */
    private int triggerUpdateCount = 0;

    /**
     * Scans every input device id the system reports and writes the name of each gamepad or
     * joystick into the status text. Each match overwrites the last, so with two controllers only
     * the later id's name stays on screen; with none, the text keeps whatever the layout gave it.
     */
    private void showConnectedDevices() {
        ArrayList<Integer> gamepadDeviceIds = new ArrayList<>();
        // The ids are read once here, so a controller plugged in after onCreate is not named
        // unless this method is called again.
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int deviceId : deviceIds) {
            mInputDevice = InputDevice.getDevice(deviceId);
            int sources = mInputDevice.getSources();
            String deviceName = mInputDevice.getName();
            // The whole constant is compared and not just any overlapping bit, because a source
            // constant combines a class bit with device bits. A device passes if it reports either
            // gamepad or joystick, and the contains check keeps an id from being added twice to
            // the list.
            if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
                    (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) &&
                    !gamepadDeviceIds.contains(deviceId)){
                gamepadDeviceIds.add(deviceId);
                // The resource string takes the device name as its one format argument.
                mConnectionStatusTextView.setText(getString(R.string.connected_devices, deviceName));
                }
            }
        }

        /**
         * Hides the status and navigation bars and lays the content out under them, so the
         * controller image uses the full screen.
         */
        private void hideSystemUi() {
            View decorView = getWindow().getDecorView();
            // With IMMERSIVE_STICKY, a swipe from the edge shows the bars only for a while and
            // does not clear these flags. LAYOUT_STABLE keeps the content insets fixed, so the
            // layout does not jump when the bars appear and hide.
            decorView.setSystemUiVisibility(
                      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        /**
         * Sees every key event, down and up alike, before any of the onKey callbacks below, so the
         * key details text shows the code of the most recent event of either kind.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            Log.i("key pressed", String.valueOf(event.getKeyCode()));
            // The code is shown as a raw number, for example 96 for KEYCODE_BUTTON_A, passed as
            // the format argument of the resource string.
            mKeyDetailsTextView.setText(getString(R.string.last_key_pressed, event.getKeyCode()));
            // Calling super is what routes the event on to onKeyDown, onKeyLongPress and onKeyUp.
            // Returning anything else here would cut those handlers off.
            return super.dispatchKeyEvent(event);
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before the findViewById calls below, or they find nothing to
            // bind.
            setContentView(R.layout.gamepadmode);
            // Applied once here for the first frame; onWindowFocusChanged applies it again later.
            hideSystemUi();
            mConnectionStatusTextView = findViewById(R.id.gm_tv_connectionstatus);
            mAImageView = findViewById(R.id.gm_iv_a);
            mBImageView = findViewById(R.id.gm_iv_b);
            mCImageView = findViewById(R.id.gm_iv_c);
            mXImageView = findViewById(R.id.gm_iv_x);
            mYImageView = findViewById(R.id.gm_iv_y);
            mZImageView = findViewById(R.id.gm_iv_z);
            mL1ImageView = findViewById(R.id.gm_iv_l1);
            mL2ImageView = findViewById(R.id.gm_iv_l2);
            mR1ImageView = findViewById(R.id.gm_iv_r1);
            mR2ImageView = findViewById(R.id.gm_iv_r2);
            mSelectImageView = findViewById(R.id.gm_iv_select);
            mStartImageView = findViewById(R.id.gm_iv_start);
            mL3ImageView = findViewById(R.id.gm_iv_l3);
            mR3ImageView = findViewById(R.id.gm_iv_r3);
            mDpadImageView = findViewById(R.id.gm_iv_dpad_background);
            mLeftStickImageView = findViewById(R.id.gm_iv_l);
            mRightStickImageView = findViewById(R.id.gm_iv_r);
            mAxisXTextView = findViewById(R.id.gm_tv_axisx);
            mAxisYTextView = findViewById(R.id.gm_tv_axisy);
            mAxisZTextView = findViewById(R.id.gm_tv_axisz);
            mAxisRzTextView = findViewById(R.id.gm_tv_axisrz);
            mKeyDetailsTextView = findViewById(R.id.gm_tv_keydetails);
            mLtProgressBar = findViewById(R.id.gm_pb_lt);
            mRtProgressBar = findViewById(R.id.gm_pb_rt);
            // Runs last because it writes to mConnectionStatusTextView, which must already be
            // bound.
            showConnectedDevices();
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            // Handles only joystick-source move events, which carry the analog stick, trigger and
            // hat values. Everything else, such as the end of a touch on the screen, falls through
            // to super at the end.
            if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK &&
                    event.getAction() == MotionEvent.ACTION_MOVE) {
                // getLeft and getTop give the layout position, which setX and setY do not change
                // because they work through the view's translation. Each event therefore places
                // the stick relative to the same origin, and offsets do not pile up from event to
                // event.
                float leftStickX = mLeftStickImageView.getLeft();
                float leftStickY = mLeftStickImageView.getTop();
                float rightStickX = mRightStickImageView.getLeft();
                float rightStickY = mRightStickImageView.getTop();

                // Sticks report roughly -1 to 1 on each axis and triggers roughly 0 to 1. Here Z
                // and RZ are read as the right stick's horizontal and vertical axes.
                float axisX = event.getAxisValue(MotionEvent.AXIS_X);
                float axisY = event.getAxisValue(MotionEvent.AXIS_Y);
                float axisZ = event.getAxisValue(MotionEvent.AXIS_Z);
                float axisRz = event.getAxisValue(MotionEvent.AXIS_RZ);
                float axisLT = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
                float axisRT = event.getAxisValue(MotionEvent.AXIS_RTRIGGER);


                // Two decimals in the default locale, for example 0.5 shows as 0.50, or 0,50 in a
                // locale that uses a comma as its decimal mark.
                mAxisXTextView.setText(getString(R.string.analog_axis_x, String.format(Locale.getDefault(), "%.2f",
                        axisX)));

                mAxisYTextView.setText(getString(R.string.analog_axis_y, String.format(Locale.getDefault(), "%.2f",
                        axisY)));

                mAxisZTextView.setText(getString(R.string.analog_axis_z, String.format(Locale.getDefault(), "%.2f",
                        axisZ)));

                mAxisRzTextView.setText(getString(R.string.analog_axis_rz, String.format(Locale.getDefault(), "%.2f",
                        axisRz)));

                // Each axis moves the stick image up to 50 pixels from its layout spot: axisX of
                // 0.5 gives +25, and -1 gives -50. Y grows downward on screen, so pushing the
                // stick up, which gives a negative axisY, moves the image up.
                mLeftStickImageView.setX(leftStickX +(axisX * 50f));
                mLeftStickImageView.setY(leftStickY +(axisY * 50f));
                mRightStickImageView.setX(rightStickX +(axisZ * 50f));
                mRightStickImageView.setY(rightStickY +(axisRz * 50f));

                // A trigger at 0.37 becomes 37.0 here, and the cast in the posted update truncates
                // it to 37.
                final float ltProgress = axisLT * 100f;
                final float rtProgress = axisRT * 100f;

                // The worker thread never touches the views itself. It posts the progress update
                // to uiHandler so that setProgress runs on the main thread. Workers may post out of
                // order, so only the newest event's update is applied.
                final int triggerUpdate = ++triggerUpdateCount;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                    uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    if (triggerUpdate == triggerUpdateCount) {
                    mLtProgressBar.setProgress((int)ltProgress);
                    mRtProgressBar.setProgress((int)rtProgress);
                    }
                    }
                    });
                    // The update is posted before the sleep, so the 100 ms pause holds up only
                    // this worker's own exit and not the progress change.
                    try{
                    Thread.sleep(100);
                    } catch (InterruptedException e) {
                    e.printStackTrace();
                    }
                    }
                };
                Thread thread = new Thread(runnable);
                // A new thread starts for every joystick move event, and each one posts a single
                // update.
                thread.start();

                // Exact rest values are written at once on the main thread, ahead of the posted
                // update. The posted update then writes the same 0 or 100 if it is still the
                // newest, because 0 and 1 scale to exactly 0 and 100.
                if(event.getAxisValue(MotionEvent.AXIS_LTRIGGER) == 0){
                    mLtProgressBar.setProgress(0);
                }
                if(event.getAxisValue(MotionEvent.AXIS_RTRIGGER) == 0){
                    mRtProgressBar.setProgress(0);
                }
                if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) == 1){
                    mLtProgressBar.setProgress(100);
                }
                if(event.getAxisValue(MotionEvent.AXIS_RTRIGGER) == 1){
                    mRtProgressBar.setProgress(100);
                }

                // Both axes must be exactly 0 together for the stick image to return to its layout
                // spot; a small nonzero value on either axis leaves it offset by a fraction of a
                // pixel.
                if (event.getAxisValue(MotionEvent.AXIS_X) == 0 && event.getAxisValue(MotionEvent.AXIS_Y) == 0) {
                    mLeftStickImageView.setX(leftStickX);
                    mLeftStickImageView.setY(leftStickY);
                }
                if(event.getAxisValue(MotionEvent.AXIS_Z) == 0 && event.getAxisValue(MotionEvent.AXIS_RZ) == 0){
                    mRightStickImageView.setX(rightStickX);
                    mRightStickImageView.setY(rightStickY);

                }

                // Direction codes from mInputDirection map to the images below. CENTER sets the
                // center text on the plain background, and RELEASED restores the plain background.
                // Any other code falls through to the return true below.
                if (InputDirection.isNotDpadSource(event)) {
                    // Reads a direction code from the same event that already moved the sticks, so
                    // one motion event can update the sticks, the triggers and the D-pad image at
                    // once.
                    int direction = mInputDirection.getDirection(event);
                    if (direction == InputDirection.UP) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_up));
                        mKeyDetailsTextView.setText(R.string.dpad_up);
                        return true;
                    } else if (direction == InputDirection.LEFT) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_left));
                        mKeyDetailsTextView.setText(R.string.dpad_left);
                        return true;
                    } else if (direction == InputDirection.RIGHT) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_right));
                        mKeyDetailsTextView.setText(R.string.dpad_right);
                        return true;
                    } else if (direction == InputDirection.DOWN) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_down));
                        mKeyDetailsTextView.setText(R.string.dpad_down);
                        return true;
                    } else if (direction == InputDirection.CENTER) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_background));
                        mKeyDetailsTextView.setText(R.string.dpad_center);
                        return true;
                    } else if (direction == InputDirection.RELEASED) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_background));
                        return true;
                    }
                }
                // Every joystick move event is reported as handled, whether or not a direction
                // code matched, so none of them reach the default handling.
                return true;
            }
            return super.onGenericMotionEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event){
            // Each listed key shows its foreground image while held. D-pad keys share
            // mDpadImageView, so a second D-pad key held down replaces the first one's image.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BUTTON_A: {
                    // Android delivers onKeyLongPress for a key only if onKeyDown called
                    // startTracking on its down event and returned true, so each handled case
                    // needs both.
                    event.startTracking();
                    if (longPressed) {
                        mAImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_a_foreground));
                    } else {
                        mAImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_a_foreground));
                        longPressed = false;
                    }
                    // Returning true consumes the down event, so the default key handling does not
                    // see these controller keys.
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_B: {
                    event.startTracking();
                    if (longPressed) {
                        mBImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_b_foreground));
                    } else {
                        mBImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_b_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_C: {
                    event.startTracking();
                    if (longPressed) {
                        mCImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_c_foreground));
                    } else {
                        mCImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_c_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_X: {
                    event.startTracking();
                    if (longPressed) {
                        mXImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_x_foreground));
                    } else {
                        mXImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_x_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_Y: {
                    event.startTracking();
                    if (longPressed) {
                        mYImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_y_foreground));
                    } else {
                        mYImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_y_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_Z: {
                    event.startTracking();
                    if (longPressed) {
                        mZImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_z_foreground));
                    } else {
                        mZImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_z_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_L1: {
                    event.startTracking();
                    if (longPressed) {
                        mL1ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l1_foreground));
                    } else {
                        mL1ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l1_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_L2: {
                    event.startTracking();
                    if (longPressed) {
                        mL2ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l2_foreground));
                    } else {
                        mL2ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l2_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_R1: {
                    event.startTracking();
                    if (longPressed) {
                        mR1ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r1_foreground));
                    } else {
                        mR1ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r1_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_R2: {
                    event.startTracking();
                    if (longPressed) {
                        mR2ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r2_foreground));
                    } else {
                        mR2ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r2_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_SELECT: {
                    event.startTracking();
                    if (longPressed) {
                        mSelectImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_select_foreground));
                    } else {
                        mSelectImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_select_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_START: {
                    event.startTracking();
                    if (longPressed) {
                        mStartImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_start_foreground));
                    } else {
                        mStartImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_start_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_THUMBL: {
                    event.startTracking();
                    if (longPressed) {
                        mL3ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l3_foreground));
                    } else {
                        mL3ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l3_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_THUMBR: {
                    event.startTracking();
                    if (longPressed) {
                        mR3ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r3_foreground));
                    } else {
                        mR3ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r3_foreground));
                        longPressed = false;
                    }
                    return true;
                }
                // The D-pad keys use the same direction images that onGenericMotionEvent picks for
                // hat motion, so both input kinds look alike on screen.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    event.startTracking();
                    if (longPressed) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_right));
                    } else {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_right));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    event.startTracking();
                    if (longPressed) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_left));
                    } else {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_left));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    event.startTracking();
                    if (longPressed) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_up));
                    } else {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_up));
                        longPressed = false;
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    event.startTracking();
                    if (longPressed) {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_down));
                    } else {
                        mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_down));
                        longPressed = false;
                    }
                    return true;
                }
            }
            // Keys not listed, including KEYCODE_BUTTON_MODE and KEYCODE_DPAD_CENTER, go to the
            // default handling.
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event){
        // Only sets the shared flag and changes no image; the foreground image set in onKeyDown
        // stays until onKeyUp swaps it back.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A:
                // Any one of these keys held long enough sets the single flag that all buttons
                // share.
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_B:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_C:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_L1:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_L2:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_MODE:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_R1:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_R2:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_START:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_X:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_Y:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_BUTTON_Z:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                longPressed = true;
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                longPressed = true;
                return true;
            // Keys not listed here are left to the default long-press handling.
            default:
                return super.onKeyLongPress(keyCode, event);
        }
    }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Each listed key gets its background image back and clears longPressed, so the flag
            // never outlives the release of a listed key.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BUTTON_A:
                    mAImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_a_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_B:
                    mBImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_b_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_C:
                    mCImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_c_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_X:
                    mXImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_x_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    mYImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_y_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_Z:
                    mZImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_z_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_L1:
                    mL1ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l1_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_L2:
                    mL2ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l2_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    mR1ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r1_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    mR2ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r2_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    mSelectImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_select_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_START:
                    mStartImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_start_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    mL3ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_l3_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    mR3ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_r3_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
                // All four D-pad keys restore the same plain background, so releasing any one of
                // them clears the image even if another D-pad key is still held.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    mDpadImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gm_dpad_background));
                    event.startTracking();
                    longPressed = false;
                    return true;
            }
            // Unlisted keys, including any whose down event reached the default handling in
            // onKeyDown, are passed to the default handling here as well.
            return super.onKeyUp(keyCode, event);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            // Nothing happens when focus is lost; the flags are restored only on regaining it.
            if (hasFocus) {
                hideSystemUi();
            }
        }
    }

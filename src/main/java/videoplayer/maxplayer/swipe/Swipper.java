package videoplayer.maxplayer.swipe;

import android.app.Activity;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Base activity that turns the drags its views leave unconsumed into seeking, volume and
 * brightness changes, each in proportion to the drag across the screen.
 */
public class Swipper extends Activity {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private Activity activity;
    private VideoView seekView;
    private Orientation seekOrientation;
    // The strip touched last decides whether a drag along stripOrientation sets the volume or the
    // brightness.
    private Orientation stripOrientation;
    private boolean volumeStrip;
    private float downX, downY;
    private int downPosition, downVolume;
    private float downBrightness;

    /**
     * A drag along orientation seeks the given video view.
     */
    public void addGestureEvents(Orientation orientation, View view) {
        seekOrientation = orientation;
        seekView = (VideoView) view;
    }

    public void setVolumeSwipe(Orientation orientation) {
        stripOrientation = orientation;
        volumeStrip = true;
    }

    public void setBrightnessSwipe(Orientation orientation) {
        stripOrientation = orientation;
        volumeStrip = false;
    }

    /**
     * The activity whose window brightness and music volume the drags change.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an attached activity there is no window or audio to change, so the event goes to
        // the base handling.
        if (activity == null) {
            return super.onTouchEvent(event);
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(AUDIO_SERVICE);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Every move is measured from the values taken at the down, so moves don't add up, and a
        // drag back to the start restores them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downPosition = seekView == null ? 0 : seekView.getCurrentPosition();
            downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A negative brightness means the window follows the system's, taken here as half.
            downBrightness = attributes.screenBrightness < 0 ? 0.5f : attributes.screenBrightness;
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Fractions of the screen: right and up are positive.
        float dx = (event.getX() - downX) / metrics.widthPixels;
        float dy = (downY - event.getY()) / metrics.heightPixels;
        if (dx == 0 && dy == 0) {
            return true;
        }
        // The longer axis names the drag; equal lengths count as vertical.
        Orientation drag = Math.abs(dx) > Math.abs(dy) ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        float amount = drag == Orientation.HORIZONTAL ? dx : dy;
        // A strip drag is checked before seeking, so if both use the same orientation the strip
        // wins and no seek happens.
        if (drag == stripOrientation && volumeStrip) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // E.g. max 15, down volume 0, half a screen up: round(0 + 0.5 * 15) = 8, then clamped
            // to 0..max.
            int volume = Math.max(0, Math.min(max, Math.round(downVolume + amount * max)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } else if (drag == stripOrientation) {
            // E.g. down at 0.5 and a quarter screen up gives 0.75; the result stays within 0..1.
            attributes.screenBrightness = Math.max(0f, Math.min(1f, downBrightness + amount));
            activity.getWindow().setAttributes(attributes);
        } else if (drag == seekOrientation && seekView != null) {
            int duration = seekView.getDuration();
            // E.g. a quarter width right from 0 in a 100000 ms clip seeks to 25000; a negative
            // duration clamps the target to 0.
            seekView.seekTo(Math.max(0, Math.min(duration, Math.round(downPosition + amount * duration))));
        }
        return true;
    }
}

/*
 * Builds a two-finger touchscreen event in which the second finger goes down, and checks what i.a
 * and i.b, in their one- and two-argument forms, return for it.
 */
package videoplayer.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.i.i;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionEventHelpersTest {

    @Test
    public void readsActionPointerAndSourceOfSecondFinger() {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int p = 0; p < 2; p++) {
            pointers[p] = new MotionEvent.PointerProperties();
            // Ids 3 and 7 differ from the indexes 0 and 1, so an id check can tell an id from an
            // index.
            pointers[p].id = 3 + 4 * p;
            coords[p] = new MotionEvent.PointerCoords();
        }
        // The action code sits in the low bits and pointer index 1 is shifted into the
        // pointer-index bits, so the raw action value is not ACTION_POINTER_DOWN itself.
        MotionEvent event = MotionEvent.obtain(0, 0,
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, pointers, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);

        assertEquals(MotionEvent.ACTION_POINTER_DOWN, i.a(event));
        assertEquals(7, i.a(event, 1));
        assertEquals(1, i.b(event));
        // SOURCE_TOUCHSCREEN includes the SOURCE_CLASS_POINTER bit.
        assertTrue(i.b(event, InputDevice.SOURCE_CLASS_POINTER));
        // The mouse shares the pointer class bit with the touchscreen, but not its own bit.
        assertFalse(i.b(event, InputDevice.SOURCE_MOUSE));
    }
}

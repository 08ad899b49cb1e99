/*
 * Static forwarders to MotionEvent for the masked action, pointer id and action index, plus a test
 * on the event's source bits.
 */
package android.support.v4.i;

import android.view.MotionEvent;

public final class i
{
  @Deprecated
  public static int a(MotionEvent event)
  {
    return event.getActionMasked();
  }
  
  @Deprecated
  public static int a(MotionEvent event, int pointerIndex)
  {
    return event.getPointerId(pointerIndex);
  }
  
  @Deprecated
  public static int b(MotionEvent event)
  {
    return event.getActionIndex();
  }
  
  public static boolean b(MotionEvent event, int source)
  {
    // True only if every bit of source is set in the event's source, so a source of 0 is always
    // true.
    return (event.getSource() & source) == source;
  }
}

package android.support.v4.i;

import android.view.View;

public abstract interface p
{
  /**
   * Returns the insets to apply, given the view and the incoming insets.
   */
  public abstract y onApplyWindowInsets(View view, y insets);
}

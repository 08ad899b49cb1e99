/*
 * Callback that takes a view with its window insets and returns insets.
 */
package android.support.v4.i;

import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public interface p
{
  WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}

package android.support.v4.i;

/**
 * The window insets value that a {@link p} receives and returns.
 */
public class y
{
}

package videoplayer.maxplayer.allactivity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * VideoView that measures itself to a fixed width and height.
 */

public class CustomVideoView extends android.widget.VideoView {
    /**
     * The view always measures to these values and ignores its parent's limits, so before any
     * setVideoSize call it is 800 by 300 pixels.
     */
    int height = 300, width = 800;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int w, int h) {
        height = h;
        width = w;
        // This sizes the drawing surface's buffer to match the measured size, so frames are scaled
        // to exactly w by h.
        getHolder().setFixedSize(w, h);
        requestLayout();
        invalidate(); //Force a view to draw again
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so match_parent and wrap_content in the layout have no
        // effect on this view.
        setMeasuredDimension(width, height);
    }

}

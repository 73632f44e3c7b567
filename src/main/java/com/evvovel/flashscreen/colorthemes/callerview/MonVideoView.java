/*
 * A VideoView that ignores the video's own aspect ratio and takes whatever size the parent's
 * measure specs give, so the video fills that area.
 */
package com.evvovel.flashscreen.colorthemes.callerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MonVideoView extends VideoView {
    public MonVideoView(Context context) {
        super(context);
    }

    public MonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure still runs, but its result is overwritten below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a zero default, getDefaultSize returns the spec size for EXACTLY and AT_MOST and
        // returns 0 for UNSPECIFIED; for example, EXACTLY 1080 gives 1080.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}

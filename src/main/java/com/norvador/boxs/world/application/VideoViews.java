/*
 * VideoView whose measured size is taken from View.getDefaultSize on a stored width and height,
 * replacing what VideoView's own onMeasure worked out; setVideoSize sets those values, which start
 * at 0.
 */
package com.norvador.boxs.world.application;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViews extends VideoView{
    private int mVideoWidth, mVideoHeight;
    public VideoViews(Context context) {
        super(context);
    }
    public VideoViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public VideoViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public VideoViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize gives the spec's size under EXACTLY or AT_MOST and the stored value only
        // under UNSPECIFIED: an EXACTLY 1080 px width measures 1080 whatever setVideoSize passed,
        // while an UNSPECIFIED spec with no setVideoSize call measures 0.
        setMeasuredDimension(getDefaultSize(mVideoWidth, widthMeasureSpec), getDefaultSize(mVideoHeight, heightMeasureSpec));
    }



}

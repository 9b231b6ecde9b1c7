/*
 * The caller passes the video's pixel size through the setters. onMeasure then fits the largest
 * box of that ratio inside the space the parent offers.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 自定义videoView，按视频宽高比测量尺寸
 */
public class FullScreenVideoView extends VideoView {

	private int videoWidth;
	private int videoHeight;

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The locals shadow the fields: the locals hold the offered space, and this.videoWidth and
		// this.videoHeight hold the video size.
		int videoWidth = getDefaultSize(this.videoWidth, widthMeasureSpec);
		int videoHeight = getDefaultSize(this.videoHeight, heightMeasureSpec);

		// Until both sizes are set above 0, the view takes the full offered space.
		if (this.videoWidth > 0 && this.videoHeight > 0) {
			// Cross-multiplying compares the ratios. For a 1920x1080 video in 1080x1080, 1920*1080
			// > 1080*1080, so height becomes 1080*1080/1920 = 607.
			if (this.videoWidth * videoHeight > videoWidth * this.videoHeight) {
				videoHeight = videoWidth * this.videoHeight / this.videoWidth;

			} else if (this.videoWidth * videoHeight < videoWidth * this.videoHeight) {

				videoWidth = videoHeight * this.videoWidth / this.videoHeight;

			}

		}

		this.setMeasuredDimension(videoWidth, videoHeight);

	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}
}

/*
 * Builds FrameLayout parameters that place the video surface at an offset. The box is either
 * filled as given, or the video is scaled to fit inside it at its own aspect ratio and centred.
 * ratioYes copies its sizes into static fields and then calls two helpers that read those fields,
 * so the helpers depend on ratioYes having set them first.
 */
package com.dravevel.videoPlayerSurface.surfaceView;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.dravevel.videoPlayerSurface.media.MediaManager;

public class BuildLayout {

	private static int incomeW, incomeH, perfectW, perfectH;
	private static float newWidth, newHeight;
	private static int newX, newY;
	
	/**
	* this sets the position of the surface in container without any fix on ratio
	*/
	public static FrameLayout.LayoutParams ratioNo(int x, int y, int surfaceW, int surfaceH) {
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(surfaceW, surfaceH);
		layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutparams.setMargins(x, y, 0, 0);
		
		return layoutparams;
	}
	
	/**
	* this sets the position of the surface in container with fix on ratio
	*/
	public static FrameLayout.LayoutParams ratioYes (MediaManager mm, int x, int y, int surfaceW, int surfaceH, int videoW, int videoH) {
		FrameLayout.LayoutParams layoutparams;
		
		// A zero video size falls back to the unscaled layout, which also avoids dividing by zero
		// in the helpers.
		if (videoH == 0 || videoW == 0) {
			layoutparams = BuildLayout.ratioNo(x, y, surfaceW, surfaceH);
		} else {
		
			incomeH = videoH;
			incomeW = videoW;
			perfectW = surfaceW;
			perfectH = surfaceH;
	
			// Fit to width first, and switch to fitting height if the height overflows. Example:
			// in an 800x600 box, a 1920x1080 video gets 800x450. A 1080x1920 video first gets
			// height 1422.2, which is over 600, so it becomes 337.5x600.
			BuildLayout.basedOnWidth();
			if (BuildLayout.newHeight > BuildLayout.perfectH) {
				BuildLayout.basedOnHeight();
			}
	
			// The image is centred in the box and then shifted by the offset. For 800x450 in
			// 800x600, newX = 400-400+x = x and newY = 300-225+y = 75+y.
			BuildLayout.newX = (BuildLayout.perfectW / 2) - ((int) (BuildLayout.newWidth / 2)) + x;
			BuildLayout.newY = (BuildLayout.perfectH / 2) - ((int) (BuildLayout.newHeight / 2)) + y;
	
			layoutparams = new FrameLayout.LayoutParams((int) BuildLayout.newWidth, (int) BuildLayout.newHeight);
			layoutparams.setMargins(BuildLayout.newX, BuildLayout.newY, 0, 0);
		}
		
		return layoutparams;
	}
	
	private static void basedOnHeight() {
		BuildLayout.newHeight = BuildLayout.perfectH;
		BuildLayout.newWidth = BuildLayout.incomeW * BuildLayout.perfectH / (float) BuildLayout.incomeH;
	}

	private static void basedOnWidth() {
		BuildLayout.newWidth = BuildLayout.perfectW;
		BuildLayout.newHeight = BuildLayout.incomeH * BuildLayout.perfectW / (float) BuildLayout.incomeW;
	}
}

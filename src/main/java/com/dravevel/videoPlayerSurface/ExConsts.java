/*
 * Log tag, debug switch, and the event codes used when touch events are forwarded to AIR.
 */
package com.dravevel.videoPlayerSurface;

public interface ExConsts
{
	public final static String LOGTAG = "VideoPlayerSurface";
	public final static boolean DEBUG = false;
	
	public final static String MOUSE_DOWN = "onMouseDownEvent";
	public final static String MOUSE_MOVE = "onMouseMoveEvent";
	public final static String MOUSE_UP = "onMouseUpEvent";
}

/*
 * Integer media states; each value indexes stateArr to give the name sent in status events.
 */
package com.dravevel.videoPlayerSurface.media;

public class MediaState
{
	public static String[] stateArr = new String[] {"UNKNOWN", "STARTED", "PAUSED", "STOPPED"};
	
	public static int UNKNOWN = 0;
	public static int STARTED = 1;
	public static int PAUSED = 2;
	public static int STOPPED = 3;
}

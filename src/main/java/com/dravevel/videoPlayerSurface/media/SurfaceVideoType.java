/*
 * String constants naming where a video comes from: online, on the SD card or inside the app.
 */
package com.dravevel.videoPlayerSurface.media;

public class SurfaceVideoType {
	public static String ON_LINE = "online";
	public static String ON_SD_CARD = "onSdCard";
	public static String ON_APP = "onApp";
}

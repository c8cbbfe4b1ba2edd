/*
 * String constants for the landscape and portraite orientation names.
 */
package com.dravevel.videoPlayerSurface.surfaceView;

public class DeviceOrientationType {
	public static String LANDSCAPE = "landscape";
	public static String PORTRAITE = "portraite";
}

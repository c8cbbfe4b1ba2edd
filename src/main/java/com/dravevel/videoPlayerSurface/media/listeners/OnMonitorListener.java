/*
 * Callback pair through which MonitorURL reports whether a URL answered with HTTP 200.
 */
package com.dravevel.videoPlayerSurface.media.listeners;

public interface OnMonitorListener {
	public void fileIsAvailable (String url);
	public void fileIsNotAvailable (String url);
}

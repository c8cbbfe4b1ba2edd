/*
 * Forwards each MediaPlayer buffering percentage to AirCommand and detaches itself once buffering
 * reaches 100.
 */
package com.dravevel.videoPlayerSurface.media.listeners;

import android.media.MediaPlayer;

import com.dravevel.videoPlayerSurface.AirCommand;

public class BufferManager implements MediaPlayer.OnBufferingUpdateListener {

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		AirCommand.toDispatchUpdateBuffer(percent);
		
		// After 100 the listener is removed, so no further updates are forwarded.
		if (percent == 100) {
			mp.setOnBufferingUpdateListener(null);
		}
	}
}

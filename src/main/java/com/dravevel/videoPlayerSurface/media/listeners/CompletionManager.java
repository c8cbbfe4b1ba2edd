/*
 * When playback ends, stops the shared MediaManager and then dispatches a completion event through
 * AirCommand.
 */
package com.dravevel.videoPlayerSurface.media.listeners;

import android.media.MediaPlayer;

import com.dravevel.videoPlayerSurface.AirCommand;
import com.dravevel.videoPlayerSurface.media.MediaManager;

public class CompletionManager implements MediaPlayer.OnCompletionListener {

	private MediaManager _mm;
	
	public CompletionManager (MediaManager mm) {
		_mm = mm;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The stop call runs before the completion event is dispatched.
		_mm.stop();
		AirCommand.toDispatchCompletionListener();
	}
}

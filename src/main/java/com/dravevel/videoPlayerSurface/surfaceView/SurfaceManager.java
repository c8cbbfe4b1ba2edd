/*
 * Keeps playback in step with the surface's life. When the surface is destroyed, a playing player
 * is paused and flagged to resume, and its position is saved before the display is detached. When
 * the surface is created the display is reattached, and when it changes playback resumes or seeks
 * back to the saved position.
 */
package com.dravevel.videoPlayerSurface.surfaceView;

import android.view.SurfaceHolder;

import com.dravevel.videoPlayerSurface.media.MediaManager;
import com.dravevel.videoPlayerSurface.media.MediaState;

public class SurfaceManager implements SurfaceHolder.Callback {

	private int _position;
	private MediaManager _mediaManager;
	private boolean _toResume;
	
	public void reset () {
		_toResume		= false;
		_position		= 0;
	}
	
	public SurfaceManager (MediaManager mm) {
		_mediaManager = mm;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		_mediaManager.setDisplay();
	}
	
	@Override
	public void surfaceChanged (SurfaceHolder holder, int format, int width, int height) {
		Boolean mpPaused = _mediaManager.getMediaState() == MediaState.PAUSED;
		
		// Nothing happens unless the player is paused. It resumes if it was playing before, and
		// otherwise seeks only to a saved position above 0.
		if (mpPaused) {
			if (_toResume) {
				_toResume = false;
				_mediaManager.play();
			} else {
				if (_position > 0) {
					_mediaManager.seekTo(_position);
				}
			}
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Boolean mpStarted = _mediaManager.getMediaState() == MediaState.STARTED;
		
		if (mpStarted) {
			_toResume = true;
			_mediaManager.pause();
		}
		
		// With state UNKNOWN the position is not read and the display stays attached.
		if ( _mediaManager.getMediaState() != MediaState.UNKNOWN ) {
			_position = _mediaManager.getPos();
			_mediaManager.setDisplay(null);
		}
	}
}

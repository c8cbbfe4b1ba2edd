package com.dravevel.videoPlayerSurface.media.listeners;

import android.media.MediaPlayer;

import com.dravevel.videoPlayerSurface.AirCommand;

/**
 * Maps the known error codes to their names; other codes are not dispatched.
 */
public class ErrorListenerManager implements MediaPlayer.OnErrorListener {

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) 							{ AirCommand.toDispatchErrorListener( "MEDIA_ERROR_UNKNOWN" ); }
		else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) 					{ AirCommand.toDispatchErrorListener( "MEDIA_ERROR_SERVER_DIED" ); }
		else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) 	{ AirCommand.toDispatchErrorListener( "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK" ); }
		
		// true if the method handled the error, false if it didn't. 
		// Returning false, or not having an OnErrorListener at all, will 
		// cause the OnCompletionListener to be called.
		return false;
	}
}

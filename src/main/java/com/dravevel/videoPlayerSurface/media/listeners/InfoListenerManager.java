/*
 * Turns MediaPlayer info codes into their constant names and dispatches each name as an info event
 * through AirCommand.
 */
package com.dravevel.videoPlayerSurface.media.listeners;

import android.media.MediaPlayer;

import com.dravevel.videoPlayerSurface.AirCommand;

public class InfoListenerManager implements MediaPlayer.OnInfoListener {
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Each code is compared in turn against seven known constants, and a match sends that
		// constant's name. Any other code, such as a rendering-start notice, sends nothing. The
		// method still returns true for every code, so the player treats all info as handled.
		if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) 							{ AirCommand.toDispatchInfoListener( "MEDIA_INFO_UNKNOWN" ); }
		else if (what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) 			{ AirCommand.toDispatchInfoListener( "MEDIA_INFO_VIDEO_TRACK_LAGGING" ); }		
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) 				{ AirCommand.toDispatchInfoListener( "MEDIA_INFO_BUFFERING_START" ); }	
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) 					{ AirCommand.toDispatchInfoListener( "MEDIA_INFO_BUFFERING_END" ); }	
		else if (what == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) 				{ AirCommand.toDispatchInfoListener( "MEDIA_INFO_BAD_INTERLEAVING" ); }	
		else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) 					{ AirCommand.toDispatchInfoListener( "MEDIA_INFO_NOT_SEEKABLE" ); }	
		else if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) 				{ AirCommand.toDispatchInfoListener( "MEDIA_INFO_METADATA_UPDATE" ); }	
		
		// Return true if the method handled the info, false if it didn't
		return true;
	}
}

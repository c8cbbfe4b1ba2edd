/*
 * Plays a video with a MediaPlayer and shows it in a VideoView laid over the activity content,
 * inside a FrameLayout that also holds a black backdrop view. attachVideo first tears down any
 * earlier video, then checks that the source exists. Local files are checked directly, and online
 * sources through an asynchronous MonitorURL. Only after that check does initMediaPlayer build the
 * player, views and listeners. play prepares synchronously on its first call and starts from the
 * prepared callback; _mediaState then gates pause, stop, seek, position and duration. Callers set
 * x, y, w, h and ratio before attaching, and events return to AIR through AirCommand's
 * dispatchers.
 */
package com.dravevel.videoPlayerSurface.media;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.VideoView;

import com.adobe.fre.FREContext;
import com.dravevel.videoPlayerSurface.AirCommand;
import com.dravevel.videoPlayerSurface.ExConsts;
import com.dravevel.videoPlayerSurface.MyExtension;
import com.dravevel.videoPlayerSurface.media.listeners.BufferManager;
import com.dravevel.videoPlayerSurface.media.listeners.CompletionManager;
import com.dravevel.videoPlayerSurface.media.listeners.ErrorListenerManager;
import com.dravevel.videoPlayerSurface.media.listeners.InfoListenerManager;
import com.dravevel.videoPlayerSurface.media.listeners.OnMonitorListener;
import com.dravevel.videoPlayerSurface.surfaceView.BuildLayout;
import com.dravevel.videoPlayerSurface.surfaceView.DeviceOrientationType;
import com.dravevel.videoPlayerSurface.surfaceView.OnSwipeTouchListener;
import com.dravevel.videoPlayerSurface.surfaceView.SurfaceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaManager
{
	private MediaPlayer _mediaPlayer;
	/**
	 * Holder of the video view's surface, assigned in initMediaPlayer; the no-argument setDisplay
	 * needs it to be set.
	 */
	public SurfaceHolder _holder;
	
	private FrameLayout _frameLayout;
	private View _bg;
	private VideoView _videoView;
	private Activity _activity;
	private boolean _isFullscreen;
	
	/**
	 * Size of the video's first frame, read in initMediaPlayer and passed to the keep-ratio
	 * layout. Both values stay 0 when the frame cannot be read.
	 */
	public int _videoWidth = 0;
	public int _videoHeight = 0;
	
	public String _videoPath;
	public String _videoType;
	/**
	 * Normal-screen rectangle in pixels, written directly by AirCommand. ratio must be non-null
	 * before any layout, because setLayout unboxes it.
	 */
	public int x, y, w, h;
	public Boolean ratio;
	
	/**
	 * Holds one of the MediaState values: UNKNOWN until the first prepare completes, and UNKNOWN
	 * again after detachVideo.
	 */
	private int _mediaState = MediaState.UNKNOWN;
	/**
	 * Percent values as set by setVolume; both channels always hold the same value.
	 */
	private int _leftVolume = 100;
	private int _rightVolume = 100;
	
	/**
	 * Orientation seen when fullscreen was entered. goNormalscreen reads it, so goFullscreen must
	 * have run before it.
	 */
	private String _currOrientation;
	
	private String _defaultOrientation;
	
	public FREContext context;
	
	private SurfaceManager _surfaceManager;	
	
	private MonitorURL _monitorURL;
		
	// --------------------------------------------------------------------------------------- //
	
	public MediaManager (FREContext $context)
	{
		// The activity is captured once and hosts every view this manager adds.
		context = $context;
		
		_activity = context.getActivity();
	}
	
	// --------------------------------------------------------------------------------------- //
	
	public MediaPlayer getMediaPlayer ()
	{
		return _mediaPlayer;
	}
	
	public int getMediaState ()
	{
		return _mediaState;
	}
	
	/**
	 * Sets the SurfaceHolder to use for displaying the video portion of the media. 
	 */
	public void setDisplay ()
	{
		// Both overloads need a player, so they can be used only after initMediaPlayer.
		_mediaPlayer.setDisplay(_holder);
	}
	
	/**
	 * Sets the SurfaceHolder to use for displaying the video portion of the media. 
	 * @param $value is a SurfaceHolder to use for a display surface
	 */
	public void setDisplay (SurfaceHolder $value)
	{
		_mediaPlayer.setDisplay($value);
	}
	
	// --------------------------------------------------------------------------------------- //
	
	public void attachVideo (String $videoPath, String $videoType)
	{
		// Detaching first releases the previous player, views and pending online check, so only
		// one video exists at a time.
		detachVideo();
		
		// get the video address
		_videoPath	= $videoPath;
		_videoType	= $videoType;
		
		
		
		
		// Local sources are checked synchronously. If the file exists, the availability event
		// carries 1 and the player is built; otherwise it carries 0 and nothing else happens.
		// Types other than the three known ones leave the manager detached.
		if (_videoType.equals(SurfaceVideoType.ON_SD_CARD) || _videoType.equals(SurfaceVideoType.ON_APP))
		{
			File file = new File(_videoPath);

			if (file.exists())
			{
				AirCommand.toDispatchFileAvailablilty(1, _videoPath);
				
				initMediaPlayer();
			}
			else
			{
				AirCommand.toDispatchFileAvailablilty(0, _videoPath);
			}
		}
		else if (_videoType.equals(SurfaceVideoType.ON_LINE))
		{
			// ---------- monitor url and watch if its available
			
			OnMonitorListener onMonitorEvents = new OnMonitorListener()
			{
				// Called with the result of the online check; the player and views are built only
				// when the URL is reported available.
				public void fileIsAvailable(String urlString)
				{
					// Dispatch the event
					AirCommand.toDispatchFileAvailablilty(1, urlString);
					
					// set up the media player
					initMediaPlayer();
				}
				
				public void fileIsNotAvailable(String urlString)
				{
					// Dispatch the event
					AirCommand.toDispatchFileAvailablilty(0, urlString);
					
				}
			};
			
			// Kept so that detachVideo can cancel the check.
			_monitorURL = new MonitorURL(context, _videoPath, onMonitorEvents);
			_monitorURL.execute();
		}
	}

	public void detachVideo ()
	{
		_videoPath = null;
		_videoType = null;
		_leftVolume = 100;
		_rightVolume = 100;
		// Resetting to UNKNOWN makes position and duration read 0 and blocks pause, stop and seek
		// until the next prepare.
		_mediaState = MediaState.UNKNOWN;
		
		// A check still running for the previous online source must not report or build.
		if (_monitorURL != null)
		{
			_monitorURL.cancel(false);
			_monitorURL = null;
		}
		
		if (_mediaPlayer != null)
		{
			// Calling stop on a player that was never prepared does not throw: the player reports
			// an error, which the listeners cleared below no longer receive.
			_mediaPlayer.stop();
			// reset and release free the native player before the listeners are cleared and the
			// reference dropped.
			_mediaPlayer.reset();
			_mediaPlayer.release();
			_mediaPlayer.setOnBufferingUpdateListener(null);
			_mediaPlayer.setOnInfoListener(null);
			_mediaPlayer.setOnErrorListener(null);
			_mediaPlayer.setOnCompletionListener(null);
			_mediaPlayer = null;
		}
		
		if (_frameLayout != null)
		{
			// Removing all child views takes the video off screen, and the frame layout itself
			// leaves the activity content.
			_frameLayout.removeAllViews();
			((ViewGroup) _frameLayout.getParent()).removeView(_frameLayout);
			_frameLayout = null;
		}
		
		if (_surfaceManager != null)
		{
			// The surface manager outlives a single video: it is only reset here and reused by the
			// next initMediaPlayer.
			_surfaceManager.reset();
		}
		
		if (_videoView != null)
		{
			// Any exception from the view's own playback teardown is ignored, so the listener
			// removal below still runs.
			try
			{
				_videoView.suspend();
				_videoView.stopPlayback();
			}
			catch (Exception e)
				{}
			
			_videoView.setOnFocusChangeListener(null);
			_videoView.setOnTouchListener(null);
			_videoView.setOnKeyListener(null);
			
			_videoView = null;
		}
	}
	
	/**
	 * Needs the views from initMediaPlayer, because setLayout updates both the backdrop and the
	 * video view.
	 */
	public void setPosition ()
	{
		setLayout(x, y, w, h);
	}

	// --------------------------------------------------------------------------------------- //
	
	public void play ()
	{
		// Only the three known source types are played; any other type does nothing.
		if (_videoType.equals(SurfaceVideoType.ON_SD_CARD) || _videoType.equals(SurfaceVideoType.ON_APP) || _videoType.equals(SurfaceVideoType.ON_LINE))
		{
			try
			{
				// The first play prepares synchronously; start and the STARTED event happen in the
				// prepared callback.
				if (_mediaState == MediaState.UNKNOWN)
				{
					_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					{
						public void onPrepared(MediaPlayer mp)
						{
							_mediaPlayer.start();
							_mediaState = MediaState.STARTED;
							
							AirCommand.toDispatchStatusChanged(MediaState.stateArr[MediaState.STARTED]);
						}
					});
					
					try
					{
						// An IOException is reported and leaves the state at UNKNOWN, so the next
						// play tries to prepare again.
						_mediaPlayer.prepare();
					} catch (IOException e)
					{
						AirCommand.toDispatchError(e.toString());
					}
				}
				else if (_mediaState == MediaState.PAUSED || _mediaState == MediaState.STOPPED)
				{
					// Resuming from PAUSED or STOPPED restarts without another prepare; a call
					// while STARTED does nothing.
					_mediaPlayer.start();
					_mediaState = MediaState.STARTED;
	
					AirCommand.toDispatchStatusChanged(MediaState.stateArr[MediaState.STARTED]);
				}
				
			} catch (IllegalStateException e)
			{
				// An illegal player state is reported through onError instead of propagating to
				// AIR.
				AirCommand.toDispatchError(e.toString());
			}
		}
	}
	
	public void pause ()
	{
		// Only a started video can pause; other states ignore the call.
		if (_mediaState == MediaState.STARTED)
		{
			_mediaPlayer.pause();
			_mediaState = MediaState.PAUSED;
	
			AirCommand.toDispatchStatusChanged(MediaState.stateArr[MediaState.PAUSED]);
		}
	}
	
	public void stop ()
	{
		// Stop pauses and rewinds to 0 instead of calling MediaPlayer.stop, which would require
		// another prepare, so play can restart from the beginning.
		if (_mediaState != MediaState.UNKNOWN && _mediaState != MediaState.STOPPED)
		{
			_mediaPlayer.pause();
			_mediaPlayer.seekTo(0);
			_mediaState = MediaState.STOPPED;
	
			AirCommand.toDispatchStatusChanged(MediaState.stateArr[MediaState.STOPPED]);
		}
	}
	
	public void seekTo (int $pos)
	{
		if (_mediaState != MediaState.UNKNOWN)
		{
			int i = $pos;
	
			// Targets past the end are clamped: with a duration of 60000, seekTo(90000) seeks to
			// 60000.
			if (getDuration() < $pos)
			{
				i = getDuration();
			}
	
			_mediaPlayer.seekTo(i);
		}
	}
	
	// --------------------------------------------------------------------------------------- //
	
	public int getPos ()
	{
		int i = 0;
	
		// Before prepare the player is not queried and 0 is returned; getDuration follows the same
		// rule.
		if (_mediaState != MediaState.UNKNOWN)
		{
			i = _mediaPlayer.getCurrentPosition();
		}
	
		return i;
	}
	
	public int getDuration ()
	{
		int i = 0;
	
		if (_mediaState != MediaState.UNKNOWN)
		{
			i = _mediaPlayer.getDuration();
		}
	
		return i;
	}
	
	// --------------------------------------------------------------------------------------- //
	
	public void goFullscreen()
	{
		// Ignored until the video has been prepared.
		if (_mediaState != MediaState.UNKNOWN)
		{
			Display display = _activity.getWindowManager().getDefaultDisplay();
			
			int screenWidth = 0;
			int screenHeight = 0;
			
			// HONEYCOMB_MR1 is API 12. getSize is used above it, and the older width and height
			// getters otherwise.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1)
			{
				Point outSize = new Point(); 
				display.getSize(outSize);
				
				screenWidth = outSize.x;
				screenHeight = outSize.y;
			}
			else
			{
				screenWidth = display.getWidth();// deprecated
				screenHeight = display.getHeight();// deprecated
			}
			
			// The orientation before landscape is forced is recorded, so goNormalscreen can
			// request portrait again; for example, 1080 by 1920 gives portrait.
			_currOrientation = DeviceOrientationType.PORTRAITE;
			
			if (screenWidth > screenHeight)
			{
				_currOrientation = DeviceOrientationType.LANDSCAPE;
			}
			
			_isFullscreen = true;
			
			AirCommand.toDispatchFullscreenState(_isFullscreen);
			_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	
			DisplayMetrics displayMetrics = new DisplayMetrics();
			_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	
			// The video then fills the display from the top-left corner.
			setLayout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		}
	}

	public void goNormalscreen()
	{
		// Only a portrait start is restored; after a landscape start, the requested orientation
		// stays landscape.
		if (_currOrientation.equals(DeviceOrientationType.PORTRAITE))
		{
			_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if (_currOrientation.equals(DeviceOrientationType.LANDSCAPE))
		{
		}

		// The caller's rectangle is restored from the stored fields.
		setLayout(x, y, w, h);
		
		_isFullscreen = false;

		AirCommand.toDispatchFullscreenState(_isFullscreen);
	}
	
	public String getDeviceDefaultOrientationStatus()
	{
		WindowManager windowManager = _activity.getWindowManager();
		int rotation = windowManager.getDefaultDisplay().getRotation();
	     
	    DisplayMetrics dm = new DisplayMetrics();
	    _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	     
	    // Reports the device's natural orientation by undoing the current rotation. With rotation
	    // 90 and a display 1920 wide by 1080 high, the result is portrait; with rotation 0 and the
	    // same size, it is landscape.
	    if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height))
	    {
			_defaultOrientation = DeviceOrientationType.PORTRAITE;
	    }
		else
	    {
			_defaultOrientation = DeviceOrientationType.LANDSCAPE;
	    }
		
		return _defaultOrientation;
	}
	
	// --------------------------------------------------------------------------------------- //
	
	public Boolean isPlaying()
	{
		// Needs a player, which is null before attach and after detach.
		return _mediaPlayer.isPlaying();
	}
	

	
	// --------------------------------------------------------------------------------------- //
	
	public Boolean isFullscreen ()
	{
		return _isFullscreen;
	}
	
	// --------------------------------------------------------------------------------------- //
	
	public void setVolume ( int $volume )
	{
		_leftVolume = $volume;
		_rightVolume = $volume;
	
		// The percent becomes a player gain, so 50 gives 0.5f on each channel.
		float leftVolumeConvert = (float) (_leftVolume / 100.0);
		float rightVolumeConvert = (float) (_rightVolume / 100.0);
	
		_mediaPlayer.setVolume(leftVolumeConvert, rightVolumeConvert);
	}
	
	public int getVolume ()
	{
		// Both channels hold the same value, so the left one stands for the volume.
		return _leftVolume;
	}

	// --------------------------------------------------------------------------------------- //
	
	private void initMediaPlayer ()
	{	
		// Buffering, info, error and completion events go to the listener classes; the completion
		// handler also receives this manager.
		_mediaPlayer = new MediaPlayer();
		_mediaPlayer.setOnBufferingUpdateListener(new BufferManager());
		_mediaPlayer.setOnInfoListener(new InfoListenerManager());
		_mediaPlayer.setOnErrorListener(new ErrorListenerManager());
		_mediaPlayer.setOnCompletionListener(new CompletionManager(MediaManager.this));
		
		
		
		
		
		// --------- place video view and other layers in frame layout
		
		_frameLayout = new FrameLayout(_activity);
		_frameLayout.setClickable(false);
		
		// backdrop view drawn behind the video
		_bg = new View(_activity);
		_frameLayout.addView(_bg);
		
		_videoView = new VideoView(_activity);
		_videoView.requestFocus();
		
		// The video surface is placed above the window, so it draws over the content beneath it.
		_videoView.setZOrderOnTop(true);
		
		_videoView.setEnabled(true);
		_videoView.bringToFront();
		
		_videoView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
			}
		});
				
		_videoView.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean result = false;
				
				// Back is consumed on both key down and key up, but acted on only when the action
				// is not down. In fullscreen it returns to normal size. Otherwise it dispatches
				// onBackClicked and drops this listener, so later back presses are no longer
				// consumed here.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					result = true;
					
					if(event.getAction() != KeyEvent.ACTION_DOWN)
					{
						if (_isFullscreen)
						{
							goNormalscreen();
						}
						else
						{
							AirCommand.toDispatchBackClicked(true);
							
							_videoView.setOnKeyListener(null);
						}
					}
				}

				return result;
			}
		});
		
		// Touch positions are sent as four comma-separated floats: global x, global y, local x,
		// local y.
		_videoView.setOnTouchListener(new OnSwipeTouchListener(_activity)
		{
			public void onMouseDown (float $globalX, float $globalY, float $localX, float $localY)
			{
				MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.MOUSE_DOWN, "" + $globalX + "," + $globalY + "," + $localX + "," + $localY);
			}

			public void onMouseMove (float $globalX, float $globalY, float $localX, float $localY)
			{
				MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.MOUSE_MOVE, "" + $globalX + "," + $globalY + "," + $localX + "," + $localY);
			}

			public void onMouseUp (float $globalX, float $globalY, float $localX, float $localY)
			{
				MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.MOUSE_UP, "" + $globalX + "," + $globalY + "," + $localX + "," + $localY);
			}
		});
		
		try
		{
			// SD card paths and URLs are given to the player directly. An app file is opened and
			// passed by file descriptor, and the stream is closed once setDataSource returns.
			if (_videoType.equals(SurfaceVideoType.ON_SD_CARD) || _videoType.equals(SurfaceVideoType.ON_LINE))
			{
				_mediaPlayer.setDataSource(_videoPath);
			}
			else if (_videoType.equals(SurfaceVideoType.ON_APP))
			{
				File file = new File(_videoPath);
				FileInputStream f = new FileInputStream(file);
				try
				{
					_mediaPlayer.setDataSource(f.getFD());
				}
				finally
				{
					f.close();
				}
			}
			
			// Above GINGERBREAD the first frame is decoded to learn the video's pixel size; the
			// retriever is released even if reading fails.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)// API 10 = Gingerbread(Android-2.3.3)
			{
				MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
				Bitmap bmp;
				try
				{
					metaRetriever.setDataSource(_videoPath);
					
					bmp = metaRetriever.getFrameAtTime();
				}
				finally
				{
					metaRetriever.release();
				}
				
				// A null frame leaves the size at 0.
				if (bmp != null)
				{
					_videoWidth = bmp.getWidth();
					_videoHeight = bmp.getHeight();
				}
			}
			
		} catch (IllegalArgumentException e)
		{
		} catch (SecurityException e)
		{
		} catch (IllegalStateException e)
		{
		} catch (IOException e)
		{
		}
		
		// Setup failures above are ignored and the views are still built. The surface manager is
		// created once and kept across videos.
		if (_surfaceManager == null)
		{
			_surfaceManager = new SurfaceManager(MediaManager.this);
		}
		
		_holder = _videoView.getHolder();
		
		// The surface buffer is fixed at the caller's width and height.
		_holder.setFixedSize(w, h);
		_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Screen must stay on while playing the video
		_holder.setKeepScreenOn(true);
		// Surface lifecycle callbacks go to the surface manager.
		_holder.addCallback(_surfaceManager);

		// Layout params are set before the views are attached. The frame layout fills the
		// activity, so the margins alone place the video.
		setPosition();
		
		_frameLayout.addView(_videoView);
		_activity.addContentView(_frameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	private void setLayout(int $x, int $y, int $w, int $h)
	{
		// The backdrop always fills the whole rectangle in black, so any area the video view
		// leaves empty in keep-ratio mode shows black.
		_bg.setBackgroundColor(Color.BLACK);
		
		LayoutParams params = new LayoutParams($w, $h);
		params.gravity=(Gravity.LEFT | Gravity.TOP);
		params.setMargins($x, $y, 0, 0);
		_bg.setLayoutParams(params);
		
		// Without ratio, the video view gets the full rectangle; with it, BuildLayout.ratioYes
		// also receives the stored frame size.
		if (!ratio)
		{
			_videoView.setLayoutParams (BuildLayout.ratioNo($x, $y, $w, $h));
		}
		else
		{ 
			_videoView.setLayoutParams (BuildLayout.ratioYes(this, $x, $y, $w, $h, _videoWidth, _videoHeight));
		}
	}
}

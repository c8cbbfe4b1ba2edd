/*
 * Receives named commands from the AIR runtime, decodes their arguments with Conversions, and
 * drives one MediaManager that init creates or reuses and dispose drops. The first parameter is
 * always the command name, and later parameters depend on the command. Commands that produce no
 * value return null. The static dispatchers send status events asynchronously through
 * MyExtension.AS3_CONTEXT. Apart from isTestVersion, isSupported, init and getAndroidVersion,
 * every command dereferences _mediaManager, so init must run first, and again after dispose.
 */
package com.dravevel.videoPlayerSurface;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravevel.videoPlayerSurface.media.MediaManager;
import com.myflashlab.Conversions;

public class AirCommand implements FREFunction
{
	/**
	 * Shared by all commands on this function object; null before init and after dispose.
	 */
	MediaManager _mediaManager;

	/**
	 * isDialogCalled becomes true when the dialog is shown, and isDialogClicked becomes true when
	 * its OK button is pressed.
	 */
	private boolean isDialogCalled = false;
	private boolean isDialogClicked = false;
	
	/**
	 * Shows a non-cancelable dialog that only the OK button closes. It appears only when the id
	 * has not already been compared and does not match.
	 */
	private void showTestVersionDialog(final FREContext $context)
	{
		if ( !com.myflashlab.dependency.overrideAir.MyExtension.isAneLabIdAlreadyCompared() && !com.myflashlab.dependency.overrideAir.MyExtension.doesAneLabIdMatch() )
		{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder($context.getActivity());
			dialogBuilder.setTitle("This is a DEMO");
			dialogBuilder.setMessage("You are using the demo license of MyFlashLabs.com Products.");
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
					isDialogClicked = true;
				}
			});
			
			AlertDialog myAlert = dialogBuilder.create();
			myAlert.show();
			
			isDialogCalled = true;
		}
	}
	
	public FREObject call(FREContext $context, FREObject[] $params)
	{
		String command = Conversions.AirToJava_String($params[0]);
		FREObject result = null;

		// The name is turned into a constant with Enum.valueOf, so it must match a commands
		// constant exactly, including case; any other string throws IllegalArgumentException.
		switch (commands.valueOf(command))
		{
			case isTestVersion:
				
				showTestVersionDialog($context);
				
				break;
				
			case isSupported:
				
				boolean supported = true;
				
				// ICE_CREAM_SANDWICH_MR1 is API level 15, so devices below that report false.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				{
					supported = false;
				}
			
				result = Conversions.JavaToAir_Boolean(supported);
				
				break;
				
			case init:
				
				// A repeated init keeps the existing manager and only overwrites its rectangle and
				// ratio flag.
				if (_mediaManager == null)
				{
					_mediaManager = new MediaManager($context);
				}
				
				// Parameters 1 to 5 are x, y, width, height and the keep-ratio flag. They are only
				// stored here and take effect when attachVideo builds the views or when
				// setPosition runs.
				_mediaManager.x = Conversions.AirToJava_Integer($params[1]);
				_mediaManager.y = Conversions.AirToJava_Integer($params[2]);
				_mediaManager.w = Conversions.AirToJava_Integer($params[3]);
				_mediaManager.h = Conversions.AirToJava_Integer($params[4]);
				_mediaManager.ratio = Conversions.AirToJava_Boolean($params[5]);
				
				break;
				
			case attachVideo:
				
				// Parameter 1 is the path or URL, and parameter 2 is the source type compared
				// against SurfaceVideoType.
				_mediaManager.attachVideo(Conversions.AirToJava_String($params[1]), Conversions.AirToJava_String($params[2]));
				
				break;
				
			case detachVideo:
				
				_mediaManager.detachVideo();
				
				break;
				
			case dispose:
				
				// Detaching first releases the player and removes the views before the manager is
				// dropped; a later init creates a fresh one.
				_mediaManager.detachVideo();
				
				_mediaManager = null;
				
				break;
				
			case play:
				
				_mediaManager.play();
				
				break;
				
			case setPosition:
				
				// Takes the same arguments as init, but the new rectangle is applied immediately.
				_mediaManager.x = Conversions.AirToJava_Integer($params[1]);
				_mediaManager.y = Conversions.AirToJava_Integer($params[2]);
				_mediaManager.w = Conversions.AirToJava_Integer($params[3]);
				_mediaManager.h = Conversions.AirToJava_Integer($params[4]);
				_mediaManager.ratio = Conversions.AirToJava_Boolean($params[5]);
				
				_mediaManager.setPosition();
				
				break;
				
			case pause:
				
				_mediaManager.pause();
				
				break;
				
			case stop:
				
				_mediaManager.stop();
				
				break;
				
			case getPos:
				
				result = Conversions.JavaToAir_Integer(_mediaManager.getPos());
				
				break;
				
			case getDuration:
				
				result = Conversions.JavaToAir_Integer(_mediaManager.getDuration());
				
				break;
				
			case seekTo:
				
				// The position is in milliseconds; targets past the duration are clamped by the
				// manager.
				_mediaManager.seekTo(Conversions.AirToJava_Integer($params[1]));
				
				break;
				
			case goFullscreen:
				
				_mediaManager.goFullscreen();
				
				break;
				
			case goNormalscreen:
				
				_mediaManager.goNormalscreen();
				
				break;
				
			case isFullscreen:
				
				result = Conversions.JavaToAir_Boolean(_mediaManager.isFullscreen());
				
				break;
				
			case getDeviceDefaultOrientationStatus:
				
				result = Conversions.JavaToAir_String(_mediaManager.getDeviceDefaultOrientationStatus());
				
				break;
				
			case isPlaying:
				
				result = Conversions.JavaToAir_Boolean(_mediaManager.isPlaying());
				
				break;
				
			case getX:
				
				result = Conversions.JavaToAir_Integer(_mediaManager.x);
				
				break;
				
			case getY:
				
				result = Conversions.JavaToAir_Integer(_mediaManager.y);
				
				break;
				
			case getW:
				
				result = Conversions.JavaToAir_Integer(_mediaManager.w);
				
				break;
				
			case getH:
				
				result = Conversions.JavaToAir_Integer(_mediaManager.h);
				
				break;
				
			case setVolume:
				
				// The volume is a percentage, which the manager divides by 100.
				_mediaManager.setVolume(Conversions.AirToJava_Integer($params[1]));
				
				break;
				
			case getVolume:
				
				result = Conversions.JavaToAir_Integer(_mediaManager.getVolume());
				
				break;
				
			case getAndroidVersion:
				
				result = Conversions.JavaToAir_Integer(android.os.Build.VERSION.SDK_INT);
				
				break;
								
			default:
				
				result = Conversions.JavaToAir_String("command not found");
				
				break;
		}


		return result;
	}
	
	// ------------------------ Dispatchers ------------------------ //
	// ------------------------------------------------------------------------------ //
	
	public static void toDispatchError(String $msg)
	{
		// Each dispatcher sends an event code with a string payload, so createContext must have
		// set AS3_CONTEXT before any of them runs.
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onError", $msg);
	}
	
	public static void toDispatchFileAvailablilty(int $isAvailable, String $fileAddress)
	{
		// The payload is the path, a pipe, then 1 or 0, for example /sdcard/a.mp4|1.
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onFileAvailability", "" + $fileAddress + "|" + $isAvailable);
	}
	
	public static void toDispatchUpdateBuffer(int $perc)
	{
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onBufferUpdate", "" + $perc);
	}
	
	public static void toDispatchInfoListener(String $msg)
	{
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onInfoListener", $msg);
	}
	
	public static void toDispatchErrorListener(String $msg)
	{
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onErrorListener", $msg);
	}
	
	public static void toDispatchCompletionListener()
	{
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onCompletionListener", "");
	}
	
	public static void toDispatchStatusChanged(String $status)
	{
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onMediaStatusChanged", $status);
	}
	
	public static void toDispatchBackClicked(boolean $isClicked)
	{
		// Booleans are sent as the strings true or false.
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onBackClicked", "" + $isClicked);
	}

	public static void toDispatchFullscreenState(boolean $isFullscreen)
	{
		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync("onFullscreenState", "" + $isFullscreen);
	}
	
	// ------------------------------------------------------------------------------ //
	// ------------------------------------------------------------------------------ //
	
	private enum commands
	{
		/**
		 * The constant names are the command strings the AIR side sends.
		 */
		isTestVersion,
		isSupported,
		init,
		
		attachVideo,
		detachVideo,
		dispose,
		
		play,
		setPosition,
		pause,
		stop,
		
		getPos,
		getDuration,
		seekTo,
		
		goFullscreen,
		goNormalscreen,
		isFullscreen,
		getDeviceDefaultOrientationStatus,
		isPlaying,
		
		getX,
		getY,
		getW,
		getH,
		
		setVolume,
		getVolume,
		getAndroidVersion
	}
}

/*
 * Drives the extension's file-based player through AirHost and checks the status events it
 * dispatches, the views it adds to the activity and the state of the MediaPlayer it creates. Every
 * source lasts 60000 ms and the clip is an empty temporary file, so a first frame exists only when
 * a test gives the metadata retriever one. Places are read back from FrameLayout margins and
 * sizes, and playback time moves only when elapse advances the main looper's clock.
 */
package com.dravevel.videoPlayerSurface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import ellaVia.AirHost;

@RunWith(RobolectricTestRunner.class)
public class VideoTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AirHost host;
	private MediaPlayer player;
	private String clip;

	@Before
	public void load() throws IOException
	{
		// Keeps the MediaPlayer the extension creates, so tests can read its volume, listeners and
		// surface holder.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
		host = new AirHost(60000);
		clip = folder.newFile("clip.mp4").getPath();
	}

	private void attachAndPlay(int x, int y, int w, int h)
	{
		host.call("init", x, y, w, h, false);
		host.call("attachVideo", clip, "onSdCard");
		host.call("play");
		// Drops the availability and STARTED events so a test asserts only what it causes next.
		host.events.clear();
	}

	/** The layout that attachVideo adds to the activity, or null when none was added. */
	private ViewGroup frame()
	{
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		// The activity itself puts nothing in its content view, so any child there was added by
		// attachVideo; with none, null stands for no player built.
		return content.getChildCount() == 0 ? null : (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	private VideoView videoView()
	{
		// Child 0 of the frame is the black backdrop, child 1 the VideoView.
		return (VideoView) frame().getChildAt(1);
	}

	private static void assertPlace(View view, int x, int y, int w, int h)
	{
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Arrays.asList(x, y, w, h), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
	}

	private void elapse(int ms)
	{
		// While the player plays, its position follows the looper clock, so elapse(5000) moves
		// getPos by 5000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void missingFileIsReportedAndBuildsNothing()
	{
		host.call("init", 0, 0, 800, 800, false);
		host.call("attachVideo", "/no/such/clip.mp4", "onSdCard");

		// A local file's report has come by the time the call returns, with no wait needed.
		assertEquals(List.of("onFileAvailability /no/such/clip.mp4|0"), host.events);
		assertNull(frame());
	}

	@Test
	public void attachLaysOutAtTheInitPlaceAndDetachTakesItOff()
	{
		host.call("init", 10, 20, 800, 600, false);
		host.call("attachVideo", clip, "onSdCard");

		assertEquals(List.of("onFileAvailability " + clip + "|1"), host.events);
		assertEquals(Arrays.asList(10, 20, 800, 600), Arrays.asList(host.call("getX").getAsInt(), host.call("getY").getAsInt(), host.call("getW").getAsInt(), host.call("getH").getAsInt()));
		View backdrop = frame().getChildAt(0);
		assertEquals(Color.BLACK, ((ColorDrawable) backdrop.getBackground()).getColor());
		assertPlace(backdrop, 10, 20, 800, 600);
		assertPlace(videoView(), 10, 20, 800, 600);

		// Without a first frame the video size is 0, and keepRatio falls back to filling the place.
		host.call("setPosition", 0, 0, 400, 300, true);
		assertPlace(backdrop, 0, 0, 400, 300);
		assertPlace(videoView(), 0, 0, 400, 300);

		host.call("detachVideo");
		assertNull(frame());
	}

	@Test
	public void keepRatioLetterboxesFromTheFirstFrameAndDisposeDropsTheManager() throws IOException
	{
		ShadowMediaMetadataRetriever.addFrame(clip, 1, Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
		host.call("init", 0, 0, 800, 800, true);
		host.call("attachVideo", clip, "onApp");
		// The 1920 by 1080 frame fitted to width 800 is 800 * 1080 / 1920 = 450 high, centred in
		// 800 as (800 - 450) / 2 = 175 from the top.
		assertPlace(videoView(), 0, 175, 800, 450);
		// Fitted to the width it would be too tall, so it is fitted to the height.
		host.call("setPosition", 0, 0, 800, 200, true);
		// Fitted to height 200 it is 200 * 1920 / 1080, about 355.6 wide, kept as 355, and the 445
		// left over is split so it starts at 223.
		assertPlace(videoView(), 223, 0, 355, 200);

		// dispose takes the frame off the activity as detachVideo does.
		host.call("dispose");
		assertNull(frame());

		// A new manager knows no frame size, so the next clip, which has no frame, fills the place.
		host.call("init", 0, 0, 800, 800, true);
		host.call("attachVideo", folder.newFile("other.mp4").getPath(), "onSdCard");
		assertPlace(videoView(), 0, 0, 800, 800);
	}

	@Test
	public void playPauseStopPlayAndSeek()
	{
		host.call("init", 0, 0, 800, 800, false);
		host.call("attachVideo", clip, "onSdCard");
		host.events.clear();
		assertEquals(0, host.call("getPos").getAsInt());
		// Duration reads 0 until play, and the decoder's 60000 once it plays.
		assertEquals(0, host.call("getDuration").getAsInt());

		host.call("play");
		assertTrue(host.call("isPlaying").getAsBool());
		assertEquals(60000, host.call("getDuration").getAsInt());
		elapse(5000);
		assertEquals(5000, host.call("getPos").getAsInt());

		host.call("pause");
		assertFalse(host.call("isPlaying").getAsBool());
		host.call("seekTo", 90000);
		// A seek to 90000, past the 60000 ms end, leaves the position at the end.
		assertEquals(60000, host.call("getPos").getAsInt());

		host.call("stop");
		// stop puts the position back to 0, and play after it reports STARTED again.
		assertEquals(0, host.call("getPos").getAsInt());
		host.call("play");
		assertTrue(host.call("isPlaying").getAsBool());

		// seekTo dispatches no event; each of play, pause and stop dispatches one.
		assertEquals(List.of("onMediaStatusChanged STARTED", "onMediaStatusChanged PAUSED", "onMediaStatusChanged STOPPED", "onMediaStatusChanged STARTED"), host.events);
	}

	@Test
	public void volumeAndFullscreen()
	{
		attachAndPlay(10, 20, 300, 200);

		host.call("setVolume", 50);
		assertEquals(50, host.call("getVolume").getAsInt());
		// Volume 50 on the 0 to 100 scale reaches both channels as 0.5.
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
		assertEquals(0.5f, shadowOf(player).getRightVolume(), 0);

		assertEquals("portraite", host.call("getDeviceDefaultOrientationStatus").getAsString());

		host.call("goFullscreen");
		assertTrue(host.call("isFullscreen").getAsBool());
		// Full screen asks for landscape and spreads the VideoView over the display's pixel size;
		// normal screen asks for portrait and puts it back at the init place.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
		DisplayMetrics display = new DisplayMetrics();
		host.activity.getWindowManager().getDefaultDisplay().getMetrics(display);
		assertPlace(videoView(), 0, 0, display.widthPixels, display.heightPixels);

		host.call("goNormalscreen");
		assertFalse(host.call("isFullscreen").getAsBool());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
		assertPlace(videoView(), 10, 20, 300, 200);

		assertEquals(List.of("onFullscreenState true", "onFullscreenState false"), host.events);
	}

	@Test
	public void playerListenersReportByName()
	{
		attachAndPlay(0, 0, 800, 800);

		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(player, 40);
		buffering.onBufferingUpdate(player, 100);
		// After reporting 100 the extension removes its buffering listener from the player.
		assertNull(ReflectionHelpers.getField(player, "mOnBufferingUpdateListener"));

		// The player reaches the end of the clip.
		elapse(60000);
		shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		// An error is left unhandled, so the player reports completion after it.
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);

		// The end of the clip gives STOPPED and then onCompletionListener with an empty value;
		// info and error codes are reported by their constant names.
		assertEquals(List.of("onBufferUpdate 40", "onBufferUpdate 100", "onMediaStatusChanged STOPPED", "onCompletionListener ", "onInfoListener MEDIA_INFO_BUFFERING_START", "onErrorListener MEDIA_ERROR_SERVER_DIED", "onCompletionListener "), host.events);
	}

	@Test
	public void touchAndBackKey()
	{
		attachAndPlay(0, 0, 800, 800);
		VideoView view = videoView();

		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 7, 8, 0));
		// Each phase dispatches its own event, carrying the touch point twice as floats.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 9, 10, 0));

		// Back goes to normal screen from full screen, then reports once and stops listening.
		host.call("goFullscreen");
		for (int i = 0; i < 3; i++)
		{
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}

		// onBackClicked comes once, carrying true; the third press adds nothing.
		assertEquals(List.of("onMouseDownEvent 5.0,6.0,5.0,6.0", "onMouseMoveEvent 7.0,8.0,7.0,8.0", "onMouseUpEvent 9.0,10.0,9.0,10.0",
				"onFullscreenState true", "onFullscreenState false", "onBackClicked true"), host.events);
	}

	@Test
	public void surfaceLossPausesAndItsReturnResumes()
	{
		attachAndPlay(0, 0, 800, 800);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(videoView()).getFakeSurfaceHolder();

		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
		// Once the surface is created the player draws into that holder.
		assertSame(holder, ReflectionHelpers.getField(player, "mSurfaceHolder"));

		elapse(5000);
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceDestroyed(holder);
		}
		assertNull(ReflectionHelpers.getField(player, "mSurfaceHolder"));
		// Losing the surface clears the player's holder and pauses it at 5000 ms, with a PAUSED
		// event.
		assertEquals(5000, host.call("getPos").getAsInt());

		// The surface change, with the size 800 by 800, resumes playback from the same position.
		holder.emitSurfaceChanged(0, 800, 800);
		assertTrue(host.call("isPlaying").getAsBool());
		assertEquals(5000, host.call("getPos").getAsInt());

		assertEquals(List.of("onMediaStatusChanged PAUSED", "onMediaStatusChanged STARTED"), host.events);
	}
}

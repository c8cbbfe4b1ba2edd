package ellaVia;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravevel.videoPlayerSurface.MyExtension;

/**
 * Plays the AIR runtime's part under Robolectric: builds MainActivity, loads MyExtension as the
 * runtime does, hands the context its activity, keeps each status event as "code level" and calls
 * the extension's one function. Robolectric's media player stands in for the device's decoder.
 */
public class AirHost
{
	/**
	 * setup() runs create, start and resume, so the extension gets a resumed activity.
	 */
	public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	public final List<String> events = new ArrayList<String>();
	public final FREExtension extension = new MyExtension();
	public final FREContext context;
	private final FREFunction function;

	/**
	 * @param duration the length in ms the decoder stand-in gives every source
	 */
	public AirHost(int duration)
	{
		// Set before any player exists: every source then reports this duration and a preparation
		// delay of 0 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, 0));

		extension.initialize();
		context = extension.createContext("");
		context.setActivity(activity);
		// The stub drops events sent before a listener is set, so this comes before any call.
		context.setStatusListener((code, level) -> events.add(code + " " + level));
		function = context.getFunctions().get("command");
	}

	/**
	 * Calls the function as ActionScript does: the command name first, then its arguments, each a
	 * String, an Integer or a Boolean. Then the main looper runs what the call posted, as it
	 * does between two calls in the runtime.
	 */
	public FREObject call(Object... args)
	{
		FREObject[] params = new FREObject[args.length];

		for (int i = 0; i < args.length; i++)
		{
			if (args[i] instanceof Integer)
			{
				params[i] = FREObject.newObject((Integer) args[i]);
			}
			else if (args[i] instanceof Boolean)
			{
				params[i] = FREObject.newObject((Boolean) args[i]);
			}
			else
			{
				// Any other type throws ClassCastException here.
				params[i] = FREObject.newObject((String) args[i]);
			}
		}

		FREObject result = function.call(context, params);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * Runs the main looper until a status event has come, for at most five seconds: an online
	 * source is checked off the main thread and answers on the main looper.
	 */
	public void awaitEvent() throws InterruptedException
	{
		// 100 rounds of 50 ms make the five seconds, and a timeout returns quietly. events is
		// never cleared here, so an event left from an earlier call ends the wait at once.
		for (int i = 0; i < 100 && events.isEmpty(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

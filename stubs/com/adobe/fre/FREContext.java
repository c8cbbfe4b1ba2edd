package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the AIR runtime's extension context: no registry serves the runtime, so the host
 * (the example or a test) hands the context its activity and reads the status events it dispatches.
 */
public abstract class FREContext
{
	private Activity activity;
	private BiConsumer<String, String> statusListener = (code, level) -> {};

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return activity;
	}

	/**
	 * The runtime queues the event for ActionScript; here it goes straight to the host's listener.
	 */
	public void dispatchStatusEventAsync(String code, String level)
	{
		statusListener.accept(code, level);
	}

	/** Host side: the activity the runtime runs in. */
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/** Host side: receives each status event as code and level. */
	public void setStatusListener(BiConsumer<String, String> statusListener)
	{
		this.statusListener = statusListener;
	}
}

package com.dravevel.videoPlayerSurface;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

/**
 * Offers ActionScript one function, "command", whose first argument names what AirCommand does.
 */
public class MyContext extends FREContext
{
	/**
	 * Builds a new map and AirCommand on each call. AirHost asks once per context.
	 */
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("command", new AirCommand());
		return functions;
	}

	public void dispose() {}
}

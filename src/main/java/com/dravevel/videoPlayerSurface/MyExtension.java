/*
 * Extension entry point that creates a MyContext and keeps it in a static field, so dispatchers in
 * other classes can send events.
 */
package com.dravevel.videoPlayerSurface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MyExtension implements FREExtension
{
	public static FREContext AS3_CONTEXT;

	public MyExtension() {}

	public void initialize() {}

	public FREContext createContext(String eid) {
		AS3_CONTEXT = new MyContext();
		return AS3_CONTEXT;
	}

	public void dispose() {
		AS3_CONTEXT.dispose();
		AS3_CONTEXT = null;
	}
}

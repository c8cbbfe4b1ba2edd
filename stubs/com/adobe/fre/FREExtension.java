package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's extension entry point: the runtime constructs it, calls
 * initialize, then createContext, and dispose when the extension is unloaded.
 */
public interface FREExtension
{
	public void initialize();

	public FREContext createContext(String contextType);

	public void dispose();
}

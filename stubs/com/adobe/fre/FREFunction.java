package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's native function: ActionScript calls it with its arguments.
 */
public interface FREFunction
{
	public FREObject call(FREContext context, FREObject[] args);
}

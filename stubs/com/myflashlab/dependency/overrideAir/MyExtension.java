package com.myflashlab.dependency.overrideAir;

/**
 * Stand-in for the licence-ID check: no ID is ever compared and none ever matches, so the
 * extension always runs as the demo.
 */
public class MyExtension
{
	public static boolean isAneLabIdAlreadyCompared()
	{
		return false;
	}

	public static boolean doesAneLabIdMatch()
	{
		return false;
	}
}

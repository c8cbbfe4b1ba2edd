package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's ActionScript value: holds a String, an int or a boolean.
 */
public class FREObject
{
	private final Object value;

	private FREObject(Object value)
	{
		this.value = value;
	}

	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value)
	{
		return new FREObject(value);
	}

	/** Each getter throws ClassCastException when the object holds another type. */
	public String getAsString()
	{
		// AIR throws FRETypeMismatchException here instead.
		return (String) value;
	}

	public int getAsInt()
	{
		return (Integer) value;
	}

	public boolean getAsBool()
	{
		return (Boolean) value;
	}
}

package com.myflashlab;

import com.adobe.fre.FREObject;

/**
 * Stand-in for the outside conversion helpers: turns ActionScript values into Java ones and back,
 * through the FREObject stand-in.
 */
public class Conversions
{
	public static String AirToJava_String(FREObject $value)
	{
		return $value.getAsString();
	}

	public static Integer AirToJava_Integer(FREObject $value)
	{
		return $value.getAsInt();
	}

	public static Boolean AirToJava_Boolean(FREObject $value)
	{
		return $value.getAsBool();
	}

	public static FREObject JavaToAir_String(String $value)
	{
		return FREObject.newObject($value);
	}

	public static FREObject JavaToAir_Integer(int $value)
	{
		return FREObject.newObject($value);
	}

	public static FREObject JavaToAir_Boolean(boolean $value)
	{
		return FREObject.newObject($value);
	}
}

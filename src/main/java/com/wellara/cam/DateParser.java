/*
 * Turns dates into strings and back in one fixed pattern with milliseconds and a numeric zone
 * offset, always formatting in UTC; both methods return null instead of throwing.
 */
package com.wellara.cam;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint ("SimpleDateFormat")
public class DateParser
{
	public static final String dateFormat = "yyyy-MM-dd HH:mm:ss.SSSZ";
	public static final TimeZone utc = TimeZone.getTimeZone("UTC");
	
	public static String dateToString(Date date)
	{
		String dateAsString = null;
		if (date != null)
		{
			DateFormat df = new SimpleDateFormat(dateFormat);
			df.setTimeZone(utc);
			dateAsString = df.format(date);
		}
		
		return dateAsString;
	}
	
	public static Date stringToDate(String dateAsString)
	{
		Date date = null;
		try
		{
			DateFormat df = new SimpleDateFormat(dateFormat);
			df.setTimeZone(utc);
			// A null string, or text not matching the pattern, is caught here and leaves date
			// null.
			date = df.parse(dateAsString);
		}
		catch (ParseException e) {}
		catch (NullPointerException e) {}
		
		return date;
	}
}

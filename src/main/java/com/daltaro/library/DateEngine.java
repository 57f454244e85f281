/*
 * Converts timestamp strings in the "yyyy-MM-dd HH:mm:ss z" form, either to whole seconds since
 * the epoch or to short "dd-MMM HH:mm" text in the default time zone. Each method has its own
 * static LRU cache, created on first use and keyed by the input string, so repeated strings skip
 * parsing.
 */
package com.daltaro.library;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateEngine {
	private static EMLRUCache<String, Integer> secondsCache = null;
	
	public static int convertDateUTCToSeconds(String date)
	{
		if(secondsCache == null)
		{
			secondsCache = new EMLRUCache<String, Integer>(10*1024);
		}
		// -1 is the failure result, and failures are not cached, so a bad string is parsed again
		// on every call.
		int res = -1;
		Integer resUsed = secondsCache.get(date);
		if(resUsed != null)
		{
			res = resUsed.intValue();
		}
		else
		{
			SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

			try {
				Date d = dateFormater.parse(date);
				// Milliseconds are divided by 1000 and truncated; for example, 1,500,999 ms gives
				// 1500.
				res = (int) (d.getTime() / 1000);
				secondsCache.put(date, res);
			} catch (ParseException e) {
				// unparsable date: return -1
			}			
		}
		return res;		
	}
	
	private static EMLRUCache<String, String> localDateCache = null;
	public static String convertDateUTCToLocal(String date)
	{
		if(localDateCache == null)
		{
			localDateCache = new EMLRUCache<String, String>(10*1024);
		}
		
		String res = localDateCache.get(date);
		if(res == null)
		{
			SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
			SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MMM HH:mm");

			try {
				Date d = dateFormater.parse(date);
				String formattedDate = dateFormatter2.format(d);
				localDateCache.put(date, formattedDate);
				res = formattedDate;
			} catch(Exception e) {
				// On a parse failure, the caller gets the exception text instead of a date, and
				// nothing is cached.
				res = "" + e.toString();
			}			
		}
		return res;
	}
}

/*
 * Formats the current time or a millisecond timestamp into strings, and maps a timestamp to a
 * ConstellationType by month and day. Several methods build their text by calling compareWeek on
 * Calendar's DAY_OF_WEEK, read in GMT+8. The date and clock parts come from SimpleDateFormat in
 * the default zone. Each call makes new formatter instances, and the class keeps no state between
 * calls.
 */
package com.midadex.androidcommonlib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	
	/**
	 * Builds the date, clock and weekday strings, but returns only the clock part, which keeps its
	 * leading space (for example " 14:05:09").
	 */
	public static String getTime(){
		SimpleDateFormat formatter = new SimpleDateFormat(" HH:mm:ss");
		SimpleDateFormat formatterday = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String secstr =formatter.format(curDate);
		String daystr = formatterday.format(curDate);
		
		Calendar c = Calendar.getInstance();
		// The weekday is read in GMT+8, while the formatted parts use the default zone, so the two
		// can name different days when the default zone is not GMT+8.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

		String week = compareWeek(weekday);
		return  secstr;
	

	}
	
	/**
	 * Gives the same epoch milliseconds as System.currentTimeMillis, read through a Calendar
	 * instance.
	 */
	public static long getTimeCalendar(){
		Calendar currentTime = Calendar.getInstance(); 

		return currentTime.getTimeInMillis();
	}

	/**
	 * The argument must be decimal epoch milliseconds; any other text makes Long.parseLong throw
	 * NumberFormatException. getMonth and getDay follow the same path and return zero-padded
	 * two-digit text.
	 */
	public static String getYear(String time){
		SimpleDateFormat formatterday = new SimpleDateFormat("yyyy");
		long timelong = Long.parseLong(time);
		Date curDate = new Date(timelong);
		String daystr = formatterday.format(curDate);
		
		return daystr;
	}
	
	public static String getMonth(String time){
		SimpleDateFormat formatterday = new SimpleDateFormat("MM");
		long timelong = Long.parseLong(time);
		Date curDate = new Date(timelong);
		String daystr = formatterday.format(curDate);

		return daystr;
	}
	
	public static String getDay(String time){
		SimpleDateFormat formatterday = new SimpleDateFormat("dd");
		long timelong = Long.parseLong(time);
		Date curDate = new Date(timelong);
		String daystr = formatterday.format(curDate);

		return daystr;
	}
	
	/**
	 * Takes month and day from the timestamp in the default zone, then picks a sign from per-month
	 * day boundaries.
	 */
	public static ConstellationType getConstellation(long time){
		// Aquarius is the fallback for days that no month branch covers: January 20 and 21 set
		// neither flag, so they return Aquarius.
		ConstellationType constellationType = ConstellationType.Aquarius;

		SimpleDateFormat Monformatter = new SimpleDateFormat("MM");
		SimpleDateFormat Dayformatter = new SimpleDateFormat("dd");

		int Mon = Integer.parseInt(Monformatter.format(new Date (time)))  ;
		int Day = Integer.parseInt(Dayformatter.format(new Date (time)))  ;

		// Each case tests the later sign first or the earlier one first, but the two ranges never
		// overlap within a month, so the order does not change the result. For example, in March
		// day 20 gives Pisces and day 21 gives Aries.
		switch (Mon) {
			case 1:
				boolean isAquarius = Day>21;
				boolean isCapricorn=Day<20;

				if(isCapricorn)
					constellationType = ConstellationType.Capricorn;
				else if(isAquarius){
					constellationType = ConstellationType.Aquarius;
				}
				break;

			case 2:
				isAquarius = Day<19;
				boolean isPisces = Day>18;

				if(isPisces)
					constellationType = ConstellationType.Pisces;
				else if(isAquarius)
					constellationType = ConstellationType.Aquarius;
				break;

			case 3:
				isPisces = Day<21;
				boolean isAries = Day>20;
				if(isPisces)
					constellationType = ConstellationType.Pisces;
				else if(isAries)
					constellationType = ConstellationType.Aries;

				break;

			case 4:
				isAries = Day<21;
				boolean isTaurus = Day>20;
				if(isTaurus)
					constellationType = ConstellationType.Taurus;
				else if(isAries)
					constellationType = ConstellationType.Aries;
				break;

			case 5:
				isTaurus = Day<21;
				boolean isGemini = Day>20;;
				if(isTaurus)
					constellationType = ConstellationType.Taurus;
				else if(isGemini)
					constellationType = ConstellationType.Gemini;
				break;

			case 6:
				isGemini = Day<22;
				boolean isCancer = Day>21;
				if(isCancer)
					constellationType = ConstellationType.Cancer;
				else if(isGemini)
					constellationType = ConstellationType.Gemini;
				break;

			case 7:
				isCancer = Day<23;
				boolean isLeo = Day>22;
				if(isCancer)
					constellationType = ConstellationType.Cancer;
				else if(isLeo)
					constellationType = ConstellationType.Leo;
				break;

			case 8:
				isLeo = Day<23;
				boolean isVirgo = Day>22;
				if(isVirgo)
					constellationType = ConstellationType.Virgo;
				else if(isLeo)
					constellationType = ConstellationType.Leo;
				break;

			case 9:
				isVirgo = Day<23;
				boolean isLibra = Day>22;

				if(isVirgo)
					constellationType = ConstellationType.Virgo;
				else if(isLibra)
					constellationType = ConstellationType.Libra;
				break;

			case 10:
				isLibra = Day<23;
				boolean isScorpio = Day>22;

				if(isScorpio)
					constellationType = ConstellationType.Scorpio;
				else if(isLibra)
					constellationType = ConstellationType.Libra;
				break;

			case 11:
				isScorpio = Day<22;
				boolean isSagittarius = Day>21;

				if(isScorpio)
					constellationType = ConstellationType.Scorpio;
				else if(isSagittarius)
					constellationType = ConstellationType.Sagittarius;
				break;

			case 12:
				// December days from 22 on give Capricorn, and days up to 21 give Sagittarius.
				isCapricorn=Day>21;
				isSagittarius = Day<22;

				if(isCapricorn)
					constellationType = ConstellationType.Capricorn;
				else if(isSagittarius)
					constellationType = ConstellationType.Sagittarius;
				break;


			default:
				break;
		}

		return constellationType;
	}
	
	public enum TimeType{
		YEAR,
		MONTH,
		DAY,
		HOUR,
		MIN,
		SEC
	}
	
	/**
	 * Each constant carries a display string that is fixed at construction and returned unchanged
	 * by getConstellationChinese.
	 */
	public enum ConstellationType{
		Capricorn("\ufffd\ufffd\ufffd~\ufffdy"),
		Aquarius("\ufffd\ufffd\ufffd~\ufffdy"), 
		Pisces("\ufffd\ufffd\ufffd\ufffd\ufffdy"), 
		Aries("\ufffdd\ufffd\u03eey"),  
		Taurus("\ufffd\ufffd\ufffd\ufffd\ufffdy"), 
		Gemini("\ufffd\ufffd\ufffdl\ufffdy"),  
		Cancer("\ufffd\ufffd\ufffd\u026ey"), 
		Leo("\ufffd\ufffdl\ufffdy"), 
		Virgo("\ufffdB\ufffdk\ufffdy"), 
		Libra("\ufffd\u046f\ufffd\ufffdy"), 
		Scorpio("\ufffd\ufffd\u7caey"), 
		Sagittarius("\ufffdg\ufffd\ufffdy");
		String constellation ;
		
		ConstellationType(String name){
			constellation = name;
		}
		
		public String getConstellationChinese(){
			return constellation;
		}
		
	}
	
	/**
	 * Returns more of the current time the larger the unit. SEC gives "ss", MIN gives "mm:ss", and
	 * HOUR gives "HH:mm:ss". DAY, MONTH and YEAR prefix the date, a space and the weekday
	 * abbreviation.
	 */
	public  static  String getTime(TimeType timetype)
	{
		String result="";
		
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		
		String week = compareWeek(weekday);

		// A null timetype makes this switch throw NullPointerException before any case runs.
		switch (timetype) {
		case SEC:
			SimpleDateFormat formatter = new SimpleDateFormat("ss");

			Date curDate = new Date(System.currentTimeMillis());
	
			String secstr =formatter.format(curDate);
			result=secstr;
			break;

		case MIN:
			formatter = new SimpleDateFormat("mm:ss");

			curDate = new Date(System.currentTimeMillis());
	
			secstr =formatter.format(curDate);
			result=secstr;
			break;
			
		case HOUR:
			formatter = new SimpleDateFormat("HH:mm:ss");

			curDate = new Date(System.currentTimeMillis());
	
			secstr =formatter.format(curDate);
			result=secstr;
			break;
			
		case DAY:
			formatter = new SimpleDateFormat(" HH:mm:ss");
			SimpleDateFormat formatterday = new SimpleDateFormat("dd");

			curDate = new Date(System.currentTimeMillis());
			String daystr = formatterday.format(curDate);
			secstr =formatter.format(curDate);
			// The clock formatter's pattern starts with a space, so this gives text like "05 Wed
			// 14:05:09". If compareWeek returns an empty string, the result holds two spaces in a
			// row.
			result=daystr+" "+week+secstr;
			break;
			
		case MONTH:
			formatter = new SimpleDateFormat(" HH:mm:ss");
			formatterday = new SimpleDateFormat("MM-dd");

			curDate = new Date(System.currentTimeMillis());
			daystr = formatterday.format(curDate);
			secstr =formatter.format(curDate);
			result=daystr+" "+week+secstr;
			break;
			
		case YEAR:
			formatter = new SimpleDateFormat(" HH:mm:ss");
			formatterday = new SimpleDateFormat("yyyy-MM-dd");

			curDate = new Date(System.currentTimeMillis());
			daystr = formatterday.format(curDate);
			secstr =formatter.format(curDate);
			
			result=daystr+" "+week+secstr;
			break;

		// Every TimeType constant has its own case, so this branch runs only for constants added
		// later. It omits the weekday.
		default:
			formatter = new SimpleDateFormat(" HH:mm:ss");
			formatterday = new SimpleDateFormat("yyyy-MM-dd");

			curDate = new Date(System.currentTimeMillis());
			daystr = formatterday.format(curDate);
			secstr =formatter.format(curDate);
			result=daystr+secstr;
			break;
		}
		

		return result;
	}
	
	
	/**
	 * The pattern goes straight to SimpleDateFormat, so an invalid pattern throws
	 * IllegalArgumentException.
	 */
	public  static  String getTime(String format)
	{

		SimpleDateFormat formatter = new SimpleDateFormat(format);

			Date curDate = new Date(System.currentTimeMillis());

			String str =formatter.format(curDate);
			
		return str;
	}
	/**
	 * Produces "yyyy/MM/dd" followed by a space and the GMT+8 weekday abbreviation.
	 */
	public  static  String getTimeToday()
	{

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

			Date curDate = new Date(System.currentTimeMillis());

			String str =formatter.format(curDate);

			Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
			
			String week = compareWeek(weekday);
			
			str = str +" "+week;
			
		return str;
	}
	
	/**
	 * Maps Calendar's DAY_OF_WEEK numbers, where 1 is Sunday and 7 is Saturday, to three-letter
	 * names. Any other string gives an empty string.
	 */
	private static String compareWeek(String week){
		String weeks="";
		if("1".equals(week)){
			weeks = "Sun";
		}else if("2".equals(week)){
			weeks = "Mon";
		}else if("3".equals(week)){
			weeks = "Tue";
		}else if("4".equals(week)){
			weeks = "Wed";
		}else if("5".equals(week)){
			weeks = "Thu";
		}else if("6".equals(week)){
			weeks = "Fri";
		}else if("7".equals(week)){
			weeks = "Sat";
		}
		
		return weeks;
	}
	
	/**
	 * Accepts timestamps wrapped as "/Date(ms)/" and formats them as "yyyy/MM/dd HH:mm:ss" in the
	 * default zone.
	 */
	public static String RegularTimeFormat(String time){
		// Both markers are removed wherever they occur, and a bare number also passes. Any text
		// left after stripping that is not a plain signed decimal, such as a trailing zone offset,
		// makes Long.valueOf throw NumberFormatException.
		String ackwardRipOff = time.replace("/Date(", "").replace(")/", "");
		Long timeInMillis = Long.valueOf(ackwardRipOff);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(timeInMillis);

	
		String str =formatter.format(curDate);

		return str;
	}

	public static String RegularTimeFormatDay(String time){
		String ackwardRipOff = time.replace("/Date(", "").replace(")/", "");
		Long timeInMillis = Long.valueOf(ackwardRipOff);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(timeInMillis);


		String str =formatter.format(curDate);

		return str;
	}

	public static String RegularTimeToOnlyDay(String time){
		String ackwardRipOff = time.replace("/Date(", "").replace(")/", "");
		Long timeInMillis = Long.valueOf(ackwardRipOff);
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		Date curDate = new Date(timeInMillis);


		String str =formatter.format(curDate);

		return str;
	}

	public static String RegularTimeToErrorDay(String time){
		String ackwardRipOff = time.replace("/Date(", "").replace(")/", "");
		Long timeInMillis = Long.valueOf(ackwardRipOff);
		// The output runs year, month and day digits together, then the 12-hour "hh" and the
		// 24-hour "HH". At 3 p.m. the last four digits are "0315", and at midnight they are
		// "1200".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhHH");
		Date curDate = new Date(timeInMillis);


		String str =formatter.format(curDate);

		return str;
	}
}

/*
 * Parses "yyyy-MM-dd HH:mm:ss" timestamps with shared static formatters and compares them with the
 * current device time. It computes the whole days a parcel has been stored and tests whether a
 * timestamp lies before a 31-day or a three-month cutoff. Empty input and parse failures return
 * fixed defaults instead of throwing.
 */
package com.prisalin.agentapp2.function.delivery.utils;

import com.prisalin.agentapp2.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//时间工具
public class TimeUtil {
	
	/**
	 * These patterns use the default locale and time zone, and only format_01 is used by this
	 * class's methods.
	 */
	public final static SimpleDateFormat format_01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public final static SimpleDateFormat format_02 = new SimpleDateFormat("yyyy-MM-dd");
	public final static SimpleDateFormat format_03 = new SimpleDateFormat("HH:mm:ss");
	public final static SimpleDateFormat format_04 = new SimpleDateFormat("HH:mm");
	public final static SimpleDateFormat format_05 = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
	public final static SimpleDateFormat format_06 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * 【描述】：在库天数
	 * @param inTimeTemp
	 * @return
	 */
	public static long getZaikuDayNum(String inTimeTemp) {
		if(StringUtils.isEmpty(inTimeTemp)){
			return 0;
		}
		
		long inDays=0;
		
		try{
			Date today=new Date();
			Date inTime=format_01.parse(inTimeTemp);
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(today);
			// Both ends move to 23:59:59 of their own day, so the difference counts calendar days
			// whatever the time of day.
			c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),c1.get(Calendar.DAY_OF_MONTH),23,59,59);
			c2.setTime(inTime);
			c2.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),c2.get(Calendar.DAY_OF_MONTH),23,59,59);
			long time = c1.getTimeInMillis() - c2.getTimeInMillis(); 
			// Example: stored at 08:00 three days ago and checked at 22:00 today gives 3, and a
			// future timestamp gives a negative count.
			inDays= time / 1000 / 60 / 60 / 24; //计算天数
		}catch(Exception e){
			e.printStackTrace();
			// Unparseable input reports 1 day, while empty input reports 0.
			inDays=1;
		}
		
		return inDays;
	}
	
	public static boolean isOneMonthEarlier(String date) {
		if(StringUtils.isEmpty(date)){
			return false;
		}
		
		try{
			Date now=new Date();
			Date yesterday=format_01.parse(date);
			
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(now);
			c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),c1.get(Calendar.DAY_OF_MONTH),23,59,59);
			
			c2.setTime(yesterday);
			// The cutoff is 23:59:59 today minus 31 days, and the parsed time is compared
			// unchanged, so true means strictly earlier than that instant.
			c1.add(Calendar.DAY_OF_MONTH, -31);
			
			return c2.before(c1);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Empty or unparseable dates count as not older.
		return false;
	}
	
	/**
	 * 【描述】：是否是三个月之前的日期
	 * @param date
	 * @return
	 */
	public static boolean isThreeMonthEarlier(String date) {
		if(StringUtils.isEmpty(date)){
			return false;
		}
		
		try{
			Date now=new Date();
			Date yesterday=format_01.parse(date);
			
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(now);
			c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),c1.get(Calendar.DAY_OF_MONTH),00,00,01);
			
			c2.setTime(yesterday);
			// Starting from 00:00:01 today, Calendar.add clamps the day of the month, so on 31 May
			// the cutoff falls on 28 or 29 February.
			c1.add(Calendar.MONTH, -3);
			
			return c2.before(c1);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
	}
}

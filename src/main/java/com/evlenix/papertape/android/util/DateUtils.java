/*
 * Date helpers for parsing, age and star-sign lookup, and the relative-time labels shown in feeds,
 * chat and countdowns. The relative-time methods measure from ServiceClient.getServerTime() rather
 * than the device clock. getAge(Date) and getDisplayAge measure from the shared ServerDate field.
 * All three age methods funnel into the six-argument getAge. Months are zero-based throughout the
 * age code, matching Calendar.MONTH and Date.getMonth(), while getConstellation(int, int) expects
 * a 1-based month.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;

import com.evlenix.papertape.android.service.ServiceClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	
	//最小时间 		15分钟
	public static final String TIME_1ST = "15m";
	//中间时间 	1小时
	public static final String TIME_2ND = "1h";
	//最大时间 	3天
	public static final String TIME_3RD = "3d";

	/**
	 * Shared reference "now" for the Date-based age methods; it starts as the time the class is
	 * loaded and is used as-is until something reassigns it.
	 */
	public static Date ServerDate = new Date();
    
    public static Date getDate(String date) {
        // Returned unchanged when the text does not match yyyyMMdd, so a parse failure yields the
        // current time rather than null.
        Date systemDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        try {
            systemDate = sf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return systemDate;
    }
    
    public static String formatDate(Context context, long date) {
        int flags = android.text.format.DateUtils.FORMAT_SHOW_TIME |
                android.text.format.DateUtils.FORMAT_SHOW_DATE |
                android.text.format.DateUtils.FORMAT_CAP_AMPM |
                android.text.format.DateUtils.FORMAT_NO_NOON |
                android.text.format.DateUtils.FORMAT_NO_MIDNIGHT |
                android.text.format.DateUtils.FORMAT_ABBREV_ALL;
        return android.text.format.DateUtils.formatDateTime(context, date, flags);
    }

    //解析日期，失败时返回null
    public static Date getDateFromGMT(String gmtStr) {
        Date date = new Date();
        // Matches the Date.toString() layout, e.g. "Tue Mar 05 14:30:00 GMT 2024"; Locale.ENGLISH
        // keeps day and month names parseable on devices in other locales.
        SimpleDateFormat sdfFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        try {
            date = sdfFormatter.parse(gmtStr);

        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }
    
    //根据月日来获取星座
    public static String getConstellation(Date birthday) {
    	// Date.getMonth() is zero-based, so +1 converts it to the 1-12 month the other overload
    	// expects; a null birthday gives an empty string.
    	return birthday == null ? "" : getConstellation(birthday.getMonth() + 1, birthday.getDate());
    }
    
    //根据月日来获取星座
    public static String getConstellation(int month, int day) {
		// Each branch tests one sign's date range; anything unmatched, including Dec 22 to Jan 19
		// and invalid months such as 0 or 13, falls to the last sign. Example: month 3, day 21
		// matches the third branch.
		String constellation = "";
		if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
			constellation = "水瓶座";
		} else if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
			constellation = "双鱼座";
		} else if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
			constellation = "白羊座";
		} else if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
			constellation = "金牛座";
		} else if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
			constellation = "双子座";
		} else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
			constellation = "巨蟹座";
		} else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
			constellation = "狮子座";
		} else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
			constellation = "处女座";
		} else if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
			constellation = "天秤座";
		} else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
			constellation = "天蝎座";
		} else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
			constellation = "射手座";
		} else {
			constellation = "魔羯座";
		}
		return constellation;
	}
    
  //根据年月日来获取年龄
  	public static int getAge(int year, int month, int day) {
  		// Unlike the Date overloads, this uses the device clock, and month must be zero-based to
  		// line up with Calendar.MONTH.
  		Calendar cal = Calendar.getInstance();
  		int yearNow = cal.get(Calendar.YEAR);
  		int monthNow = cal.get(Calendar.MONTH);
  		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
  		
  		return getAge(year, month, day, yearNow, monthNow, dayOfMonthNow);
  	}
    
    //根据出生日期来获取年龄
    public static int getAge(Date birthday) {
    	if (birthday == null) {
    		return 0;
    	}
    	
    	int yearOfBirthday = birthday.getYear();
    	int monthOfBirthday = birthday.getMonth();
    	int dayOfBirthday = birthday.getDate();
    	
    	Date d = ServerDate;
    	int year = d.getYear();
    	int month = d.getMonth();
    	int date = d.getDate();
    	
    	return getAge(yearOfBirthday, monthOfBirthday, dayOfBirthday, year, month, date);
    }
    
    /**
     * 返回显示的年龄信息
     */
    public static String getDisplayAge(Date birthday) {
    	if (birthday == null) {
    		return "0岁";
    	}
    	
    	Date d = ServerDate;
    	final int toYear = d.getYear();
    	final int toMonth = d.getMonth();
    	final int toDay = d.getDate();
    	
    	final int fromYear = birthday.getYear();
    	final int fromMonth = birthday.getMonth();
    	final int fromDay = birthday.getDate();
    	
    	int age = getAge(fromYear, fromMonth, fromDay, toYear, toMonth, toDay);
    	return age + "岁";
    }
    
    /**
	 * 计算出生日期和服务器时间的年份差
	 */
	public static int getAge(int fromYear, int fromMonth, int fromDay,
			int toYear, int toMonth, int toDay) {
		// Example: born 2000 March 15 (month 2), today 2024 March 10: age starts at 24, the months
		// are equal and 10 < 15, so the result is 23.
		int age = toYear - fromYear;
		// 如果当前月份 小于 出生的月份直接年龄减去1
		if (toMonth < fromMonth) {
			age--;
		} else {
			// 当前月份等于出生的月份，判断就两个人的日期情况
			if (fromMonth == toMonth) {
				// 未到生日则减1；2月29号出生的，在2月28号按已过生日算
				if (toDay < fromDay && !(fromMonth == 1 && fromDay == 29
						&& toDay == 28)) {
					age--;
				}
			}
		}

		// A birthday later than the reference date would go negative, so it is clamped to 0.
		if (age < 0) {
			age = 0;
		}
		return age;
	}
    
    //获取可见时间
    public static String getStringDynamicTime(long timeSrc) {
		long serverTime = ServiceClient.getServerTime();
		long time = (serverTime - timeSrc)/1000;
		
		Date now = new Date(serverTime);
		Date timeSrcD = new Date(timeSrc);
		
		// Seconds elapsed since midnight of the server day, used to widen the "yesterday" and "day
		// before" windows to whole calendar days.
		long sinceDay = now.getHours()*3600+now.getMinutes()*60+now.getSeconds();
		
		String timeStr = "";
		
		if(now.getYear() == timeSrcD.getYear()){
			if(now.getMonth() == timeSrcD.getMonth()&&now.getDate() == timeSrcD.getDate()){
				// Same calendar day: a zero or negative difference shows the just-now label;
				// otherwise seconds, minutes or whole hours are shown, e.g. 3700 s gives 1 hour.
				if(time < 60)
					timeStr = (time<=0) ? "刚刚" :time + "秒前";
				else if(time < 60*60)
					timeStr = time/60 + "分钟前";
				else
					timeStr = time/3600 + "小时前";
			} else {
				// Example: now is 10:00 (sinceDay 36000), source is yesterday 23:00, so time is
				// 39600 < 86400 + 36000 and the label is yesterday.
				if( 60*60*24+sinceDay > time )
					timeStr = "昨天";
				else if( 60*60*24*2+sinceDay > time )
					timeStr = "前天";
				else
					timeStr = (1+timeSrcD.getMonth()) + "-"+timeSrcD.getDate();
			}
		}else{
			// Date.getYear() counts from 1900 and getMonth() from 0, hence the +1900 and +1.
			timeStr = (timeSrcD.getYear()+1900) + " "+(1+timeSrcD.getMonth()) + "-" +timeSrcD.getDate();
		}
		return timeStr;
	}
    
    public static String getStringChatTime(long timeSrc) {
		long serverTime = ServiceClient.getServerTime();
		long time = (serverTime - timeSrc)/1000;
		
		Date now = new Date(serverTime);
		Date timeSrcD = new Date(timeSrc);
		
		long sinceDay = now.getHours()*3600+now.getMinutes()*60+now.getSeconds();
		
		String timeStr = "";
		String newStr = "";
		String[] weekArr = {"星期天","星期一","星期二","星期三","星期四","星期五","星期六"};
		// Same day shows only the time. Otherwise a prefix is chosen: yesterday, a weekday name
		// for up to six days back, or a full Y-M-D date, followed by two spaces.
		if(now.getYear() == timeSrcD.getYear()&&now.getMonth() == timeSrcD.getMonth()&&now.getDate() == timeSrcD.getDate()){
			timeStr = "";
		} else {
			if( 60*60*24+sinceDay > time )
				timeStr = "昨天";
			else if( 60*60*24*6+sinceDay > time ){
				// Date.getDay() is 0 for Sunday, which matches the array order.
				timeStr = weekArr[timeSrcD.getDay()];
			}else{
				timeStr = (timeSrcD.getYear()+1900)+"-"+(1+timeSrcD.getMonth()) + "-"+timeSrcD.getDate();
			}
			timeStr += "  ";
		}
		// The marker is chosen from the hour, but the hour stays in 24-hour form, so 14:05 renders
		// as the afternoon marker followed by "14:05".
		if(timeSrcD.getHours() >= 12){
			timeStr += "下午";
		}else{
			timeStr += "上午";
		}
		int minu = timeSrcD.getMinutes();
		newStr = timeSrcD.getHours() + ":" + (minu<10?"0"+minu:minu);
		timeStr += newStr;
		return timeStr;
	}
    
    //获取更新时间
    public static String getStringTime(long timeSrc) {
		long time = (ServiceClient.getServerTime() - timeSrc)/1000;
		String timeStr = "";
		// Buckets go by whole units from integer division, e.g. 90000 s falls past a day and shows
		// 1 day ago.
		if(time <= 0)
			timeStr = "刚刚";
		else if(time < 60)
			timeStr = time + "秒前";
		else if(time < 60*60)
			timeStr = time/60 + "分钟前";
		else if(time < 60*60*24)
			timeStr = time/3600 + "小时前";
		else
			timeStr = time/(3600*24) + "天前";
		
		return timeStr;
	}
    
    //获取已经过的时间 时分秒
    public static String getStringTimeHHMMSS(long timeSrc) {
		long time = (ServiceClient.getServerTime() - timeSrc)/1000;
		String timeStr = "";
		// Elapsed time under a day is split into zero-padded fields; a day or more is capped at
		// 23:59:59.
		if(time < 60*60*24){
			String ss = String.format("%02d", time%60);
			time/=60;
			String mm = String.format("%02d", time%60);
			time/=60;
			String hh = String.format("%02d", time);
			timeStr = hh+":"+mm+":"+ss;
		}else{
			timeStr = "23:59:59";
		}
		return timeStr;
	}
    
    public static boolean shouldDisplayChatTime(long timeNow, long timeOld) {
    	// Integer seconds, so a gap of 120.9 s truncates to 120 and does not show a time; 121 s
    	// does.
    	return (timeNow-timeOld) / 1000 > 2 * 60;
    }
    
    //获取剩余时间
    public static String getRemainingTime(long destructTime) {
    	long time = destructTime - ServiceClient.getServerTime();
    	// A deadline already passed shows 00:00:00.
    	if (time <= 0) {
    		time = 0;
    	}
    	
		time = time / 1000;
		
		String ss = String.format("%02d", time % 60);
		time = time / 60;
		String mm = String.format("%02d", time % 60);
		time = time / 60;
		// Hours are not wrapped at 24, e.g. 90061000 ms left gives 25:01:01.
		String hh = String.format("%02d", time);
		
		return hh + ":" + mm + ":" + ss;
	}
}

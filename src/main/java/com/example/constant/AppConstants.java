/*
 * Holds process-wide static state and two checks built on the database. checkNumber reloads the
 * blacklist into the static blackList field and reports whether any entry's id equals the given
 * string. checkTime(Context) reads the stored party-mode window and hands its four strings to the
 * five-argument checkTime. That method parses the strings by character position into Calendars and
 * tests whether the current time lies strictly inside the window.
 */
package com.example.constant;

import android.content.Context;

import com.example.bean.PartyMode;
import com.example.bean.SimpleData;
import com.example.db.DBHelper;

import java.util.Calendar;
import java.util.List;

public class AppConstants 
{
		/**
		 * The blacklist is reread on every call, so entries added since the last call are seen.
		 * Matching is exact string equality, so "0123" and "+44123" do not match, and an empty
		 * list gives false.
		 */
		public  static boolean checkNumber(String str,Context context)
	{
		boolean checkBlack=false;
	DBHelper dbhelper=DBHelper.getInstance(context);
	dbhelper.open();
	AppConstants.blackList=dbhelper.getBlackList();
	dbhelper.close();
	
	// The loop stops at the first matching id.
	for (int i = 0; i < blackList.size(); i++) {
		
		String Id = blackList.get(i).id;
		
		if(Id.equals(str))
		{
			checkBlack=true;
			break;
		}
	}
	return checkBlack;	
	}
	/**
	 * Each call reads the party-mode row afresh, so a changed window takes effect on the next
	 * check.
	 */
	public  static boolean checkTime(Context context)
	{
		 DBHelper dbhelper=DBHelper.getInstance(context); 
		 dbhelper.open();
		   PartyMode partymode=dbhelper.getPartymode();
		   dbhelper.close();
		   return checkTime(partymode.datef, partymode.datet, partymode.timef, partymode.timet, context);
	}
		public  static  enum PAGINATION
		{
			 First_Load,Previous,Next
		}
		public  static  enum IMAGES
		{
		
		}
		/**
		 * Dates are read by fixed position as yyyy?MM?dd, so characters 0-3, 5-6 and 8-9 must be
		 * digits: "2014-03-07" gives year 2014, month 3, day 7. Times are read as HH?mm, so
		 * characters 0-1 and 3-4 must be digits: "09:45" gives hour 9, minute 45.
		 */
		public static boolean checkTime(String datefr, String dateto,
				String timefr, String timeto, Context context) {
			char[] datef=datefr.toCharArray();
			char[] datet=dateto.toCharArray();
			
			
			char[] timef=timefr.toCharArray();
			char[] timet=timeto.toCharArray();
			String hf="";
			String mf="";
			String df="";
			String yf="";
			String mof="";
			String ht="";
			String mt="";
			String yt="";
			String mot="";
			String dt="";
			
			// Characters are read by index, so a time shorter than five characters or a date
			// shorter than ten throws ArrayIndexOutOfBoundsException, and a non-digit in a read
			// position throws NumberFormatException.
			for(int i=0;i<2;i++)
			{
				hf=hf+timef[i];
				ht=ht+timet[i];
			}
			int hfr=Integer.parseInt(hf);
			int hto=Integer.parseInt(ht);
			
			for(int j=3;j<5;j++)
			{
				mf=mf+timef[j];
				mt=mt+timet[j];
			}
			
			int mfr=Integer.parseInt(mf);
			int mto=Integer.parseInt(mt);
			
			for(int i=0;i<4;i++)
			{
				yf=yf+datef[i];
				yt=yt+datet[i];
			}
			int yfr=Integer.parseInt(yf);
			int yto=Integer.parseInt(yt);
					
			for(int i=5;i<7;i++)
			{
				mof=mof+datef[i];
				mot=mot+datet[i];
			}
			int mofr=Integer.parseInt(mof);
			int moto=Integer.parseInt(mot);
			
			for(int i=8;i<10;i++)
			{
				df=df+datef[i];
				dt=dt+datet[i];
			}
			int dfr=Integer.parseInt(df);
			int dto=Integer.parseInt(dt);
			boolean check=false;
			
			
			
			// set() does not touch seconds or milliseconds, so all three Calendars keep the values
			// taken from getInstance() and are compared effectively to the minute. Calendar is
			// lenient by default, so an out-of-range value such as month 13 rolls into the next
			// year instead of failing.
			Calendar current = Calendar.getInstance();
			Calendar today = Calendar.getInstance();
			Calendar from = Calendar.getInstance();
			Calendar to = Calendar.getInstance();
			// The 1-based months parsed from the stored dates are moved to Calendar's 0-based months.
			today.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE),current.get(Calendar.HOUR_OF_DAY),current.get(Calendar.MINUTE));
			from.set(yfr, mofr-1, dfr, hfr, mfr);
			to.set(yto, moto-1, dto, hto, mto);
			// Both ends of the window are strict. From "2014-03-07" "09:45" to "2014-03-07"
			// "18:00", a current time of 12:00 that day gives true, exactly 09:45 gives false, and
			// a window whose end is before its start always gives false.
			if(to.after(today) && today.after(from))
			{
				check=true;
			}
			return check;
		}

		/**
		 * Every field below is static and, apart from APP_LOAD, mutable, so a value written by one
		 * class is seen by all others in the process until it is overwritten.
		 */
		public static List<String> listEmail;
		public static int DELAY_TIME = 15;
		
		public static int DELAY_SEQ=0;
		 public static int[] DELAY={15,0,5,10,30};
		public static String messagehold="";
		public static String copymessage="";

		public static String NUMBER = "";
		public static String NAME = "";
		
		public static int bitmap=0;
		public static final int APP_LOAD=0;
		public static String from="";
		public static String subject="";
		public static String message="";
		public static String pass="";
		public static String attachment="";
		public static int sendButton=0;
		public static int mysndButton=0;
		/**
		 * blackList is null until checkNumber first runs, and each call to checkNumber replaces
		 * it.
		 */
		static List<SimpleData> blackList;
		public static int start=0;
		public static int count=0;
		public static int sendMessageLength=0;
		public static int notification=0;
		public static String notificationNumber="";
		public static int newMessageCount=1;

}

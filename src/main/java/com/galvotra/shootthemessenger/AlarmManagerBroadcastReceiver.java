/*
 * Runs scheduled SMS sends when an alarm broadcast arrives, and sets or cancels those alarms.
 * SetAlarm packs the number, name, message and time into an Intent for this receiver and registers
 * it with AlarmManager under a request code built from the time. When the alarm fires, onReceive
 * reads those extras, looks up the stored schedule row to get its time key, and passes each
 * comma-separated number to checkpartymode. checkpartymode reads the active party-mode events,
 * then either sends the SMS and updates the schedule tables, or deletes the scheduled rows. The
 * chkflag field carries a result from checkpartymode back to onReceive, which shows one toast and
 * resets it.
 */
package com.galvotra.shootthemessenger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.example.bean.MessageDetail;
import com.example.bean.PartyMode;
import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;

import java.util.Calendar;
import java.util.List;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	String time;
	/**
	 * Set to 1 only by checkpartymode's branch for an empty event list; onReceive reads it after
	 * the sends and puts it back to 0.
	 */
	int chkflag = 0;
	/**
	 * Refilled by every checkpartymode call from the events that getEventOnOfflist returns for
	 * "1".
	 */
	List<PartyMode> eventlist;
	Session session;
private int hour;
private int minit;
private int second;

	@Override
	public void onReceive(final Context context, Intent intent) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent(SENT), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
				new Intent(DELIVERED), 0);
		session = Session.getInstance();
		String number = intent.getExtras().getString("number");
		String contactname = intent.getExtras().getString("name");
		String message = intent.getExtras().getString("message");
		int repeat = intent.getIntExtra("Repeattime", 10);
		DBHelper dbHelper1 = DBHelper.getInstance(context);
		dbHelper1.open();
		// The row is found by contact name. When s[2] is non-null, s[9] becomes timed, the key
		// checkpartymode uses to update and delete schedule rows; otherwise timed stays empty.
		String s[] = dbHelper1.getOneScheduldMessage( contactname);
		dbHelper1.close();
		String timed="";
		if(s[2]!=null){
			timed=s[9];
		}
		MessageDetail object = new MessageDetail();
		Calendar c = Calendar.getInstance();
		 // Calendar.HOUR is the 12-hour field (0 to 11), and the parts are not zero-padded, so
		 // 3:05:09 PM gives "3:5:9".
		 hour = c.get(Calendar.HOUR);
		 minit = c.get(Calendar.MINUTE);
		 second = c.get(Calendar.SECOND); 
		
		time=""+hour+":"+minit+":"+second;
		int month=(c.get(Calendar.MONTH)+1);
		int date = c.get(Calendar.DATE);
		int year = c.get(Calendar.YEAR);
		object.name = contactname;
		object.number = number;
		object.time = time;
		object.message = message;
		object.type = "send";
		object.date = date;
		object.month = month;
		object.year = year;
		object.scheduld = "0";
		// Send SMS alert
		if (!(number.equals("0000000") || number.equals(""))) {
			// Precondition: contactname holds at least as many comma-separated parts as number,
			// since names[i] is read for every numbers[i].
			if (number.contains(",")) {
				String[] numbers = number.split(",");
				// Names are split in step with numbers, keeping the empty names of raw numbers.
				String[] names = contactname.split(",", -1);
				for (int i = 0; i < numbers.length; i++) {
					checkpartymode(numbers[i],names[i],context,message,timed);
				}
				// One toast covers the whole list, shown when any checkpartymode call saw an empty
				// event list.
				if (chkflag == 1) {
					Toast.makeText(context, "Schedule SMS sent to" + contactname,
							Toast.LENGTH_SHORT).show();
					chkflag = 0;
				}
			} else {
				checkpartymode(number,contactname,context,message,timed);
				if (chkflag == 1) {
					Toast.makeText(context, "Schedule SMS sent to" + contactname,
							Toast.LENGTH_SHORT).show();
					chkflag = 0;
				}
			}
		}
	}

	/**
	 * Sends one SMS unless the number is blacklisted and any party-mode window is active; then the
	 * scheduled rows keyed by timed are deleted instead.
	 */
	public void checkpartymode(String number, String name, final Context context, String message,String timed) {
		// Events are reloaded on every call, so each number in a list sees the current table.
		DBHelper dbHelper1 = DBHelper.getInstance(context);
		dbHelper1.open();
		eventlist = dbHelper1.getEventOnOfflist("1");
		dbHelper1.close();
		if (eventlist.size() > 0) {
			for (int i = 0; i < eventlist.size(); i++) {
				PartyMode data = eventlist.get(i);
				// checkNumber does not depend on the event, so its answer is the same in every
				// pass; when it is false, the SMS goes out on the first pass and the loop breaks.
				if (AppConstants.checkNumber(number, context)) {
					// For a blacklisted number, each event's date and time window is tested in
					// order, and the first active one cancels the send.
					if (AppConstants.checkTime(data.datef, data.datet,
							data.timef, data.timet, context)) {
						Toast.makeText(
								context,
								"Message not Sent to "
										+ name
										+ ".Contact is blacklisted.",
								Toast.LENGTH_SHORT).show();
						DBHelper dbHelper4 = DBHelper
								.getInstance(context);
						dbHelper4.open();
						// Deletes the schedule row and the "send" message stored under timed, and
						// calls deleteScheduldMessage between them.
						dbHelper4.deleteOneScheduld(timed);
						dbHelper4.deleteScheduldMessage();
						dbHelper4.deleteMessage(timed,"send");
						dbHelper4.close();
						break;
					} else if (i == eventlist.size() - 1) {
						SmsManager sms = SmsManager.getDefault();
						// The sent and delivery intents are null, so no result broadcast comes
						// back for this message.
						sms.sendTextMessage(number, null, message, null,
								null);
						Toast.makeText(context,
								"Schedule SMS is sent" + " to " + name,
								Toast.LENGTH_SHORT).show();
						DBHelper dbHelper23 = DBHelper
								.getInstance(context);
						dbHelper23.open();
						// The message is recorded with updateScheduldMessage before the schedule
						// row for timed is removed.
						dbHelper23.updateScheduldMessage(
								name, message, timed, number);
						dbHelper23.deleteOneScheduld(timed);
						dbHelper23.close();
					}
				}else{
					SmsManager sms = SmsManager.getDefault();
					sms.sendTextMessage(number, null, message, null,
							null);
					Toast.makeText(context,
							"Schedule SMS is sent" + " to " + name,
							Toast.LENGTH_SHORT).show();
					DBHelper dbHelper23 = DBHelper
							.getInstance(context);
					dbHelper23.open();
					dbHelper23.updateScheduldMessage(
							name, message, timed, number);
					dbHelper23.deleteOneScheduld(timed);
					dbHelper23.close();
					break;
				}
			}
		} else {
			// With no events returned, the SMS goes straight out. This is the only branch that
			// sets chkflag; the other branches show their own toasts.
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(number, null, message, null, null);
			chkflag = 1;
			DBHelper dbHelper23 = DBHelper.getInstance(context);
			dbHelper23.open();
			dbHelper23.updateScheduldMessage(name, message, timed, number);
			dbHelper23.deleteOneScheduld(timed);
			dbHelper23.close();
		}
	}
	
	public void SetAlarm(Context context,String name, String number, String message, int year, int month, int day,
		int hour, int min, int rep, String dbMTime) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, so month 3 becomes 2. Seconds and milliseconds keep the
		// current clock values, because this set call leaves them untouched.
		calendar.set(year, month-1, day, hour, min);
		long startTime = calendar.getTimeInMillis();
		long repeatTime = 0;

		// rep 0 repeats daily, 1 weekly and 2 every 30 days; any other value leaves repeatTime at
		// 0 and gives a one-shot alarm.
		if (rep == 0) {
			repeatTime = AlarmManager.INTERVAL_DAY;

		} else if (rep == 1) {
			repeatTime = AlarmManager.INTERVAL_DAY * 7;

		} else if (rep == 2) {
			repeatTime = AlarmManager.INTERVAL_DAY * 30;
		}
		AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		Intent in = new Intent(context, AlarmManagerBroadcastReceiver.class);
		in.putExtra("number", number);
		in.putExtra("name", name);
		in.putExtra("message", message);
		in.putExtra("Messagetime", dbMTime);
		in.putExtra("Repeattime", rep);
		// dbMTime must contain only digits and colons, or parseInt throws NumberFormatException.
		String ctime = dbMTime.replaceAll(":", "");
		// The request code is the time with colons removed, e.g. "12:30:45" gives 123045;
		// cancelAlarm must be given the same number to match this PendingIntent, whose extras
		// are replaced by the latest ones.
		int id = Integer.parseInt(ctime);
		PendingIntent sender = PendingIntent.getBroadcast(context, id, in, PendingIntent.FLAG_UPDATE_CURRENT);
		if (repeatTime == 0) {
			am.set(AlarmManager.RTC_WAKEUP, startTime, sender);
		} else {
			am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, repeatTime,
					sender);
		}
	}

	/**
	 * Intent extras are ignored when PendingIntents are matched, so the number and message put
	 * here need not match. intentno must equal the request code that SetAlarm derived from the
	 * time.
	 */
	public void cancelAlarm(Context context, int intentno) {
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		intent.putExtra("number", "0000000");
		intent.putExtra("message", "ppppp");
		PendingIntent sender = PendingIntent.getBroadcast(context, intentno,
				intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}
}

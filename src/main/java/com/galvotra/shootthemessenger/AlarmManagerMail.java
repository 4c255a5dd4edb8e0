/*
 * Sends scheduled emails when an alarm fires, and sets or cancels those alarms. SetAlarm puts the
 * sender account, message, subject, recipients, attachment path and time key into an Intent for
 * this receiver, and registers it under a request code built from the time. onReceive splits the
 * recipients into toArr, stores the attachment path, starts SendEmailAsyncTask and deletes the
 * scheduled-mail row for the time key. The task reads toArr in its constructor and reads path on
 * its background thread.
 */
package com.galvotra.shootthemessenger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.db.DBHelper;

import java.util.Calendar;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

public class AlarmManagerMail extends BroadcastReceiver
{
	/**
	 * Replaced in every onReceive before the task is built; the task constructor hands it to
	 * Mail.setTo.
	 */
	String toArr[]=new String[100];
	String path="";
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String body = intent.getExtras().getString("message");
		String from = intent.getExtras().getString("from");
		String subject = intent.getExtras().getString("subject");
		String password = intent.getExtras().getString("password");
		String recepients = intent.getExtras().getString("recepients");
		String ctime = intent.getExtras().getString("cTime");
		path = intent.getExtras().getString("filepath");
		
		if(recepients.contains(",")){
			toArr=recepients.split(",");
		}else{
			toArr=new String[]{recepients};
		}
		
		// execute returns at once, so the row below is deleted whether or not the send later
		// succeeds.
		new SendEmailAsyncTask(body,subject,from,password,context).execute();
		DBHelper dbHelper4 = DBHelper.getInstance(context);
		dbHelper4.open();
		dbHelper4.deleteOneScheduldMail(ctime);
		dbHelper4.close();
	}
	
	public void SetAlarm(Context context, String from, String password,
			String msg, String subject, int year, int month, int day, int hours,
			int minutes, int rep, String receipientsStr, String filepath,String ctime) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, hence month-1. rep selects daily, weekly or 30-day repeats,
		// and any other value gives a single alarm.
		calendar.set(year, month-1, day, hours, minutes);
		long startTime = calendar.getTimeInMillis();
		long repeatTime = 0;

		if (rep == 0) {
			repeatTime = AlarmManager.INTERVAL_DAY;

		} else if (rep == 1) {
			repeatTime = AlarmManager.INTERVAL_DAY * 7;

		} else if (rep == 2) {
			repeatTime = AlarmManager.INTERVAL_DAY * 30;
		}
		
		AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		Intent in = new Intent(context, AlarmManagerMail.class);
		in.putExtra("from", from);
		in.putExtra("password", password);
		in.putExtra("message", msg);
		in.putExtra("subject", subject);
		in.putExtra("recepients", receipientsStr);
		in.putExtra("filepath", filepath);
		in.putExtra("cTime", ctime);
		String id = ctime.replaceAll(":","");
		// ctime must be only digits and colons, or parseInt throws; for example, "09:15:00" gives
		// 91500.
		int intentno = Integer.parseInt(id);
		// The PendingIntent serves every firing of a repeating alarm and carries the latest extras.
		PendingIntent sender = PendingIntent.getBroadcast(context, intentno, in,PendingIntent.FLAG_UPDATE_CURRENT );
		if (repeatTime == 0) {
			am.set(AlarmManager.RTC_WAKEUP, startTime, sender);
		} else {
			am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, repeatTime,
					sender);
		}
	}
	
	public void cancelAlarm(Context context, int intentno) {
		// Must match SetAlarm's component and request code for cancel to find the alarm.
		Intent intent = new Intent(context, AlarmManagerMail.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, intentno,
				intent, 0 );
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}
	
	class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {
		Mail m;
		Context con;
		public SendEmailAsyncTask(String msg, String sbjt, String from,
				String pass, Context context) {
			m = new Mail( from, pass);
			m.setTo(toArr);
			m.setFrom(from);
			m.setSubject(sbjt);
			m.setBody(msg);
			con = context;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.v(SendEmailAsyncTask.class.getName(), "doInBackground()");
			boolean result = true;
			try {
				// An attachment is added only when a non-empty path came with the alarm.
				if (path != null && path.length()>0)
					m.addAttachment(path);
				m.send();
			} catch (AuthenticationFailedException e) {
				Log.e(SendEmailAsyncTask.class.getName(), "Bad account details");
				e.printStackTrace();
				result = false;
			} catch (MessagingException e) {
				Log.e(SendEmailAsyncTask.class.getName(), "failed");
				e.printStackTrace();
				result = false;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result)
				Toast.makeText(con, "Scheduled Email Sent.",
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(con, "Error occured Email not Sent!",
						Toast.LENGTH_SHORT).show();
			path = "";
		}
	}
}

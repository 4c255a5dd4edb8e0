/*
 * Broadcast receiver that, when its alarm fires, copies held messages from the blacklist store
 * into the regular store, empties the blacklist store and opens ActivitySms with the last held
 * message. SetAlarm schedules this receiver at a given wall-clock time with a message in the
 * "object" extra; cancelAlarm cancels it by building a matching PendingIntent.
 */
package com.galvotra.shootthemessenger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.bean.MessageDetail;
import com.example.db.DBHelper;

import java.util.Calendar;
import java.util.List;

public class AlarmForPartyMessage extends BroadcastReceiver {

	String time;
	private int hour, minit, second;
	List<MessageDetail> list;

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageDetail object = (MessageDetail) intent.getExtras()
				.getSerializable("object");
		DBHelper dbHelper = DBHelper.getInstance(context);
		dbHelper.open();
		list = dbHelper.getMessagesBLACK();
		// all but the last held message go to the regular store; the last one is shown
		for (int i = 0; i < list.size() - 1; i++) {
			dbHelper.addMessage(list.get(i));
		}
		// Deleting every held message includes the last one, which from here on exists only in the
		// intent extra sent to ActivitySms.
		dbHelper.deleteAllMessageBLACK();
		dbHelper.close();
		Intent i = new Intent(context, ActivitySms.class);
		i.putExtra("type", "receive");
		i.putExtra("data", list.get(list.size() - 1));
		// A receiver's context is not an activity, so a new task is needed to start one from here.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);

	}

	public void SetAlarm(Context context, MessageDetail object, int year,
			int month, int day, int hour, int minit) {
		Calendar calendar = Calendar.getInstance();
		// month is taken as 1-based, so 3 becomes Calendar's 2 (March); seconds and milliseconds
		// are not set and keep the current time's values.
		calendar.set(year, month - 1, day, hour, minit);
		long startTime = calendar.getTimeInMillis();

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent in = new Intent(context, AlarmForPartyMessage.class);
		in.putExtra("object", object);
		// With a fixed request code of 0 and the same target, every alarm here maps to the same
		// PendingIntent, so a new SetAlarm replaces the previous alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, in, 0);

		am.set(AlarmManager.RTC_WAKEUP, startTime, sender);
	}

	public void cancelAlarm(Context context) {
		MessageDetail object = new MessageDetail();
		// Intent matching ignores extras, so this placeholder message still matches the
		// PendingIntent SetAlarm made and cancels that alarm.
		object.number = "0000000";
		Intent in = new Intent(context, AlarmForPartyMessage.class);
		in.putExtra("object", object);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, in, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

}

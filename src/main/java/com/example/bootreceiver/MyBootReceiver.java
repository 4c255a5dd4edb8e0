/*
 * When the broadcast arrives, reads one scheduled-message record from the database and, if its
 * third field is set, re-registers an alarm through AlarmManagerBroadcastReceiver.SetAlarm. Fields
 * 3 to 8 are parsed as integers and passed as year, month, day, hour, minute and repeat count,
 * together with the string fields 0, 1, 2 and 9. The database is opened only for the one read and
 * closed before any parsing.
 */
package com.example.bootreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.AlarmManagerBroadcastReceiver;

//Broadcast receiver for restarting the scheduled message alarm when device restarts
public class MyBootReceiver extends BroadcastReceiver {
	AlarmManagerBroadcastReceiver alarm;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		DBHelper dbhelper=DBHelper.getInstance(context);
		dbhelper.open();
		String[] msg=dbhelper.getScheduldMessageBOOT();	
		dbhelper.close();
		// Only a record whose third field is non-null is rescheduled; if any of fields 3 to 8 is
		// not an integer string, parseInt throws NumberFormatException and no alarm is set.
		if(msg[2]!=null)
		{
			int year=Integer.parseInt(msg[3]);
			int month=Integer.parseInt(msg[4]);
            int day=Integer.parseInt(msg[5]);
            int hr=Integer.parseInt(msg[6]);
            int min=Integer.parseInt(msg[7]);
            int repeatcount=Integer.parseInt(msg[8]);
			alarm= new AlarmManagerBroadcastReceiver();
			alarm.SetAlarm(context,msg[1],msg[2],msg[0],year,month, day, hr, min, repeatcount,msg[9]);
		}
	}

}

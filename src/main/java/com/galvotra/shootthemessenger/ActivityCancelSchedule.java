/*
 * Shows one scheduled message, looked up by the "recepients" intent extra, and cancels it when
 * asked. onCreate fills the read-only views, formats the time, maps the repeat code to a spinner
 * index, and keeps res[9] as ctime. The cancel handler removes the "send" message and the schedule
 * row stored under ctime, then cancels the alarm through AlarmManagerBroadcastReceiver. ctime
 * links loading the row to cancelling it.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ActivityCancelSchedule extends Activity {

	TextView tv_recepients , tv_msg,tv_date,tv_time ;
	Button btn_cancel ;
	Spinner spinnerRepeatSheduld ;
	ArrayAdapter<String> adapter ;
	AlarmManagerBroadcastReceiver alarm ;
	/**
	 * Spinner positions used by setRepeation are 0 None, 1 Daily, 2 Weekly and 3 Monthly.
	 */
	String[] repeatOptions = {"None", "Daily", "Weekly","Monthly"};
	String ctime ="" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_one_schedule);
		
		AdView adView = (AdView) this.findViewById(R.id.adds);
		AdRequest adrequest = new AdRequest();
		adView.loadAd(adrequest);
		
		 tv_recepients = (TextView) findViewById(R.id.tv_recepients) ;
		 tv_msg = (TextView) findViewById(R.id.tv_msg) ;
		 tv_date = (TextView) findViewById(R.id.tv_date) ;
		 tv_time = (TextView) findViewById(R.id.tv_time) ;
		 
		 btn_cancel = (Button) findViewById(R.id.btn_CancelSheduld) ;
		 spinnerRepeatSheduld = (Spinner) findViewById(R.id.spinnerRepeat) ;
		 adapter = new ArrayAdapter<String>(this, R.layout.item_text, repeatOptions);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 spinnerRepeatSheduld.setAdapter(adapter);
		 spinnerRepeatSheduld.setClickable(false);
		 
		 
		 String recepients = getIntent().getStringExtra("recepients");
		 
		 DBHelper dbHelper = DBHelper.getInstance(ActivityCancelSchedule.this);
			dbHelper.open();
			String [] res = dbHelper.getOneScheduldMessage(recepients);
			dbHelper.close();
			// This row is laid out differently from the mail one: the message is at index 0, the
			// recipients at 1, the date at 3 to 5, the time at 6 and 7, the repeat code at 8 and
			// the key at 9.
			if(res[2]!=null){
				tv_recepients.setText(res[1]);
				tv_msg.setText(res[0]);
				tv_date.setText(res[3]+"-"+res[4]+"-"+res[5]);
				String time = settime(res[6], res[7]);
				tv_time.setText(time);
				
				int slection = setRepeation(res[8]);
				
				spinnerRepeatSheduld.setSelection(slection);
				
				ctime = res[9] ;
				
			}
		 
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ctime still holding its initial value means nothing was loaded, so nothing
					// is cancelled.
					if(ctime != ""){

						DBHelper dbHelper = DBHelper.getInstance(ActivityCancelSchedule.this);
						dbHelper.open();
						// Both the stored message of type "send" and the schedule row are removed
						// under the same time key before the alarm is cancelled.
						dbHelper.deleteMessage(ctime, "send");
						dbHelper.deleteOneScheduld(ctime);
						dbHelper.close();
						
						// the alarm request code is the stored time without colons
						String Id =ctime.replaceAll(":", "");
						// For example, "08:15" becomes "0815", which parses to 815.
						int reqstCode = Integer.parseInt(Id);
						alarm = new AlarmManagerBroadcastReceiver();
						alarm.cancelAlarm(ActivityCancelSchedule.this, reqstCode);
						Toast.makeText(ActivityCancelSchedule.this, "Schedule Cancelled Successfully.", Toast.LENGTH_SHORT).show();
						finish();
						
						
					}
					
					
				}
			});
			
			
	}
	
	/**
	 * "0", "1" and "2" select Daily, Weekly and Monthly; any other code falls back to index 0,
	 * None.
	 */
	private int setRepeation(String rpt) {
		int slection = 0 ;
		
		if(rpt.equals("0"))
		{
			slection = 1 ;
		}else if(rpt.equals("1"))
		{
			slection = 2 ;
		}
		else if(rpt.equals("2"))
		{
			slection = 3 ;
		}
		
		
		return slection ;
	}

	/**
	 * Pads each part below 10 with a leading "0"; for example, 7 and 45 give "07:45" and 23 and 3
	 * give "23:03".
	 */
	private String settime(String hour, String minit)
	{
		String time ="" ;
		int hr = Integer.parseInt(hour);
		int mnt = Integer.parseInt(minit);
		
		if(hr>=10 && mnt>=10)
		{
			String h =Integer.toString(hr);
			String m =Integer.toString(mnt);
			time= h +":"+m ;
			
		}
		else if(hr<10 && mnt<10)
		{
			String h =Integer.toString(hr);
			h ="0"+h ;
			String m =Integer.toString(mnt);
			m ="0"+ m ;
			time= h +":"+m ;
		}
		else if(hr<10)
		{
			String h =Integer.toString(hr);
			h ="0"+h ;
			String m =Integer.toString(mnt);
			time= h +":"+m ;
		}
		else
		{
			String h =Integer.toString(hr);
			String m =Integer.toString(mnt);
			m ="0"+ m ;
			time= h +":"+m ;
		}
		
		
		return time ;
	}
}

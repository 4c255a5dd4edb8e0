/*
 * Shows one scheduled mail, looked up by the "recepients" intent extra, and cancels it when asked.
 * onCreate fills the read-only views from the row, formats the time, maps the stored repeat code
 * to a spinner position, and keeps res[10] in ctime. The cancel handler deletes the row by ctime
 * and cancels the matching alarm through AlarmManagerMail. ctime is the one value shared between
 * loading the row and cancelling it.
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

public class ActivityCancelMail extends Activity {

	ArrayAdapter<String> adapter ;
	TextView tv_from , tv_to ,tv_sbjct,tv_msg, tv_date,tv_time ;
	Button btn_cancel ;
	Spinner spinnerRepeatSheduld ;
	AlarmManagerMail alarm ;
	/**
	 * Spinner positions are 0 None, 1 Daily, 2 Weekly and 3 Monthly, and setRepeation maps stored
	 * codes onto these indexes.
	 */
	String[] repeatOptions = {"None", "Daily", "Weekly","Monthly"};
	/**
	 * Keys both the row delete and the alarm cancel. It keeps its initial value when no row was
	 * loaded.
	 */
	String ctime ="" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_one_schedulemail);
		
		AdView adView = (AdView) this.findViewById(R.id.adds);
		AdRequest adrequest = new AdRequest();
		adView.loadAd(adrequest);
		
		 tv_from = (TextView) findViewById(R.id.tv_from) ;
		 tv_to = (TextView) findViewById(R.id.tv_to) ;
		 tv_sbjct = (TextView) findViewById(R.id.tv_Subject) ;
		 tv_msg = (TextView) findViewById(R.id.tv_msg) ;
		 tv_date = (TextView) findViewById(R.id.tv_date) ;
		 tv_time = (TextView) findViewById(R.id.tv_time) ;
		 
		 btn_cancel = (Button) findViewById(R.id.btn_cancel) ;
		 spinnerRepeatSheduld = (Spinner) findViewById(R.id.spinner) ;
		 adapter = new ArrayAdapter<String>(this, R.layout.item_text, repeatOptions);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 spinnerRepeatSheduld.setAdapter(adapter);
		 // The spinner only shows the stored repeat setting and cannot be changed here.
		 spinnerRepeatSheduld.setClickable(false);
		 
		 
		 String recepients = getIntent().getStringExtra("recepients");
		 
		 DBHelper dbHelper = DBHelper.getInstance(ActivityCancelMail.this);
			dbHelper.open();
			String [] res = dbHelper.getOneScheduldMail(recepients);
			dbHelper.close();
			if(res[1]!=null){
				tv_from.setText(res[0]);
				tv_to.setText(res[1]);
				tv_sbjct.setText(res[2]);
				tv_msg.setText(res[3]);
				// The date is shown as the three stored parts joined by dashes, in stored order.
				tv_date.setText(res[4]+"-"+res[5]+"-"+res[6]);
				String time = settime(res[7], res[8]);
				tv_time.setText(time);
				
				int slection = setRepeation(res[9]);
				
				spinnerRepeatSheduld.setSelection(slection);
				
				// Kept for the cancel handler below.
				ctime = res[10] ;
				
			}
		 
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If ctime still holds its initial value, no row was loaded and the click does
					// nothing.
					if(ctime != ""){

						DBHelper dbHelper = DBHelper.getInstance(ActivityCancelMail.this);
						dbHelper.open();
						dbHelper.deleteOneScheduldMail(ctime);
						dbHelper.close();
						
						// the alarm request code is the stored time without colons
						String Id =ctime.replaceAll(":", "");
						// For example, "14:30" becomes "1430", which parses to 1430.
						int reqstCode = Integer.parseInt(Id);
						alarm = new AlarmManagerMail();
						alarm.cancelAlarm(ActivityCancelMail.this, reqstCode);
						Toast.makeText(ActivityCancelMail.this, "Schedule Cancelled Successfully.", Toast.LENGTH_SHORT).show();
						finish();
						
						
					}
					
					
				}
			});
			
			
	}
	
	/**
	 * Maps the stored repeat code to a spinner index: "0" gives 1 (Daily), "1" gives 2 (Weekly),
	 * "2" gives 3 (Monthly), and any other value gives 0 (None).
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
	 * Builds "H:M" text and puts a "0" before any part below 10; the four branches cover each
	 * padding combination. For example, 9 and 5 give "09:05", 14 and 7 give "14:07", and 10 and 30
	 * give "10:30".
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

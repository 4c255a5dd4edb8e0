/*
 * Shows the stored events in a list and keeps it current: each time the screen resumes, events
 * whose date and time have passed are expired in the database, the list is read again and a new
 * adapter is bound. Tapping a row opens ActivityCancelEvent with that event's id. The delete-all
 * button asks for a Yes/No confirmation, then empties both the list and the database table. The
 * list field is shared by the click handlers and replaced on every resume, so they see the latest
 * read.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.PartyMode;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Calendar;
import java.util.List;

public class ActivityEventlist extends Activity {
	ListView lv_eventlist;
	/**
	 * Rows of the ListView come from this list; onResume replaces it, and the click handlers index
	 * it by row position.
	 */
	List<PartyMode> list;
	EventlistAdapter adapter;
	Button btn_deleteall;
	TextView tv_heading;
	AlertDialog.Builder builder;
   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedulelist);
		
		  AdView adView = (AdView)this.findViewById(R.id.adds);
	        adView.loadAd(new AdRequest());

		tv_heading=(TextView)findViewById(R.id.heading);
		tv_heading.setText("Events List");
		
		btn_deleteall = (Button)findViewById(R.id.btn_DeleteAllSchedule);
		btn_deleteall.setText("Delete all above Events");
		
		lv_eventlist=(ListView)findViewById(R.id.listView);
		
			lv_eventlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// pos matches an index in list because the adapter bound in onResume was built
					// from this same list.
					PartyMode data =list.get(pos); 
					Intent intent = new Intent(ActivityEventlist.this,ActivityCancelEvent.class);
					intent.putExtra("ID", data.id);				
					startActivity(intent);			
				}
			});

			btn_deleteall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {		
				
					// The confirmation dialog appears only when there is something to delete; an
					// empty list just gets a toast.
					if(list.size() > 0){
					
				builder = new AlertDialog.Builder(ActivityEventlist.this);		
		        builder.setTitle("Alert!!")
		                .setMessage("Are you really want to delete all Events.")
		                .setCancelable(false)
		                
		                .setNegativeButton("No", new DialogInterface.OnClickListener() {
		            	   
							public void onClick(DialogInterface dialog, int which) {	
								dialog.dismiss();
							}
		                })
		                
		                .setPositiveButton("Yes", (new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		        	
		        				
					        	// The list is emptied in place, so the object handed to the
					        	// adapter in onResume is the one cleared; the database rows are
					        	// removed separately just after.
					        	list.removeAll(list);
								
								DBHelper db =DBHelper.getInstance(ActivityEventlist.this);
								db.open();
								db.deletePartymode();
								db.close();

								adapter.notifyDataSetChanged();
								Toast.makeText(ActivityEventlist.this, "All Events are deleted.", Toast.LENGTH_SHORT).show();
		                    }
		                })
		            );
		        builder.show();
				}else{
				
					Toast.makeText(ActivityEventlist.this,"Currently No Events in your list.",Toast.LENGTH_SHORT).show();
					
				}
				}
			});
			
	   }
	

	@Override
	protected void onResume() {
		super.onResume();
		DBHelper db =DBHelper.getInstance(ActivityEventlist.this);
		db.open();
		// This first read is used only to find events that have ended.
		list =db.geteventlist();
		
		if(list.size() > 0){
			
			for(int i=0;i<list.size();i++){
				
				PartyMode data = list.get(i);
				if(checktime(data.timet,data.datet)==true){
					
					// Events are expired by their end date and time, so only events that have ended
					// are affected.
					db.ExpireEvent(data.timet, data.datet);
				}
			}
		}	
		
		// Read again so the list reflects whatever ExpireEvent changed in the database.
		list =db.geteventlist();
		db.close();
		System.out.println(list.size());
		adapter=new EventlistAdapter(ActivityEventlist.this, list, lv_eventlist);
		lv_eventlist.setAdapter(adapter);
		
	}	
	 
	  
	  // to check remove
	     private boolean checktime(String time,String date) {	
				
				// Returns true when the current time is later than the event's time. The strings
				// are read at fixed positions, time as HH:mm and date as yyyy-MM-dd: for "14:30"
				// and "2013-12-04" it takes hour 14, minute 30, year 2013, month 12 and day 4. A
				// shorter string throws ArrayIndexOutOfBoundsException, and a non-digit in those
				// places throws NumberFormatException.
				char timeto[]= time.toCharArray();
				char dateto[] = date.toCharArray();		//"2013-12-04"
				
				String ht="";
				String mt="";
				String yt="";
				String mntht="";
				String dt="";
				
				int j=0;
				for(j=0;j<2;j++){
					
					ht=ht+timeto[j];
				}
				int h1=Integer.parseInt(ht);		
				
				for(j=3;j<5;j++){
					
					mt=mt+timeto[j];
				}
				int m1=Integer.parseInt(mt);		
				
				for(j=0;j<4;j++){
					yt =yt+dateto[j];
				}
				int y1=Integer.parseInt(yt);	
				
				
				for(j=5;j<7;j++){
					mntht=mntht+dateto[j];
				}
				int mo1=Integer.parseInt(mntht);	
				
				
				for(j=8;j<10;j++){
					dt=dt+dateto[j];
				}	
				int d1=Integer.parseInt(dt);
				
				Calendar  current_dt_tm = Calendar.getInstance();		
				
				Calendar formatted_dt_tm = Calendar.getInstance(); 
				Calendar formatted_dt_tm1 = Calendar.getInstance(); 
			
				formatted_dt_tm.set(current_dt_tm.get(Calendar.YEAR), current_dt_tm.get(Calendar.MONTH), current_dt_tm.get(Calendar.DATE),current_dt_tm.get(Calendar.HOUR_OF_DAY),current_dt_tm.get(Calendar.MINUTE));
				// Calendar months count from zero, so month 12 becomes 11. The seconds and
				// milliseconds each calendar got from getInstance are not reset, so only year
				// through minute come from the inputs.
				formatted_dt_tm1.set(y1, mo1-1, d1,h1,m1);				

				if (formatted_dt_tm.after(formatted_dt_tm1)) {
					return true;
				} else {
					return false;
				}
			}
}

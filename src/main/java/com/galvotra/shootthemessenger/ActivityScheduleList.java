/*
 * Shows the stored schedules of one kind, chosen by the "status" extra: "mail" loads scheduled
 * e-mails, and any other value loads scheduled messages. onResume reloads the list from DBHelper
 * and rebuilds the adapter each time the screen returns, so changes made in the opened cancel
 * screens show up. Tapping a row opens the matching cancel screen with that row's contact_name.
 * Delete-all, after a Yes confirmation, cancels each alarm using a request code derived from the
 * stored c_time, deletes the rows and empties the list.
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
import android.widget.Toast;

import com.example.bean.SchduleList;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

public class ActivityScheduleList extends Activity {

	List<SchduleList> list;
	ScheduleListAdapter adapter;
	ListView lv;
	Button btn_deleteall;
	AlarmManagerBroadcastReceiver alarm1;
	AlarmManagerMail alarm2;
	AlertDialog.Builder builder;
	String status="";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedulelist);
		AdView adView = (AdView)this.findViewById(R.id.adds);
		adView.loadAd(new AdRequest());

		btn_deleteall = (Button) findViewById(R.id.btn_DeleteAllSchedule);
		lv = (ListView) findViewById(R.id.listView);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,	long id) {
				SchduleList data = list.get(pos);
		
				if(status.equals("mail"))
				{
					Intent in = new Intent(ActivityScheduleList.this, ActivityCancelMail.class);
					in.putExtra("recepients", data.contact_name);
					startActivity(in);
				}else{
					
					Intent in = new Intent(ActivityScheduleList.this, ActivityCancelSchedule.class);
					in.putExtra("recepients", data.contact_name);
					startActivity(in);
				}
			}
	
			
		});
		btn_deleteall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The check uses the list now shown, so an empty screen shows a toast instead of
				// the dialog.
				if(list.size()>0){
		        builder = new AlertDialog.Builder(ActivityScheduleList.this);
				 builder.setMessage("Are you really want to delete all Schedules.")
						.setCancelable(false)
						.setTitle("ALERT!!")
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(	DialogInterface dialog,	int which) {
									dialog.dismiss();
								}
							})
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int id) {
										// Empties the displayed list; the field is then pointed at
										// the id list from the database, which is cleared again at
										// the end.
										list.removeAll(list);
										DBHelper dbHelper1 = DBHelper.getInstance(ActivityScheduleList.this);
										dbHelper1.open();
										if(status.equals("mail")){
											alarm2 = new AlarmManagerMail();
											list = dbHelper1.getScheduleMailId();
											if(list.size()>0){
												for (int i = 0; i < list.size(); i++) {
													SchduleList data = list.get(i);
													// Colons are stripped and the digits parsed as the
													// request code, e.g. "09:05:07" becomes "090507" and
													// then 90507.
													String Id = data.c_time.replaceAll(":","");
													int requestCode = Integer.parseInt(Id);
													System.out.println("Id  = " + Id);
													alarm2.cancelAlarm(ActivityScheduleList.this, requestCode);
												}
											}
												// Runs even when no ids were found, removing every
												// scheduled mail row.
												dbHelper1.deleteScheduldMail();	
										dbHelper1.close();
										}else{
											alarm1 = new AlarmManagerBroadcastReceiver();
											list = dbHelper1.getScheduleId();
											if(list.size()>0){
												for (int i = 0; i < list.size(); i++) {
													SchduleList data = list.get(i);
													String Id = data.c_time.replaceAll(":","");
													int requestCode = Integer.parseInt(Id);
													System.out.println("Id  = " + Id);
													// Message schedules also delete the message row
													// matched by c_time and "send" before the alarm is
													// cancelled.
													dbHelper1.deleteMessage(data.c_time,"send");
													alarm1.cancelAlarm(ActivityScheduleList.this, requestCode);
												}
											}
											dbHelper1.deleteScheduldMessage();
											dbHelper1.deleteScheduldBoot();
											dbHelper1.close();
										}
										
										list.removeAll(list);
										// Redraws the list so the emptied schedule shows at once.
										adapter.notifyDataSetChanged();
										Toast.makeText(ActivityScheduleList.this, "All Schedules are cancelled",Toast.LENGTH_SHORT).show();
									}
								});
						builder.show();
				}else{

					Toast.makeText(ActivityScheduleList.this, "Currently No Schedules in your list.",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Read here rather than in onCreate, yet still before any row or delete click can fire;
		// both handlers branch on it.
		status = getIntent().getStringExtra("status");
		if(status.equals("mail"))
		{
			DBHelper dbHelper = DBHelper.getInstance(this);
			dbHelper.open();
				list = dbHelper.getScheduleMailListall();
			dbHelper.close();
			adapter = new ScheduleListAdapter(ActivityScheduleList.this, list, lv);
			lv.setAdapter(adapter);
		}else{
			DBHelper dbHelper = DBHelper.getInstance(this);
			dbHelper.open();
				list = dbHelper.getScheduleListall();
			dbHelper.close();

			adapter = new ScheduleListAdapter(ActivityScheduleList.this, list,lv);
			lv.setAdapter(adapter);	
		}
	}
	
}

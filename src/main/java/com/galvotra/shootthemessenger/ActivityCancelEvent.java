/*
 * Shows one stored event, chosen by the "ID" intent extra, lets the user switch it on or off, and
 * lets the user delete it. onCreate reads the event through DBHelper into a string array, fills
 * the text views, and sets the on/off look from arr[0]. The two toggle listeners change the same
 * controls and write "1" or "0" back under the same id. The delete listener removes the row and
 * closes the screen. Every database use opens and closes the shared helper around a single call.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ActivityCancelEvent extends Activity {

	/**
	 * Covers the event details while the event is off and is hidden while it is on.
	 */
	ImageView imv_overlay ;
	Button btn_delete;
	/**
	 * Key of the shown event, read once in onCreate and reused by all three click handlers.
	 */
	String id="";
	ScrollView LayoutPartyMode ;
	 Button buttonPartyOn, buttonPartyOff;
	 TextView tv_event, tv_loc, tv_datef , tv_dateto, tv_timef , tv_timeto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_one_event);

		AdView adView = (AdView) this.findViewById(R.id.adds);
		AdRequest adrequest = new AdRequest();
		adView.loadAd(adrequest);

		btn_delete =(Button)findViewById(R.id.btn_cancel);
		tv_event =(TextView)findViewById(R.id.tv_event);
		tv_loc =(TextView)findViewById(R.id.tv_Location);
		tv_datef =(TextView)findViewById(R.id.tv_dfrom);
		tv_timef =(TextView)findViewById(R.id.tv_tfrom);
		tv_dateto =(TextView)findViewById(R.id.tv_dateTo);
		tv_timeto =(TextView)findViewById(R.id.tv_timeTo);
		
		// set on off of btn
		imv_overlay = (ImageView)findViewById(R.id.imv_disable);
		LayoutPartyMode = (ScrollView)findViewById(R.id.scrollView2);
		buttonPartyOn = (Button) findViewById(R.id.buttonOn);
		buttonPartyOff = (Button) findViewById(R.id.buttonOff);
		
		id = getIntent().getStringExtra("ID");
		String arr[] = null ;
		DBHelper dbhelper = DBHelper.getInstance(this);
		dbhelper.open();		
		arr = dbhelper.getOneEvent(id);
		dbhelper.close();
		
		// Views are filled and the toggle state is applied only when the row has a name at index
		// 1; otherwise the layout defaults stay.
		if(arr[1]!=null)
		{
		tv_event.setText(arr[1]);
		tv_loc.setText(arr[2]);
		tv_datef.setText(arr[3]);
		tv_dateto.setText(arr[4]);
		tv_timef.setText(arr[5]);
		tv_timeto.setText(arr[6]);
		
		
		// arr[0] is the stored on/off flag, and any value other than "1" is shown as off.
		if(arr[0].equals("1"))
        {
			imv_overlay.setVisibility(View.GONE);
			buttonPartyOff.setBackgroundResource(R.drawable.on_text);
			buttonPartyOn.setBackgroundResource(R.drawable.on_btn);
			// Delete can only be pressed while the event is on, in step with the hidden overlay.
			btn_delete.setClickable(true);
			
        }
		else
		{
			imv_overlay.setVisibility(View.VISIBLE);
			buttonPartyOff.setBackgroundResource(R.drawable.off_btn);
			buttonPartyOn.setBackgroundResource(R.drawable.off_text);
			btn_delete.setClickable(false);
			
		}  
		
		}
		

        buttonPartyOn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gives the same look as the "1" branch in onCreate, then stores the flag so the
				// next opening matches.
				imv_overlay.setVisibility(View.GONE);
				btn_delete.setClickable(true);
				buttonPartyOff.setBackgroundResource(R.drawable.on_text);
				buttonPartyOn.setBackgroundResource(R.drawable.on_btn);
				 
				// Write Code fro party mode ON
				DBHelper dbHelper = DBHelper.getInstance(ActivityCancelEvent.this);
				dbHelper.open();
				dbHelper.updateOneEvent("1", id);
				dbHelper.close();
				
			}
		});

        buttonPartyOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imv_overlay.setVisibility(View.VISIBLE);
				// Turning the event off also blocks delete, so an off event cannot be removed from
				// this screen.
				btn_delete.setClickable(false);
				
				buttonPartyOff.setBackgroundResource(R.drawable.off_btn);
				buttonPartyOn.setBackgroundResource(R.drawable.off_text);
				
				// Write Code fro party mode OFF
				DBHelper dbHelper = DBHelper.getInstance(
						ActivityCancelEvent.this);
				dbHelper.open();
				// Stores "0", which onCreate will show as off the next time this event is opened.
				dbHelper.updateOneEvent("0", id);
				dbHelper.close();
				
			}
		});		

		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DBHelper dbHelper = DBHelper.getInstance(ActivityCancelEvent.this);
		        dbHelper.open();
		        dbHelper.deleteOneEvent(id);
		        dbHelper.close();
		        Toast.makeText(ActivityCancelEvent.this, "Event is deleted Successfully.", Toast.LENGTH_SHORT).show();
		        // The screen closes right after the delete, because its id no longer points to a
		        // stored row.
		        finish();
				
			}
		});	
		
		
	}
}

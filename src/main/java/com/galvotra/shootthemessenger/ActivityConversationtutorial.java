/*
 * Shows the conversation tutorial. On its first showing, when getCurrent returns "0", it calls
 * addCurrent and lets a tap close the tutorial and open ActivityBase with number "00" and type
 * "send". When getCurrent returns anything else, no tap handler is set.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.db.DBHelper;

public class ActivityConversationtutorial extends Activity {

	RelativeLayout con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contutorial);
		
		con = (RelativeLayout)findViewById(R.id.con);
		
		DBHelper dbHelper = DBHelper.getInstance(ActivityConversationtutorial.this);
		dbHelper.open();
		
		// the tutorial only reacts to taps on its first showing
		if(dbHelper.getCurrent().equals("0"))
		{
			// Called before any tap, so it runs even if the user leaves without tapping.
			dbHelper.addCurrent();
       
			con.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// finish comes before the new activity starts, so the tutorial does not stay
					// behind ActivityBase.
					finish();
					Intent cv = new Intent(ActivityConversationtutorial.this,ActivityBase.class);
					cv.putExtra("number", "00");
					cv.putExtra("type", "send");
					startActivity(cv);
				}
			});
		}
		// The helper is closed on both paths; the tap handler does not use it.
		dbHelper.close();
		
	}
	
}

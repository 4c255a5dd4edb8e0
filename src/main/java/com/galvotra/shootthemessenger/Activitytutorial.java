/*
 * Plays a tutorial as a chain of full-screen layouts: each tap hides the current one and shows the
 * next, running from tut2 through screen1 to screen5. A tap on screen5 closes this activity and
 * opens ActivityConversationtutorial. The order is fixed only by which layout each listener shows,
 * so adding a step means changing the listener before it.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

public class Activitytutorial extends Activity {
	RelativeLayout screen2, screen3, screen1, screen4, screen5, con_tut;
	int turn = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);

		screen1 = (RelativeLayout) findViewById(R.id.screen1);
		screen2 = (RelativeLayout) findViewById(R.id.screen2);
		screen3 = (RelativeLayout) findViewById(R.id.screen3);
		screen4 = (RelativeLayout) findViewById(R.id.screen4);
		screen5 = (RelativeLayout) findViewById(R.id.screen5);
		con_tut = (RelativeLayout) findViewById(R.id.tut2);

		// tut2 is the entry layout; tapping it starts the chain at screen1.
		con_tut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				screen1.setVisibility(View.VISIBLE);
				con_tut.setVisibility(View.GONE);

			}

		});

		screen1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				screen2.setVisibility(View.VISIBLE);
				screen1.setVisibility(View.GONE);

			}
		});

		screen2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screen3.setVisibility(View.VISIBLE);
				screen2.setVisibility(View.GONE);

			}
		});
		screen3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				screen4.setVisibility(View.VISIBLE);
				screen3.setVisibility(View.GONE);

			}
		});

		screen4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				screen5.setVisibility(View.VISIBLE);
				screen4.setVisibility(View.GONE);

			}
		});
		screen5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish only marks this activity to close, so starting the next one afterwards
				// still works and leaves no tutorial screen behind it.
				finish();
				Intent cv = new Intent(Activitytutorial.this,
						ActivityConversationtutorial.class);
				startActivity(cv);

			}
		});

	}

}

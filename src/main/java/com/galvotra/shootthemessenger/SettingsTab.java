/*
 * Shows notification settings backed by one stored row of four strings: three on/off switches and
 * a tone URI. The screen reads the row once to set the tick images and the static toggle flags.
 * Each checkbox click then flips its flag, its tick and one field of the row. Every write reads
 * the current row, deletes it and adds a new one with one value replaced, so the other three
 * fields survive. The tone button opens the system ringtone picker, and onActivityResult stores
 * the chosen URI in field 2.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class SettingsTab extends Activity {

	Button slecttone;
	ImageView chkbox1, chkbox2, chkbox3, tick1, tick2, tick3;
	int flag = 0;
	/**
	 * Toggle state per checkbox: 0 means on (tick shown) and 1 means off. These are static, so
	 * every instance of this activity shares the values.
	 */
	static int flagchk = 0;
	static int flagchk2 = 0;
	static int flagchk3 = 0;
	boolean flag1 = true;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_tab);
		context = getApplicationContext();
		AdView adView = (AdView) this.findViewById(R.id.adds);
		adView.loadAd(new AdRequest());
		slecttone = (Button) findViewById(R.id.selectmsgtone);
		chkbox1 = (ImageView) findViewById(R.id.chkbox1);
		chkbox2 = (ImageView) findViewById(R.id.chkbox2);
		chkbox3 = (ImageView) findViewById(R.id.chkbox3);
		tick1 = (ImageView) findViewById(R.id.imageViewtick1);
		tick2 = (ImageView) findViewById(R.id.imageViewtick2);
		tick3 = (ImageView) findViewById(R.id.imageViewtick3);

		slecttone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Intent intent = new Intent(
				        RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				        RingtoneManager.TYPE_NOTIFICATION);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
				        "Select Tone");
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
				        (Uri) null);
				// Request code 5 is the only one onActivityResult accepts.
				startActivityForResult(intent, 5);

			}
		});
		// Field mapping used throughout: index 0 drives chkbox1/tick1, index 3 drives
		// chkbox2/tick2, index 1 drives chkbox3/tick3, and index 2 holds the tone URI.
		DBHelper dbHelper111 = DBHelper.getInstance(context);
		dbHelper111.open();
		String[] ss = dbHelper111.getNotification();
		dbHelper111.close();
		// Only the exact string "1" shows a tick; any other value leaves the tick as the layout
		// set it.
		if (ss[0].equals("1")) {
			tick1.setVisibility(View.VISIBLE);
		}
		if (ss[1].equals("1")) {
			tick3.setVisibility(View.VISIBLE);
		}
		if (ss[3].equals("1")) {
			tick2.setVisibility(View.VISIBLE);
		}
		// Each toggle starts from the stored value.
		flagchk = ss[0].equals("1") ? 0 : 1;
		flagchk2 = ss[3].equals("1") ? 0 : 1;
		flagchk3 = ss[1].equals("1") ? 0 : 1;
		chkbox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag 0 means the switch is currently on, so this branch turns it off and writes
				// "0" to field 0; the else branch writes "1".
				if (flagchk == 0) {
					flagchk = 1;
					tick1.setVisibility(View.GONE);
					DBHelper dbHelper11 = DBHelper.getInstance(context);
					dbHelper11.open();
					String[] s = dbHelper11.getNotification();
					// The row must be read before it is deleted, because the add that follows
					// copies the other three fields from that read.
					dbHelper11.deleteNotification();
					dbHelper11.addNotification("0", s[1], s[2], s[3]);
					dbHelper11.close();
				} else {
					flagchk = 0;
					tick1.setVisibility(View.VISIBLE);
					DBHelper dbHelper11 = DBHelper.getInstance(context);
					dbHelper11.open();
					String[] s = dbHelper11.getNotification();
					dbHelper11.deleteNotification();
					dbHelper11.addNotification("1", s[1], s[2], s[3]);
					dbHelper11.close();
				}
			}
		});
		chkbox2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagchk2 == 0) {
					flagchk2 = 1;
					tick2.setVisibility(View.GONE);
					DBHelper dbHelper11 = DBHelper.getInstance(context);
					dbHelper11.open();
					String[] s = dbHelper11.getNotification();
					dbHelper11.deleteNotification();
					// Same toggle for chkbox2, changing only field 3.
					dbHelper11.addNotification(s[0], s[1], s[2], "0");
					dbHelper11.close();
				} else {
					flagchk2 = 0;
					tick2.setVisibility(View.VISIBLE);
					DBHelper dbHelper11 = DBHelper.getInstance(context);
					dbHelper11.open();
					String[] s = dbHelper11.getNotification();
					dbHelper11.deleteNotification();
					dbHelper11.addNotification(s[0], s[1], s[2], "1");
					dbHelper11.close();
				}

			}
		});
		chkbox3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagchk3 == 0) {
					flagchk3 = 1;
					tick3.setVisibility(View.GONE);
					DBHelper dbHelper11 = DBHelper.getInstance(context);
					dbHelper11.open();
					String[] s = dbHelper11.getNotification();
					dbHelper11.deleteNotification();
					// Same toggle for chkbox3, changing only field 1.
					dbHelper11.addNotification(s[0], "0", s[2], s[3]);
					dbHelper11.close();
				} else {
					flagchk3 = 0;
					tick3.setVisibility(View.VISIBLE);
					DBHelper dbHelper11 = DBHelper.getInstance(context);
					dbHelper11.open();
					String[] s = dbHelper11.getNotification();
					dbHelper11.deleteNotification();
					dbHelper11.addNotification(s[0], "1", s[2], s[3]);
					dbHelper11.close();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent intent) {
		// The stored tone stays unchanged in three cases: the picker was cancelled, the request
		// code differs, or the URI is null, as the picker returns for a silent choice.
		if (resultCode == RESULT_OK && requestCode == 5) {
			Uri uri = intent
			        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				DBHelper dbHelper11 = DBHelper.getInstance(context);
				dbHelper11.open();
				String[] s = dbHelper11.getNotification();
				dbHelper11.deleteNotification();
				dbHelper11.addNotification(s[0], s[1], uri.toString(), s[3]);
				dbHelper11.close();

				Toast.makeText(this, "Message Tone set. ", Toast.LENGTH_SHORT)
				        .show();
			}
		}
	}

}

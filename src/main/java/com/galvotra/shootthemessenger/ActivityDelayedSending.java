/*
 * Lets the user pick one of five delay options by tapping an image, and a tick image marks the
 * current choice. On start, the screen reads the saved index stored under the default shared
 * preference key "DelaySeq" and shows the matching tick. It reads 0 when nothing has been saved.
 * Each tap shows its own tick and stores the index, plus that index's value from
 * AppConstants.DELAY, in preferences. It then rewrites the stored delayed record through DBHelper
 * so that the record's last field carries the new index while its first four fields are kept.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Calendar;

public class ActivityDelayedSending extends Activity {
	ShowSelectionDialog1 dg;
	/**
	 * seq holds the index (0 to 4) of the option tapped last; each click handler sets it before
	 * using it to index AppConstants.DELAY and to build the database field.
	 */
	int i = 0, year, month, day, hour, minit, seq;
	TextView textViewBlackList;
	TextView textViewMessageDealy1, textViewMessageDealy2, textViewMessageDealy3,
			textViewMessageDealy4, textViewMessageDealy5;
	ImageView imageviewdealay1, imageviewdealay2, imageviewdealay3,
			imageviewdealay4, imageviewdealay5;
	ImageView imageviewtick1, imageviewtick2, imageviewtick3, imageviewtick4,
			imageviewtick5;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydelayscreen);
		AdView adView = (AdView) findViewById(R.id.adds);
		adView.loadAd(new AdRequest());
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR);
		minit = c.get(Calendar.MINUTE);
		textViewMessageDealy1 = (TextView) findViewById(R.id.textViewDelay1);
		textViewMessageDealy2 = (TextView) findViewById(R.id.textViewDelay2);
		textViewMessageDealy3 = (TextView) findViewById(R.id.textViewDelay3);
		textViewMessageDealy4 = (TextView) findViewById(R.id.textViewDelay4);
		textViewMessageDealy5 = (TextView) findViewById(R.id.textViewDelay5);
		imageviewdealay1 = (ImageView) findViewById(R.id.imageViewDelay1);
		imageviewdealay2 = (ImageView) findViewById(R.id.imageViewDelay2);
		imageviewdealay3 = (ImageView) findViewById(R.id.imageViewDelay3);
		imageviewdealay4 = (ImageView) findViewById(R.id.imageViewDelay4);
		imageviewdealay5 = (ImageView) findViewById(R.id.imageViewDelay5);
		imageviewtick1 = (ImageView) findViewById(R.id.imageViewtick1);
		imageviewtick2 = (ImageView) findViewById(R.id.imageViewtick2);
		imageviewtick3 = (ImageView) findViewById(R.id.imageViewtick3);
		imageviewtick4 = (ImageView) findViewById(R.id.imageViewtick4);
		imageviewtick5 = (ImageView) findViewById(R.id.imageViewtick5);

		// show the tick for the saved delay choice
		int delayseq = getSavedValue();
		// Only indexes 0 to 4 have a branch; any other saved value leaves every tick as the layout
		// defines it. With nothing saved, getSavedValue returns 0, so the first tick shows.
		if (delayseq == 0) {
			imageviewtick1.setVisibility(View.VISIBLE);
			imageviewtick2.setVisibility(View.GONE);
			imageviewtick3.setVisibility(View.GONE);
			imageviewtick4.setVisibility(View.GONE);
			imageviewtick5.setVisibility(View.GONE);
		} else if (delayseq == 1) {
			imageviewtick1.setVisibility(View.GONE);
			imageviewtick2.setVisibility(View.VISIBLE);
			imageviewtick3.setVisibility(View.GONE);
			imageviewtick4.setVisibility(View.GONE);
			imageviewtick5.setVisibility(View.GONE);
		} else if (delayseq == 2) {
			imageviewtick1.setVisibility(View.GONE);
			imageviewtick2.setVisibility(View.GONE);
			imageviewtick3.setVisibility(View.VISIBLE);
			imageviewtick4.setVisibility(View.GONE);
			imageviewtick5.setVisibility(View.GONE);
		} else if (delayseq == 3) {
			imageviewtick1.setVisibility(View.GONE);
			imageviewtick2.setVisibility(View.GONE);
			imageviewtick3.setVisibility(View.GONE);
			imageviewtick4.setVisibility(View.VISIBLE);
			imageviewtick5.setVisibility(View.GONE);
		} else if (delayseq == 4) {
			imageviewtick1.setVisibility(View.GONE);
			imageviewtick2.setVisibility(View.GONE);
			imageviewtick3.setVisibility(View.GONE);
			imageviewtick4.setVisibility(View.GONE);
			imageviewtick5.setVisibility(View.VISIBLE);
		}

		// The five handlers differ only in the tick they show and the index they store: tapping
		// the third image, for example, sets seq to 2, saves DELAY[2] under "DelayTime" and 2
		// under "DelaySeq", and writes "2" into the database record.
		imageviewdealay1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageviewtick1.setVisibility(View.VISIBLE);
				imageviewtick2.setVisibility(View.GONE);
				imageviewtick3.setVisibility(View.GONE);
				imageviewtick4.setVisibility(View.GONE);
				imageviewtick5.setVisibility(View.GONE);
				seq = 0;
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ActivityDelayedSending.this);
				SharedPreferences.Editor editor = pref.edit();
				// AppConstants.DELAY is indexed by 0 to 4 across the handlers, so it must hold at
				// least five entries; the index itself is saved as well so onCreate can restore
				// the tick.
				editor.putInt("DelayTime", AppConstants.DELAY[seq]);
				editor.putInt("DelaySeq", seq);

				// commit writes synchronously, so the new choice is stored before the database
				// step runs.
				editor.commit();

				DBHelper dbHelper = DBHelper
						.getInstance(ActivityDelayedSending.this);
				dbHelper.open();
				// The current record is read before deleteDelayed runs so its first four fields
				// can be written back; reversing the order would lose them. The code indexes 0 to
				// 3, so it relies on getDelayed returning at least four entries.
				String[] delayed = dbHelper.getDelayed();
				dbHelper.deleteDelayed();
				// seq + "" turns the index into text for the fifth field, so index 0 is stored as
				// "0".
				dbHelper.addDelayed(delayed[0], delayed[1], delayed[2],
						delayed[3], seq + "");
				dbHelper.close();
			}
		});

		// Same steps as the first handler with index 1: only the second tick shows, and 1 is saved
		// to preferences and the record.
		imageviewdealay2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageviewtick1.setVisibility(View.GONE);
				imageviewtick2.setVisibility(View.VISIBLE);
				imageviewtick3.setVisibility(View.GONE);
				imageviewtick4.setVisibility(View.GONE);
				imageviewtick5.setVisibility(View.GONE);
				seq = 1;

				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ActivityDelayedSending.this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("DelayTime", AppConstants.DELAY[seq]);
				editor.putInt("DelaySeq", seq);

				editor.commit();

				DBHelper dbHelper = DBHelper
						.getInstance(ActivityDelayedSending.this);
				dbHelper.open();
				String[] delayed = dbHelper.getDelayed();
				dbHelper.deleteDelayed();
				dbHelper.addDelayed(delayed[0], delayed[1], delayed[2],
						delayed[3], seq + "");
				dbHelper.close();
			}
		});
		imageviewdealay3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageviewtick1.setVisibility(View.GONE);
				imageviewtick2.setVisibility(View.GONE);
				imageviewtick3.setVisibility(View.VISIBLE);
				imageviewtick4.setVisibility(View.GONE);
				imageviewtick5.setVisibility(View.GONE);
				seq = 2;

				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ActivityDelayedSending.this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("DelayTime", AppConstants.DELAY[seq]);
				editor.putInt("DelaySeq", seq);

				editor.commit();

				DBHelper dbHelper = DBHelper
						.getInstance(ActivityDelayedSending.this);
				dbHelper.open();
				String[] delayed = dbHelper.getDelayed();
				dbHelper.deleteDelayed();
				dbHelper.addDelayed(delayed[0], delayed[1], delayed[2],
						delayed[3], seq + "");
				dbHelper.close();
			}
		});

		imageviewdealay4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageviewtick1.setVisibility(View.GONE);
				imageviewtick2.setVisibility(View.GONE);
				imageviewtick3.setVisibility(View.GONE);
				imageviewtick4.setVisibility(View.VISIBLE);
				imageviewtick5.setVisibility(View.GONE);
				seq = 3;
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ActivityDelayedSending.this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("DelayTime", AppConstants.DELAY[seq]);
				editor.putInt("DelaySeq", seq);

				editor.commit();
				DBHelper dbHelper = DBHelper
						.getInstance(ActivityDelayedSending.this);
				dbHelper.open();
				String[] delayed = dbHelper.getDelayed();
				dbHelper.deleteDelayed();
				dbHelper.addDelayed(delayed[0], delayed[1], delayed[2],
						delayed[3], seq + "");
				dbHelper.close();
			}
		});

		imageviewdealay5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageviewtick1.setVisibility(View.GONE);
				imageviewtick2.setVisibility(View.GONE);
				imageviewtick3.setVisibility(View.GONE);
				imageviewtick4.setVisibility(View.GONE);
				imageviewtick5.setVisibility(View.VISIBLE);

				seq = 4;
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(ActivityDelayedSending.this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("DelayTime", AppConstants.DELAY[seq]);
				editor.putInt("DelaySeq", seq);
				editor.commit();

				DBHelper dbHelper = DBHelper
						.getInstance(ActivityDelayedSending.this);
				dbHelper.open();
				String[] delayed = dbHelper.getDelayed();
				dbHelper.deleteDelayed();
				dbHelper.addDelayed(delayed[0], delayed[1], delayed[2],
						delayed[3], seq + "");
				dbHelper.close();
			}
		});
	}

	/**
	 * Returns the stored "DelaySeq" index, or 0 when the key has never been written, which selects
	 * the first option.
	 */
	private int getSavedValue() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		int defaultValue = 0;
		int savedtime = sp.getInt("DelaySeq", defaultValue);
		return savedtime;
	}
}

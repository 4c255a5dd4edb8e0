/*
 * Builds a screen that turns a stealth mode on or off and saves a timed event (name, location,
 * date range, time range) through DBHelper. onCreate reads the current date and time into the
 * year/month/day/hour/minit fields, which set where the date and time dialogs open. The four
 * picker listeners write zero-padded text back into the date and time views. The save handler
 * reads those views, uses today's date for any date not picked, requires both times, and stores
 * the event under "1". The on/off buttons call DBHelper's ONAllEvents or OFFAllEvents and then
 * enableall or disableall; at start, whether getEventOnOfflist("1") returns any rows picks which
 * state is shown.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.bean.PartyMode;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Calendar;
import java.util.List;

public class ActivityStealthMode extends Activity {
	Button buttonPartyOn, buttonPartyOff;
	TextView textViewBlackList, textViewDone, editTextDateFrom, editTextDateTo,
			editTextTimeFrom, editTextTimeTo, tv_eventlist;
	LinearLayout linearLayoutOkCancel;
	ImageView imageViewCalender1, imageViewCalender2, imageViewCalender3,
			imageViewCalender4, imv_disable;
	EditText editTextEventName, editTextEventLocation;
	int i = 0;
	/**
	 * Shared by both date dialogs and both pickers: month is zero-based as in Calendar, so after a
	 * From date is picked the To dialog opens on that same date; the save handler also resets
	 * year/month/day to today when a date is missing.
	 */
	int year, month, day, hour, minit;
	ShowSelectionDialog1 dg;
	/**
	 * Both date views reuse this one reference, so it always points at the most recently opened
	 * date dialog.
	 */
	CalenderDialog dgCal;
	TimePickerDialog1 dgTime;
	/**
	 * Only the size of this list is used, to choose the starting on or off state.
	 */
	List<PartyMode> event_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_setting);
		AdView adView = (AdView) findViewById(R.id.adds);
		adView.loadAd(new AdRequest());
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// The time pickers open on the current hour of the day.
		hour = c.get(Calendar.HOUR_OF_DAY);
		minit = c.get(Calendar.MINUTE);

		imageViewCalender1 = (ImageView) findViewById(R.id.imageViewCalender1);
		imageViewCalender2 = (ImageView) findViewById(R.id.imageViewCalender2);
		imageViewCalender3 = (ImageView) findViewById(R.id.imageViewCalender3);
		imageViewCalender4 = (ImageView) findViewById(R.id.imageViewCalender4);

		imv_disable = (ImageView) findViewById(R.id.imv_disabl);

		editTextDateFrom = (TextView) findViewById(R.id.editTextDateFrom);
		editTextDateTo = (TextView) findViewById(R.id.editTextDateTo);
		editTextTimeFrom = (TextView) findViewById(R.id.editTextTimeFrom);
		editTextTimeTo = (TextView) findViewById(R.id.editTextTimeTo);
		editTextEventName = (EditText) findViewById(R.id.editTextEventName);
		editTextEventLocation = (EditText) findViewById(R.id.editTextLocation);

		editTextDateFrom.setPadding(10, 0, 0, 0);
		editTextDateTo.setPadding(10, 0, 0, 0);
		editTextTimeFrom.setPadding(10, 0, 0, 0);
		editTextTimeTo.setPadding(10, 0, 0, 0);

		buttonPartyOn = (Button) findViewById(R.id.buttonPartyOn);
		buttonPartyOff = (Button) findViewById(R.id.buttonPartyOff);
		textViewBlackList = (TextView) findViewById(R.id.textViewBlackList);
		tv_eventlist = (TextView) findViewById(R.id.tv_eventlist);
		textViewDone = (TextView) findViewById(R.id.textViewDone);
		linearLayoutOkCancel = (LinearLayout) findViewById(R.id.linearLayoutOkCancel);

		tv_eventlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivityStealthMode.this,
						ActivityEventlist.class);
				startActivity(i);
			}
		});

		// The whole OK/Cancel layout acts as the save target; disableall later turns off its
		// clickability, so saving only works while stealth mode is shown as on.
		linearLayoutOkCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String name = editTextEventName.getText().toString();
				String location = editTextEventLocation.getText().toString();
				String datef = editTextDateFrom.getText().toString();
				String datet = editTextDateTo.getText().toString();
				String timef = editTextTimeFrom.getText().toString();
				String timet = editTextTimeTo.getText().toString();

				// "Choose Date" still showing means no date was picked, so today is used; for
				// example month 2 and day 5 give m "03" and d "05", the same yyyy-MM-dd shape the
				// pickers write.
				if (datef.equals(("Choose Date"))) {
					Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DAY_OF_MONTH);
					String m = "";
					String d = "";
					// month is zero-based, so month < 9 means the shown month is 1 to 9 and needs
					// a leading zero: month 8 gives "09", month 9 gives "10".
					if (month < 9) {
						m = "0" + (month + 1);
					}

					else {
						m = "" + (month + 1);
					}
					if (day < 10) {
						d = "0" + (day);
					}

					else {
						d = "" + (day);
					}
					datef = year + "-" + m + "-" + d;
				}

				// Same fallback for the end date, so with neither date picked, both ends become
				// today.
				if (datet.equals("Choose Date")) {

					Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DAY_OF_MONTH);
					String m = "";
					String d = "";
					if (month < 9) {
						m = "0" + (month + 1);
					}

					else {
						m = "" + (month + 1);
					}
					if (day < 10) {
						d = "0" + (day);
					}

					else {
						d = "" + (day);
					}
					datet = year + "-" + m + "-" + d;

				}

				// Times have no fallback; if either still shows its placeholder, nothing is saved
				// and the screen stays open.
				if (timef.equals("Choose Time") || timet.equals("Choose Time")) {
					Toast.makeText(ActivityStealthMode.this,
							"All fields are required.", Toast.LENGTH_SHORT).show();
				}

				else {
					Calendar c = Calendar.getInstance();
					// These locals hide the hour and minit fields, so the fields the time dialogs
					// open on stay unchanged.
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int minit = c.get(Calendar.MINUTE);
					int second = c.get(Calendar.SECOND);

					// Parts are not zero-padded, so 9 hours, 5 minutes and 7 seconds give "9:5:7".
					String cTime = "" + hour + ":" + minit + ":" + second;

					DBHelper dbHelper = DBHelper
							.getInstance(ActivityStealthMode.this);
					dbHelper.open();
					// "1" is the same key that getEventOnOfflist is queried with when the screen
					// starts.
					dbHelper.addParty("1", name, location, datef, datet, timef,
							timet, cTime);
					dbHelper.close();
					Toast.makeText(ActivityStealthMode.this,
							"Event is added Successfully.", Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		});

		buttonPartyOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// On state: hide the imv_disable view, show the "on" backgrounds, update all
				// events in the database, then make the form usable again.
				imv_disable.setVisibility(View.GONE);
				buttonPartyOff.setBackgroundResource(R.drawable.on_text);
				buttonPartyOn.setBackgroundResource(R.drawable.on_btn);
				DBHelper dbHelper = DBHelper.getInstance(ActivityStealthMode.this);
				dbHelper.open();
				dbHelper.ONAllEvents();

				dbHelper.close();
				enableall();
				Toast.makeText(ActivityStealthMode.this,
						"Stealth Mode is ON.", Toast.LENGTH_SHORT).show();
			}
		});

		buttonPartyOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the on handler: show the imv_disable view, swap to the "off"
				// backgrounds and lock the form after OFFAllEvents.
				imv_disable.setVisibility(View.VISIBLE);
				buttonPartyOff.setBackgroundResource(R.drawable.off_btn);
				buttonPartyOn.setBackgroundResource(R.drawable.off_text);

				DBHelper dbHelper = DBHelper.getInstance(ActivityStealthMode.this);
				dbHelper.open();
				dbHelper.OFFAllEvents();

				dbHelper.close();
				disableall();
				Toast.makeText(ActivityStealthMode.this,
						"Stealth Mode is OFF.", Toast.LENGTH_SHORT).show();
			}
		});

		textViewBlackList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(ActivityStealthMode.this,
						ActivityBlackList.class);
				startActivity(i1);
			}
		});

		/* code for datepicker */

		datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
			// when dialog box is closed, below method will be called.
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				// Storing the picked date in the shared fields makes the next date dialog, From or
				// To, open on it.
				year = selectedYear;
				month = selectedMonth;
				day = selectedDay;

				// set selected date into textview
				String m = "";
				String d = "";
				if (month < 9) {
					m = "0" + (month + 1);
				}

				else {
					m = "" + (month + 1);
				}
				if (day < 10) {
					d = "0" + (day);
				}

				else {
					d = "" + (day);
				}

				// Written as yyyy-MM-dd, so a picked date and the save handler's fallback are
				// stored in one format.
				editTextDateFrom.setText(new StringBuilder().append(year)
						.append("-").append(m).append("-").append(d));

			}
		};

		// Writes the From time as HH:mm; hour 7 and minute 3 give "07:03". It does not update hour
		// or minit, so both time dialogs keep opening at the time the screen was created.
		timePickerListener2 = new TimePickerDialog.OnTimeSetListener() {

			/* when dialog box is closed, below method will be called. */

			public void onTimeSet(TimePicker view, int selectedHour,
					int selectedMinute) {
				String h = "";
				String m = "";
				if (selectedHour < 10) {
					h = "0" + selectedHour;
				}

				else {
					h = "" + selectedHour;
				}
				if (selectedMinute < 10) {
					m = "0" + selectedMinute;
				}

				else {
					m = "" + selectedMinute;
				}

				editTextTimeFrom.setText(new StringBuilder().append(h)
						.append(":").append(m));
			}
		};
		// Same formatting as the From time listener, but writes into the To time view.
		timePickerListener4 = new TimePickerDialog.OnTimeSetListener() {

			/*
			 * when dialog box is closed, below method will be called.
			 */
			public void onTimeSet(TimePicker view, int selectedHour,
					int selectedMinute) {
				String h = "";
				String m = "";
				if (selectedHour < 10) {
					h = "0" + selectedHour;
				}

				else {
					h = "" + selectedHour;
				}
				if (selectedMinute < 10) {
					m = "0" + selectedMinute;
				}

				else {
					m = "" + selectedMinute;
				}

				editTextTimeTo.setText(new StringBuilder().append(h).append(":")
						.append(m));
			}
		};

		// Like datePickerListener1, but fills the To date view; it also moves the shared date
		// fields.
		datePickerListener3 = new DatePickerDialog.OnDateSetListener() {
			/* when dialog box is closed, below method will be called. */
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				year = selectedYear;
				month = selectedMonth;
				day = selectedDay;
				/* set selected date into textview */
				String m = "";
				String d = "";
				if (month < 9) {
					m = "0" + (month + 1);
				}

				else {
					m = "" + (month + 1);
				}
				if (day < 10) {
					d = "0" + (day);
				}

				else {
					d = "" + (day);
				}
				editTextDateTo.setText(new StringBuilder().append(year)
						.append("-").append(m).append("-").append(d));
			}
		};

		editTextDateFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog gets the view it belongs to, the listener that fills it and the
				// shared date to open on.
				dgCal = new CalenderDialog(ActivityStealthMode.this,
						editTextDateFrom, datePickerListener1, year, month, day);
				dgCal.setCancelable(true);
				dgCal.setCanceledOnTouchOutside(true);
				dgCal.show();

			}
		});

		editTextTimeFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dgTime = new TimePickerDialog1(ActivityStealthMode.this,
						editTextTimeFrom, timePickerListener2, hour, minit);
				dgTime.setCancelable(true);
				dgTime.setCanceledOnTouchOutside(true);
				dgTime.show();
			}
		});
		// A view holds only one click listener, so this empty one is replaced by the next call.
		editTextDateTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		editTextDateTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dgCal = new CalenderDialog(ActivityStealthMode.this,
						editTextDateTo, datePickerListener3, year, month, day);
				dgCal.setCancelable(true);
				dgCal.setCanceledOnTouchOutside(true);
				dgCal.show();
			}
		});

		editTextTimeTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dgTime = new TimePickerDialog1(ActivityStealthMode.this,
						editTextTimeTo, timePickerListener4, hour, minit);
				dgTime.setCancelable(true);
				dgTime.setCanceledOnTouchOutside(true);
				dgTime.show();
			}
		});

		/* end of code for datepicker */

		DBHelper dbHelper = DBHelper.getInstance(ActivityStealthMode.this);
		// The helper is opened and closed around each use, here only to count the event rows saved
		// under "1".
		dbHelper.open();
		event_list = dbHelper.getEventOnOfflist("1");
		dbHelper.close();
		// Any row means stealth mode is treated as on; this runs after every listener is set, so
		// disableall's clickability changes are not undone by setOnClickListener.
		if (event_list.size() > 0) {

			imv_disable.setVisibility(View.GONE);
			buttonPartyOff.setBackgroundResource(R.drawable.on_text);
			buttonPartyOn.setBackgroundResource(R.drawable.on_btn);
			enableall();

		}

		else {
			disableall();
			imv_disable.setVisibility(View.VISIBLE);
			buttonPartyOff.setBackgroundResource(R.drawable.off_btn);
			buttonPartyOn.setBackgroundResource(R.drawable.off_text);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Name and location stop taking focus and every other input or link view stops taking clicks,
	 * which also blocks the date and time dialogs.
	 */
	private void disableall() {

		editTextEventName.setFocusable(false);
		editTextEventLocation.setFocusable(false);
		editTextDateFrom.setClickable(false);
		editTextDateTo.setClickable(false);
		editTextTimeFrom.setClickable(false);
		editTextTimeTo.setClickable(false);
		textViewBlackList.setClickable(false);
		tv_eventlist.setClickable(false);
		linearLayoutOkCancel.setClickable(false);
	}

	private void enableall() {

		// setFocusableInTouchMode(true) also makes the view focusable, which undoes the
		// setFocusable(false) in disableall.
		editTextEventName.setFocusableInTouchMode(true);
		editTextEventLocation.setFocusableInTouchMode(true);
		editTextDateFrom.setClickable(true);
		editTextDateTo.setClickable(true);
		editTextTimeFrom.setClickable(true);
		editTextTimeTo.setClickable(true);
		textViewBlackList.setClickable(true);
		tv_eventlist.setClickable(true);
		linearLayoutOkCancel.setClickable(true);
	}

	/**
	 * Assigned in onCreate before any click can open a dialog, and read only when a dialog is
	 * built.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1;
	private TimePickerDialog.OnTimeSetListener timePickerListener2;
	private TimePickerDialog.OnTimeSetListener timePickerListener4;
	private DatePickerDialog.OnDateSetListener datePickerListener3;
}

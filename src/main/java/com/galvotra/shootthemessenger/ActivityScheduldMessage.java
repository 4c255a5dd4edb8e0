/*
 * Schedules an SMS: the user picks recipients, a date, a time, a repeat mode and the text, and OK
 * turns these into stored rows and an alarm. Recipient text is split on commas; digit-only entries
 * are kept as raw numbers, and other entries are treated as contact display names and resolved to
 * phone numbers through the contacts provider, then normalized by setnumber. The picker listeners
 * write the date and time views as "yyyy-MM-dd" and "HH:mm", and OK parses them back by character
 * position. OK then writes one schedule row and one history entry per recipient and a single boot
 * record through DBHelper, arms AlarmManagerBroadcastReceiver, and rebuilds MyConversation's
 * static list, which Cancel also refreshes after resetting the form.
 */
package com.galvotra.shootthemessenger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.bean.MessageDetail;
import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.contactpicker.Contact;
import com.example.contactpicker.ContactPickerAdapter;
import com.example.contactpicker.CustomMultiAutoCompleteTextView;
import com.example.contactpicker.SmsUtil;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Calendar;

/**
 * The listeners share state through the fields below rather than through locals, so a value set by
 * one listener is read by another.
 */
public class ActivityScheduldMessage extends Activity {

	Button buttonOk, buttonCancel, btn_addcontact;
	CustomMultiAutoCompleteTextView recepient;
	ContactPickerAdapter contactPickerAdapter;
	EditText textViewMessage;
	Context context;
	Session session;
	/**
	 * newnumber, newname and onlynumber are comma-joined lists filled by the OK handler; newname
	 * gets one entry for each entry of newnumber, so the two split into aligned arrays.
	 */
	String number, date, time, receiver, newnumber = "", newname = "",onlynumber = "";
	TextView textViewDate, textViewTime, textViewMessageB, tv_schdeul_list;
	/**
	 * These are the starting hour and minute for the time picker; they are set at creation and on
	 * Cancel, not by onTimeSet.
	 */
	int hour, minit;
	CalenderDialog dgCal;
	TimePickerDialog1 dgTime;
	/**
	 * year, month and day feed the date picker; month is zero-based as Calendar returns it, and
	 * onDateSet updates all three.
	 */
	int year;
	int month;
	int day;
	LinearLayout linearLayoutDate, linearLayoutTime, linearLayoutMessage,
	linearLayoutRepeat, linearLayoutMeassageB,
	linearLayoutReceipt;
	RelativeLayout relativeLayoutDate, relativeLayoutTime;
	/**
	 * This is the middle part of the summary sentence: the date text for a one-off schedule, or
	 * the repeat option's name otherwise.
	 */
	String scheduleTarget = "";

	String[] repeatOptions = { "None", "Daily", "Weekly", "Monthly" };
	Spinner spinnerRepeatSheduld;
	ArrayAdapter<String> adapter;
	/**
	 * repeat is the code passed to the alarm and the boot record, and 3 matches the default
	 * "None". repeatSelection is the spinner position as text, stored in each schedule row.
	 */
	int repeat = 3;
	String repeatSelection = "0";
	/**
	 * cTime is the creation time as "HH:mm:ss", built on OK and stored with the alarm and the
	 * history.
	 */
	static String cTime;
	DatePickerDialog.OnDateSetListener datePickerListener1;
	TimePickerDialog.OnTimeSetListener timePickerListener2;
	/**
	 * object is the last MessageDetail built on OK; its bitmapid and name are copied into
	 * AppConstants afterwards.
	 */
	MessageDetail object;
	AlarmManagerBroadcastReceiver alarm;
	SpannableStringBuilder sb;
	Runnable r;
	Handler handler1;
	int flag=0;
	Contact contact;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_sheduled_message);

		AdView adView = (AdView) this.findViewById(R.id.adds);
		adView.loadAd(new AdRequest());

		session = Session.getInstance();

		buttonOk = (Button) findViewById(R.id.buttonOkSheduld);
		buttonCancel = (Button) findViewById(R.id.buttonCancelSheduld);
		relativeLayoutDate = (RelativeLayout) findViewById(R.id.linearLayoutDateSheduld1);
		relativeLayoutTime = (RelativeLayout) findViewById(R.id.linearLayoutTimeSheduld);
		linearLayoutRepeat = (LinearLayout) findViewById(R.id.linearLayoutRepeat);
		linearLayoutMeassageB = (LinearLayout) findViewById(R.id.linearLayoutMessageShiduldB);
		linearLayoutMessage = (LinearLayout) findViewById(R.id.linearLayoutMessageShelude);
		recepient = (CustomMultiAutoCompleteTextView) findViewById(R.id.Autophonenumber);
		// The completion adapter is filled from SmsUtil.getContacts once, at creation.
		contactPickerAdapter = new ContactPickerAdapter(this,
				android.R.layout.simple_list_item_1,
				SmsUtil.getContacts(this, false));
		recepient.setAdapter(contactPickerAdapter);
		tv_schdeul_list = (TextView) findViewById(R.id.tv_schedule_list);
		btn_addcontact = (Button) findViewById(R.id.textViewAdd);

		textViewDate = (TextView) findViewById(R.id.textViewDateSheduld);
		textViewDate.setPadding(15, 0, 0, 0);
		textViewTime = (TextView) findViewById(R.id.textViewTimeSheduld);
		textViewTime.setPadding(15, 0, 0, 0);
		textViewMessage = (EditText) findViewById(R.id.textViewMessageShelude);
		textViewMessage.setMovementMethod(new ScrollingMovementMethod());
		textViewMessageB = (TextView) findViewById(R.id.textViewMessageB);
		textViewMessageB.setVisibility(View.GONE);
		buttonOk = (Button) findViewById(R.id.buttonOkSheduld);
		buttonCancel = (Button) findViewById(R.id.buttonCancelSheduld);
		spinnerRepeatSheduld = (Spinner) findViewById(R.id.spinnerRepeatSheduld);
		adapter = new ArrayAdapter<String>(this, R.layout.item_text,
				repeatOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerRepeatSheduld.setAdapter(adapter);
		// These capture only the initial text; date and time are read again on OK and in the
		// picker listeners.
		receiver = recepient.getText().toString();
		date = textViewDate.getText().toString();
		scheduleTarget = date;
		time = textViewTime.getText().toString();
		
		tv_schdeul_list.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ActivityScheduldMessage.this, ActivityScheduleList.class);
				intent.putExtra("status", "message");
				startActivity(intent);
				finish();
			}
		});

		spinnerRepeatSheduld
		.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions map to repeat codes: 0 None→3, 1 Daily→0, 2 Weekly→1, 3 Monthly→2. For
				// example, Weekly sets repeat 1, repeatSelection "2" and scheduleTarget "Weekly".
				repeatSelection = position + "";
				if (position == 0) {
					repeat = 3;
					scheduleTarget = textViewDate.getText().toString();
				}
				if (position == 1) {
					repeat = 0;
					scheduleTarget = (String) parent
							.getItemAtPosition(position);
				}
				if (position == 2) {
					repeat = 1;
					scheduleTarget = (String) parent
							.getItemAtPosition(position);
				}
				if (position == 3) {
					repeat = 2;
					scheduleTarget = (String) parent
							.getItemAtPosition(position);
				}
				// The summary reads the recipient and time text at the moment of selection. Its
				// text is later stored with each schedule row.
				textViewMessageB.setVisibility(View.VISIBLE);
				textViewMessageB.setText("The Scheduled SMS will be sent to "
						+ recepient.getText().toString() + " "
						+ scheduleTarget + " at " + textViewTime.getText().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});



		buttonOk.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// "00:00" is the value Cancel writes, so a form that was just reset is refused, as
				// is an empty recipient field.
				date = textViewDate.getText().toString();
				time = textViewTime.getText().toString();
				if (!time.equals("00:00") && recepient.getText().toString().length() > 0) {
					// Split "HH:mm" and "yyyy-MM-dd" into their numeric parts
					char[] datearr = textViewDate.getText().toString()
					.toCharArray();
					char[] timearr = textViewTime.getText().toString()
					.toCharArray();
					String hf = "", mof = "", yf = "", mf = "", df = "";
					// Parsing is by character index. "HH:mm" gives hours from positions 0–1 and
					// minutes from 3–4, so "09:05" yields h1 9 and m1 5. The date gives year from
					// 0–3, month from 5–6 and day from 8–9, with month 1-based as written.
					for (int j = 0; j < 2; j++)
						hf = hf + timearr[j];
					int h1 = Integer.parseInt(hf);

					for (int j = 3; j < 5; j++)
						mf = mf + timearr[j];
					int m1 = Integer.parseInt(mf);

					for (int j = 0; j < 4; j++)
						yf = yf + datearr[j];
					int y1 = Integer.parseInt(yf);

					for (int j = 5; j < 7; j++)
						mof = mof + datearr[j];
					int mo1 = Integer.parseInt(mof);

					for (int j = 8; j < 10; j++)
						df = df + datearr[j];
					int d1 = Integer.parseInt(df);

					// One DBHelper session covers the delete and all schedule-row inserts; it is
					// closed only after the recipient lists are merged.
					DBHelper dbHelper1 = DBHelper.getInstance(ActivityScheduldMessage.this);
					dbHelper1.open();
					dbHelper1.deleteScheduldMessage();

					// Recipients are sorted into two lists: digit-only entries go to onlynumber,
					// and anything else is taken as a contact display name.
					String data=recepient.getText().toString().trim();
					
					if(data.length()>0){
						if(data.contains(",")){
							String names[]=data.split(",");

							for(int i=0;i<names.length;i++){
								if(!names[i].equals("")){
									// The pattern [0-9]+ accepts only digits, so an entry
									// containing "+", spaces or dashes is looked up as a name
									// instead.
									if(names[i].matches("[0-9]+")){
										if(onlynumber.equals("")){
											onlynumber=names[i];
										}
										else{
											onlynumber=onlynumber+","+names[i];
										}
									}
									else{
										// The match on DISPLAY_NAME is exact. A contact with
										// several phone rows adds each number, and the name is
										// appended once per number to keep newname and newnumber
										// aligned. A name with no match adds nothing.
										Cursor pCur = getContentResolver().query(
												Phone.CONTENT_URI,
												null, 
												Phone.DISPLAY_NAME + " = ?", 
												new String[]{names[i]}, 
												null);
										while (pCur.moveToNext()) { 
											String number = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
											number=setnumber(number);
											if(newnumber.equals("") && newname.equals("")){
												newnumber=number;
												newname=names[i];
											}
											else{
												newnumber=newnumber+","+number;
												newname=newname+","+names[i];
											}
										}
										pCur.close();
									}
								}
							}
						}
						else{
							// A single entry follows the same rules as the loop above, without
							// splitting.
							if(data.matches("[0-9]+")){
								onlynumber=data;
							}
							else{
								Cursor pCur = getContentResolver().query(
										Phone.CONTENT_URI, 
										null, 
										Phone.DISPLAY_NAME + " = ?", 
										new String[]{data}, 
										null);
								while (pCur.moveToNext()) {
									String number = pCur.getString(pCur.getColumnIndex(Phone.NUMBER)); 
									number=setnumber(number);
									if(newnumber.equals("") && newname.equals("")){
										newnumber=number;
										newname=data;
									}
									else{
										newnumber=newnumber+","+number;
										newname=newname+","+data;
									}
								}
								pCur.close();
							}
						}
					}

					// Raw numbers are stored with an empty name, one row per number.
					if(onlynumber!=""){
						String noname="";
						if(onlynumber.contains(",")){
							String Onumbers[]=onlynumber.split(",");
							for(int i=0;i<Onumbers.length;i++){
								dbHelper1.addScheduldMessage(textViewMessage
										.getText().toString(), noname, textViewDate.getText()
										.toString(), textViewTime.getText().toString(),
										repeatSelection,
										textViewMessageB.getText()
										.toString(),
										Onumbers[i]);
							}
						}
						else{
							dbHelper1.addScheduldMessage(textViewMessage
									.getText().toString(), noname, textViewDate.getText()
									.toString(), textViewTime.getText().toString(),
									repeatSelection,
									textViewMessageB.getText()
									.toString(),
									onlynumber);
						}
					}
					// Contact numbers are stored paired by index with the names split from
					// newname.
					if (!newnumber.equals("")) {
						if(newnumber.contains(",")){
							String names[]=newname.split(",");
							String numbers[]=newnumber.split(",");
							for(int i=0;i<numbers.length;i++){
								dbHelper1.addScheduldMessage(textViewMessage
										.getText().toString(), names[i], textViewDate.getText()
										.toString(), textViewTime.getText().toString(),
										repeatSelection,
										textViewMessageB.getText()
										.toString(),
										numbers[i]);
							}
						}
						else{
							dbHelper1.addScheduldMessage(textViewMessage
									.getText().toString(), newname, textViewDate.getText()
									.toString(), textViewTime.getText().toString(),
									repeatSelection,
									textViewMessageB.getText()
									.toString(),
									newnumber);
						}
					}

					// Raw numbers join the contacts' numbers, with empty names, for the alarm, the
					// boot record and the history below.
					if (!onlynumber.equals("")) {
						// Stripping the digits turns each raw number into an empty name. With
						// newname "Ann", newnumber "(555)123-4567" and onlynumber "111,222", the
						// result is "Ann,," and "(555)123-4567,111,222".
						newname = newnumber.equals("") ? onlynumber.replaceAll("[0-9]", "")
								: newname + "," + onlynumber.replaceAll("[0-9]", "");
						newnumber = newnumber.equals("") ? onlynumber : newnumber + "," + onlynumber;
					}
					dbHelper1.close();

					// The current clock time, not the scheduled time, becomes cTime and the
					// history date.
					Calendar c = Calendar.getInstance();

					int hour = c.get(Calendar.HOUR_OF_DAY);
					int minit = c.get(Calendar.MINUTE);
					int second = c.get(Calendar.SECOND);

					// Each part below 10 gets a leading zero, so 9:05:07 becomes "09:05:07". When
					// all parts are 10 or more, the plain join already has two digits each.
					if (minit < 10 || second < 10 || hour < 10) {
						String hr = "", mnt = "", sec = "";
						if (hour < 10)
							hr = "0" + hour;
						else
							hr = Integer.toString(hour);

						if (minit < 10)
							mnt = "0" + minit;
						else
							mnt = Integer.toString(minit);

						if (second < 10)
							sec = "0" + second;
						else
							sec = Integer.toString(second);

						cTime = hr + ":" + mnt + ":" + sec;
					} else
						cTime = hour + ":" + minit + ":" + second;

					// These locals shadow the fields. month is shifted up from Calendar's zero
					// base, and date is the day of the month as an int, not the date text.
					int month = c.get(Calendar.MONTH) + 1;
					int date = c.get(Calendar.DAY_OF_MONTH);
					int year = c.get(Calendar.YEAR);

					alarm = new AlarmManagerBroadcastReceiver();
					System.out.println("Name: "+newname);
					System.out.println("Number: "+newnumber);
					System.out.println("Repeat: "+repeat);
					String n = newname, num = newnumber;
					int rep = repeat;
					// The alarm receives the comma-joined names and numbers, the parsed target
					// date and time, the repeat code and cTime.
					alarm.SetAlarm(ActivityScheduldMessage.this,
							n, num,
							textViewMessage.getText().toString(), y1, mo1, d1, h1, m1, rep, cTime);
					DBHelper dbHelper = DBHelper.getInstance(ActivityScheduldMessage.this);
					dbHelper.open();
					// The same alarm parameters are kept as strings in a separate record.
					dbHelper.addScheduldMessageBoot(
							newname, newnumber, textViewMessage.getText().toString(), Integer.toString(y1), Integer.toString(mo1),
							Integer.toString(d1), Integer.toString(h1), Integer.toString(m1), Integer.toString(repeat), cTime);
					dbHelper.close();

					if(newnumber.contains(",")){
						String numbers[]=newnumber.split(",");
						// The -1 limit keeps trailing empty names, so "Ann,," splits into three
						// entries that match three numbers rather than one.
						String names[]=newname.split(",", -1);
						for(int i=0;i<numbers.length;i++){
							// Each number gets one history entry, marked scheduled with "1" and
							// dated today.
							object=new MessageDetail();
							object.name=names[i];
							object.time=cTime;
							object.message=textViewMessage.getText().toString();
							object.type="send";
							object.number = numbers[i];
							object.date=date;
							object.month=month;
							object.year=year;
							object.scheduld="1";

							DBHelper dbHelper11 = DBHelper.getInstance(ActivityScheduldMessage.this);

							dbHelper11.open();
							dbHelper11.addMessage(object);
							dbHelper11.close();
						}
					}
					else{
						object=new MessageDetail();
						object.name=newname;
						object.time=cTime;
						object.message=textViewMessage.getText().toString();
						object.type="send";
						object.number = newnumber;
						object.date=date;
						object.month=month;
						object.year=year;
						object.scheduld="1";

						DBHelper dbHelper11 = DBHelper.getInstance(ActivityScheduldMessage.this);

						dbHelper11.open();
						dbHelper11.addMessage(object);
						dbHelper11.close();
					}

					// object is the last entry built, so with several recipients these reflect the
					// last one, while NUMBER holds the whole joined list.
					AppConstants.bitmap = object.bitmapid;
					AppConstants.NUMBER = newnumber;
					AppConstants.NAME = object.name;

					// Rebuilding MyConversation's list needs its static context and listview to be
					// set already. The adapter is replaced, not updated in place.
					DBHelper dbHelper2 = DBHelper
							.getInstance(MyConversation.context);
					dbHelper2.open();
					MyConversation.messageList = dbHelper2
							.getMessagesGroup();
					dbHelper2.close();

					MyConversation.adapter = new SimpleTextAdapter3(
							MyConversation.context,
							MyConversation.messageList,
							AppConstants.sendMessageLength, session);

					MyConversation.listview.setAdapter(MyConversation.adapter);
					MyConversation.adapter.notifyDataSetChanged();

					// Only a single recipient opens its conversation in ActivitySms. In both cases
					// this screen finishes and shows the toast.
					if(!newnumber.contains(",")){
						Intent i = new Intent(ActivityScheduldMessage.this,
								ActivitySms.class);
						i.putExtra("name", newname);
						i.putExtra("number", newnumber);
						i.putExtra("message", "00000");
						i.putExtra("type", "send");
						startActivity(i);
					}
					finish();

					Toast.makeText(ActivityScheduldMessage.this,
							"Message Scheduled Successfully", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(ActivityScheduldMessage.this, "Please enter both Time and Recipients",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Cancel resets the form to today's date and the "00:00" time that OK rejects, then
		// refreshes MyConversation's list the same way OK does.
		buttonCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Calendar c = Calendar.getInstance();

				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				hour = c.get(Calendar.HOUR_OF_DAY);
				minit = c.get(Calendar.MINUTE);

				String m, d;

				// month is zero-based, so values 0–8 are months 1–9 and get a leading zero; month
				// 2 becomes "03".
				if (month < 9)
					m = "0" + (month + 1);
				else
					m = "" + (month + 1);

				if (day < 10)
					d = "0" + day;
				else
					d = "" + day;

				textViewDate.setText(year + "-" + m + "-" + d);

				recepient.getText().toString();

				textViewTime.setText("00:00");
				recepient.setText("");
				textViewMessage.setText("");
				textViewMessageB.setText("");
				spinnerRepeatSheduld.setSelection(0);

				DBHelper dbHelper2 = DBHelper
						.getInstance(MyConversation.context);
				dbHelper2.open();
				MyConversation.messageList = dbHelper2
						.getMessagesGroup();
				dbHelper2.close();

				MyConversation.adapter = new SimpleTextAdapter3(
						MyConversation.context,
						MyConversation.messageList,
						AppConstants.sendMessageLength, session);

				MyConversation.listview.setAdapter(MyConversation.adapter);
				MyConversation.adapter.notifyDataSetChanged();
			}
		});

		// The initial date text uses the same padding as Cancel and onDateSet.
		Calendar c = Calendar.getInstance();

		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// The time picker defaults use HOUR_OF_DAY, as the Cancel button does.
		hour = c.get(Calendar.HOUR_OF_DAY);
		minit = c.get(Calendar.MINUTE);

		String m, d;

		if (month < 9)
			m = "0" + (month + 1);
		else
			m = "" + (month + 1);

		if (day < 10)
			d = "0" + day;
		else
			d = "" + day;

		textViewDate.setText(year + "-" + m + "-" + d);

		datePickerListener1 = new OnDateSetListener() {
			// when dialog box is closed, below method will be called.
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				// Storing the choice in the fields makes the next dialog open on that date.
				year = selectedYear;
				month = selectedMonth;
				day = selectedDay;

				String m, d;

				if (month < 9)
					m = "0" + (month + 1);
				else
					m = "" + (month + 1);

				if (day < 10)
					d = "0" + day;
				else
					d = "" + day;

				textViewDate.setText(new StringBuilder().append(year)
						.append("-").append(m).append("-").append(d));
				date = textViewDate.getText().toString();
				scheduleTarget = date;
				// time holds the last value set by the time listener, or the text captured at
				// creation, so the summary uses it instead of re-reading the view.
				textViewMessageB
				.setText("The Scheduled SMS will be sent to "
						+ recepient.getText().toString()
						+ " " + scheduleTarget + " at " + time);
			}
		};

		timePickerListener2 = new OnTimeSetListener() {
			// when dialog box is closed, below method will be called.
			public void onTimeSet(TimePicker view, int selectedh, int selectedm) {

				String h, m;

				// Both parts are padded to two digits so OK can parse fixed positions; 9 and 5
				// become "09:05".
				if (selectedh < 10)
					h = "0" + selectedh;
				else
					h = "" + selectedh;

				if (selectedm < 10)
					m = "0" + selectedm;
				else
					m = "" + selectedm;

				// Midnight is shown as "00"; "00:00" itself stays the reset value.
				textViewTime.setText(new StringBuilder().append(h)
						.append(":").append(m));
				time = textViewTime.getText().toString();
				textViewMessageB
				.setText("The Scheduled SMS will be sent to "
						+ recepient.getText().toString()
						+ " " + scheduleTarget + " at " + time);
			}
		};

		textViewDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The dialog is built fresh on each tap from the current year, month and day
				// fields.
				dgCal = new CalenderDialog(ActivityScheduldMessage.this,
						textViewDate, datePickerListener1, year, month, day);
				dgCal.setCancelable(true);
				dgCal.setCanceledOnTouchOutside(true);
				dgCal.show();

			}

		});

		textViewTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// onTimeSet does not change hour and minit, so the dialog opens at the creation
				// time or the time of the last Cancel.
				dgTime = new TimePickerDialog1(ActivityScheduldMessage.this,
						textViewTime, timePickerListener2, hour, minit);
				dgTime.setCancelable(true);
				dgTime.setCanceledOnTouchOutside(true);
				dgTime.show();
			}

		});
		btn_addcontact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This asks for a single phone data item; the result arrives in onActivityResult
				// with request code 1.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("vnd.android.cursor.item/phone_v2");
				startActivityForResult(intent, 1);
			}
		});

	}

	/**
	 * Looks up data rows whose NUMBER equals the argument. The first match sets object.name, and
	 * sets AppConstants.bitmap to its photo id; no match or a null cursor sets the bitmap to 0. It
	 * reads the context and object fields, so both must be set before a call.
	 */
	private void queryContactImage(String imageDataRow) {
		Cursor c = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.PHOTO_ID }, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
						new String[] { imageDataRow }, null);

		if (c != null) {
			if (c.moveToFirst()) {

				object.name = c.getString(0);
				AppConstants.bitmap = c.getInt(1);

			} else {
				AppConstants.bitmap = 0;
			}
			c.close();
		} else {
			AppConstants.bitmap = 0;
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picked contact's display name, at projection index 3, is inserted; its number
		// is resolved again by name when OK runs. The trailing comma separates it from the next
		// entry for the split on OK. Any exception during the query leaves the field unchanged,
		// and the cursor is closed in finally.
		if (requestCode == 1 && data != null) {
			Uri uri = data.getData();

			if (uri != null) {
				Cursor c = null;
				try {
					c = getContentResolver()
							.query(uri,
									new String[] {
											ContactsContract.CommonDataKinds.Phone.NUMBER,
											ContactsContract.CommonDataKinds.Phone.NUMBER,
											ContactsContract.CommonDataKinds.Phone.TYPE,
											ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
											ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED,
											ContactsContract.CommonDataKinds.Phone.PHOTO_ID },
											null,
											null,
											null);

					if (c != null && c.moveToFirst()) {
							final String name = c.getString(3);
							recepient.addTextView(name);
							recepient.append(",");
					}
				} catch (Exception e) {

				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}

	/**
	 * The input must have at least six characters. setnumber calls this only with ten, so
	 * "0612345678" becomes "(061)234-5678".
	 */
	public String phoneformat(String phnumber)
	{
		String phone = phnumber;

		String countrycode = phone.substring(0,3);
		String Areacode = phone.substring(3,6);
		String number = phone.substring(6,phone.length());

		return "("+countrycode+")"+Areacode+"-"+number;
	}

	/**
	 * Normalizes a number from the provider, and needs at least two characters. A "+" in the first
	 * two characters makes it drop three characters after the spaces are removed, and a start of
	 * "00" makes it drop four; both cases then prefix "0". Results of ten characters are formatted
	 * by phoneformat, and other results are returned as they are.
	 */
	public String setnumber(String number){
		String result=number;
		String countrycode=result.substring(0,2);
		
		if(countrycode.contains("+") || countrycode.contains("00")){
			if(countrycode.contains("+")){
				result=result.replaceAll(" ","");
				// For example, "+33 612345678" loses its spaces to become "+33612345678", then
				// "+33" is replaced by "0". That gives "0612345678", which has ten characters and
				// gets formatted.
				result="0"+result.substring(3,result.length());
			}
			else{
				result=result.replaceAll(" ","");
				// "0033 612345678" becomes "0033612345678"; dropping four characters and prefixing
				// "0" also gives "0612345678".
				result=result.substring(4,result.length());
				result="0"+result;
			}
			if(result.length()==10){
				result=phoneformat(result);
			}
		}
		else{
				// Without a prefix, only spaces are removed: "555 123 4567" becomes "5551234567"
				// and then "(555)123-4567".
				result=result.replaceAll(" ","");
				if(result.length()==10){
					result=phoneformat(result);
				}
		}
		return result;
	}
}

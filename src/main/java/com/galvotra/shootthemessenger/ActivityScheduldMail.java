/*
 * Collects a scheduled e-mail (sender, recipients, subject, body, optional attachment, date, time
 * and repeat choice). On OK it hands the e-mail to AlarmManagerMail.SetAlarm, stores the same
 * fields through DBHelper.addScheduldMessageMail, then finishes. The date and time live as
 * "yyyy-MM-dd" and "HH:mm" text in two TextViews, written by the picker listeners and by Cancel,
 * and OK slices the numbers back out of that text by character position. The date listener writes
 * back year, month and day so the date dialog reopens at the last choice, while the time listener
 * updates only the text, so the time dialog opens at hour and minit from onCreate or Cancel.
 * Contact and file pickers return through onActivityResult.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.bean.EmailData;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Calendar;
import java.util.List;

public class ActivityScheduldMail extends Activity {

	static int sndflag = 0;

	EditText emailid;
	Button buttonOk, buttonCancel;
	EditText editTextSubject, editTextMessage;
	Button btn_add;
	TextView textViewDate, textViewTime;
	DatePickerDialog.OnDateSetListener datePickerListener1;
	TimePickerDialog.OnTimeSetListener timePickerListener2;
	/**
	 * Created fresh on each OK press rather than in onCreate.
	 */
	AlarmManagerMail alarm;

	ArrayAdapter<String> adapter;

	// Create an array for items
	String[] repeatOptions = {

	"None",

	"Daily",

	"Weekly",

	"Monthly"

	};

	Spinner spinnerRepeatSheduld;
	/**
	 * month is zero-based as Calendar returns it; the text shown and later parsed on OK holds
	 * month+1.
	 */
	int year, month, day, hour, minit;
	/**
	 * Stored accounts; only the newest one is used to pre-fill the sender.
	 */
	List<EmailData> userid;
	TextView from, pass;
	DialogEnterEmail dg; 
	TimePickerDialog1 dgTime;
	CalenderDialog dgCal;

	// contact picker stuff
	private static final int CONTACT_PICKER_RESULT = 0;

	/**
	 * Path of the chosen attachment, empty when none; passed as-is to SetAlarm and the database,
	 * and cleared by Cancel.
	 */
	String Filepath = "";
	private static final int FILE_SELECT_CODE = 1;
	public String mail = "";
	Button btn_attach;

	/**
	 * time, date and t are copies taken from the views; the OK handler rereads both views itself,
	 * so these copies do not feed the schedule.
	 */
	String time, date, receiver, email, t = "";
	TextView tv_schedul_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_mail);

		AdView adView = (AdView) findViewById(R.id.adds);
		adView.loadAd(new AdRequest());
		buttonOk = (Button) findViewById(R.id.buttonOkSheduld);
		buttonCancel = (Button) findViewById(R.id.buttonCancelSheduld);
		btn_attach = (Button) findViewById(R.id.ButtonAttechment);
		editTextMessage = (EditText) findViewById(R.id.textViewMessageShelude);
		editTextSubject = (EditText) findViewById(R.id.editTextSubject);
		btn_add = (Button) findViewById(R.id.textViewAdd);
		emailid = (EditText) findViewById(R.id.email);
		tv_schedul_list = (TextView) findViewById(R.id.tv_schedul_list);
		textViewDate = (TextView) findViewById(R.id.textViewDateSheduld);
		textViewDate.setPadding(15, 0, 0, 0);
		textViewTime = (TextView) findViewById(R.id.textViewTimeSheduld);
		textViewTime.setPadding(15, 0, 0, 0);
		from = (TextView) findViewById(R.id.from);
		pass = (TextView) findViewById(R.id.pass);

		spinnerRepeatSheduld = (Spinner) findViewById(R.id.spinnerRepeatSheduld);

		// Creating adapter for spinner
		adapter = new ArrayAdapter<String>(this, R.layout.item_text,
				repeatOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Attach adapter to spinner
		spinnerRepeatSheduld.setAdapter(adapter);
		
		// Reads the layout's initial text, before today's date is written below; onDateSet and the
		// spinner overwrite date and t later.
		date = textViewDate.getText().toString();
		t = date;
		time = textViewTime.getText().toString();
		
		// pre-fill the sender from the last stored account
		DBHelper dbHelper = DBHelper.getInstance(this);
		dbHelper.open();
		userid = dbHelper.getuseremail();
		dbHelper.close();
		
		// Only the last row is used, and only when both its id and password are non-empty;
		// otherwise from and pass keep their layout text.
		if(userid.size()>0){
			
			int last=userid.size()-1;
			
			String id = userid.get(last).id;
			String pwd = userid.get(last).pass;
			
			if(id.length()>0 && pwd.length()>0){
				
				from.setText(id.toString());
				pass.setText(pwd.toString());
			}
			
			
		}

		final Calendar c = Calendar.getInstance();

		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// The time picker starts on the hour of the day, as after Cancel.
		hour = c.get(Calendar.HOUR_OF_DAY);
		minit = c.get(Calendar.MINUTE);
		
		String m="";
		String d="";
		// Adding one and padding turns zero-based months 0-8 into "01"-"09", e.g. 8 gives "09"
		// while 9 gives "10".
		if (month<9) {
			m="0"+(month+1);
		}else{
			m=""+(month+1);
		}
		if (day<10) {
			d="0"+(day);
		}else{
			d=""+(day);
		}
		
		textViewDate.setText(year+"-"+m+"-"+d);
		
		tv_schedul_list.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
				
					Intent i = new Intent(ActivityScheduldMail.this,ActivityScheduleList.class);
					i.putExtra("status", "mail");
					startActivity(i);
					
					// finish() closes this form, so any input not yet scheduled is dropped when
					// the list opens.
					finish();
			}
		});
		
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Cancel resets the form to today's date and the "00:00" placeholder time, which
				// the OK check treats as unset.
				final Calendar c = Calendar.getInstance();

				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				hour = c.get(Calendar.HOUR_OF_DAY);
				minit = c.get(Calendar.MINUTE);
				
				String m="";
				String d="";
				if (month<9) {
					m="0"+(month+1);
				}else{
					m=""+(month+1);
				}
				if (day<10) {
					d="0"+(day);
				}else{
					d=""+(day);
				}

				textViewDate.setText(year + "-" + m  + "-" + d);
				textViewTime.setText("00:00");
				emailid.setText("");
				editTextSubject.setText("");
				editTextMessage.setText("");
				 from.setText("");
				 pass.setText("");
				 spinnerRepeatSheduld.setSelection(0);
				 // Zeroing flag makes the next contact pick replace the recipient field instead of
				 // appending to it.
				 Filepath = "";	
				 flag = 0;
			}
		});

		datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

			// when dialog box is closed, below method will be called.
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				year = selectedYear;
				month = selectedMonth;
				day = selectedDay;
				// set selected date into textview
				String m="";
				String d="";
				if (month<9) {
					m="0"+(month+1);
				}else{
					m=""+(month+1);
				}
				if (day<10) {
					d="0"+(day);
				}else{
					d=""+(day);
				}
				// Same zero-padded yyyy-MM-dd layout as onCreate, which OK relies on when slicing
				// characters 0-3, 5-6 and 8-9.
				textViewDate.setText(new StringBuilder().append(year)
						.append("-").append(m).append("-")
						.append(d));
				date = textViewDate.getText().toString();
				
				t= date;
			}
		};
		
textViewTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
							// The listener passed here is assigned further down in onCreate, but a
							// tap can only arrive after onCreate has returned, so it is set by
							// then.
							dgTime = new TimePickerDialog1(
									ActivityScheduldMail.this, // Context
									textViewTime, // EditText to be updated
									timePickerListener2, // Time listener
									hour,
									minit );
							
	                        dgTime.setCancelable( true );
	                        dgTime.setCanceledOnTouchOutside( true );
	                        
							dgTime.show();
	
						}
					});
		
		textViewDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			 // year, month and day hold the last date chosen, so the dialog reopens there.
			 dgCal = new CalenderDialog(ActivityScheduldMail.this,textViewDate, datePickerListener1, year, month,day);
			
				 dgCal.setCancelable(true);
				 dgCal.setCanceledOnTouchOutside(true);
				 dgCal.show();
				
				
				
			}
		});
		
		timePickerListener2 = new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				
				String h="";
				String m="";
				// Pads both parts to two digits, e.g. 7 and 5 show as "07:05", so OK can read
				// hours at indexes 0-1 and minutes at 3-4.
				if (hourOfDay<10) {
					h="0"+hourOfDay;
				}else{
					h=""+hourOfDay;
				}
				if (minute<10) {
					m="0"+minute;
				}else{
					m=""+minute;
				}
				
				// Midnight stays "00:xx"; "00:00" itself is the unset value that OK refuses.
				textViewTime
						.setText(new StringBuilder()
								.append(h).append(":")
								.append(m));
				time = textViewTime.getText().toString();

			}
		};

		from.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				
				dg = new DialogEnterEmail(ActivityScheduldMail.this, from);
				 dg.setCancelable(true);
				 dg.setCanceledOnTouchOutside(true);
				 dg.show();
				

			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				// The picked contact comes back in onActivityResult under CONTACT_PICKER_RESULT.
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
			}

		});
		
		
		btn_attach.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				
				// Any MIME type is accepted; the chosen URI comes back under FILE_SELECT_CODE.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		        intent.setType("*/*");
		        intent.addCategory(Intent.CATEGORY_OPENABLE);

		        try {
		            startActivityForResult(
		                    Intent.createChooser(intent, "Select a File to Upload"),
		                    FILE_SELECT_CODE);
		        } catch (ActivityNotFoundException ex) {
		            Toast.makeText(ActivityScheduldMail.this, "Please install a File Manager.", 
		                    Toast.LENGTH_SHORT).show();
		        }
				
			}
		});

		

		spinnerRepeatSheduld.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map to repeat codes None→3, Daily→0, Weekly→1, Monthly→2; the code,
				// not the label, is what OK passes to SetAlarm and stores.
				repeatSelection = "" + position;
				if (position == 0) {
					
					repeat = 3;
					// For "None", t holds the date text instead of an option label.
					t = textViewDate.getText().toString();
				}
				if (position == 1) {
					
					repeat = 0;
					t = (String) parent.getItemAtPosition(position);
				}
				if (position == 2) {
					
					repeat = 1;
					t=(String) parent.getItemAtPosition(position);
				}
				if (position == 3) {
					
					repeat = 2;
					t=(String) parent.getItemAtPosition(position);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		buttonOk.setOnClickListener(new View.OnClickListener() {

	

			public void onClick(View v) {
				
				date = textViewDate.getText().toString();
				time = textViewTime.getText().toString();
				
				
				// cTime is the wall-clock time of this press, not the scheduled time, and it
				// travels with both the alarm and the database row.
				Calendar c = Calendar.getInstance();
				int hr= c.get(Calendar.HOUR_OF_DAY);
				int mn= c.get(Calendar.MINUTE);
				int sc= c.get(Calendar.SECOND);
				
				String cTime="";
				
				// Both branches yield zero-padded HH:mm:ss; e.g. 9 h 5 min 7 s gives "09:05:07".
				if((mn>=10) && (sc>=10) && (hr>=10)){
					cTime = hr+":"+mn+":"+sc;
				}else{
					String hrs="";
					String mnt="";
					String sec="";
					
					if(hr<10){
						hrs="0"+hr;
					}else{
						hrs=Integer.toString(hr);
					}
					if(mn<10){
						mnt="0"+mn;
					}else{
						mnt=Integer.toString(mn);
					}
					if(sc<10){
						sec="0"+sc;
					}else{
						sec=Integer.toString(sc);
					}
					cTime = hrs+":"+mnt+":"+sec;
				}
				
				// Only the placeholder time and empty recipient or sender fields are rejected; the
				// date is taken as shown.
				if(time.equals("00:00") || emailid.getText().toString().length()<=0 || 
						from.getText().toString().length()<=0 ){
					Toast.makeText(ActivityScheduldMail.this,"Please enter both Time and Recipients", 
							Toast.LENGTH_SHORT).show();
				}else{
				
					
				char [] datearr = textViewDate.getText().toString().toCharArray();
				char [] timearr = textViewTime.getText().toString().toCharArray();
				
				String hf="";
				String mof="";
				String yf="";
				String mf="";
				String df="";
				
				// The slices assume the padded formats: "07:05" gives h=7 and m=5, and the date
				// gives y from 0-3, mo from 5-6 and d from 8-9, with mo already one-based.
				for(int i=0; i<2 ; i++){
					hf = hf + timearr[i];
				}
				int h = Integer.parseInt(hf);
				
				for(int i=3; i<5 ; i++){
					mf = mf + timearr[i];
				}
				int m = Integer.parseInt(mf);
				
				for(int i=0; i<4 ; i++){
					yf= yf + datearr[i];
				}
				int y=Integer.parseInt(yf);
				
				for(int i=5; i<7 ; i++){
					mof= mof + datearr[i];
				}
				int mo = Integer.parseInt(mof);
				
				for(int i=8; i<10 ; i++){
					df= df + datearr[i];
				}
				int d = Integer.parseInt(df);
				
				String message = editTextMessage.getText().toString();
				String subject = editTextSubject.getText().toString();		
			
				alarm = new AlarmManagerMail();
				
				DBHelper dbHelper1 = DBHelper.getInstance(ActivityScheduldMail.this);
				dbHelper1.open();
				// The password comes from the database lookup for the sender address, not from the
				// pass view; the same open helper is then reused for the insert.
				alarm.SetAlarm(ActivityScheduldMail.this,from.getText().toString(),dbHelper1.getPassword(from.getText().toString()),message,subject, y, mo, d, h, m,repeat,emailid.getText().toString(),Filepath,cTime);	
				
				dbHelper1.addScheduldMessageMail(from.getText().toString(),emailid.getText().toString(),subject,message,Integer.toString(y), Integer.toString(mo), Integer.toString(d), Integer.toString(h), Integer.toString(m),Integer.toString(repeat),Filepath,cTime);

				dbHelper1.close();
			
				Toast.makeText(ActivityScheduldMail.this, "Email Scheduld Successfully", Toast.LENGTH_SHORT).show();
				// The form closes only after both the alarm and the row have been set up.
				finish();
				
				}

			}
		});

		
	}
	
	/**
	 * Instance fields are initialised before onCreate runs, so repeat starts at 3, the code for
	 * "None", until the spinner reports a choice.
	 */
	int repeat = 3;
	String repeatSelection = "0";
	/**
	 * Counts contact picks, including ones that find no address, since it is incremented before
	 * the lookup.
	 */
	int flag = 0;

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {

		
		// Cancelled pickers are ignored, leaving recipients and attachment as they were.
		if (resultCode == RESULT_OK) {
			switch (reqCode) {
			case CONTACT_PICKER_RESULT:
				
				flag++;
				
				Cursor cursor = null;
				String email="";
				String name1="";
				try {  
					Uri result = data.getData();  
					// The contact id is the last path segment of the returned URI; only the first
					// e-mail row for that id is read.
					String id = result.getLastPathSegment();  
					cursor = getContentResolver().query(  
							ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,  
							ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{id},  
							null);  
					int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME); 
					int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);  
					if (cursor.moveToFirst()) {  
						email = cursor.getString(emailIdx);  
						name1 = cursor.getString(nameIdx); 
						
					}  
				} catch (Exception e) {  
					// On failure email stays empty, so the finally block leaves the recipient
					// field unchanged.
					Toast.makeText(ActivityScheduldMail.this, "Fail to get Email Data.", Toast.LENGTH_SHORT).show();
				} finally {  
					if (cursor != null) {  
						cursor.close();  
					}
					
					
					// After the first pick, addresses are appended comma-separated; on the first
					// pick the field is replaced, and a contact with no address leaves it as it is.
					if( flag > 1 && email != null && email.length() > 0 && emailid.length() > 0){
						
						emailid.append(","+email);
					}else if (email != null && email.length() > 0) {
						
						emailid.setText(email);
						
					}
					
					// A contact with neither address nor name gets this toast; one with a name but
					// no address gets none.
					if(email.length()==0 && name1.length()==0 ){
						
						Toast.makeText(ActivityScheduldMail.this, "No Email for Selected Contact", Toast.LENGTH_LONG).show();
					}

				
				}
				break;

				
			case FILE_SELECT_CODE:
				
				Uri uri = data.getData();
				// The file behind the URI is what goes to the alarm and the database.
				Filepath = ActivityMail.attachmentPath(this, uri);
			  Toast.makeText(this, "File Attached Successfully.", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}

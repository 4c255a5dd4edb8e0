/*
 * Composes and sends SMS messages after a cancellable countdown, with a blacklist check made at
 * send time. Pressing send splits the recipient box on commas: all-digit entries collect in
 * onlynumber, and other entries are looked up by contact display name, filling the parallel lists
 * newnumber and newname. The first press starts a CountDownTimer whose length is the saved delay;
 * a press while it runs cancels it and clears those lists. When the countdown ends, a Handler runs
 * r one second later, and r passes each recipient to checkpartymode, which calls sendSMS unless
 * the number is blacklisted and an active event window covers the current time. sendSMS hands the
 * text to SmsManager with shared sent and delivered PendingIntents, stores a MessageDetail row and
 * rebuilds MyConversation's list through its static fields; the two receivers registered in
 * onCreate are unregistered in onDestroy.
 */
package com.galvotra.shootthemessenger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.MessageDetail;
import com.example.bean.PartyMode;
import com.example.bean.Session;
import com.example.bean.SimpleData;
import com.example.constant.AppConstants;
import com.example.contactpicker.Contact;
import com.example.contactpicker.ContactPickerAdapter;
import com.example.contactpicker.CustomMultiAutoCompleteTextView;
import com.example.contactpicker.SmsUtil;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySmsnew extends Activity {

	EditText message;
	CustomMultiAutoCompleteTextView recepient;
	Button snd_btn, add_contact, attach;
	/**
	 * time holds the last send time that sendSMS formatted as HH:MM:SS, and no holds nothing used
	 * by the code shown.
	 */
	String time = "", no = "";
	TextView recepintss;

	/**
	 * hour, minit and second are overwritten on each send and are only used to build time.
	 */
	private int hour;
	private int minit;
	private int second;
	/**
	 * One MessageDetail instance is reused for every stored message, with all of its fields
	 * overwritten before each addMessage call.
	 */
	MessageDetail object;
	Session session;
	String filepath = "";
	/**
	 * onlynumber is a comma-joined list of recipients typed as plain digits; the sent receiver, a
	 * cancel and r's caller all reset it to empty.
	 */
	String picturePath = "", onlynumber = "", number = "", name = "";
	CountDownTimer waitTimer;
	TextView timer;
	/**
	 * Both lists are reloaded from DBHelper on every check, so changes to events or the blacklist
	 * take effect at the next recipient.
	 */
	List<PartyMode> eventlist;
	List<SimpleData> blackList;
	AlertDialog.Builder builder;
	BroadcastReceiver receiverSent, receiverDeliver;
	/**
	 * A single sent and a single delivered PendingIntent are shared by every part and every
	 * recipient, so the receivers cannot tell which message a result belongs to.
	 */
	PendingIntent sentPI, deliveredPI;
	String SENT = "SMS_SENT";
	String DELIVERED = "SMS_DELIVERED";
	SpannableStringBuilder sb;
	/**
	 * msg is captured when send is pressed, so edits to the message box during the countdown do
	 * not change what r sends.
	 */
	String msg = "";
	ContactPickerAdapter contactPickerAdapter;
	Contact contact;

	/**
	 * newnumber and newname are comma-joined lists kept in step, entry by entry, because r splits
	 * both and pairs them by index.
	 */
	String newnumber = "", newname = "";
	String msge = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newmesagetab);
		AdView adView = (AdView) this.findViewById(R.id.adds);
		adView.loadAd(new AdRequest());

		attach = (Button) findViewById(R.id.buttonAttach);
		session = Session.getInstance();
		object = new MessageDetail();

		add_contact = (Button) findViewById(R.id.textViewAdd);
		snd_btn = (Button) findViewById(R.id.buttonSend);
		recepintss = (TextView) findViewById(R.id.recepient);

		message = (EditText) findViewById(R.id.editTextMessage);
		recepient = (CustomMultiAutoCompleteTextView) findViewById(R.id.Autophonenumber);
		// The recipient box suggests contacts through ContactPickerAdapter, and the chosen entries
		// become comma-separated names that the send button resolves.
		contactPickerAdapter = new ContactPickerAdapter(ActivitySmsnew.this,
				android.R.layout.simple_list_item_1,
				SmsUtil.getContacts(ActivitySmsnew.this, false));
		recepient.setAdapter(contactPickerAdapter);
		
		// A forwarded message arrives as the "ForwardMessage" extra; it is copied into the message
		// box, and msge is then emptied.
		msge=getIntent().getExtras().getString("ForwardMessage");
		if(msge!=null && msge.length()>0)
		{
			message.setText(msge);
			msge="";
		} 
		 
		timer = (TextView) findViewById(R.id.timer);
		// This non-cancellable dialog is built once and is shown by receiverSent whenever the
		// radio reports no service.
		builder = new AlertDialog.Builder(this);
		builder.setMessage("There is No Service available!")
				.setCancelable(false).setTitle("WARNING!!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		// The request codes 10 and 1 keep the two broadcasts apart as separate PendingIntents, and
		// FLAG_UPDATE_CURRENT reuses them if they already exist.
		Intent intent = new Intent(SENT);
		sentPI = PendingIntent.getBroadcast(this, 10, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		deliveredPI = PendingIntent.getBroadcast(this, 1, new Intent(DELIVERED),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Whatever the result, this clears the recipient buffers so a later send cannot resend to
		// the same people; on success it also clears the fields.
		receiverSent = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				System.out.println("Called");
				newname = "";
				newnumber = "";
				onlynumber="";
				// Only RESULT_OK resets sndflag and clears the input fields; every failure code
				// just reports the problem, so the text stays in place for another try.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					sndflag = 0;
					recepient.setText("");
					msg = "";
					message.setText("");
					flag = 0;
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(getBaseContext(), "Generic failure",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					builder.show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(getBaseContext(), "Null PDU",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(getBaseContext(), "Radio off",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// The receiver matches on the action string alone, so every part of every message reports
		// back to it.
		this.registerReceiver(receiverSent, new IntentFilter(SENT));

		receiverDeliver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(), "SMS delivered",
							Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					Toast.makeText(getBaseContext(), "SMS not delivered",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// Delivery reports only show a toast, and any result code other than OK or CANCELED is
		// ignored.
		this.registerReceiver(receiverDeliver, new IntentFilter(DELIVERED));

		attach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setType("image/*");
				i.setAction(Intent.ACTION_GET_CONTENT);
				// The chooser accepts any image type and is launched with SELECT_IMAGE as its
				// request code.
				startActivityForResult(
						Intent.createChooser(i, "Select Picture"),
						SELECT_IMAGE);

			}
		});

		add_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				// Request code 1 is the one onActivityResult handles, appending the picked
				// contact's display name to the recipient box.
				startActivityForResult(intent, 1);
			}
		});

		snd_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The box is trimmed first, so a field holding only spaces counts as empty and
				// gets the "Enter recepient first." toast.
				String data = recepient.getText().toString().trim();

				msg = message.getText().toString();

				if (data.length() > 0) {
					if (data.contains(",")) {
						// split drops trailing empty strings and the check below skips inner ones,
						// so for "Ann,,5551234," only "Ann" and "5551234" are handled.
						String[] names = data.split(",");
						for (int i = 0; i < names.length; i++) {
							if (!names[i].equals("")) {
								// Only digits count as a raw number, so an entry such as "+44
								// 1234" or "555 1234" is looked up as a contact display name
								// instead.
								if (names[i].matches("[0-9]+")) {
									if (onlynumber.equals(""))
										onlynumber = names[i];
									else
										onlynumber = onlynumber + "," + names[i];
								} else {
									// The display name must match exactly, and a name that matches
									// nothing adds no recipient and raises no error.
									final Cursor pCur = getContentResolver()
											.query(
													ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
													null,
													ContactsContract.Contacts.DISPLAY_NAME
															+ " = ?",
													new String[] { names[i] },
													null);
									// Each phone row of the matched contact adds one number and
									// one copy of the name, so a contact with two numbers appears
									// twice in both lists and they stay aligned.
									while (pCur.moveToNext()) {
										String number = pCur.getString(pCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
										// setnumber rewrites the number into the form that is both
										// sent and compared against the blacklist.
										number = setnumber(number);

										if (newnumber.equals("")
												&& newname.equals("")) {
											newnumber = number;
											newname = names[i];
										} else {
											newnumber = newnumber + ","
													+ number;
											newname = newname + "," + names[i];
										}
									}
									pCur.close();
								}
							}
						}
					} else {
						if (data.matches("[0-9]+")) {
							// A single all-digit entry replaces onlynumber outright, while a name
							// is looked up exactly as in the comma branch.
							onlynumber = data;
						} else {
							final Cursor pCur = getContentResolver().query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.Contacts.DISPLAY_NAME
											+ " = ?", new String[] { data },
									null);
							while (pCur.moveToNext()) {
								String number = pCur.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								number = setnumber(number);
								
								if (newnumber.equals("") && newname.equals("")) {
									newnumber = number;
									newname = data;
								} else {
									newnumber = newnumber + "," + number;
									newname = newname + "," + data;
								}
							}
							pCur.close();
						}
					}
					// sndflag is 0 when no countdown is pending, so this press starts one;
					// otherwise the same button works as a cancel.
					if (sndflag == 0) {
						int delaytime = getSavedValue();
						// With the default delay of 15 seconds this is 15000 ms, ticking every 500
						// ms.
						long totalTimeCountInMilliseconds = delaytime * 1000;
						waitTimer = new CountDownTimer(
								totalTimeCountInMilliseconds, 500) {
							@Override
							public void onTick(long leftTimeInMilliseconds) {

								timer.setVisibility(View.VISIBLE);
								// The remaining time is divided down to whole seconds, so 14600 ms
								// shows as "14 secs remaining..".
								timer.setText((leftTimeInMilliseconds / 1000)
										+ " secs remaining..");
								snd_btn.setBackgroundResource(R.drawable.arrow_red);
								// Setting sndflag on each tick is what makes the next press of
								// send cancel the countdown.
								sndflag = 1;

							}

							@Override
							public void onFinish() {
								timer.setText("00");
								timer.setVisibility(View.INVISIBLE);
								snd_btn.setBackgroundResource(R.drawable.send_green);
								// Each finished countdown gets a fresh Handler slot indexed by
								// AppConstants.count, which wraps round the array's 42 slots.
								handler[AppConstants.count] = new Handler();
								// r reads the recipient lists and msg when it runs, one second
								// after the countdown ends, not when send was pressed.
								int delay = 1000; 
								handler[AppConstants.count].postDelayed(r, delay);
								AppConstants.count = (AppConstants.count + 1) % handler.length;
								// Resetting here lets the next press start a new countdown.
								sndflag = 0;
							}

						}.start();

					} else {
						// Cancelling stops the timer before onFinish, so no Handler is posted, and
						// clearing the lists here leaves nothing for a later run to send.
						if (waitTimer != null) {
							waitTimer.cancel();
							waitTimer = null;
						}
						timer.setVisibility(View.INVISIBLE);
						snd_btn.setBackgroundResource(R.drawable.send_green);
						newnumber = "";
						newname = "";
						onlynumber="";
						msg = "";
						Toast.makeText(ActivitySmsnew.this,
								"Message Sending stoped", Toast.LENGTH_SHORT)
								.show();
						timer.setText("00");
						sndflag = 0;

					}

					System.out.println("Number:" + newnumber);
					System.out.println("Name:" + newname);
				} else
					Toast.makeText(ActivitySmsnew.this,
							"Enter recepient first.", Toast.LENGTH_SHORT)
							.show();
			}
		});

		// sndflag is static, so it is shared by every instance of this activity and is reset here
		// so a new screen starts in the idle state.
		sndflag = 0;

		// Raw numbers are sent first, each one alone, followed by contact numbers paired with
		// names[i] by index.
		r = new Runnable() {

			@Override
			public void run() {
				if (onlynumber != "") {
					if (onlynumber.contains(",")) {
						String[] Onumbers = onlynumber.split(",");

						for (int i = 0; i < Onumbers.length; i++) {
							checkpartymode(Onumbers[i]);
						}
					} else
						checkpartymode(onlynumber);
				}

				if (newnumber != "") {
					if (newnumber.contains(",")) {
						String[] names = newname.split(",");
						String[] numbers = newnumber.split(",");

						for (int i = 0; i < numbers.length; i++) {
							checkpartymode(numbers[i], names[i]);
						}
						// chkflag is set only by the two-argument checkpartymode when no event is
						// active, so this toast appears once for the batch rather than once per
						// recipient.
						if (chkflag == 1) {
							Toast.makeText(getBaseContext(), "SMS sent",
									Toast.LENGTH_SHORT).show();
							chkflag = 0;
						}
					} else {
						checkpartymode(newnumber, newname);
						if (chkflag == 1) {
							Toast.makeText(getBaseContext(), "SMS sent",
									Toast.LENGTH_SHORT).show();
							chkflag = 0;
						}
					}
				}

			}
		};

	}

	@Override
	public void onBackPressed() {
		// Going back only finishes this screen, and onDestroy then cancels any countdown still
		// running.
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends to a raw number once, unless it is blacklisted and any active event's window contains
	 * the current time.
	 */
	public void checkpartymode(String number) {
		// The events come from getEventOnOfflist("1") and are reloaded on every call.
		DBHelper dbHelper1 = DBHelper.getInstance(this);
		dbHelper1.open();
		eventlist = dbHelper1.getEventOnOfflist("1");
		dbHelper1.close();

		if (eventlist.size() > 0) {
			// checkNumber gives the same answer in every pass; a number that is not blacklisted is
			// sent in the first pass, and a blacklisted one is sent only after the last event
			// fails to cover now. With two events where only the second covers the current time,
			// the number is blocked in the second pass.
			for (int i = 0; i < eventlist.size(); i++) {
				PartyMode data = eventlist.get(i);
				boolean b = checkNumber(number);

				if (b == true) {
					boolean result = checkTime(data.datef, data.datet,
							data.timef, data.timet);

					if (result == true) {
						Toast.makeText(
								this,
								"Message not Sent to " + number
										+ ".Contact is blacklisted.",
								Toast.LENGTH_SHORT).show();
						// Blocking also clears both input fields, so remaining recipients in the
						// same run still use msg, which was captured earlier.
						recepient.setText("");
						message.setText("");
						flag = 0;
						break;
					} else if (i == eventlist.size() - 1) {
						sendSMS(number, msg);
					}
				} else {
					sendSMS(number, msg);
					break;
				}
			}
		} else {
			sendSMS(number, msg);
		}
	}

	/**
	 * Makes the same decision as the one-argument version, but records the contact name with the
	 * message and shows "SMS sent to" with the name. Only the path with no events sets chkflag.
	 */
	public void checkpartymode(String number, String name) {
		DBHelper dbHelper1 = DBHelper.getInstance(this);
		dbHelper1.open();
		eventlist = dbHelper1.getEventOnOfflist("1");
		dbHelper1.close();

		if (eventlist.size() > 0) {
			for (int i = 0; i < eventlist.size(); i++) {
				PartyMode data = eventlist.get(i);
				boolean b = checkNumber(number);

				if (b == true) {
					boolean result = checkTime(data.datef, data.datet,
							data.timef, data.timet);

					if (result == true) {
						Toast.makeText(
								this,
								"Message not Sent to " + name
										+ ".Contact is blacklisted.",
								Toast.LENGTH_SHORT).show();
						recepient.setText("");
						message.setText("");
						flag = 0;
						break;
					} else if (i == eventlist.size() - 1) {
						sendSMS(number, msg, name);
						Toast.makeText(getBaseContext(), "SMS sent to " + name,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					sendSMS(number, msg, name);
					Toast.makeText(getBaseContext(), "SMS sent to " + name,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		} else {
			sendSMS(number, msg, name);
			chkflag = 1;
		}
	}

	private int getSavedValue() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The delay is stored in seconds under "DelayTime" and defaults to 15 when it has never
		// been saved.
		int delaytime = prefs.getInt("DelayTime", 15);

		return delaytime;
	}

	/**
	 * Loads contacts in the background and then replaces the recipient box's adapter with a
	 * SimpleAdapter that shows name, phone and type rows.
	 */
	public class GetContacts extends AsyncTask<String, Context, Void> {
		protected ProgressDialog progressDialog;

		private Context targetCtx;

		public GetContacts(Context context) {
			this.targetCtx = context;
		}

		@Override
		protected void onPreExecute() {
			// The box cannot take focus while loading, and onPostExecute makes it focusable in
			// touch mode again.
			recepient.setFocusable(false);
			recepient.setHint("Loading Contacts..");
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs the contact queries away from the UI thread, and onPostExecute reads the filled
			// mPeopleList on the UI thread.
			PopulatePeopleList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			recepient.setHint("Enter Recepient..");
			recepient.setFocusableInTouchMode(true);

			mAdapter = new SimpleAdapter(targetCtx, mPeopleList,
					R.layout.dropdowncontacts, new String[] { "Name", "Phone",
							"Type" }, new int[] { R.id.ccontName,
							R.id.ccontNo, R.id.ccontType });
			recepient.setAdapter(mAdapter);
		}
	}

	/**
	 * Builds one map per phone number, so a contact with several numbers gives several dropdown
	 * rows, and contacts with no number are skipped.
	 */
	private void PopulatePeopleList() {
		mPeopleList.clear();
		Cursor people = getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		while (people.moveToNext()) {
			String contactName = people.getString(people
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactId = people.getString(people
					.getColumnIndex(ContactsContract.Contacts._ID));
			String hasPhone = people
					.getString(people
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			if ((Integer.parseInt(hasPhone) > 0)) {
				// Query the phone numbers of this contact
				Cursor phones = getContentResolver()
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);
				while (phones.moveToNext()) {
					String phoneNumber = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String numberType = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					Map<String, String> NamePhoneType = new HashMap<String, String>();
					NamePhoneType.put("Name", contactName);
					NamePhoneType.put("Phone", phoneNumber);
					// The TYPE codes are mapped exactly as written here, "0" to Work, "1" to Home
					// and "2" to Mobile, and every other code becomes Other.
					if (numberType.equals("0"))
						NamePhoneType.put("Type", "Work");
					else if (numberType.equals("1"))
						NamePhoneType.put("Type", "Home");
					else if (numberType.equals("2"))
						NamePhoneType.put("Type", "Mobile");
					else
						NamePhoneType.put("Type", "Other");
					// Then add this map to the list.
					mPeopleList.add(NamePhoneType);
				}
				phones.close();
			}
		}
		people.close();
	}

	/**
	 * Expects at least two characters. A number starting with "+" or "00" loses that prefix and
	 * two more digits and gains a leading "0"; spaces are always removed, and a 10-character
	 * result is passed to phoneformat. Example: "+44 20 7946 095" becomes "+44207946095", then
	 * "0207946095", then "(020)794-6095".
	 */
	public String setnumber(String number) {

		String number1 = number;
		// The first two characters decide the branch: "+4" contains "+", and only a number
		// starting "00" matches the second test.
		String countrycode = number.substring(0, 2);

		if (countrycode.contains("+") || countrycode.contains("00")) {
			number1 = number1.replaceAll(" ", "");
			String s;

			if (countrycode.contains("+")) {
				s = number1.substring(3, number1.length());
				number1 = "0" + s;
			} else {
				s = number1.substring(4, number1.length());
				number1 = "0" + s;
			}

			if (number1.length() == 10) {
				number1 = phoneformat(number1);
			}
		} else {
			number1 = number1.replaceAll(" ", "");
			if (number1.length() == 10) {
				number1 = phoneformat(number1);
				
			}
		}

		return number1;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String name = "";

		if (requestCode == 1 && data != null)

		{
			Uri uri = data.getData();
			if (uri != null) {
				Cursor c = null;
				try {
					c = getContentResolver()
							.query(
									uri,
									new String[] { Phone.NUMBER,
											Phone.CONTACT_ID, Phone.TYPE,
											Phone.DISPLAY_NAME,
											Phone.TIMES_CONTACTED,
											Phone.PHOTO_ID }, null, null, null);

					if (c != null && c.moveToFirst()) {
						// Column 3 is Phone.DISPLAY_NAME in the projection above, and the appended
						// comma keeps the send button's split working for the next entry.
						name = c.getString(3);
						 recepient.addTextView(name);
						 recepient.append(",");
					}
				} catch (Exception e) {

				} finally {
					if (c != null) {
						c.close();
						c = null;
					}
				}
			}
		}
		

	}

	/**
	 * Send an SMS message.
	 */

	private void sendSMS(String phoneNumber, String message) {

		// This variant rejects a null or empty number with a toast, while the three-argument
		// variant has no such check.
		if (phoneNumber != null && !phoneNumber.equals("")) {
			try {
				SmsManager smsManager = SmsManager.getDefault();
				// Messages over 160 characters go out multipart, each part with the sent and
				// delivery intents.
				if (message.length() > 160) {
					System.out.println("Message Length " + message.length());
					ArrayList<String> parts = smsManager
							.divideMessage(message);
					// nCopies gives one copy of each shared intent per part, so receiverSent fires
					// once for every part.
					smsManager.sendMultipartTextMessage(phoneNumber, null,
							parts, new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), sentPI)),
							new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), deliveredPI)));
				} else {
					smsManager.sendTextMessage(phoneNumber, null, message,
							sentPI, deliveredPI);
				}

				// time
				Calendar c = Calendar.getInstance();
				hour = c.get(Calendar.HOUR_OF_DAY);
				minit = c.get(Calendar.MINUTE);
				second = c.get(Calendar.SECOND);
				// Each field under 10 gets a leading zero, so 9:05:30 becomes "09:05:30", while
				// 14:25:30 takes the first branch unchanged.
				if (minit >= 10 && second >= 10 && hour >= 10) {
					time = hour + ":" + minit + ":" + second;
				} else {
					String hr, mnt, sec;
					if (hour < 10) {
						hr = "0" + hour;
					} else
						hr = Integer.toString(hour);

					if (minit < 10) {
						mnt = "0" + minit;
					} else
						mnt = Integer.toString(minit);

					if (second < 10) {
						sec = "0" + second;
					} else
						sec = Integer.toString(second);

					time = hr + ":" + mnt + ":" + sec;
				}

				// date
				int month = c.get(Calendar.MONTH) + 1;
				int date = c.get(Calendar.DATE);
				int year = c.get(Calendar.YEAR);

				// Raw-number sends store an empty contact name.
				object.name = "";
				object.number = phoneNumber;
				object.time = time;
				object.message = message;
				object.type = "send";
				object.date = date;
				object.month = month;
				object.year = year;
				object.bitmapid = AppConstants.bitmap;
				object.scheduld = "0";

				DBHelper dbHelper2 = DBHelper.getInstance(ActivitySmsnew.this);
				dbHelper2.open();

				dbHelper2.addMessage(object);
				dbHelper2.close();

				// The stored image id is used for one message and then reset, and
				// sendMessageLength is reset before it is passed to SimpleTextAdapter3 below, so
				// it always arrives as 0.
				AppConstants.bitmap = 0;
				AppConstants.sendMessageLength = 0;
				
				DBHelper dbHelper1 = DBHelper.getInstance(ActivitySmsnew.this);
				dbHelper1.open();
				// The conversation list is refreshed through MyConversation's static fields, so
				// its context and listview must already be set.
				MyConversation.messageList = dbHelper1.getMessagesGroup();

				dbHelper1.close();
				MyConversation.adapter = new SimpleTextAdapter3(
						MyConversation.context, MyConversation.messageList,
						AppConstants.sendMessageLength, session);
				
				
				MyConversation.listview.setAdapter(MyConversation.adapter);
				MyConversation.adapter.notifyDataSetChanged();


				recepient.setText("");
				this.message.setText("");
				Toast.makeText(ActivitySmsnew.this, "SMS sent",
						Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				// Any failure, from SmsManager or from the database, lands here, so the message
				// may have gone out even when this toast appears.
				Toast.makeText(ActivitySmsnew.this,
						"SMS faild, please try again later!",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "Please Select Phonenumber", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Needs at least six characters and splits them as 3, 3 and the rest, so "5551234567" becomes
	 * "(555)123-4567".
	 */
	public String phoneformat(String phnumber) {

		String phone = phnumber;
		String countrycode = phone.substring(0, 3);
		String Areacode = phone.substring(3, 6);
		String number = phone.substring(6, phone.length());

		String format = "(" + countrycode + ")" + Areacode + "-" + number;

		return format;
	}

	/**
	 * Sends and records like the two-argument version, but stores contactname, sends even when the
	 * number is empty, and only prints any exception.
	 */
	private void sendSMS(String phoneNumber, String message,
			String contactname) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			if (message.length() > 160) {
				System.out.println("Message Length " + message.length());
				ArrayList<String> parts = smsManager.divideMessage(message);
				smsManager.sendMultipartTextMessage(phoneNumber, null, parts,
						new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), sentPI)),
						new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), deliveredPI)));
			}

			else {
				smsManager.sendTextMessage(phoneNumber, null, message, sentPI,
						deliveredPI);
			}

			// time
			Calendar c = Calendar.getInstance();
			hour = c.get(Calendar.HOUR_OF_DAY);
			minit = c.get(Calendar.MINUTE);
			second = c.get(Calendar.SECOND);

			if (minit >= 10 && second >= 10 && hour >= 10) {
				time = hour + ":" + minit + ":" + second;
			} else {
				String hr, mnt, sec;
				if (hour < 10) {
					hr = "0" + hour;
				} else
					hr = Integer.toString(hour);

				if (minit < 10) {
					mnt = "0" + minit;
				} else
					mnt = Integer.toString(minit);

				if (second < 10) {
					sec = "0" + second;
				} else
					sec = Integer.toString(second);

				time = hr + ":" + mnt + ":" + sec;
			}

			// date
			int month = c.get(Calendar.MONTH) + 1;
			int date = c.get(Calendar.DATE);
			int year = c.get(Calendar.YEAR);

			object.name = contactname;
			object.number = phoneNumber;
			object.time = time;
			object.message = message;
			object.type = "send";
			object.date = date;
			object.month = month;
			object.year = year;
			object.bitmapid = AppConstants.bitmap;
			object.scheduld = "0";

			DBHelper dbHelper2 = DBHelper.getInstance(ActivitySmsnew.this);
			dbHelper2.open();

			dbHelper2.addMessage(object);
			dbHelper2.close();
			AppConstants.bitmap = 0;
			AppConstants.sendMessageLength = 0;
			DBHelper dbHelper1 = DBHelper.getInstance(ActivitySmsnew.this);
			dbHelper1.open();
			MyConversation.messageList = dbHelper1.getMessagesGroup();

			dbHelper1.close();

			
			MyConversation.adapter = new SimpleTextAdapter3(
					MyConversation.context, MyConversation.messageList,
					AppConstants.sendMessageLength, session);
			
			MyConversation.listview.setAdapter(MyConversation.adapter);
			
			MyConversation.adapter.notifyDataSetChanged();
			
			
			
			
			recepient.setText("");
			this.message.setText("");
			Toast.makeText(ActivitySmsnew.this, "SMS sent", Toast.LENGTH_LONG)
					.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the blacklist on each call and compares exact strings with each entry's id, so a
	 * formatted "(555)123-4567" does not match a stored "5551234567".
	 */
	public boolean checkNumber(String number) {
		DBHelper dbHelper1 = DBHelper.getInstance(this);
		dbHelper1.open();
		blackList = dbHelper1.getBlackList();
		dbHelper1.close();
		boolean present = false;
		for (int i = 0; i < blackList.size(); i++) {
			String blackId = blackList.get(i).id;

			if (blackId.equals(number)) {
				present = true;
				break;
			}
		}

		return present;
	}

	/**
	 * Reads fixed character positions: times as HH?MM from indices 0-1 and 3-4, dates as
	 * YYYY?MM?DD from 0-3, 5-6 and 8-9, ignoring the separators. Returns true only when now falls
	 * strictly after the start and before the end.
	 */
	public boolean checkTime(String datefr, String dateto, String timefr,
			String timeto) {

		char[] datef = datefr.toCharArray();
		char[] datet = dateto.toCharArray();
		char[] timef = timefr.toCharArray();
		char[] timet = timeto.toCharArray();
		String hf = "", mof = "", yf = "", mf = "", df = "";
		String ht = "", mot = "", yt = "", mt = "", dt = "";

		for (int j = 0; j < 2; j++) {
			hf = hf + timef[j];
			ht = ht + timet[j];
		}
		int h1 = Integer.parseInt(hf);
		int h2 = Integer.parseInt(ht);
		for (int j = 3; j < 5; j++) {
			mf = mf + timef[j];
			mt = mt + timet[j];
		}
		int m1 = Integer.parseInt(mf);
		int m2 = Integer.parseInt(mt);
		for (int j = 0; j < 4; j++) {
			yf = yf + datef[j];
			yt = yt + datet[j];
		}
		int y1 = Integer.parseInt(yf);
		int y2 = Integer.parseInt(yt);
		for (int j = 5; j < 7; j++) {
			mof = mof + datef[j];
			mot = mot + datet[j];
		}
		int mo1 = Integer.parseInt(mof);
		int mo2 = Integer.parseInt(mot);
		for (int j = 8; j < 10; j++) {
			df = df + datef[j];
			dt = dt + datet[j];
		}
		int d1 = Integer.parseInt(df);
		int d2 = Integer.parseInt(dt);
		Calendar current = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		// The stored months are 1-based, Calendar's are 0-based.
		c.set(current.get(Calendar.YEAR),
				current.get(Calendar.MONTH),
				current.get(Calendar.DAY_OF_MONTH),
				current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE));
		// The window is a full date and time span, so an evening-to-morning window needs an end
		// date one day after its start date.
		c1.set(y1, mo1 - 1, d1, h1, m1);
		c2.set(y2, mo2 - 1, d2, h2, m2);

		if (c2.after(c) && c.after(c1))
			return true;
		else

			return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		newcount = 0;
		flag = 0;
		// A countdown still running would send through this destroyed screen.
		if (waitTimer != null)
			waitTimer.cancel();
		sndflag = 0;
		// These calls match the two registerReceiver calls in onCreate.
		this.unregisterReceiver(receiverSent);
		this.unregisterReceiver(receiverDeliver);
		
	}

	/**
	 * Holds one Handler per finished countdown, with slots reused through AppConstants.count.
	 */
	Handler[] handler = new Handler[42];

	/**
	 * 0 means no countdown is pending and 1 means one is running.
	 */
	static int sndflag = 0;
	int flag = 0;
	/**
	 * Set to 1 by the two-argument checkpartymode and cleared by r after its single "SMS sent"
	 * toast.
	 */
	int chkflag = 0;
	int newcount = 0;
	boolean image_attach = false;
	String path = "", filename = "";
	/** used for the dropdown list for the To field */
	private SimpleAdapter mAdapter;
	private ArrayList<Map<String, String>> mPeopleList;
	/**
	 * The request code used when launching the image chooser.
	 */
	private static final int SELECT_IMAGE = 2;
	Runnable r;
	GetContacts task;
	ClipboardManager clipboard;
}

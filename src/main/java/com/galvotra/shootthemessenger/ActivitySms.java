/*
 * Shows one SMS conversation, lets the user write a message and sends it only after a cancellable
 * countdown. The send button stores the message in the database, adds it to the Session hold queue
 * and starts a CountDownTimer whose length comes from the DelayTime preference; pressing again
 * during the countdown deletes it and puts the text back. When the countdown ends, the Runnable r
 * is posted one second later, takes the oldest held message, checks the blacklist against active
 * events and sends through SmsManager with sent and delivered broadcasts. State is shared through
 * static AppConstants fields, Session and MyConversation's static list and adapter.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.MessageDetail;
import com.example.bean.MessageHold;
import com.example.bean.PartyMode;
import com.example.bean.ResponseData;
import com.example.bean.Session;
import com.example.bean.SimpleData;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.example.task.BaseTask;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class ActivitySms extends Activity {

	public static boolean flag = false;
	/**
	 * Application context set in onCreate; DBHelper calls and the contact lookup use it, including
	 * those made later from r and the broadcast receivers.
	 */
	static Context context;
	public static ListView listView;
	/**
	 * Rebuilt after every send, so code that marks a status row reads the current count and uses
	 * getCount() - 1 as the newest message.
	 */
	static SimpleTextAdapter adapter;
	/**
	 * These action strings must match between the PendingIntents built in onCreate and the
	 * IntentFilters the receivers are registered with.
	 */
	String SENT = "SMS_SENT";
	String DELIVERED = "SMS_DELIVERED";
	String data = "";
	PendingIntent sentPI;
	PendingIntent deliveredPI;
	Toast toast;
	BroadcastReceiver receiverSent, receiverDeliver;
	int month, year, date1;
	EditText editTextMessageContent;
	TextView editTextNumber;
	Button btn_call, btn_icon;
	AlphaAnimation animation;
	Cursor c;
	String date, mnth, yer;
	String name = "", time = "";
	ImageView imageViewSend;
	String Message, type;
	private int hour;
	private int minit;
	private int second;
	/**
	 * One MessageDetail is reused for every send; cancel and the blacklist path delete the stored
	 * row that matches its current fields, which are those of the latest send.
	 */
	MessageDetail object;
	AlertDialog.Builder builder;
	ShowSelectionDialog1 dg;
	static List<MessageDetail> messageList;
	MessageDetail receiveMessageDetail;
	/**
	 * 1 from the first countdown tick until the countdown finishes or is cancelled, 0 otherwise;
	 * the send button reads it to decide whether to start or stop a countdown.
	 */
	static int snd_flag = 0;
	CountDownTimer waitTimer;
	Handler handler[] = new Handler[42];
	Session session;
	List<PartyMode> eventlist;
	List<SimpleData> blackList;
	boolean send = true;
	/**
	 * Status text keyed by list position and handed to the adapter, which shows it under the
	 * matching row.
	 */
	SparseArray<String> msgStatusList = new SparseArray<String>();
	int index = 1;
	BaseTask task;
	List<SmsBean> sms;
	TextView timer;
	ArrayAdapter<String> aa;
	Runnable r;
	String currentSMS = "";
	String Number = "";
	String prefilledMessage = "";
	int side = 0;
	int tempValue = 0;
	List<MessageHold> messageHoldList;

	/**
	 * Finds the contacts Data row whose DATA1 equals the given number and stores its PHOTO_ID in
	 * AppConstants.bitmap. It stores 0 when the cursor is null or has no row, so a later send
	 * always overwrites the previous contact's value.
	 */
	private void queryContactImage(String imageDataRow) {
		Cursor c = context.getContentResolver()
				.query(ContactsContract.Data.CONTENT_URI,

						new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
								ContactsContract.CommonDataKinds.Phone.PHOTO_ID },

				ContactsContract.Data.DATA1 + "=?", new String[] { imageDataRow }, null);

		if (c != null) {
			if (c.moveToFirst()) {
				// Column 1 is PHOTO_ID because of the order of the projection above.
				int blob = c.getInt(1);
				AppConstants.bitmap = blob;
			} else {
				AppConstants.bitmap = 0;
			}
			c.close();
		} else {
			AppConstants.bitmap = 0;
		}
	}

	/**
	 * Builds the screen, registers the two SMS receivers, loads the conversation for the number
	 * from the intent and wires the call, back, long-press and send handlers. It also builds r,
	 * which is only run after a countdown finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.message_tab);

		AdView adView = (AdView) findViewById(R.id.adds);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		context = getApplicationContext();
		session = Session.getInstance();

		animation = new AlphaAnimation(1, 0.7f);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_icon = (Button) findViewById(R.id.btn_icon);
		System.out.println("Session : " + session);

		// Built once and shown by the sent receiver when the radio reports no service.
		builder = new AlertDialog.Builder(this);
		builder.setMessage("There is No Service available!").setCancelable(false).setTitle("WARNING!!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		listView = (ListView) findViewById(R.id.listViewMessage);

		// ---when the SMS has been sent---
		Intent intent = new Intent(SENT);
		// FLAG_CANCEL_CURRENT with fixed request codes (10 here, 1 for delivery) replaces any
		// earlier PendingIntent with the same action, so each new instance of the activity gets
		// fresh ones.
		sentPI = PendingIntent.getBroadcast(this, 10, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// ---when the SMS has been delivered---
		deliveredPI = PendingIntent.getBroadcast(this, 1, new Intent(DELIVERED), PendingIntent.FLAG_CANCEL_CURRENT);

		// ---when the SMS has been sent---

		receiverSent = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				System.out.println("Called");
				// The result code is set by the system for each sent part, and this receiver
				// handles each one.
				switch (getResultCode()) {

					case Activity.RESULT_OK:
						addItems();
						Toast.makeText(getBaseContext(), "SMS sent", Toast.LENGTH_SHORT).show();
						snd_flag = 0;

						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						Toast.makeText(getBaseContext(), "Generic failure", Toast.LENGTH_SHORT).show();
						// The failure is shown on the newest row, the message that was just sent.
						msgStatusList.put(adapter.getCount() - 1, "Message not sent");
						adapter.notifyDataSetChanged();
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						msgStatusList.put(adapter.getCount() - 1, "Message not sent");
						adapter.notifyDataSetChanged();
						builder.show();
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						Toast.makeText(getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						Toast.makeText(getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
		// ---register when the SMS has been sent---
		registerReceiver(receiverSent, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		receiverDeliver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(getBaseContext(), "SMS delivered", Toast.LENGTH_SHORT).show();
						break;
					case Activity.RESULT_CANCELED:
						Toast.makeText(getBaseContext(), "SMS not delivered", Toast.LENGTH_SHORT).show();

						break;
				}
			}
		};
		// ---register DELIVERED broadcast receiver---
		registerReceiver(receiverDeliver, new IntentFilter(DELIVERED));

		// The recipient view is a TextView, so the number is set only from extras or a picked
		// contact.
		editTextNumber = (TextView) findViewById(R.id.editTextReceiverNumber);
		editTextMessageContent = (EditText) findViewById(R.id.editTextMessageContent);

		editTextNumber.setPadding(10, 0, 0, 0);

		timer = (TextView) findViewById(R.id.textViewtimer);

		messageList = new ArrayList<MessageDetail>();
		messageHoldList = new ArrayList<MessageHold>();
		AppConstants.start = 1;
		imageViewSend = (ImageView) findViewById(R.id.imageViewEnter);

		side = 0;
		// The extras must hold "type"; "receive" takes a serialized MessageDetail, and any other
		// value reads "message", "number" and "name".
		type = getIntent().getExtras().getString("type");
		if (type.equals("receive")) {
			// A received message opens its own conversation, with its number and name.
			side = 1;
			receiveMessageDetail = (MessageDetail) getIntent().getExtras().getSerializable("data");
			Number = receiveMessageDetail.number;
			AppConstants.NUMBER = Number;
			name = receiveMessageDetail.name;
			AppConstants.NAME = name;
			DBHelper dbHelper = DBHelper.getInstance(context);
			// The incoming message is stored before the list is loaded below, so it appears in the
			// conversation.
			dbHelper.open();
			dbHelper.addMessage(receiveMessageDetail);
			dbHelper.close();
		} else {
			// showSelectedNumber passes "00000" here, and that value leaves the editor empty.
			prefilledMessage = getIntent().getExtras().getString("message");

			if (!prefilledMessage.equals("00000")) {
				editTextMessageContent.setText(prefilledMessage);
			}

			Number = getIntent().getExtras().getString("number");
			AppConstants.NUMBER = Number;
			name = getIntent().getExtras().getString("name");
			AppConstants.NAME = name;
		}
		// A pending notification for this same number is cleared and notification id 0 is
		// cancelled, because the conversation is now open.
		if (AppConstants.notification == 1) {
			if (AppConstants.notificationNumber.equals(Number)) {

				AppConstants.notification = 0;
				AppConstants.notificationNumber = "";
				AppConstants.newMessageCount = 1;
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(0);
			}
		}
		DBHelper dbHelper = DBHelper.getInstance(context);
		dbHelper.open();
		int sendcount;
		// For the number "00" the list starts empty and the database is not read.
		if (Number.equals("00")) {
			messageList = new ArrayList<MessageDetail>();
			sendcount = 0;
		} else {
			messageList = dbHelper.getMessages("number", AppConstants.NUMBER, "notall");
			sendcount = dbHelper.getMessagesCountType(AppConstants.NUMBER);

		}
		dbHelper.close();
		// The adapter gets the messages, the status map, the pending-send count and the count
		// returned by getMessagesCountType.
		adapter = new SimpleTextAdapter(this, messageList, msgStatusList, AppConstants.sendMessageLength, session,
				sendcount);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The header shows the name unless it is null, empty or "Unknown", in which case it shows
		// the number.
		if (AppConstants.NAME != null && AppConstants.NAME.length() > 0) {
			if (AppConstants.NAME.equals("Unknown"))
			{
				editTextNumber.setText(AppConstants.NUMBER);
			} else {
				editTextNumber.setText(AppConstants.NAME);
			}
		} else {
			editTextNumber.setText(AppConstants.NUMBER);
		}
		// Created once per activity; each send only overwrites its fields.
		object = new MessageDetail();
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				v.startAnimation(animation);

				// ACTION_CALL starts the call to the current number directly instead of opening
				// the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + AppConstants.NUMBER));
				startActivity(intent);

			}
		});

		// Does the same as onBackPressed: it marks the conversation read, rebuilds
		// MyConversation's list and adapter, then finishes.
		btn_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConstants.start = 0;
				DBHelper dbHelper = DBHelper.getInstance(context);
				dbHelper.open();
				dbHelper.updateReadStatus(AppConstants.NUMBER);
				dbHelper.close();

				DBHelper dbHelper1 = DBHelper.getInstance(MyConversation.context);
				dbHelper1.open();
				MyConversation.messageList = dbHelper1.getMessagesGroup();
				dbHelper1.close();
				if (MyConversation.messageList.size() > 0) {

					MyConversation.adapter = new SimpleTextAdapter3(ActivitySms.this, MyConversation.messageList, 0,
							session);
				}

				finish();

			}
		});
		// A long press opens ShowSelectionDialog1 for the pressed message; returning true consumes
		// the event so no normal click follows.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

				MessageDetail d = (MessageDetail) arg0.getItemAtPosition(pos);

				dg = new ShowSelectionDialog1(ActivitySms.this, d);
				dg.setCancelable(true);
				dg.setCanceledOnTouchOutside(true);
				dg.show();

				return true;
			}
		});

		// Two flags drive this handler: snd_flag starts or stops the countdown, and
		// AppConstants.sendButton decides whether this press queues a new message (0) or cancels
		// the pending one (1).
		imageViewSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (snd_flag == 0) {
					// Seconds from the DelayTime preference, 15 when unset. For 15 the timer runs
					// 15000 ms and ticks every 500 ms, and 7400 ms left shows "7 secs" because the
					// division truncates.
					int delaytime = getSavedValue();
					long totalTimeCountInMilliseconds = delaytime * 1000;
					long timeBlinkInMilliseconds = 500; // countdown tick interval
					waitTimer = new CountDownTimer(totalTimeCountInMilliseconds, timeBlinkInMilliseconds) {

						@Override
						public void onTick(long leftTimeInMilliseconds) {
							long seconds = leftTimeInMilliseconds / 1000;
							msgStatusList.put(adapter.getCount() - 1, " Sending in.. " + seconds + " secs");
							adapter.notifyDataSetChanged();
							imageViewSend.setImageResource(R.drawable.arrow_red);
							// The flag is set on a tick rather than at start, so it becomes 1 once
							// the timer reports.
							snd_flag = 1;
						}

						@Override
						public void onFinish() {
							msgStatusList.put(adapter.getCount() - 1, "");
							adapter.notifyDataSetChanged();
							snd_flag = 0;
							imageViewSend.setImageResource(R.drawable.send_green);
							// Each finished countdown takes a new slot in the fixed 42-element
							// handler array; the shared AppConstants.count index wraps round it.
							// r runs one second after the countdown ends.
							handler[AppConstants.count] = new Handler();

							int delay = 1000;

							handler[AppConstants.count].postDelayed(r, delay);
							AppConstants.count = (AppConstants.count + 1) % handler.length;

						}
					}.start();

				} else {
					// Stopping early means onFinish never runs, so r is not posted for this
					// message.
					if (waitTimer != null) {
						waitTimer.cancel();
						waitTimer = null;
					}
					msgStatusList.put(adapter.getCount() - 1, "");
					adapter.notifyDataSetChanged();
					imageViewSend.setImageResource(R.drawable.send_green);
					snd_flag = 0;

				}
				if (AppConstants.sendButton == 0) {
					AppConstants.sendButton = 1;
					// Message holds the text of the latest send, and r sends this field.
					Message = editTextMessageContent.getText().toString();
					Calendar c = Calendar.getInstance();

					hour = c.get(Calendar.HOUR_OF_DAY);
					minit = c.get(Calendar.MINUTE);
					second = c.get(Calendar.SECOND);
					String hr, mnt, sec;
					// Zero-pads each part below 10, e.g. 9:5:7 becomes 09:05:07. Cancelling and
					// blacklisting delete the stored row by this time, with its number and day.
					if (minit < 10 || second < 10 || hour < 10) {
						if (hour < 10) {
							hr = "0" + hour;
						} else {
							hr = Integer.toString(hour);
						}

						if (minit < 10) {
							mnt = "0" + minit;
						} else {
							mnt = Integer.toString(minit);
						}
						if (second < 10) {
							sec = "0" + second;
						} else {
							sec = Integer.toString(second);
						}
						time = hr + ":" + mnt + ":" + sec;

					} else {

						time = hour + ":" + minit + ":" + second;
					}

					// Calendar.MONTH is 0-based, so 1 is added to store months 1 to 12.
					month = c.get(Calendar.MONTH) + 1;
					date1 = c.get(Calendar.DATE);
					year = c.get(Calendar.YEAR);
					// Sets AppConstants.bitmap, which is copied into bitmapid just below.
					queryContactImage(AppConstants.NUMBER);
					object.name = AppConstants.NAME;
					object.time = time;
					object.message = Message;
					object.type = "send";
					object.number = AppConstants.NUMBER;
					object.bitmapid = AppConstants.bitmap;
					object.date = date1;
					object.month = month;
					object.year = year;
					object.scheduld = "0";

					if (AppConstants.NUMBER != null && AppConstants.NUMBER.length() > 0) {

						handler[AppConstants.count] = new Handler();

						// The queued entry keeps its own number and text; r takes entries from the
						// front, so they are sent in the order they were queued.
						MessageHold h = new MessageHold();
						h.message = Message;
						h.number = AppConstants.NUMBER;

						session.addMessageHoldList(h);
						// Counts messages queued and not yet sent; r lowers it when it sends, and
						// the cancel branch lowers it when it removes one.
						AppConstants.sendMessageLength++;
						editTextMessageContent.setText("");

						// The stored row is written first, then the list is reloaded and a new
						// adapter is set, so the new message is the last row that the countdown
						// status targets.
						DBHelper dbHelper = DBHelper.getInstance(context);
						dbHelper.open();
						dbHelper.addMessage(object);
						dbHelper.close();

						DBHelper dbHelper1 = DBHelper.getInstance(context);
						dbHelper1.open();
						messageList = dbHelper1.getMessages("number", AppConstants.NUMBER, "notall");
						int sendcount = dbHelper1.getMessagesCountType(AppConstants.NUMBER);
						dbHelper1.close();

						adapter = new SimpleTextAdapter(ActivitySms.this, messageList, msgStatusList,
								AppConstants.sendMessageLength, session, sendcount);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					} else {
						AppConstants.sendButton = 0;
						// The countdown started above has nothing to send.
						if (waitTimer != null)
							waitTimer.cancel();
						Toast.makeText(getBaseContext(), "Please enter or select phone number", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// A second press cancels: the text goes back into the editor, the stored row
					// matching object is deleted, and the newest list row and the newest hold
					// entry are dropped.
					AppConstants.sendButton = 0;
					editTextMessageContent.setText(Message);
					DBHelper dbHelper = DBHelper.getInstance(ActivitySms.this);
					dbHelper.open();
					dbHelper.deleteMessage(object);
					dbHelper.close();
					MessageDetail detail = adapter.getItem(adapter.getCount() - 1);
					messageList.remove(detail);
					adapter.notifyDataSetChanged();
					// The cancelled message is the newest held one; it leaves the send queue.
					session.removeMessageHoldList(session.getMessageHoldList().get(session.lengthMessageHold() - 1));
					AppConstants.sendMessageLength--;
					Toast.makeText(getApplication(), "Message Sending Cancelled.", Toast.LENGTH_SHORT).show();
				}
				// After either branch, MyConversation's static list and adapter are rebuilt from
				// the grouped messages, so that screen shows the change when it returns.
				DBHelper dbHelper1 = DBHelper.getInstance(MyConversation.context);
				dbHelper1.open();
				MyConversation.messageList = dbHelper1.getMessagesGroup();
				dbHelper1.close();

				MyConversation.adapter = new SimpleTextAdapter3(ActivitySms.this, MyConversation.messageList,
						AppConstants.sendMessageLength, session);
				System.out.println("Ye check kr = " + MyConversation.listview);

			}
		});

		snd_flag = 0;

		// Posted through a Handler created on the main thread, so it runs there one second after a
		// countdown finishes; each run handles at most one held message.
		r = new Runnable() {
			public void run() {
				if (session.getMessageHoldList().size() > 0) {
					MessageHold h = (MessageHold) session.getMessageHoldList().get(0);
					if (h.message != null && h.message.length() > 0) {

					} else {
						// An empty message is replaced by three spaces before the "deleted" check
						// and the send.
						h.message = "   ";
					}
					session.removeMessageHoldList(h);
					// An entry whose text is "deleted" is dropped without any check or send, but
					// sendButton is still reset below.
					if(!h.message.equals("deleted"))
					{
					DBHelper dbHelper = DBHelper.getInstance(context);
					dbHelper.open();
					eventlist = dbHelper.getEventOnOfflist("1");

					
					dbHelper.close();
					// A blacklisted number is blocked while any event that is on holds the current
					// time.
					send = true;
					if (eventlist.size() > 0) {
						for (int i = 0; i < eventlist.size(); i++) {
							PartyMode data = eventlist.get(i);

							// checkNumber reads the blacklist from the database again for every
							// event in the list.
							if (checkNumber(h.number)) {

								if (checkTime(data.datef, data.datet, data.timef, data.timet)) {
									send = false;
								}
							}

						}
					}
					if (send) {
						// If the send was cancelled, sendButton is already 0 and nothing is sent.
						// Otherwise the text sent is the Message field, and the number comes from
						// the held entry.
						if (AppConstants.sendButton == 1) {
							AppConstants.sendMessageLength--;
							sendSMS(h.number, Message);
						}
					} else {
						// The blocked path removes the stored row of the last send and drops the
						// newest list row.
						DBHelper dbHelper1 = DBHelper.getInstance(ActivitySms.this);
						dbHelper1.open();
						dbHelper1.deleteMessage(object);
						dbHelper1.close();
						Toast.makeText(ActivitySms.this, "Message not sent. Contact is blacklisted", Toast.LENGTH_SHORT).show();

						MessageDetail detail = adapter.getItem(adapter.getCount() - 1);
						messageList.remove(detail);
						adapter.notifyDataSetChanged();

					}
					}
					// Reset after every handled entry, so the next press of the send button queues
					// a new message.
					AppConstants.sendButton = 0;

				}

			}
		};

	}

	/**
	 * Reads the countdown length in seconds from the default SharedPreferences; 15 is returned
	 * when the key is absent.
	 */
	private int getSavedValue() {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		int delaytime = defaultSharedPreferences.getInt("DelayTime", 15);
		return delaytime;
	}

	/**
	 * Returns true when any blacklist entry's id equals the number exactly, as a string; the list
	 * is fetched from the database on each call.
	 */
	public boolean checkNumber(String number) {
		boolean nothere = false;
		DBHelper dbHelper = DBHelper.getInstance(context);
		dbHelper.open();
		blackList = dbHelper.getBlackList();
		dbHelper.close();

		for (int i = 0; i < blackList.size(); i++) {
			String blackId = blackList.get(i).id;
			if (blackId.equals(number)) {
				nothere = true;
				break;
			}
		}

		return nothere;
	}

	/**
	 * Reads fixed character positions: hours 0-1 and minutes 3-4 of each time string, year 0-3,
	 * month 5-6 and day 8-9 of each date string. For example, "09:30" gives hour 9 and minute 30.
	 * It returns true only when now lies strictly between start and end. Shorter strings throw
	 * ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	public boolean checkTime(String datefr, String dateto, String timefr, String timeto) {
		char[] datef = datefr.toCharArray();
		char[] datet = dateto.toCharArray();
		char[] timef = timefr.toCharArray();
		char[] timet = timeto.toCharArray();
		String hf = "", mof = "", yf = "", mf = "", df = "", ht = "", mot = "", yt = "", mt = "", dt = "";
		int hf1, mf1, yf1, mo1, df1, ht1, mot1, yt1, mt1, dt1;
		for (int j = 0; j < 2; j++) {
			hf = hf + timef[j];
			ht = ht + timet[j];
		}
		hf1 = Integer.parseInt(hf);
		ht1 = Integer.parseInt(ht);

		for (int j = 3; j < 5; j++) {
			mf = mf + timef[j];
			mt = mt + timet[j];
		}
		mf1 = Integer.parseInt(mf);
		mt1 = Integer.parseInt(mt);

		for (int j = 0; j < 4; j++) {
			yf = yf + datef[j];
			yt = yt + datet[j];
		}
		yf1 = Integer.parseInt(yf);
		yt1 = Integer.parseInt(yt);

		for (int j = 5; j < 7; j++) {
			mof = mof + datef[j];
			mot = mot + datet[j];
		}
		mo1 = Integer.parseInt(mof);
		mot1 = Integer.parseInt(mot);

		for (int j = 8; j < 10; j++) {
			df = df + datef[j];
			dt = dt + datet[j];
		}
		df1 = Integer.parseInt(df);
		dt1 = Integer.parseInt(dt);

		Calendar current = Calendar.getInstance();
		boolean r = false;
		// c is now, c1 the start and c2 the end. set() leaves the seconds and milliseconds that
		// getInstance gave each calendar.
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		// The parsed months are 1-based, Calendar's are 0-based.
		c.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH), current
				.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE));

		c1.set(yf1, mo1 - 1, df1, hf1, mf1);

		c2.set(yt1, mot1 - 1, dt1, ht1, mt1);

		// Both comparisons are strict, so a time equal to either bound returns false.
		if (c2.after(c)) {
			if (c.after(c1)) {
				r = true;
			} else {
				r = false;
			}
		}

		return r;
	}

	/**
	 * Marks this number's messages read and refreshes MyConversation's static list, building its
	 * adapter only when the list is not empty, then closes this screen.
	 */
	@Override
	public void onBackPressed() {

		AppConstants.start = 0;
		DBHelper dbHelper = DBHelper.getInstance(context);
		dbHelper.open();
		dbHelper.updateReadStatus(AppConstants.NUMBER);
		dbHelper.close();

		DBHelper dbHelper1 = DBHelper.getInstance(MyConversation.context);
		dbHelper1.open();
		MyConversation.messageList = dbHelper1.getMessagesGroup();
		dbHelper1.close();
		if (MyConversation.messageList.size() > 0) {
			MyConversation.adapter = new SimpleTextAdapter3(ActivitySms.this, MyConversation.messageList, 0,
					session);
		}
		finish();

	}

	@Override
	protected void onPause() {

		// onCreate sets start to 1, and leaving the screen sets it back to 0.
		AppConstants.start = 0;
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Unregisters the two receivers registered in onCreate, which must stay paired with those
	 * calls.
	 */
	protected void onDestroy() {
		unregisterReceiver(receiverSent);
		unregisterReceiver(receiverDeliver);
		super.onDestroy();
	}

	/**
	 * Handles a contact pick with request code 1. It reads the number (column 0), name (column 3)
	 * and PHOTO_ID (column 5) of the first row into AppConstants, so the next send goes to the
	 * picked number.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			Cursor c = null;
			if (uri == null) {
				return;
			}

			try {
				c = getContentResolver().query(uri, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED,
						ContactsContract.CommonDataKinds.Phone.PHOTO_ID, }, null, null, null);

				if (c != null && c.moveToFirst()) {

					String number = c.getString(0);

					String name = c.getString(3);
					AppConstants.NUMBER = number;
					AppConstants.NAME = name;
					AppConstants.bitmap = c.getInt(5);
					editTextNumber.setText(number);
				}

			} catch (Exception e) {

			} finally {
				// The cursor is closed in finally, whether the query succeeds or throws.
				if (c != null) {
					c.close();

				}
			}
		}

	}

	/**
	 * Opens another ActivitySms of type "send" for the number, with "00000" so no text is
	 * prefilled. No "name" extra is added, so getString("name") in the new activity returns null
	 * and its header shows the number.
	 */
	public void showSelectedNumber(int type, String number, String email, String name, String time) {
		Intent intent = new Intent(ActivitySms.this, ActivitySms.class);

		intent.putExtra("number", number);
		intent.putExtra("message", "00000");
		intent.putExtra("type", "send");

		startActivity(intent);

	}

	/**
	 * Splits the text with divideMessage and sends all parts in one multipart call. Each part gets
	 * the shared sent and delivered PendingIntents, so each receiver runs once per part.
	 */
	private void sendSMS(String phoneNumber, String message) {
		if (phoneNumber != null && !phoneNumber.equals("")) {

			try {
				SmsManager smsManager = SmsManager.getDefault();
				// divideMessage splits text longer than one SMS into parts so it can go out as a
				// single multipart send; each part reports to the sent and delivered receivers.
				ArrayList<String> parts = smsManager.divideMessage(message);
				smsManager.sendMultipartTextMessage(phoneNumber, null, parts,
						new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), sentPI)),
						new ArrayList<PendingIntent>(Collections.nCopies(parts.size(), deliveredPI)));

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "Please Select Phonenumber", Toast.LENGTH_SHORT).show();
		}

		// Runs after both the sent and the rejected paths, so the send image stays enabled.
		imageViewSend.setEnabled(true);
	}

	public void addItems() {
	}

	/**
	 * A BaseTask whose doInBackground sends the current Message to AppConstants.NUMBER, and whose
	 * onPostExecute recounts with getMessagesCountType and sets a new adapter with zero pending
	 * sends.
	 */
	public class SendSmsTask extends BaseTask {
		/**
		 * Hides the outer static context; the database calls in onPostExecute use the context
		 * passed to the constructor.
		 */
		private Context context;

		public SendSmsTask(Context ctx) {
			context = ctx;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			sendSMS(AppConstants.NUMBER, Message);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			DBHelper dbHelper = DBHelper.getInstance(context);
			dbHelper.open();
			int sendcount = dbHelper.getMessagesCountType(AppConstants.NUMBER);
			dbHelper.close();

			adapter = new SimpleTextAdapter(ActivitySms.this, messageList, msgStatusList, 0, session, sendcount);
			listView.setAdapter(adapter);
		}

		@Override
		public void release() {

		}

		/**
		 * Cancellation first calls release, then the superclass handler.
		 */
		@Override
		protected void onCancelled(Void result) {
			this.release();
			super.onCancelled();
		}

		@Override
		public <T extends ResponseData> T getData(int pos) {
			return null;
		}

	}

}

/*
 * Handles each incoming SMS broadcast. It rebuilds the message from its PDUs, normalises the
 * sender number, looks up a contact name and photo id, stamps the current date and time, and fills
 * one MessageDetail. It then walks the stored events. If the sender is blacklisted and the current
 * time lies inside an event window, the broadcast is aborted and the message is held with an
 * alarm. Otherwise the message is saved, and either the open conversation screen is refreshed or a
 * notification is posted, and the sender moves to the top of the conversation list. The helpers
 * read fields that onReceive sets first, chiefly context, object and text.
 */
package com.galvotra.shootthemessenger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsMessage;
import android.util.SparseArray;

import com.example.bean.MessageDetail;
import com.example.bean.PartyMode;
import com.example.bean.Session;
import com.example.bean.SimpleData;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;

import java.util.Calendar;
import java.util.List;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Normalised sender number. It is used for the contact lookups, the blacklist check, the
	 * open-conversation test and the stored message.
	 */
	String number;
	String name = "";
	/**
	 * Stays null when no contact matches. A null value later selects the "Unknown" notification
	 * title.
	 */
	String ContactName;
	String Message = "";
	/**
	 * Bodies of all PDUs appended in order, so the parts of a multipart message form one text.
	 * Both notification methods also read it for the displayed content.
	 */
	StringBuilder text = new StringBuilder();
	MessageDetail object;
	Context context;
	private int hour;
	private int minit;
	private int second;
	List<PartyMode> eventlist;
	/**
	 * Set false only when a message is held for an event. It decides whether the save-and-notify
	 * branch runs.
	 */
	boolean send=true;
	List<SimpleData> blackList;
	protected Session session;

	@Override
	public void onReceive(Context c, Intent intent) {

		this.context = c;
		Bundle bundle = intent.getExtras();

		session = Session.getInstance();

		object = new MessageDetail();
		AppConstants.sendButton = 0;

		int i = 0;

		if (bundle != null) {

			// The bundle is expected to carry a "pdus" array; each entry is one raw PDU byte
			// array.
			Object[] pdus = (Object[]) bundle.get("pdus");

			final SmsMessage[] msgs = new SmsMessage[pdus.length];
			for (i = 0; i < msgs.length; i++) {

				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

				// Every PDU overwrites name and number, so with several PDUs the values from the
				// last one are kept.
				name = msgs[i].getDisplayOriginatingAddress();

				// Addresses of four characters or fewer, such as short codes, are used unchanged.
				if (name.length() > 4) {

					String countrycode = name.substring(0, 2);
					// A "+" or "00" in the first two characters marks an international prefix. "+"
					// plus a two-digit country code is three characters and "00" plus two digits
					// is four; both are replaced by a leading "0", e.g. "+919876543210" becomes
					// "09876543210".
					if (countrycode.contains("+")||countrycode.contains("00")) {
						
						if(countrycode.contains("00"))
						{
							number = name.substring(4, name.length());
							number="0"+number;
						}
						else
						{
							number = name.substring(3, name.length());
							number="0"+number;
						}
						
						// In this branch the number is formatted before the lookup, so PhoneLookup
						// is queried with the formatted string. Only 10-character results are
						// formatted, e.g. "+44123456789" gives "0123456789" and then
						// "(012)345-6789".
						if (number.length() == 10)
							number = phoneformat(number);

						Uri personUri = Uri.withAppendedPath(
								PhoneLookup.CONTENT_FILTER_URI,
								Uri.encode(number));

						Cursor cur = c.getContentResolver()
								.query(personUri,
										new String[] { PhoneLookup.DISPLAY_NAME },
										null, null, null);
						// Errors while reading the cursor are ignored, and ContactName keeps
						// whatever value it already had.
						try {

							if (cur.moveToFirst()) {
								ContactName = cur.getString(0);
							}

						} catch (Exception e) {
						} finally {
							cur.close();
						}

					} else {
						// Numbers without a prefix are looked up exactly as received and formatted
						// afterwards, e.g. "5551234567" becomes "(555)123-4567".
						number = name;

						Uri personUri = Uri.withAppendedPath(
								PhoneLookup.CONTENT_FILTER_URI,
								Uri.encode(number));

						Cursor cur = c.getContentResolver()
								.query(personUri,
										new String[] { PhoneLookup.DISPLAY_NAME },
										null, null, null);

						try {

							if (cur.moveToFirst()) {
								ContactName = cur.getString(0);
							}

						} catch (Exception e) {
						} finally {
							cur.close();
						}

						if (number.length() == 10) {
							number = phoneformat(number);
						}
					}
				}

				else {
					number = name;
				}

				// Runs with the final normalised number, so the photo query matches only contacts
				// whose stored number has that exact form.
				queryContactImage(number);

				text.append(msgs[i].getMessageBody());

			}
			Calendar cc = Calendar.getInstance();
			this.hour = cc.get(Calendar.HOUR_OF_DAY);
			this.minit = cc.get(Calendar.MINUTE);
			this.second = cc.get(Calendar.SECOND);
			final String time;

			// Produces zero-padded HH:mm:ss. The first branch covers the case where no padding is
			// needed; otherwise each part is padded on its own, e.g. 9:05:30 gives "09:05:30".
			if ((minit >= 10) && (second >= 10) && (hour >= 10)) {

				time = hour + ":" + minit + ":" + second;
			} else {
				String hr;
				if (hour < 10) {
					hr = "0" + hour;
				} else {
					hr = Integer.toString(hour);
				}
				String mnt;
				if (minit < 10) {
					mnt = "0" + minit;
				} else {
					mnt = Integer.toString(minit);
				}
				String sec;
				if (second < 10) {
					sec = "0" + second;
				} else {
					sec = Integer.toString(second);
				}

				time = hr + ":" + mnt + ":" + sec;

			}

			// Calendar.MONTH is zero-based, so adding one stores months as 1 to 12.
			final int month = cc.get(Calendar.MONTH) + 1;
			final int date1 = cc.get(Calendar.DAY_OF_MONTH);
			final int year = cc.get(Calendar.YEAR);

			// This replaces any name set by queryContactImage, so the stored name is ContactName,
			// which may be null; only bitmapid from that query remains.
			object.name = ContactName;
			object.number = number;
			object.time = time;
			object.message = text.toString();
			object.type = "receive";
			object.date = date1;
			object.month = month;
			object.year = year;
			object.scheduld = "0";

			// The same test later picks the branch that refreshes ActivitySms instead of
			// notifying.
			if (AppConstants.start == 1 && AppConstants.NUMBER.equals(number)) {

				object.read_status = "1";
			}

			else {

				object.read_status = "0";
			}

			DBHelper db = DBHelper.getInstance(context);
			db.open();

			eventlist = db.getEventOnOfflist("1");
			db.close();
			System.out.println("List Size: "+eventlist.size());
			if(eventlist.size()>0)
			{
				// The first event whose window contains the current time holds the message and
				// ends the loop. If no event matches, send ends true; if the list is empty, send
				// keeps its prior value, which is true for a new receiver.
				for(i=0; i<eventlist.size(); i++)
				{
					PartyMode event = eventlist.get(i);
					// checkNumber reloads the blacklist on every pass, but its result does not
					// depend on the event.
					if(checkNumber(object.number))
					{
					
					if(checkTime(event.datef,event.datet,event.timef,event.timet))
					{
						// abortBroadcast stops lower-priority receivers from getting this ordered
						// SMS broadcast.
						abortBroadcast();
						send=false;
						// The message is held until the event ends, when AlarmForPartyMessage
						// moves it into the conversations.
						db.open();
						db.addMessageBLACK(object);
						db.close();
						// The end date and time are cut by fixed positions, yyyy-MM-dd and HH:mm.
						// The month goes in as the one-based parsed value.
						new AlarmForPartyMessage().SetAlarm(context, object,
								Integer.parseInt(event.datet.substring(0, 4)),
								Integer.parseInt(event.datet.substring(5, 7)),
								Integer.parseInt(event.datet.substring(8, 10)),
								Integer.parseInt(event.timet.substring(0, 2)),
								Integer.parseInt(event.timet.substring(3, 5)));
						
						System.out.println("Stealth is working ...");
						break;
					}
					else
					{
						send=true;
					}
					}
					else
					{
						send=true;
					}
				}
			}
			
			// When send is false, the message is held (above) and not notified.
			if(send==true)
			{	

					// Requires ActivitySms.context and ActivitySms.listView to be set, since the
					// adapter is rebuilt on those static fields from this receiver.
					if (AppConstants.start == 1
							&& AppConstants.NUMBER.equals(number)) {

						DBHelper db1 = DBHelper.getInstance(context);
						db1.open();
						db1.addMessage(object);
						ActivitySms.messageList = db1.getMessages("number",AppConstants.NUMBER,"notall");
						int sendcount = db1.getMessagesCountType(AppConstants.NUMBER);
						db1.close();
						SparseArray<String> msgStatusList=new SparseArray<String>();
						ActivitySms.adapter = new SimpleTextAdapter(ActivitySms.context,
								ActivitySms.messageList, msgStatusList, AppConstants.sendMessageLength,
								session, sendcount);
						
						ActivitySms.listView.setAdapter(ActivitySms.adapter);
						ActivitySms.adapter.notifyDataSetChanged();
						
						boolean isAlreadyExits = false;
						if(MyConversation.messageList!=null)
						{

						// A match is removed and reinserted at index 0. Entries after it return to
						// their old indices, so the loop keeps scanning correctly: with [A,B,C]
						// and a match at B, the list becomes [X,A,C].
						for (i = 0; i < MyConversation.messageList.size(); i++) {

							if (object.number.equals(MyConversation.messageList.get(i).number)) {
								MyConversation.messageList.remove(i);
                                MyConversation.messageList.add(0, object);
								isAlreadyExits = true;
							} 

						}
						// A sender with no existing entry is prepended. MyConversation.adapter
						// must be non-null whenever messageList is non-null.
						if (isAlreadyExits == false)
                        MyConversation.messageList.add(0, object);
                      MyConversation.adapter.notifyDataSetChanged();
						}

					} else {
						DBHelper database = DBHelper.getInstance(context);
						database.open();
						String[] s = database.getNotification();
						database.close();
						// s[0] turns notifications on or off. The count shown is read before the
						// notification method increments AppConstants.newMessageCount.
						if (s[0].equals("1")) {
							// A non-null but empty ContactName posts no notification at all.
							if(ContactName!=null)
							{
							if (ContactName.length() > 0) {
								// API 17 and up use the builder with InboxStyle; older versions
								// use the plain Notification constructor. The two text suffixes
								// differ ("Messages" versus "Message").
								if (Build.VERSION.SDK_INT >= 17)
									Notification2(ContactName, ""
											+ AppConstants.newMessageCount + " New Messages", context,
											number);
								else
									Notification(ContactName, ""
											+ AppConstants.newMessageCount + " New Message", context,
											number);
							}
							}else
							{
								if (Build.VERSION.SDK_INT >= 17)
									Notification2("Unknown", ""
											+ AppConstants.newMessageCount + " New Messages", context,
											number);
								else
									Notification("Unknown", ""
											+ AppConstants.newMessageCount + " New Message", context,
											number);
							}
						}
						// The message is saved after any notification. db1 stays open across the
						// list update and is closed only after it.
						DBHelper db1 = DBHelper.getInstance(context);
						db1.open();
						db1.addMessage(object);

						boolean isAlreadyExits = false;
						
							System.out.println("Here");
							if(MyConversation.messageList!=null)
							{
							if(MyConversation.messageList.size()>0)
							{

							for (i = 0; i < MyConversation.messageList.size(); i++) {

								if (object.number.equals(MyConversation.messageList.get(i).number)) {
									MyConversation.messageList.remove(i);
                                    MyConversation.messageList.add(0, object);
									isAlreadyExits = true;
								}

							}
							}
							if (isAlreadyExits == false)
                                MyConversation.messageList.add(0, object);
							MyConversation.adapter.notifyDataSetChanged();
							}
							db1.close();
					}
			}
		}
	}
	

	@SuppressLint("NewApi")
	@TargetApi(17)
	private void Notification2(String notificationTitle,
			String notificationMessage, Context context, String n) {

		// Global state records that a notification is showing and for which number; the count
		// grows by one for each notification posted.
		AppConstants.notification = 1;
		AppConstants.notificationNumber = n;
		AppConstants.newMessageCount = AppConstants.newMessageCount + 1;
		DBHelper database = DBHelper.getInstance(context);
		database.open();
		// Settings used here: s[1] turns sound on, s[2] holds a custom sound URI and s[3] turns
		// vibration on.
		String[] s = database.getNotification();
		database.close();

		Notification.Builder notificationBuilder;

		// API 19 uses kitkat_noti as the small icon and every other version uses app_icon_new. In
		// both cases an "Unknown" title is replaced by the raw number.
		if (Build.VERSION.SDK_INT == 19) {
		
			if (notificationTitle.equals("Unknown")) {
			
				notificationTitle = n;
			}
			
			notificationBuilder = new Notification

			.Builder(context)
					.setContentTitle(notificationTitle)
					.setContentText(notificationMessage)
					.setSmallIcon(R.drawable.kitkat_noti);
		} else {
			if (notificationTitle.equals("Unknown")) {
				notificationTitle = n;
			}
			notificationBuilder = new Notification

			.Builder(context)
					.setContentTitle(notificationTitle)
					.setContentText(notificationMessage)
					.setSmallIcon(R.drawable.app_icon_new);

		}

		Intent notificationIntent = new Intent(context, ActivityBase.class);

		notificationIntent.putExtra("number", n);
		notificationIntent.putExtra("name", notificationTitle);
		notificationIntent.putExtra("message", "00000");
		notificationIntent.putExtra("type", "send");

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The second setFlags replaces the first, so the final flags are SINGLE_TOP | CLEAR_TOP.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused, and its
		// extras are updated to the latest sender.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The InboxStyle shows the accumulated message text as a single line.
		Notification notification = new Notification.InboxStyle(
				notificationBuilder).addLine(text.toString()).build();

		notification.setLatestEventInfo(context, notificationTitle,
				notificationMessage, contentIntent);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 300;
		if (s[3].equals("1")) {

			// Pattern in ms: wait 0, vibrate 100, pause 200, vibrate 300.
			long[] vibrate = { 0, 100, 200, 300 };
			notification.vibrate = vibrate;
		}
		// A non-empty s[2] is used as the sound URI; otherwise the default sound is set. Assigning
		// defaults replaces any earlier default flags. When sound is off, default vibration is
		// added instead.
		if (s[1].equals("1")) {

			if (s[2] != null) {
				if (s[2].length() > 0) {
					Uri myUri = Uri.parse(s[2]);
					notification.sound = myUri;

				} else
					notification.defaults = Notification.DEFAULT_SOUND;
			} else
				notification.defaults = Notification.DEFAULT_SOUND;

		}

		else
			notification.defaults |= Notification.DEFAULT_VIBRATE;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is fixed, so each new notification replaces the previous one.
		notificationManager.notify(0, notification);

	}

	private void Notification(String notificationTitle,
			String notificationMessage, Context context, String n) {
		AppConstants.notification = 1;
		AppConstants.notificationNumber = n;
		AppConstants.newMessageCount = AppConstants.newMessageCount + 1;
		NotificationManager notificationManager;

		Notification notification;

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT == 19) {
			if (notificationTitle.equals("Unknown")) {
				notificationTitle = n;
			}
			// The ticker text reads "title:body", for example "Unknown" replaced by the number,
			// followed by the message text.
			notification = new Notification(R.drawable.kitkat_noti,
					notificationTitle + ":" + text.toString(),
					System.currentTimeMillis());
		} else {
			if (notificationTitle.equals("Unknown")) {
				notificationTitle = n;
			}
			notification = new Notification(R.drawable.app_icon_new,
					notificationTitle + ":" + text.toString(),
					System.currentTimeMillis());
		}

		Intent notificationIntent = new Intent(context, ActivityBase.class);

		notificationIntent.putExtra("number", n);
		notificationIntent.putExtra("name", notificationTitle);
		notificationIntent.putExtra("message", "00000");
		notificationIntent.putExtra("type", "send");

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// FLAG_CANCEL_CURRENT cancels the earlier PendingIntent and creates a new one with this
		// sender's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(context, notificationTitle,
				notificationMessage, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		DBHelper database = DBHelper.getInstance(context);
		database.open();
		String[] s = database.getNotification();
		database.close();
		
		// This assignment overwrites the flags set above, so the effective flags are AUTO_CANCEL
		// and SHOW_LIGHTS.
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 300;
		if (s[3].equals("1")) {

			long[] vibrate = { 0, 100, 200, 300 };
			notification.vibrate = vibrate;
		}
		if (s[1].equals("1")) {

			if (s[2] != null) {
				if (s[2].length() > 0) {
					Uri myUri = Uri.parse(s[2]);
					notification.sound = myUri;

				} else
					notification.defaults = Notification.DEFAULT_SOUND;
			} else
				notification.defaults = Notification.DEFAULT_SOUND;

		}

		else
			notification.defaults |= Notification.DEFAULT_VIBRATE;

		notificationManager.notify(0, notification);
	}

	private void queryContactImage(String number) {
	
		// The selection is an exact SQL equality on Phone.NUMBER, so "(555)123-4567" matches only
		// rows stored in that exact form. With no match, object keeps its name and bitmapid.
		Cursor c = context
				.getContentResolver()
				.query(ContactsContract.Data.CONTENT_URI,
						new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.PHOTO_ID }, 
						ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
						new String[] { number }, null);
		if (c != null) {
			if (c.moveToFirst()) {

				String s = c.getString(0);
				object.name = s;
				int photoId = c.getInt(1);
				object.bitmapid = photoId;
			
			}
			c.close();
			
		}
	}

	/**
	 * Splits the number into 3, 3 and the remaining characters, e.g. "5551234567" gives
	 * "(555)123-4567". Input shorter than six characters throws.
	 */
	public String phoneformat(String number) {
		String countrycode = number.substring(0, 3);
		String Areacode = number.substring(3, 6);
		String Numberp = number.substring(6, number.length());

		return "(" + countrycode + ")" + Areacode + "-" + Numberp;

	}
	
	/**
	 * Reads the whole blacklist on every call and compares each id with num by exact string
	 * equality. Entries must therefore be stored in the same normalised form; an empty list gives
	 * false.
	 */
	public boolean checkNumber(String num) {

		DBHelper db = DBHelper.getInstance(context);
		db.open();
		blackList = db.getBlackList();
		db.close();

		boolean flag = false;
		for (int i = 0; i < blackList.size(); i++) {
			String b = blackList.get(i).id;

			if (b.equals(num)) {
				flag = true;
				break;

			}
		}
		return flag;
	}
	
	// Dates are read as yyyy-MM-dd and times as HH:mm by character position.
	public boolean checkTime(String datefrom,String dateto, String timefr, String timet)
	{
		String y1="";
		String mo1="";
		String d1="";
		
		String y2="";
		String mo2="";
		String d2="";
		String h1="";
		String m="";
		String h2="";
		String m1="";
		
		char df[] = datefrom.toCharArray();
		char dt[] = dateto.toCharArray();
		char tf[] = timefr.toCharArray();
		char tt[] = timet.toCharArray();
		
		for(int i=0; i<2; i++)
		{
			h1+=tf[i];
			h2+= tt[i];
		}
		int hh1 = Integer.parseInt(h1);
		int hh2 = Integer.parseInt(h2);
		for(int i=3; i<5; i++)
		{
			m+=tf[i];
			m1+=tt[i];
		}
		int m2 = Integer.parseInt(m);
		int m3 = Integer.parseInt(m1);
		
		for(int i=0; i<4; i++)
		{
			y1+= df[i];
			y2+= dt[i];
		}
		
		int Y1 = Integer.parseInt(y1);
		int Y2 = Integer.parseInt(y2);
		
		for(int i=5; i<7; i++)
		{
			mo1+= df[i];
			mo2+= dt[i];
		}
		
		int MO1 = Integer.parseInt(mo1);
		int MO2 = Integer.parseInt(mo2);
		
		for(int i=8; i<10; i++)
		{
			d1+= df[i];
			d2+= dt[i];
		}
		
		int d3 = Integer.parseInt(d1);
		int d4 = Integer.parseInt(d2);
		
		Calendar cal = Calendar.getInstance();
		
		Calendar cmp1 = Calendar.getInstance();
		
		Calendar cmp2 = Calendar.getInstance();

		Calendar cmp3 = Calendar.getInstance();
		
		// The parsed months are one-based, Calendar's are zero-based.
		cmp1.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
		cmp2.set(Y1, MO1-1, d3, hh1, m2);
		cmp3.set(Y2, MO2-1, d4, hh2, m3);

	
		// Both bounds are exclusive: true only when now is after the start and before the end. For
		// a window from 22:00 to 23:30, 22:15 gives true and 23:45 gives false. A window that
		// crosses midnight works because each bound carries its own date.
		return cmp3.after(cmp1)  && cmp1.after(cmp2);
		
	}

}

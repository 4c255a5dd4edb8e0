/*
 * Delivers SMS broadcasts to SmsReceiver and checks the outcome in the app database, the
 * conversation list, notifications and alarms. Covered cases are storage, unread counts,
 * notification title, sound and vibration, and the conversation already open. Stealth holding of
 * blacklisted senders is covered too. Each test starts from a fresh install with Alice saved under
 * 5550123.
 */
package com.galvotra.shootthemessenger;

import static com.galvotra.shootthemessenger.ConversationTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bean.MessageDetail;
import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;
import com.galvotra.shootthemessenger.host.Pdu;
import com.galvotra.shootthemessenger.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {

	@Before
	public void freshInstall() {
		Host.freshInstall();
		Phone.contact("Alice", "5550123");
	}

	/**
	 * Wraps the parts as PDUs from one sender in an SMS_RECEIVED broadcast. It registers a new
	 * SmsReceiver first and idles afterwards, so the receiver's work has run before any assertion.
	 */
	static void receive(String from, String... parts) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", Pdu.deliver(from, parts));
		Host.freshReceiver(SmsReceiver.class);
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
		Host.idle();
	}

	/**
	 * Robolectric's view of the notifications posted by the application.
	 */
	static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Opens a database helper, reads the number's messages and closes it again, so each call sees
	 * the stored state at that moment.
	 */
	static List<MessageDetail> thread(String number) {
		DBHelper db = Host.db();
		List<MessageDetail> messages = db.getMessages("number", number, "notall");
		db.close();
		return messages;
	}

	static int unread(String number) {
		DBHelper db = Host.db();
		int count = db.getUnreadCount(number);
		db.close();
		return count;
	}

	/**
	 * A message from another number is stored first, so the new thread has to move ahead of it in
	 * MyConversation.messageList.
	 */
	@Test
	public void aMessageIsStoredOnceNotifiedAndMovedToTheTopOfTheList() {
		MainScreenTest.store("", "5550999", "send", "09:00:00", 7, "1");
		ActivityBase main = Robolectric.buildActivity(ActivityBase.class).setup().get();

		// Two parts from one sender are joined and stored as one unread message, named after the
		// saved contact.
		receive("5550123", "Are you ", "coming tonight?");

		List<MessageDetail> messages = thread("5550123");
		assertEquals(1, messages.size());
		assertEquals("Are you coming tonight?", messages.get(0).message);
		assertEquals("Alice", messages.get(0).name);
		assertEquals(1, unread("5550123"));
		assertEquals("5550123", MyConversation.messageList.get(0).number);
		Notification shown = notifications().getNotification(0);
		assertEquals("Alice", shown.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(shown.vibrate);
		assertTrue((shown.defaults & Notification.DEFAULT_SOUND) != 0);

		// An unknown sender's notification goes under the same id 0 and carries the number as its
		// title.
		receive("5550777", "Who is this?");
		assertEquals("5550777", notifications().getNotification(0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void inTheOpenConversationItShowsAtOnceMarkedRead() {
		// With the sender's conversation open, the message goes straight into its list. It counts
		// as read and posts no notification.
		ActivitySms sms = ConversationTest.open("Alice", "5550123");

		receive("5550123", "Hi there");

		assertEquals(1, ((ListView) sms.findViewById(R.id.listViewMessage)).getAdapter().getCount());
		assertEquals(1, thread("5550123").size());
		assertEquals(0, unread("5550123"));
		assertEquals(0, notifications().size());
	}

	@Test
	public void withNotificationsOffNoneAppearsAndSoundAndVibrationFollowTheSettings() {
		DBHelper db = Host.db();
		// With this settings row the notification still posts, but with no vibration pattern and
		// no default sound.
		db.addNotification("1", "0", "", "0");
		db.close();
		receive("5550123", "Quiet");
		Notification shown = notifications().getNotification(0);
		assertEquals(null, shown.vibrate);
		assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);

		((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		db.open();
		db.deleteNotification();
		db.addNotification("0", "1", "", "1");
		db.close();
		receive("5550123", "Hello");
		// With the replacing row both messages are stored, yet no notification is posted.
		assertEquals(2, stored("5550123"));
		assertEquals(0, notifications().size());
	}

	@Test
	public void stealthModeHoldsABlacklistedSendersMessageUntilTheEventEnds() throws Exception {
		// The sender is blacklisted during an event with stealth on: the message is neither stored
		// nor notified, while another number still gets through.
		NewMessageTest.blacklistDuringAnEvent("5550123", true);
		receive("5550123", "Let me in");
		assertEquals(0, stored("5550123"));
		assertEquals(0, notifications().size());

		receive("5550124", "Another number");
		assertEquals(1, stored("5550124"));

		ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(StealthModeTest.day(10) + " 23:00",
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(alarm.getTriggerAtMs())));
		// Firing the alarm set for the event's end opens the conversation, with the held message
		// as its first row.
		alarm.operation.send();
		Host.idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivitySms.class.getName(), open.getComponent().getClassName());
		ActivitySms shown = Robolectric.buildActivity(ActivitySms.class, open).setup().get();
		assertEquals("Alice", ((TextView) shown.findViewById(R.id.editTextReceiverNumber)).getText().toString());
		assertEquals("Let me in", ConversationTest.text(ConversationTest.row(shown, 0), R.id.textViewMessage));
	}

	@Test
	public void outsideTheEventTheBlacklistedSenderIsStored() {
		NewMessageTest.blacklistDuringAnEvent("5550123", false);
		receive("5550123", "Tomorrow");
		assertEquals(1, stored("5550123"));
	}
}

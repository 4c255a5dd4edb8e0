/*
 * Tests scheduling an SMS: filling the scheduling form, the alarm it sets, what firing that alarm
 * sends and clears, setting the alarm again after a boot broadcast, and the list screen that
 * cancels one schedule or deletes all of them. Setup adds one contact with two numbers and sets up
 * ActivityBase. Alarms are read and fired through MailTest.alarms, and sends are checked with
 * ConversationTest.smsManager. conversationRow reads the scheduld flag on a conversation, and the
 * number sits at index 2 of getScheduldMessageBOOT and at index 6 of getScheduldMessage.
 */
package com.galvotra.shootthemessenger;

import static com.galvotra.shootthemessenger.ConversationTest.smsManager;
import static com.galvotra.shootthemessenger.MailTest.alarms;
import static com.galvotra.shootthemessenger.MailTest.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.bean.MessageDetail;
import com.example.bootreceiver.MyBootReceiver;
import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;
import com.galvotra.shootthemessenger.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduledSmsTest {

	@Before
	public void freshInstall() {
		Host.freshInstall();
		Phone.contact("Alice", "5550199", "555 012 3456");
		Robolectric.buildActivity(ActivityBase.class).setup();
	}

	/**
	 * Fills the form: recipients, text, then the date dialog, where updateDate takes a zero-based
	 * month, so 0 gives January 2, 2030. The time is set through MailTest.pickTime, then the
	 * repeat spinner position. In these tests position 1 gives a daily interval and position 2 a
	 * weekly one. The form is not submitted; callers click OK themselves.
	 */
	static ActivityScheduldMessage schedule(String to, String text, int hour, int minute, int repeat) {
		ActivityScheduldMessage screen = Robolectric.buildActivity(ActivityScheduldMessage.class).setup().get();
		NewMessageTest.recipients(screen).setText(to);
		((TextView) screen.findViewById(R.id.textViewMessageShelude)).setText(text);
		screen.findViewById(R.id.textViewDateSheduld).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pickTime(screen, hour, minute);
		((Spinner) screen.findViewById(R.id.spinnerRepeatSheduld)).setSelection(repeat);
		Host.idle();
		return screen;
	}

	/** Fires the next scheduled alarm into a new AlarmManagerBroadcastReceiver. */
	static void fireTheAlarm() {
		Host.freshReceiver(AlarmManagerBroadcastReceiver.class);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		Host.idle();
	}

	/**
	 * Returns the first row of getMessages for the number with "notall". It throws if the number
	 * has no rows, so callers use only numbers that have been scheduled.
	 */
	static MessageDetail conversationRow(String number) {
		DBHelper db = Host.db();
		List<MessageDetail> rows = db.getMessages("number", number, "notall");
		db.close();
		return rows.get(0);
	}

	@Test
	public void okStoresSetsTheAlarmAndOpensTheConversation() {
		// OK with a recipient but no time is refused with a toast.
		ActivityScheduldMessage refused = Robolectric.buildActivity(ActivityScheduldMessage.class).setup().get();
		NewMessageTest.recipients(refused).setText("5550123");
		refused.findViewById(R.id.buttonOkSheduld).performClick();
		assertEquals("Please enter both Time and Recipients", ShadowToast.getTextOfLatestToast());

		// Repeat position 2 shows as Weekly in the summary, and hour 0, minute 15 shows as 00:15.
		ActivityScheduldMessage screen = schedule("5550123", "Happy birthday", 0, 15, 2);
		assertEquals("The Scheduled SMS will be sent to 5550123 Weekly at 00:15",
				((TextView) screen.findViewById(R.id.textViewMessageB)).getText().toString());
		screen.findViewById(R.id.buttonOkSheduld).performClick();

		assertEquals("Message Scheduled Successfully", ShadowToast.getTextOfLatestToast());
		// The trigger time must match the picked date and time in the default time zone, and the
		// repeat interval must be seven days.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(2030, at.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, at.get(Calendar.MONTH));
		assertEquals(2, at.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
		// The number is stored in both schedule records, and the conversation row is flagged with
		// scheduld "1".
		DBHelper db = Host.db();
		assertEquals("5550123", db.getScheduldMessageBOOT()[2]);
		assertEquals("5550123", db.getScheduldMessage()[6]);
		db.close();
		assertEquals("1", conversationRow("5550123").scheduld);

		// After OK, ActivitySms is opened, and its first row shows the clock icon.
		ActivitySms conversation = Host.next(screen, ActivitySms.class);
		View row = ConversationTest.row(conversation, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewClock).getVisibility());
	}

	@Test
	public void cancelResetsTheForm() {
		ActivityScheduldMessage screen = schedule("5550123", "Happy birthday", 9, 15, 1);
		screen.findViewById(R.id.buttonCancelSheduld).performClick();
		assertEquals("00:00", ((TextView) screen.findViewById(R.id.textViewTimeSheduld)).getText().toString());
		assertEquals("", NewMessageTest.recipients(screen).getText().toString());
		assertEquals("", ((TextView) screen.findViewById(R.id.textViewMessageShelude)).getText().toString());
	}

	@Test
	public void theAlarmSendsToEachRecipientClearsTheClockAndTheRebootRecord() {
		// The contact expands to both of its numbers plus the bare number, and each one is
		// flagged. Firing clears all three flags and empties the BOOT record, and the bare number
		// is the last one sent to.
		schedule("Alice,5550123", "See you", 9, 15, 0).findViewById(R.id.buttonOkSheduld).performClick();
		assertEquals("1", conversationRow("5550199").scheduld);

		fireTheAlarm();

		assertEquals("5550123", smsManager().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("See you", smsManager().getLastSentTextMessageParams().getText());
		assertEquals("0", conversationRow("5550199").scheduld);
		assertEquals("0", conversationRow("(555)012-3456").scheduld);
		assertEquals("0", conversationRow("5550123").scheduld);
		DBHelper db = Host.db();
		assertNull(db.getScheduldMessageBOOT()[2]);
		db.close();
	}

	@Test
	public void severalBareNumbersAreEachScheduled() {
		// Several bare numbers are scheduled the same way: the last is sent to last, and the first
		// has its flag cleared.
		schedule("5550123,5550124", "Hi", 9, 15, 0).findViewById(R.id.buttonOkSheduld).performClick();
		assertEquals("1", conversationRow("5550124").scheduld);

		fireTheAlarm();

		assertEquals("5550124", smsManager().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("0", conversationRow("5550123").scheduld);
	}

	@Test
	public void anAlarmSetAgainUnderTheSameKeySendsTheLatestText() {
		// SetAlarm is called twice with the same arguments except the text; firing the next
		// scheduled alarm is expected to send the later text.
		AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
		alarm.SetAlarm(RuntimeEnvironment.getApplication(), "", "5550123", "Old", 2030, 1, 2, 9, 15, 3, "10:00:00");
		alarm.SetAlarm(RuntimeEnvironment.getApplication(), "", "5550123", "New", 2030, 1, 2, 9, 15, 3, "10:00:00");

		fireTheAlarm();

		assertEquals("New", smsManager().getLastSentTextMessageParams().getText());
	}

	@Test
	public void withTwoEventsOnAScheduledSmsIsSentOnce() {
		// Two events are stored before scheduling. Firing must still send once, which the toast
		// count checks by rising by exactly one.
		StealthModeTest.event("1", "Later", StealthModeTest.day(10), StealthModeTest.day(20), "2");
		StealthModeTest.event("1", "Last", StealthModeTest.day(10), StealthModeTest.day(20), "3");
		schedule("5550124", "Hi", 9, 15, 0).findViewById(R.id.buttonOkSheduld).performClick();
		int toasts = ShadowToast.shownToastCount();

		fireTheAlarm();

		assertEquals("5550124", smsManager().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Schedule SMS is sent to ", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void aBlacklistedRecipientDuringAnEventIsSkippedAndItsRowsRemoved() {
		// With the recipient blacklisted during a running event, firing sends nothing, removes the
		// number's stored messages and empties both schedule records.
		NewMessageTest.blacklistDuringAnEvent("5550123", true);
		StealthModeTest.event("1", "Later", StealthModeTest.day(10), StealthModeTest.day(20), "2");
		schedule("5550123", "Hi", 9, 15, 0).findViewById(R.id.buttonOkSheduld).performClick();

		fireTheAlarm();

		assertEquals("Message not Sent to .Contact is blacklisted.", ShadowToast.getTextOfLatestToast());
		assertNull(smsManager().getLastSentTextMessageParams());
		assertEquals(0, ConversationTest.stored("5550123"));
		DBHelper db = Host.db();
		assertNull(db.getScheduldMessageBOOT()[2]);
		assertNull(db.getScheduldMessage()[6]);
		db.close();
	}

	@Test
	public void afterARebootTheStoredScheduleIsSetAgain() {
		// A boot broadcast with nothing stored sets no alarm.
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		RuntimeEnvironment.getApplication().sendBroadcast(boot);
		Host.idle();
		assertEquals(0, alarms().getScheduledAlarms().size());

		// The daily schedule's alarm is cancelled by hand, so only the boot receiver can bring it
		// back. The restored alarm keeps the daily interval and the message extra.
		schedule("5550123", "Hi", 9, 15, 1).findViewById(R.id.buttonOkSheduld).performClick();
		((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
				.cancel(alarms().peekNextScheduledAlarm().operation);
		assertEquals(0, alarms().getScheduledAlarms().size());
		Host.freshReceiver(MyBootReceiver.class);
		RuntimeEnvironment.getApplication().sendBroadcast(boot);
		Host.idle();

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals("Hi", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
	}

	@Test
	public void theListShowsCancelsOneAndDeletesAll() throws Exception {
		schedule("Alice", "First", 9, 15, 3).findViewById(R.id.buttonOkSheduld).performClick();
		Thread.sleep(1000);
		schedule("5550124", "Second", 10, 30, 0).findViewById(R.id.buttonOkSheduld).performClick();
		// Each schedule sets its own alarm.
		assertEquals(2, alarms().getScheduledAlarms().size());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityScheduleList.class)
				.putExtra("status", "message");
		ActivityScheduleList list = Robolectric.buildActivity(ActivityScheduleList.class, open).setup().get();
		ListView rows = list.findViewById(R.id.listView);
		// The list opens with the extra status set to "message"; row 0 holds the first schedule
		// made.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("First", ConversationTest.text(rows.getAdapter().getView(0, null, rows), R.id.tv_msg));

		shadowOf(rows).performItemClick(0);
		// Row 0 opens the cancel screen. It shows the stored date unpadded with a one-based month,
		// 2030-1-2, and restores repeat position 3.
		ActivityCancelSchedule one = Host.next(list, ActivityCancelSchedule.class);
		assertEquals("First", ((TextView) one.findViewById(R.id.tv_msg)).getText().toString());
		assertEquals("2030-1-2", ((TextView) one.findViewById(R.id.tv_date)).getText().toString());
		assertEquals(3, ((Spinner) one.findViewById(R.id.spinnerRepeat)).getSelectedItemPosition());
		// Cancelling closes the screen, leaves one of the two alarms and removes the stored
		// messages for the contact's first number.
		one.findViewById(R.id.btn_CancelSheduld).performClick();
		assertTrue(one.isFinishing());
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(0, ConversationTest.stored("5550199"));

		// A fresh list is built to show the remaining schedule. Delete all, once the dialog is
		// confirmed, clears the alarm, the stored messages and the list.
		list = Robolectric.buildActivity(ActivityScheduleList.class, open).setup().get();
		list.findViewById(R.id.btn_DeleteAllSchedule).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals(0, ConversationTest.stored("5550124"));
		assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
	}
}

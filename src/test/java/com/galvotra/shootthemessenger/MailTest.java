/*
 * Exercises the mail features against a GreenMail SMTP server on the test machine. It covers the
 * account dialog, delayed sending to picked and typed recipients, cancel and failure messages, and
 * a shared picture. It also covers scheduled mails fired by alarms and the scheduled mail list.
 * Mail.send reaches that server because the setup sets the mail.smtp system properties before any
 * send. waitForMails polls because delivery is not finished when the click returns.
 */
package com.galvotra.shootthemessenger;

import static com.galvotra.shootthemessenger.ConversationTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;
import com.galvotra.shootthemessenger.host.Phone;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
	/**
	 * Started for each test and stopped after it, so received messages never carry over between
	 * tests.
	 */
	GreenMail smtp;

	@Before
	public void freshInstallAndAMailServerHere() {
		Host.freshInstall();
		smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		smtp.setUser("me@gmail.com", "me@gmail.com", "secret");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", Integer.toString(smtp.getSmtp().getPort()));
		// Plain SMTP, since the local server listens without SSL; Mail.send reads all three
		// properties on every send.
		System.setProperty("mail.smtp.ssl.enable", "false");
	}

	@After
	public void stopTheServer() {
		smtp.stop();
	}

	static void account(String address, String password) {
		DBHelper db = Host.db();
		db.addemail(address, password);
		db.close();
	}

	/**
	 * Tab 2 of the main screen holds the mail activity; the cast fails if the tab order changes.
	 */
	static ActivityMail mailTab() {
		ActivityBase main = Robolectric.buildActivity(ActivityBase.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		return (ActivityMail) main.getCurrentActivity();
	}

	/**
	 * A null body clears the scheduled-message field instead of filling the plain message field.
	 */
	static void fill(Activity screen, String to, String subject, String body) {
		((TextView) screen.findViewById(R.id.email)).setText(to);
		((TextView) screen.findViewById(R.id.editTextSubject)).setText(subject);
		((TextView) screen.findViewById(body == null ? R.id.textViewMessageShelude : R.id.editTextMessage))
				.setText(body == null ? "" : body);
	}

	static Dialog enterAccount(Activity screen, String address, String password) {
		// Clicking the sender field opens the account dialog, which is then the latest dialog.
		screen.findViewById(R.id.from).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editTextEmailTo)).setText(address);
		((TextView) dialog.findViewById(R.id.editpassword)).setText(password);
		dialog.findViewById(R.id.buttonSave).performClick();
		return dialog;
	}

	/**
	 * Polls until the server holds at least count messages; GreenMail stores one per recipient, so
	 * two recipients give two.
	 */
	void waitForMails(int count) {
		Host.waitFor(() -> smtp.getReceivedMessages().length >= count);
	}

	static File picture() throws Exception {
		// Only the file name reaches the mail, and the tests check that the attachment is called
		// beach.png.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
		Files.write(file.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		return file;
	}

	/** A picked file as a content URI, such as a file manager gives. */
	static void attachBeachPicture(Activity screen) {
		Uri picked = Uri.parse("content://com.example.files/beach.png");
		// Registers the bytes so the screen can read the picked content URI as a stream.
		shadowOf(screen.getContentResolver()).registerInputStream(picked,
				new ByteArrayInputStream(new byte[] { (byte) 0x89, 'P', 'N', 'G' }));
		screen.findViewById(R.id.ButtonAttechment).performClick();
		// The attach click starts a chooser for a result; feeding that same intent back with the
		// URI completes the pick.
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
	}

	static void pickContact(ActivityMail mail, String name) {
		long contact = Phone.contact(name);
		Phone.email(contact, name.toLowerCase() + "@example.com");
		mail.findViewById(R.id.textViewAdd).performClick();
		Intent pick = shadowOf(mail).getNextStartedActivityForResult().intent;
		shadowOf(mail).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/" + contact)));
	}

	static String attachmentName(MimeMessage mail) throws Exception {
		// Part 1 is the first attachment, because Mail.send always puts the text in part 0.
		return ((MimeMultipart) mail.getContent()).getBodyPart(1).getFileName();
	}

	@Test
	public void theAccountDialogStoresAGmailAccountAndRefusesOthers() {
		// An address outside the accepted domain is refused with a toast, and saving the same
		// dialog again gives the fill-all-fields message.
		ActivityMail mail = mailTab();
		Dialog dialog = enterAccount(mail, "me@yahoo.com", "secret");
		assertEquals("Email Id is not Correct!!", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.buttonSave).performClick();
		assertEquals("Please fill all fields.", ShadowToast.getTextOfLatestToast());

		// An accepted address shows as the sender, and its password is stored under it.
		enterAccount(mail, "me@gmail.com", "secret");
		assertEquals("me@gmail.com", ((TextView) mail.findViewById(R.id.from)).getText().toString());
		DBHelper db = DBHelper.getInstance(mail);
		db.open();
		assertEquals("secret", db.getPassword("me@gmail.com"));
		db.close();
	}

	@Test
	public void afterARestartTheMailGoesToEveryRecipientWithItsAttachment() throws Exception {
		account("me@gmail.com", "secret");
		ActivityMail mail = mailTab();
		assertEquals("me@gmail.com", ((TextView) mail.findViewById(R.id.from)).getText().toString());
		fill(mail, "", "Photos", "From the trip");
		pickContact(mail, "Ann");
		pickContact(mail, "Bob");
		// Two picks are joined with a bare comma, and no toast appears.
		assertEquals("ann@example.com,bob@example.com", ((TextView) mail.findViewById(R.id.email)).getText().toString());
		assertEquals(0, ShadowToast.shownToastCount());
		attachBeachPicture(mail);

		mail.findViewById(R.id.buttonSend).performClick();
		// After later(5) the countdown still shows 10 seconds left and nothing has been sent; the
		// further later(11) passes the delay.
		later(5);
		assertEquals("10 secs remaing..", ((TextView) mail.findViewById(R.id.timermail)).getText().toString());
		assertEquals(0, smtp.getReceivedMessages().length);
		later(11);
		waitForMails(2);
		// The success toast is also awaited, since it only appears once the send has finished.
		Host.waitFor(() -> "Email Sent.".equals(ShadowToast.getTextOfLatestToast()));

		MimeMessage received = smtp.getReceivedMessages()[0];
		assertEquals("Photos", received.getSubject());
		assertEquals("me@gmail.com", received.getFrom()[0].toString());
		assertEquals(2, received.getAllRecipients().length);
		// Part 0 holds the typed body text and part 1 the attached picture.
		assertEquals("From the trip", GreenMailUtil.getBody(((MimeMultipart) received.getContent()).getBodyPart(0)));
		assertEquals("beach.png", attachmentName(received));
	}

	@Test
	public void afterTwoPicksAnAddressTypedInTheFieldGetsTheMail() throws Exception {
		account("me@gmail.com", "secret");
		ActivityMail mail = mailTab();
		fill(mail, "", "Hello", "Hi");
		pickContact(mail, "Ann");
		pickContact(mail, "Bob");
		((TextView) mail.findViewById(R.id.email)).setText("carl@example.com");
		mail.findViewById(R.id.buttonSend).performClick();
		later(16);
		waitForMails(1);
		assertEquals("carl@example.com", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
	}

	@Test
	public void missingFieldsCancelAndFailedSendsAreReported() {
		AppConstants.count = 41; // as after 41 sends since the app started
		account("me@gmail.com", "wrong");
		ActivityMail mail = mailTab();
		fill(mail, "ann@example.com", "", "Hi");
		// An empty subject stops the send with a toast before any countdown starts.
		mail.findViewById(R.id.buttonSend).performClick();
		assertEquals("Please Fill all Fields", ShadowToast.getTextOfLatestToast());

		fill(mail, "ann@example.com", "Hello", "Hi");
		mail.findViewById(R.id.buttonSend).performClick();
		later(2);
		// A second click during the countdown cancels it; later(20) then passes the whole delay
		// without a send.
		mail.findViewById(R.id.buttonSend).performClick();
		assertEquals("Sending Mail stoped", ShadowToast.getTextOfLatestToast());
		later(20);

		// The stored password does not match the server login, so the send fails and the error
		// toast shows.
		mail.findViewById(R.id.buttonSend).performClick();
		later(16);
		Host.waitFor(() -> "Error occured Email not Sent!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, smtp.getReceivedMessages().length);

		// With the server stopped, even the right password fails, this time on connecting.
		smtp.stop();
		account("me@gmail.com", "secret");
		fill(mail, "ann@example.com", "Hello", "Hi");
		// Clears the toasts so the wait below cannot match the identical error toast from the
		// previous send.
		ShadowToast.reset();
		mail.findViewById(R.id.buttonSend).performClick();
		later(16);
		Host.waitFor(() -> "Error occured Email not Sent!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSharedPictureIsAttachedToTheMail() throws Exception {
		account("me@gmail.com", "secret");
		DBHelper db = Host.db();
		db.addCurrent();
		db.close();
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture()));
		// Sharing a picture to the launcher activity attaches it with a toast and then opens the
		// mail screen, whose send carries beach.png.
		Mysplash splash = Robolectric.buildActivity(Mysplash.class, share).setup().get();
		assertEquals("Picture Attached Successfully.", ShadowToast.getTextOfLatestToast());

		ActivityMail mail = Host.next(splash, ActivityMail.class);
		fill(mail, "ann@example.com", "Look", "The beach");
		mail.findViewById(R.id.buttonSend).performClick();
		later(16);
		waitForMails(1);
		assertEquals("beach.png", attachmentName(smtp.getReceivedMessages()[0]));
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Clicking the time field opens a TimePickerDialog; setting it and pressing OK fills the
	 * field, so 0 and 30 give 00:30.
	 */
	static void pickTime(Activity screen, int hour, int minute) {
		screen.findViewById(R.id.textViewTimeSheduld).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aScheduledMailIsSentWhenItsAlarmFiresWithTheAccountJustEntered() throws Exception {
		ActivityScheduldMail schedule = Robolectric.buildActivity(ActivityScheduldMail.class).setup().get();
		enterAccount(schedule, "me@gmail.com", "secret");
		fill(schedule, "ann@example.com", "Reminder", null);
		((TextView) schedule.findViewById(R.id.textViewMessageShelude)).setText("Dinner at eight");
		schedule.findViewById(R.id.buttonOkSheduld).performClick();
		// OK before a time has been picked is refused with a toast.
		assertEquals("Please enter both Time and Recipients", ShadowToast.getTextOfLatestToast());

		pickTime(schedule, 0, 30);
		assertEquals("00:30", ((TextView) schedule.findViewById(R.id.textViewTimeSheduld)).getText().toString());
		((Spinner) schedule.findViewById(R.id.spinnerRepeatSheduld)).setSelection(1);
		Host.idle();
		attachBeachPicture(schedule);
		schedule.findViewById(R.id.buttonOkSheduld).performClick();
		assertEquals("Email Scheduld Successfully", ShadowToast.getTextOfLatestToast());
		// Saving sets one alarm at hour 0 and stores one scheduled row.
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		DBHelper db = DBHelper.getInstance(schedule);
		db.open();
		assertEquals(1, db.getScheduleMailListall().size());
		db.close();

		// A new receiver instance handles each firing; after the first firing the mail arrives
		// with its attachment and the scheduled row is gone.
		Host.freshReceiver(AlarmManagerMail.class);
		alarm.operation.send();
		waitForMails(1);
		assertEquals("Reminder", smtp.getReceivedMessages()[0].getSubject());
		assertEquals("beach.png", attachmentName(smtp.getReceivedMessages()[0]));
		db.open();
		assertEquals(0, db.getScheduleMailListall().size());
		db.close();

		Host.freshReceiver(AlarmManagerMail.class);
		// The repeating alarm still sends on its second firing, although no scheduled row remains.
		alarm.operation.send();
		waitForMails(2);
	}

	@Test
	public void theScheduledMailListShowsCancelsOneAndDeletesAll() {
		DBHelper db = Host.db();
		// Each pair gives an address and the value passed last to both SetAlarm and
		// addScheduldMessageMail. The two rows differ only there and in address and subject.
		for (String[] row : new String[][] { { "ann@example.com", "08:00:01" }, { "bob@example.com", "08:00:02" } }) {
			new AlarmManagerMail().SetAlarm(RuntimeEnvironment.getApplication(), "me@gmail.com", "secret", "Hi",
					"Subject " + row[0], 2030, 1, 2, 9, 15, 1, row[0], "", row[1]);
			db.addScheduldMessageMail("me@gmail.com", row[0], "Subject " + row[0], "Hi", "2030", "1", "2", "9",
					"15", "1", "", row[1]);
		}
		db.close();
		// The status extra "mail" makes the list show mail schedules, and both stored rows appear.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityScheduleList.class).putExtra("status", "mail");
		ActivityScheduleList list = Robolectric.buildActivity(ActivityScheduleList.class, open).setup().get();
		ListView rows = list.findViewById(R.id.listView);
		assertEquals(2, rows.getAdapter().getCount());

		shadowOf(rows).performItemClick(0);
		ActivityCancelMail one = Host.next(list, ActivityCancelMail.class);
		assertEquals("ann@example.com", ((TextView) one.findViewById(R.id.tv_to)).getText().toString());
		assertEquals("Subject ann@example.com", ((TextView) one.findViewById(R.id.tv_Subject)).getText().toString());
		// The date shows year, month and day as stored, without zero padding: 2030, 1 and 2 give
		// 2030-1-2.
		assertEquals("2030-1-2", ((TextView) one.findViewById(R.id.tv_date)).getText().toString());
		// Cancelling closes the screen and removes only that mail's alarm, leaving one.
		one.findViewById(R.id.btn_cancel).performClick();
		assertTrue(one.isFinishing());
		assertEquals(1, alarms().getScheduledAlarms().size());

		// A new list is built so that it reads the state after the single cancel.
		list = Robolectric.buildActivity(ActivityScheduleList.class, open).setup().get();
		list.findViewById(R.id.btn_DeleteAllSchedule).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("All Schedules are cancelled", ShadowToast.getTextOfLatestToast());
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
	}
}

/*
 * Tests the new-message tab and the sending path it shares with the conversation screen:
 * recipients typed or picked, a cancellable countdown before sending, numbers normalised before
 * storage, and blacklisting while an event is running. Setup adds two phone contacts after
 * Host.freshInstall, one of them with two numbers. Time is advanced with ConversationTest.later,
 * sends are observed through ConversationTest.smsManager, and stored rows are counted with
 * ConversationTest.stored. ScheduledSmsTest reuses recipients and blacklistDuringAnEvent from
 * here.
 */
package com.galvotra.shootthemessenger;

import static com.galvotra.shootthemessenger.ConversationTest.later;
import static com.galvotra.shootthemessenger.ConversationTest.send;
import static com.galvotra.shootthemessenger.ConversationTest.smsManager;
import static com.galvotra.shootthemessenger.ConversationTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.example.constant.AppConstants;
import com.example.contactpicker.Contact;
import com.example.contactpicker.CustomMultiAutoCompleteTextView;
import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;
import com.galvotra.shootthemessenger.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {
	@Before
	public void freshInstall() {
		Host.freshInstall();
		// The first contact has two numbers, so one name expands to two recipients and two
		// suggestions.
		Phone.contact("Alice", "+44 123 456789", "5550199");
		Phone.contact("Bob", "5550111");
	}

	/**
	 * Tab index 1 hosts ActivitySmsnew; the activity is taken from the running ActivityBase rather
	 * than built on its own.
	 */
	static ActivitySmsnew newMessageTab() {
		ActivityBase main = Robolectric.buildActivity(ActivityBase.class).setup().get();
		main.getTabHost().setCurrentTab(1);
		return (ActivitySmsnew) main.getCurrentActivity();
	}

	/**
	 * The scheduling screen uses the same id for its recipients field, so this helper serves both
	 * activities.
	 */
	static CustomMultiAutoCompleteTextView recipients(Activity screen) {
		return screen.findViewById(R.id.Autophonenumber);
	}

	static void type(Activity screen, String to, String text) {
		recipients(screen).setText(to);
		((TextView) screen.findViewById(R.id.editTextMessage)).setText(text);
	}

	@Test
	public void suggestionsAndThePickerEnterContactNames() {
		ActivitySmsnew screen = newMessageTab();
		CustomMultiAutoCompleteTextView to = recipients(screen);
		ListAdapter suggestions = to.getAdapter();

		((Filterable) suggestions).getFilter().filter("Bob,ali");
		// An Android Filter does its filtering on a worker thread, so the count is polled. Only
		// the text after the last comma is matched, and "ali" yields the two numbers of one
		// contact.
		Host.waitFor(() -> suggestions.getCount() == 2);
		assertEquals("Alice", ((Contact) suggestions.getItem(0)).contactName);
		((Filterable) suggestions).getFilter().filter("Bob,55501");
		// A digit prefix matches numbers across contacts, here one number from each.
		Host.waitFor(() -> suggestions.getCount() == 2);
		assertEquals("5550199", ((Contact) suggestions.getItem(0)).num);
		assertEquals("5550111", ((Contact) suggestions.getItem(1)).num);

		// replaceText is protected in MultiAutoCompleteTextView, so it is called by reflection, as
		// choosing a suggestion would. With the cursor at the end, the token "al" is replaced by
		// the name and a comma follows.
		to.setText("Bob,al");
		to.setSelection(to.length());
		ReflectionHelpers.callInstanceMethod(MultiAutoCompleteTextView.class, to, "replaceText",
				ClassParameter.from(CharSequence.class, "Alice"));
		assertEquals("Bob,Alice,", to.getText().toString());

		// The add button starts a contact picker for a result. Returning a contacts data URI puts
		// that contact's name and a comma into the emptied field.
		to.setText("");
		screen.findViewById(R.id.textViewAdd).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		Uri bobsPhone = Uri.parse("content://com.android.contacts/data/3");
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bobsPhone));
		assertEquals("Bob,", to.getText().toString());
	}

	@Test
	public void sendsToEveryRecipientAfterTheCountdownAndStoresEachUnderItsNumber() {
		ActivitySmsnew screen = newMessageTab();
		// Two entries become three sends, because the named contact has two numbers.
		type(screen, "5550123,Alice,", "Party at eight");
		screen.findViewById(R.id.buttonSend).performClick();
		// Partway through the countdown the timer still shows time left and nothing has gone out;
		// the next later call runs past the end of the countdown.
		later(10);
		assertEquals("5 secs remaining..", ((TextView) screen.findViewById(R.id.timer)).getText().toString());
		assertNull(smsManager().getLastSentTextMessageParams());
		later(7);

		assertEquals(1, stored("5550123"));
		// Alice's numbers, normalised as the app does
		assertEquals(1, stored("(012)345-6789"));
		assertEquals(1, stored("5550199"));
		assertEquals("Party at eight", smsManager().getLastSentTextMessageParams().getText());
	}

	@Test
	public void aSecondTapCancelsAndAnEmptyFieldIsRefused() {
		ActivitySmsnew screen = newMessageTab();
		// An empty recipients field is refused with a toast before any countdown starts.
		type(screen, "", "Hello");
		screen.findViewById(R.id.buttonSend).performClick();
		assertEquals("Enter recepient first.", ShadowToast.getTextOfLatestToast());

		type(screen, "5550123", "Hello");
		screen.findViewById(R.id.buttonSend).performClick();
		later(2);
		// A second tap on send during the countdown stops it; the long wait after it shows that
		// nothing is sent or stored later.
		screen.findViewById(R.id.buttonSend).performClick();
		assertEquals("Message Sending stoped", ShadowToast.getTextOfLatestToast());
		later(20);
		assertNull(smsManager().getLastSentTextMessageParams());
		assertEquals(0, stored("5550123"));
	}

	@Test
	public void anSmsLinkOpensTheConversationForThatNumber() {
		DBHelper db = Host.db();
		db.addCurrent();
		db.close();
		// The link's number 0123456789 is normalised to (012)345-6789 before ActivitySms is opened
		// with it and the matching name.
		Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:0123456789"));
		Mysplash splash = Robolectric.buildActivity(Mysplash.class, link).setup().get();

		Intent open = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivitySms.class.getName(), open.getComponent().getClassName());
		assertEquals("(012)345-6789", open.getStringExtra("number"));
		assertEquals("Alice", open.getStringExtra("name"));

		// An smsto link with no number opens the main tab screen instead.
		splash = Robolectric.buildActivity(Mysplash.class, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))).setup().get();
		assertEquals(ActivityBase.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void numbersAreNormalised() {
		ActivitySmsnew screen = newMessageTab();
		assertEquals("(012)345-6789", screen.setnumber("+44 123 456789"));
		assertEquals("(012)345-6789", screen.setnumber("0044123456789"));
		assertEquals("(555)012-3456", screen.setnumber("555 012 3456"));
		assertEquals("01234567890", screen.setnumber("+441234567890"));
		assertEquals("5550123", screen.setnumber("555 0123"));
	}

	/**
	 * With nowInside the event runs from ten days ago to ten days ahead, so today lies inside it;
	 * otherwise it runs from ten to twenty days ahead and today is outside. Dates use yyyy-MM-dd
	 * with Locale.US, so the stored text does not depend on the default locale. The blacklist
	 * entry and the event are written in one database session.
	 */
	static void blacklistDuringAnEvent(String number, boolean nowInside) {
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DATE, nowInside ? -10 : 10);
		Calendar to = Calendar.getInstance();
		to.add(Calendar.DATE, nowInside ? 10 : 20);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		DBHelper db = Host.db();
		db.addBlackContact(number, "Ex");
		db.addParty("1", "Party", "Home", day.format(from.getTime()), day.format(to.getTime()), "01:00",
				"23:00", "1");
		db.close();
	}

	@Test
	public void aBlacklistedNumberIsNotSentToDuringAnEvent() {
		blacklistDuringAnEvent("5550123", true);
		// ConversationTest.open and send drive the conversation screen, whose sends are checked
		// through the multipart API here.
		ActivitySms sms = ConversationTest.open("Ex", "5550123");
		send(sms, "Miss you");
		later(17);

		assertEquals("Message not sent. Contact is blacklisted", ShadowToast.getTextOfLatestToast());
		assertNull(smsManager().getLastSentMultipartTextMessageParams());
		assertEquals(0, stored("5550123"));

		// A number with no blacklist entry still goes out during the same event.
		ActivitySms other = ConversationTest.open("", "5550124");
		send(other, "Hi");
		later(17);
		assertEquals("5550124", smsManager().getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void withTwoEventsOnANumberIsSentOnceAndBlockedWhileEitherRuns() {
		AppConstants.count = 41; // as after 41 sends since the app started
		// The blacklist event covers today and a second event lies ahead. The blacklisted number
		// is still skipped, and every other recipient, including the named contact under its
		// number, is stored once, not once per event.
		blacklistDuringAnEvent("5550123", true);
		StealthModeTest.event("1", "Later", StealthModeTest.day(10), StealthModeTest.day(20), "2");
		ActivitySmsnew screen = newMessageTab();
		type(screen, "5550123,5550124,Bob,", "Two parties");
		screen.findViewById(R.id.buttonSend).performClick();
		later(17);
		assertEquals(0, stored("5550123"));
		assertEquals(1, stored("5550124"));
		assertEquals(1, stored("5550111"));

		ActivitySms sms = ConversationTest.open("Ex", "5550123");
		send(sms, "Miss you");
		later(17);
		assertEquals("Message not sent. Contact is blacklisted", ShadowToast.getTextOfLatestToast());
		assertNull(smsManager().getLastSentMultipartTextMessageParams());
	}

	@Test
	public void aLongMessageGoesOutInPartsAndTheNextSendHasOnlyItsOwnRecipient() throws Exception {
		ActivitySmsnew screen = newMessageTab();
		// A 200-character body goes out as a multipart message. Firing its first sent
		// PendingIntent plays the sent result back into the app before the next send.
		type(screen, "5550123", new String(new char[200]).replace('\0', 'x'));
		screen.findViewById(R.id.buttonSend).performClick();
		later(17);
		smsManager().getLastSentMultipartTextMessageParams().getSentIntents().get(0).send();
		Host.idle();

		// The second send must reach only its own number, and the first recipient stays stored
		// once, so recipients from the first send are not carried over.
		type(screen, "5550124", "Short");
		screen.findViewById(R.id.buttonSend).performClick();
		later(17);
		assertEquals(1, stored("5550123"));
		assertEquals("5550124", smsManager().getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void outsideTheEventTheBlacklistedNumberIsSentTo() {
		// With the event starting ten days ahead, the blacklist entry does not block sending
		// today.
		blacklistDuringAnEvent("5550123", false);
		ActivitySmsnew screen = newMessageTab();
		type(screen, "5550123", "Tomorrow then");
		screen.findViewById(R.id.buttonSend).performClick();
		later(17);
		assertEquals("5550123", smsManager().getLastSentTextMessageParams().getDestinationAddress());
	}
}

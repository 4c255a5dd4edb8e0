package com.galvotra.shootthemessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Conversation screen: date headers, the delayed send and its cancel, calling, marking read, and
 * the long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
	/**
	 * Kept in this formatted form; the call test expects it unchanged after "tel:".
	 */
	static final String ALICE = "(012)345-6789";

	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	static ActivitySms open(String name, String number) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivitySms.class);
		i.putExtra("name", name);
		i.putExtra("number", number);
		i.putExtra("message", "00000");
		i.putExtra("type", "send");
		// setup() creates, starts and resumes the screen, so it is live when returned.
		return Robolectric.buildActivity(ActivitySms.class, i).setup().get();
	}

	/** Types the text in a conversation and taps Send. */
	static void send(ActivitySms sms, String text) {
		((TextView) sms.findViewById(R.id.editTextMessageContent)).setText(text);
		sms.findViewById(R.id.imageViewEnter).performClick();
	}

	static View row(ActivitySms sms, int position) {
		ListView list = sms.findViewById(R.id.listViewMessage);
		// Builds a fresh row from the adapter, so no layout pass is needed to read it.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static ShadowSmsManager smsManager() {
		return shadowOf(SmsManager.getDefault());
	}

	static void later(int seconds) {
		// Moves the main looper's clock on, running posted work that falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Counts rows in the database for the number, whatever the list shows.
	 */
	static int stored(String number) {
		DBHelper db = Host.db();
		int count = db.getMessagesCount(number);
		db.close();
		return count;
	}

	@Test
	public void threadShowsDateHeadersWhereTheDayChanges() {
		// One message on day 6 and two on day 7. Only the first message of each day shows a
		// header.
		MainScreenTest.store("Alice", ALICE, "receive", "10:00:00", 6, "0");
		MainScreenTest.store("Alice", ALICE, "receive", "09:00:00", 7, "0");
		MainScreenTest.store("Alice", ALICE, "receive", "10:00:00", 7, "0");
		ActivitySms sms = open("Alice", ALICE);

		assertEquals("Alice", ((TextView) sms.findViewById(R.id.editTextReceiverNumber)).getText().toString());
		// The day argument comes first in the date, so day 6 reads "6/3/2014".
		assertEquals("6/3/2014", text(row(sms, 0), R.id.textViewDate));
		assertEquals("7/3/2014", text(row(sms, 1), R.id.textViewDate));
		assertEquals(View.VISIBLE, row(sms, 1).findViewById(R.id.textViewDate).getVisibility());
		// Row 2 is the second message of day 7, so its header is hidden.
		assertEquals(View.GONE, row(sms, 2).findViewById(R.id.textViewDate).getVisibility());
	}

	@Test
	public void sendStoresTheMessageCountsDownAndSends() {
		ActivitySms sms = open("", "5550123");
		send(sms, "On my way");
		Host.idle();

		// Stored at once, before it is sent.
		assertEquals(1, stored("5550123"));
		// The counter shows 14 after the first tick. The SMS goes out after 14 and within 16
		// seconds.
		assertEquals(" Sending in.. 14 secs", text(row(sms, 0), R.id.textViewMessageSend));
		later(14);
		assertNull(smsManager().getLastSentMultipartTextMessageParams());
		later(2);
		assertEquals("5550123", smsManager().getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals("On my way", smsManager().getLastSentMultipartTextMessageParams().getParts().get(0));
		// Each part carries a sent intent with the action SMS_SENT.
		assertEquals("SMS_SENT", shadowOf(smsManager().getLastSentMultipartTextMessageParams().getSentIntents().get(0))
				.getSavedIntent().getAction());
	}

	@Test
	public void aSecondTapCancelsTheSendAndTheNextSendGoesToItsOwnNumber() {
		ActivitySms sms = open("", "5550123");
		send(sms, "Wrong person");
		// Three seconds in, still inside the countdown.
		later(3);
		// A second tap on the same button cancels.
		sms.findViewById(R.id.imageViewEnter).performClick();

		assertEquals("Message Sending Cancelled.", ShadowToast.getTextOfLatestToast());
		// Cancelling also removes the stored copy.
		assertEquals(0, stored("5550123"));
		// Well past the countdown, nothing goes out.
		later(30);
		assertNull(smsManager().getLastSentMultipartTextMessageParams());

		ActivitySms other = open("", "5550124");
		send(other, "Right person");
		// 17 seconds cover the whole countdown. The earlier cancel must neither hold back nor
		// redirect this send.
		later(17);
		assertEquals("5550124", smsManager().getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void anEmptyNumberIsRefused() {
		// With no number the send is refused with a toast, and nothing is sent later.
		ActivitySms sms = open("", "");
		send(sms, "Hello");

		assertEquals("Please enter or select phone number", ShadowToast.getTextOfLatestToast());
		later(20);
		assertNull(smsManager().getLastSentMultipartTextMessageParams());
	}

	@Test
	public void callDialsAndBackMarksTheThreadReadInTheConversationList() {
		MainScreenTest.store("Alice", ALICE, "receive", "10:00:00", 7, "0");
		// The controller is kept so the main screen can be paused and resumed around the
		// conversation, as when it is covered.
		ActivityController<ActivityBase> main = Robolectric.buildActivity(ActivityBase.class).setup();
		// The current tab of ActivityBase is the conversation list.
		MyConversation list = (MyConversation) main.get().getCurrentActivity();
		ListView conversations = list.findViewById(R.id.listViewData);
		assertEquals(View.VISIBLE, unreadBadge(conversations));
		shadowOf(conversations).performItemClick(0);
		ActivitySms sms = Host.next(list, ActivitySms.class);
		main.pause();

		sms.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(sms).getNextStartedActivity();
		// ACTION_CALL dials at once, with the number as stored.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + ALICE, call.getDataString());

		sms.onBackPressed();
		assertTrue(sms.isFinishing());
		// Resuming refreshes the list, so the badge reflects the read state.
		main.resume();
		assertNotEquals(View.VISIBLE, unreadBadge((ListView) list.findViewById(R.id.listViewData)));
	}

	static int unreadBadge(ListView conversations) {
		return conversations.getAdapter().getView(0, null, conversations).findViewById(R.id.imageViewUnread)
				.getVisibility();
	}

	private static Dialog longPress(ActivitySms sms, int position) {
		ListView list = sms.findViewById(R.id.listViewMessage);
		// Called directly with a null view, so the handler must work from the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void longPressCopiesForwardsAndDeletes() {
		MainScreenTest.store("Alice", ALICE, "receive", "09:00:00", 7, "0");
		MainScreenTest.store("Alice", ALICE, "receive", "10:00:00", 7, "0");
		MainScreenTest.store("Bob", "5550999", "receive", "09:00:00", 6, "0");
		ActivityBase main = Robolectric.buildActivity(ActivityBase.class).setup().get();
		ActivitySms sms = open("Alice", ALICE);

		longPress(sms, 0).findViewById(R.id.textViewcopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) sms.getSystemService(Context.CLIPBOARD_SERVICE);
		// Row 0 is the 09:00 message.
		assertEquals("receive at 09:00:00", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		longPress(sms, 1).findViewById(R.id.textViewforward).performClick();
		ActivitySmsnew forward = Host.next(sms, ActivitySmsnew.class);
		assertEquals("receive at 10:00:00",
				((TextView) forward.findViewById(R.id.editTextMessage)).getText().toString());

		// Deleting row 0 leaves the 10:00 message and does not touch Bob's.
		longPress(sms, 0).findViewById(R.id.textViewDelete).performClick();
		assertEquals(1, stored(ALICE));
		assertEquals(1, stored("5550999"));
		assertEquals(1, ((ListView) sms.findViewById(R.id.listViewMessage)).getAdapter().getCount());
		ListView conversations = main.getCurrentActivity().findViewById(R.id.listViewData);
		View aliceRow = conversations.getAdapter().getView(0, null, conversations);
		// The conversation list opened before the delete shows the new count after the name.
		assertEquals("Alice (1)", text(aliceRow, R.id.textViewName));
	}
}

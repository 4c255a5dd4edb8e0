package com.galvotra.shootthemessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.example.bean.MessageDetail;
import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;
import com.galvotra.shootthemessenger.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	/**
	 * The splash's question, taken as the latest dialog Robolectric recorded.
	 */
	private static AlertDialog prompt() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void yesImportsInboxAndSentBoxThenShowsTutorial() {
		// Alice's number is stored in one international form and her sent message uses another;
		// the third address belongs to no contact.
		Phone.contact("Alice", "+44 123 456789");
		Phone.sms("inbox", "+44 123 456789", "Are you coming?", 1000, false);
		Phone.sms("sent", "0044123456789", "Yes", 2000, true);
		Phone.sms("sent", "5550123456", "Running late", 3000, true);
		Mysplash splash = Robolectric.buildActivity(Mysplash.class).setup().get();

		prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.next(splash, Activitytutorial.class);

		DBHelper db = DBHelper.getInstance(splash);
		db.open();
		List<MessageDetail> received = db.getMessagesGroup();
		db.close();
		// Both of Alice's addresses collapse into one group, which leaves two groups in all.
		assertEquals(2, received.size());
		// The order of groups is not fixed, so Alice's group is picked out by its number.
		MessageDetail alice = received.get(0).number.equals("(012)345-6789") ? received.get(0) : received.get(1);
		MessageDetail other = alice == received.get(0) ? received.get(1) : received.get(0);
		// "+44 123 456789" and "0044..." both become 0 + the number after the country code
		assertEquals("(012)345-6789", alice.number);
		assertEquals("Alice", alice.name);
		// A ten-digit national number is formatted as (555)012-3456, and with no matching contact
		// the name is empty.
		assertEquals("(555)012-3456", other.number);
		assertEquals("", other.name);
		db.open();
		// Alice's group counts both the received and the sent message, but only the inbox message
		// was stored unread.
		assertEquals(2, db.getMessagesCount("(012)345-6789"));
		assertEquals(1, db.getUnreadCount("(012)345-6789"));
		db.close();
	}

	@Test
	public void noGoesStraightToTheTutorial() {
		Phone.sms("inbox", "5550123456", "Hello", 1000, false);
		Mysplash splash = Robolectric.buildActivity(Mysplash.class).setup().get();

		prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.next(splash, Activitytutorial.class);

		DBHelper db = DBHelper.getInstance(splash);
		db.open();
		// Declining the import must leave the store without any message groups.
		assertTrue(db.getMessagesGroup().isEmpty());
		db.close();
	}

	@Test
	public void tutorialsEndOnTheMainScreenAndALaterLaunchGoesStraightThere() {
		Activitytutorial tutorial = Robolectric.buildActivity(Activitytutorial.class).setup().get();
		int[] screens = { R.id.tut2, R.id.screen1, R.id.screen2, R.id.screen3, R.id.screen4, R.id.screen5 };
		// Tapping each screen hides it and shows the next one; the loop stops one short because
		// screen5 has no next screen.
		for (int i = 0; i < screens.length - 1; i++) {
			tutorial.findViewById(screens[i]).performClick();
			assertEquals(View.GONE, tutorial.findViewById(screens[i]).getVisibility());
			assertEquals(View.VISIBLE, tutorial.findViewById(screens[i + 1]).getVisibility());
		}
		// Tapping the last screen finishes the tutorial and starts the conversation tutorial.
		tutorial.findViewById(R.id.screen5).performClick();
		assertTrue(tutorial.isFinishing());
		ActivityConversationtutorial conversations = Host.next(tutorial, ActivityConversationtutorial.class);

		conversations.findViewById(R.id.con).performClick();
		Host.next(conversations, ActivityBase.class);

		Mysplash later = Robolectric.buildActivity(Mysplash.class).setup().get();
		// On the second launch no question is shown (either no dialog exists or it is hidden), and
		// ActivityBase is started directly.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ActivityBase.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}
}

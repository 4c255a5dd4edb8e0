/*
 * Tests the search tab and the delete screens against three stored messages, all read: two for one
 * number and one for another. A search is run by typing into the field and tapping the search
 * button, and the type spinner chooses what is matched. The delete tests check both the database,
 * through ConversationTest.stored, and the lists that show it.
 */
package com.galvotra.shootthemessenger;

import static com.galvotra.shootthemessenger.ConversationTest.stored;
import static com.galvotra.shootthemessenger.ConversationTest.text;
import static com.galvotra.shootthemessenger.MainScreenTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotra.shootthemessenger.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAndDeleteTest {
	/**
	 * Kept so the delete test can read the conversation tab's list after deleting.
	 */
	ActivityBase main;

	@Before
	public void freshInstallWithTwoConversations() {
		Host.freshInstall();
		store("Alice", "5550123", "receive", "10:00:00", 7, "1");
		store("Alice", "5550123", "send", "11:00:00", 7, "1");
		store("Bob", "5550999", "receive", "09:00:00", 6, "1");
		main = Robolectric.buildActivity(ActivityBase.class).setup().get();
	}

	/**
	 * Selects a spinner position; in these tests 1 matches names, 2 numbers and 3 message text.
	 */
	static void filter(Activity screen, int type) {
		((Spinner) screen.findViewById(R.id.spinnerType)).setSelection(type);
		Host.idle();
	}

	static ListView results(Activity screen) {
		return screen.findViewById(R.id.listViewData);
	}

	static String firstName(Activity screen) {
		ListView list = results(screen);
		return text(list.getAdapter().getView(0, null, list), R.id.textViewName);
	}

	/** Types into the search field and taps the search button, both on the screen. */
	static void search(Activity screen, String word) {
		// Idles first so the screen is laid out. The width assertion stops the test if the field
		// is not on screen, since the search is driven through the visible views.
		Host.idle();
		TextView field = screen.findViewById(R.id.editTextsearch);
		assertTrue(field.getWidth() > 0);
		field.setText(word);
		Host.tap(screen.findViewById(R.id.imageViewsearch));
	}

	@Test
	public void searchFindsConversationsByNameNumberAndMessage() {
		main.getTabHost().setCurrentTab(3);
		SearchTab tab = (SearchTab) main.getCurrentActivity();

		// Before a filter is chosen, an empty search lists both conversations.
		search(tab, "");
		assertEquals(2, results(tab).getAdapter().getCount());

		filter(tab, 1);
		search(tab, "bo");
		assertEquals(1, results(tab).getAdapter().getCount());
		assertEquals("Bob (1)", firstName(tab));
		// By name, an empty word is refused with a toast.
		search(tab, "");
		assertEquals("Enter word for Search!", ShadowToast.getTextOfLatestToast());

		// By number, the search follows the text as it changes, with no tap. A partial number
		// matches, and letters are refused with a toast.
		filter(tab, 2);
		((TextView) tab.findViewById(R.id.editTextsearch)).setText("0123");
		assertEquals("Alice (2)", firstName(tab));
		((TextView) tab.findViewById(R.id.editTextsearch)).setText("abc");
		assertEquals("Enter number!!", ShadowToast.getTextOfLatestToast());

		filter(tab, 3);
		// By message text, "send at" matches only the sent message, whose body store built as type
		// + " at " + time.
		search(tab, "send at");
		assertEquals(1, results(tab).getAdapter().getCount());
		assertEquals("Alice (2)", firstName(tab));
		// A search with no match shows a toast and empties the list.
		search(tab, "nothing like this");
		assertEquals("No Search found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, results(tab).getAdapter().getCount());

		search(tab, "receive");
		shadowOf(results(tab)).performItemClick(0);
		Intent open = shadowOf(tab).getNextStartedActivity();
		assertEquals(ActivitySms.class.getName(), open.getComponent().getClassName());
	}

	static void yes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	@Test
	public void deleteRemovesAConversationOrEveryListedOne() {
		ActivityDeleteMessage delete = Robolectric.buildActivity(ActivityDeleteMessage.class).setup().get();
		ListView list = results(delete);
		// Row 1 is the conversation for 5550999; confirming deletes only its messages.
		list.getAdapter().getView(1, null, list).findViewById(R.id.imageViewMessageDelete).performClick();
		yes();
		assertEquals(0, stored("5550999"));
		assertEquals(2, stored("5550123"));

		// Delete all removes only the conversations listed, here those found by name, and the
		// conversation tab's list empties too.
		filter(delete, 1);
		search(delete, "Alice");
		delete.findViewById(R.id.buttonDeleteAll).performClick();
		yes();
		assertEquals(0, stored("5550123"));
		ListView conversations = main.getCurrentActivity().findViewById(R.id.listViewData);
		assertEquals(0, conversations.getAdapter().getCount());

		// With nothing left, delete all shows a toast.
		delete.findViewById(R.id.buttonDeleteAll).performClick();
		assertEquals("Currently No Messages in your Conversation", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneConversationListsItsMessagesEachWithADeleteIcon() {
		// A second message gives the other number two rows as well; row 0 of the delete list opens
		// the 5550123 conversation.
		store("Bob", "5550999", "receive", "10:00:00", 6, "1");
		ActivityDeleteMessage delete = Robolectric.buildActivity(ActivityDeleteMessage.class).setup().get();
		shadowOf(results(delete)).performItemClick(0);
		ActivityDeleteone one = Host.next(delete, ActivityDeleteone.class);
		ListView messages = one.findViewById(R.id.listViewMessage);
		assertEquals(2, messages.getAdapter().getCount());

		// Deleting one message takes effect at once, with no confirmation. The message list
		// shrinks, only that number loses a row, and the count in the delete screen's title drops
		// to one.
		messages.getAdapter().getView(0, null, messages).findViewById(R.id.imageViewMessageDelete).performClick();
		assertEquals(1, messages.getAdapter().getCount());
		assertEquals(1, stored("5550123"));
		assertEquals(2, stored("5550999"));
		assertEquals("Alice (1)", firstName(delete));
	}
}

/*
 * Robolectric tests of the main tab screen and the conversation list, driven through the views
 * themselves: tabs and rows are clicked, list rows are built with the adapter's getView, and
 * started activities are read from the shadow's queue of intents. Messages are written straight
 * into the database through store, which SearchAndDeleteTest also imports. JUnit runs
 * Host.freshInstall before every test.
 */
package com.galvotra.shootthemessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.bean.MessageDetail;
import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	/**
	 * Builds one message row with month 3, year 2014 and scheduld "0", and a body of the form type
	 * + " at " + time, so ("receive", "11:00:00") gives "receive at 11:00:00"; later assertions
	 * match on that body. The date argument is the day of the month, and rows stored with read "0"
	 * are the ones the unread badge counts. Each call opens and closes its own DBHelper.
	 */
	static void store(String name, String number, String type, String time, int date, String read) {
		MessageDetail m = new MessageDetail();
		m.name = name;
		m.number = number;
		m.type = type;
		m.time = time;
		m.message = type + " at " + time;
		m.date = date;
		m.month = 3;
		m.year = 2014;
		m.scheduld = "0";
		m.read_status = read;
		DBHelper db = Host.db();
		db.addMessage(m);
		db.close();
	}

	/**
	 * Gives the resource id that the view's current background drawable was created from, read
	 * through the Robolectric shadow, so tab highlighting can be compared against R.drawable ids.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void fiveTabsSwitchBackgroundsAndScreens() {
		ActivityBase main = Robolectric.buildActivity(ActivityBase.class).setup().get();
		TabWidget tabs = main.getTabWidget();
		assertEquals(5, tabs.getTabCount());
		// Before any click the first tab is current, showing the conversation list with its
		// selected background.
		assertSame(MyConversation.class, main.getCurrentActivity().getClass());
		assertEquals(R.drawable.conversation_select, background(tabs.getChildAt(0)));

		// screens[i] and selected[i] pair with tab i + 1, because tab 0 is the conversation tab
		// checked above. After each click the clicked tab takes its _select drawable, while tab 0
		// falls back to the plain conversation drawable.
		Class<?>[] screens = { ActivitySmsnew.class, ActivityMail.class, SearchTab.class, Settings.class };
		int[] selected = { R.drawable.msg_select, R.drawable.new_mail_select, R.drawable.search_select,
				R.drawable.quick_access_select };
		for (int i = 0; i < screens.length; i++) {
			tabs.getChildAt(i + 1).performClick();
			assertSame(screens[i], main.getCurrentActivity().getClass());
			assertEquals(selected[i], background(tabs.getChildAt(i + 1)));
			assertEquals(R.drawable.conversation, background(tabs.getChildAt(0)));
			// The current tab's activity window must be attached inside the TabHost content view
			// and visible, not merely started.
			View screen = main.getCurrentActivity().getWindow().getDecorView();
			assertSame(main.getTabHost().getTabContentView(), screen.getParent());
			assertEquals(View.VISIBLE, screen.getVisibility());
		}
	}

	@Test
	public void conversationListHasOneRowPerNumberAndOpensTheConversation() {
		// Stores two unread messages for one number and one read message with no name for another
		// number on an earlier day; the list is expected to collapse them into two rows.
		store("Alice", "(012)345-6789", "receive", "10:00:00", 7, "0");
		store("Alice", "(012)345-6789", "receive", "11:00:00", 7, "0");
		store("", "5550123", "send", "09:00:00", 6, "1");
		MyConversation list = Robolectric.buildActivity(MyConversation.class).setup().get();
		ListView rows = list.findViewById(R.id.listViewData);
		Host.idle();

		assertEquals(2, rows.getAdapter().getCount());
		// Row 0 is the number with two messages. Its title is the name plus the message count, and
		// its preview is the body of the later 11:00:00 message with two leading spaces. Its date
		// comes from month 3 and day 7, and its badge counts the two rows stored with read "0".
		View alice = rows.getAdapter().getView(0, null, rows);
		assertEquals("Alice (2)", ((TextView) alice.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("  receive at 11:00:00", ((TextView) alice.findViewById(R.id.textViewMessage)).getText().toString());
		assertEquals("March 7 |", ((TextView) alice.findViewById(R.id.textViewMessageDate)).getText().toString());
		TextView badge = alice.findViewById(R.id.imageViewUnread);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		View other = rows.getAdapter().getView(1, null, rows);
		// With an empty name the row shows the number instead, and with every message read the
		// badge is hidden.
		assertEquals("5550123 (1)", ((TextView) other.findViewById(R.id.textViewName)).getText().toString());
		assertEquals(View.GONE, other.findViewById(R.id.imageViewUnread).getVisibility());

		// Tapping a row opens ActivitySms with the row's number and name as extras.
		shadowOf(rows).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ActivitySms.class.getName(), open.getComponent().getClassName());
		assertEquals("(012)345-6789", open.getStringExtra("number"));
		assertEquals("Alice", open.getStringExtra("name"));
	}

	@Test
	public void menuSlidesInAndOutAndOpensEachScreen() {
		MyConversation list = Robolectric.buildActivity(MyConversation.class).setup().get();
		Host.idle();
		View panel = list.findViewById(R.id.filter_layout);
		assertEquals(View.GONE, panel.getVisibility());

		// The settings button shows the slide-in panel, and the back key hides it again.
		list.findViewById(R.id.settings).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		list.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());

		int[] entries = { R.id.btn_settings, R.id.buttonStealthMode, R.id.buttonSheduledMessage,
				R.id.buttonSheduledMail, R.id.buttonClear, R.id.tutorial, R.id.aboutus };
		Class<?>[] screens = { Settings.class, ActivityStealthMode.class, ActivityScheduldMessage.class,
				ActivityScheduldMail.class, ActivityDeleteMessage.class, Activitytutorial.class, Aboutus.class };
		// Each menu entry needs the panel opened first. Clicking the entry hides the panel and
		// starts the screen at the same index in screens.
		for (int i = 0; i < entries.length; i++) {
			list.findViewById(R.id.settings).performClick();
			list.findViewById(entries[i]).performClick();
			assertEquals(View.GONE, panel.getVisibility());
			assertEquals(screens[i].getName(),
					shadowOf((Activity) list).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

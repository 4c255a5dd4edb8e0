/*
 * Tests of the stealth mode screens: the on/off switch and the way it locks the event form, adding
 * an event, the contact blacklist, the event list with its per-event on/off/cancel screen, and the
 * number and time checks in AppConstants. event() writes events straight into the store with dates
 * relative to today from day(). pick() fills a time field through the screen's own
 * TimePickerDialog, so the form logic sees the same values a user would enter.
 */
package com.galvotra.shootthemessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bean.PartyMode;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;
import com.galvotra.shootthemessenger.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StealthModeTest {

	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	/**
	 * Formats today plus fromToday days as yyyy-MM-dd. Locale.US keeps the digits ASCII, and
	 * Calendar.add rolls over months and years, so day(-1) on the first of a month is the last day
	 * of the previous month.
	 */
	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/**
	 * Stores an event at "Home" from 01:00 to 23:00; on is the state ("1" or "0") that
	 * getEventOnOfflist filters by, and id is the key later lookups use.
	 */
	static void event(String on, String name, String from, String to, String id) {
		DBHelper db = Host.db();
		db.addParty(on, name, "Home", from, to, "01:00", "23:00", id);
		db.close();
	}

	/**
	 * The resource id the view's background was inflated from, which tests compare with R.drawable
	 * ids.
	 */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Taps the field with a real touch, so the screen's own handling decides whether a picker
	 * opens, then sets the time and confirms it.
	 */
	static void pick(Activity screen, int field, int hour, int minute) {
		Host.tap(screen.findViewById(field));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void onAndOffSwitchEveryEventAndLockTheForm() {
		event("0", "Party", day(-1), day(1), "1");
		ActivityStealthMode screen = Robolectric.buildActivity(ActivityStealthMode.class).setup().get();
		// While stealth mode is off, the overlay covers the form, the event list cannot be opened
		// and a tap on a time field opens no picker.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imv_disabl).getVisibility());
		assertFalse(screen.findViewById(R.id.tv_eventlist).isClickable());
		Host.tap(screen.findViewById(R.id.editTextTimeFrom));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(R.drawable.off_btn, background(screen.findViewById(R.id.buttonPartyOff)));

		// Switching on turns every stored event on, including the one stored as "0".
		screen.findViewById(R.id.buttonPartyOn).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.imv_disabl).getVisibility());
		assertEquals(R.drawable.on_btn, background(screen.findViewById(R.id.buttonPartyOn)));
		DBHelper db = Host.db();
		assertEquals(1, db.getEventOnOfflist("1").size());
		db.close();
		assertTrue(screen.findViewById(R.id.linearLayoutOkCancel).isClickable());

		// Switching off turns the events off again and locks both the OK button and the time
		// fields.
		screen.findViewById(R.id.buttonPartyOff).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imv_disabl).getVisibility());
		assertEquals("Stealth Mode is OFF.", ShadowToast.getTextOfLatestToast());
		db = Host.db();
		assertEquals(0, db.getEventOnOfflist("1").size());
		db.close();
		assertFalse(screen.findViewById(R.id.linearLayoutOkCancel).isClickable());
		assertFalse(screen.findViewById(R.id.editTextTimeFrom).isClickable());
	}

	@Test
	public void aNewEventIsStoredOnForTodayAndNeedsBothTimes() {
		ActivityStealthMode screen = Robolectric.buildActivity(ActivityStealthMode.class).setup().get();
		// The form is locked until stealth mode is on.
		screen.findViewById(R.id.buttonPartyOn).performClick();
		((TextView) screen.findViewById(R.id.editTextEventName)).setText("Wedding");
		((TextView) screen.findViewById(R.id.editTextLocation)).setText("Church");
		pick(screen, R.id.editTextTimeFrom, 0, 5);
		screen.findViewById(R.id.linearLayoutOkCancel).performClick();
		// With only the start time picked, OK is refused.
		assertEquals("All fields are required.", ShadowToast.getTextOfLatestToast());

		pick(screen, R.id.editTextTimeTo, 23, 30);
		screen.findViewById(R.id.linearLayoutOkCancel).performClick();
		assertEquals("Event is added Successfully.", ShadowToast.getTextOfLatestToast());
		DBHelper db = Host.db();
		List<PartyMode> on = db.getEventOnOfflist("1");
		db.close();
		assertEquals(1, on.size());
		assertEquals("Wedding", on.get(0).name);
		// A new event runs from today to today, and the picked times are stored zero-padded, so
		// 0:05 becomes "00:05".
		assertEquals(day(0), on.get(0).datef);
		assertEquals(day(0), on.get(0).datet);
		assertEquals("00:05", on.get(0).timef);
		assertEquals("23:30", on.get(0).timet);
	}

	@Test
	public void aPickedContactIsBlacklistedAndItsDeleteIconRemovesIt() {
		long alice = Phone.contact("Alice");
		// The picker's answer is the URI of this phone data row.
		Uri phone = Phone.data(alice, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
				"+44 123 456789");
		ActivityStealthMode stealth = Robolectric.buildActivity(ActivityStealthMode.class).setup().get();
		stealth.findViewById(R.id.textViewBlackList).performClick();
		ActivityBlackList blacklist = Host.next(stealth, ActivityBlackList.class);

		blacklist.findViewById(R.id.imageViewChooseContact).performClick();
		Intent pick = shadowOf(blacklist).getNextStartedActivityForResult().intent;
		shadowOf(blacklist).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(phone));

		ListView list = blacklist.findViewById(R.id.listViewBlackContact);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Alice", ConversationTest.text(row, R.id.textViewName));
		// The picked number is shown formatted the same way as the import does, so "+44 123
		// 456789" becomes (012)345-6789.
		assertEquals("(012)345-6789", ConversationTest.text(row, R.id.textViewNumber));
		assertTrue(AppConstants.checkNumber("(012)345-6789", blacklist));

		// The delete icon removes the contact from both the list and the blacklist check.
		row.findViewById(R.id.imageViewDelete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(AppConstants.checkNumber("(012)345-6789", blacklist));
	}

	@Test
	public void theEventListDropsEndedEventsAndOpensOneToSwitchOrDelete() {
		event("1", "Dinner", day(-10), day(10), "1");
		event("0", "Cinema", day(1), day(2), "2");
		// One event is on and current, one is off and in the future, and one ended ten days ago.
		event("1", "Ended", day(-20), day(-10), "3");
		ActivityStealthMode stealth = Robolectric.buildActivity(ActivityStealthMode.class).setup().get();
		stealth.findViewById(R.id.tv_eventlist).performClick();
		ActivityEventlist events = Host.next(stealth, ActivityEventlist.class);

		ListView list = events.findViewById(R.id.listView);
		// The ended event is not listed, and Dinner comes first.
		assertEquals(2, list.getAdapter().getCount());
		View dinner = list.getAdapter().getView(0, null, list);
		assertEquals("Dinner", ConversationTest.text(dinner, R.id.textViewName));
		// Each row's status icon follows the event's on or off state.
		assertEquals(R.drawable.on, background(dinner.findViewById(R.id.iv_status)));
		assertEquals(R.drawable.off, background(list.getAdapter().getView(1, null, list).findViewById(R.id.iv_status)));

		shadowOf(list).performItemClick(1);
		ActivityCancelEvent one = Host.next(events, ActivityCancelEvent.class);
		assertEquals("Cinema", ((TextView) one.findViewById(R.id.tv_event)).getText().toString());
		// Cancel does nothing before on or off has been chosen.
		Host.tap(one.findViewById(R.id.btn_cancel));
		assertFalse(one.isFinishing());
		one.findViewById(R.id.buttonOn).performClick();
		DBHelper db = Host.db();
		// Turning Cinema on brings the on list to two events; turning it off brings it back to
		// one.
		assertEquals(2, db.getEventOnOfflist("1").size());
		db.close();
		one.findViewById(R.id.buttonOff).performClick();
		db.open();
		assertEquals(1, db.getEventOnOfflist("1").size());
		db.close();
		one.findViewById(R.id.buttonOn).performClick();
		Host.tap(one.findViewById(R.id.btn_cancel));
		assertTrue(one.isFinishing());
		db = Host.db();
		assertEquals(1, db.geteventlist().size());
		db.close();

		events = Robolectric.buildActivity(ActivityEventlist.class).setup().get();
		// Delete-all asks for confirmation first; after the idle the list and the store are both
		// empty.
		events.findViewById(R.id.btn_DeleteAllSchedule).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(0, ((ListView) events.findViewById(R.id.listView)).getAdapter().getCount());
		db = Host.db();
		assertEquals(0, db.geteventlist().size());
		db.close();
	}

	@Test
	public void blacklistedMeansAnExactMatchAndInsideMeansBetweenStartAndEnd() {
		DBHelper db = Host.db();
		db.addBlackContact("(012)345-6789", "Alice");
		db.close();
		Activity context = Robolectric.buildActivity(Activity.class).get();
		assertTrue(AppConstants.checkNumber("(012)345-6789", context));
		// The blacklist match is exact on the stored string, so the same digits without formatting
		// do not match.
		assertFalse(AppConstants.checkNumber("0123456789", context));

		// Only a date range that contains today counts as inside; ranges wholly in the future or
		// in the past do not.
		assertTrue(AppConstants.checkTime(day(-10), day(10), "01:00", "23:00", context));
		assertFalse(AppConstants.checkTime(day(10), day(20), "01:00", "23:00", context));
		assertFalse(AppConstants.checkTime(day(-20), day(-10), "01:00", "23:00", context));
		event("1", "Now", day(-10), day(10), "1");
		// The no-argument check is true once an event that is on covers the present.
		assertTrue(AppConstants.checkTime(context));
	}
}
